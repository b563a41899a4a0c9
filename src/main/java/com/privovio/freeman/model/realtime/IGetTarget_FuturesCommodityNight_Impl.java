/*
 * Extracts the target of a FuturesCommodityNight message: getTarget casts the body and returns its
 * commKey, the value the parser reads from column 2.
 */
package com.privovio.freeman.model.realtime;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.IGetTarget;
import com.privovio.additionalinformation.model.vo.ChannelEvent;

public final class IGetTarget_FuturesCommodityNight_Impl implements IGetTarget {
  @Override
  @NonNull
  public String getTarget(@NonNull final ChannelEvent.Message.Base body) {
    final FuturesCommodityNight realMsg = (FuturesCommodityNight) body;
    return realMsg.getCommKey();
  }
}

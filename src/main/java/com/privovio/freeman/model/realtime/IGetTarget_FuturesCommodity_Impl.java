/*
 * Extracts the target of a FuturesCommodity message by casting the body and returning its commKey,
 * which the parser reads from column 2.
 */
package com.privovio.freeman.model.realtime;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.IGetTarget;
import com.privovio.additionalinformation.model.vo.ChannelEvent;

public final class IGetTarget_FuturesCommodity_Impl implements IGetTarget {
  @Override
  @NonNull
  public String getTarget(@NonNull final ChannelEvent.Message.Base body) {
    final FuturesCommodity realMsg = (FuturesCommodity) body;
    return realMsg.getCommKey();
  }
}

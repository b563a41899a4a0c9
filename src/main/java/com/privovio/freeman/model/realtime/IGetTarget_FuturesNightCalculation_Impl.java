/*
 * Extracts the target of a FuturesNightCalculation message: getTarget casts the body and returns
 * its commKey, the value the parser reads from column 7.
 */
package com.privovio.freeman.model.realtime;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.IGetTarget;
import com.privovio.additionalinformation.model.vo.ChannelEvent;

public final class IGetTarget_FuturesNightCalculation_Impl implements IGetTarget {
  @Override
  @NonNull
  public String getTarget(@NonNull final ChannelEvent.Message.Base body) {
    final FuturesNightCalculation realMsg = (FuturesNightCalculation) body;
    return realMsg.getCommKey();
  }
}

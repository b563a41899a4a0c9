/*
 * Gives an IndexCalculation message's target as its CommKey, which parse reads from column 8;
 * other message types throw ClassCastException.
 */
package com.privovio.freeman.model.additionalinformation;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.IGetTarget;
import com.privovio.additionalinformation.model.vo.ChannelEvent;

public final class IGetTarget_IndexCalculation_Impl implements IGetTarget {
  @Override
  @NonNull
  public String getTarget(@NonNull final ChannelEvent.Message.Base message) {
        return ((IndexCalculation) message).getCommKey();
  }
}

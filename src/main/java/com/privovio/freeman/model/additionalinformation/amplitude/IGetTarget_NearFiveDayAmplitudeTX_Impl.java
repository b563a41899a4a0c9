/*
 * Gives a NearFiveDayAmplitudeTX message's target as its date string from column 5, so these
 * messages are keyed by day rather than by commodity.
 */
package com.privovio.freeman.model.additionalinformation.amplitude;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.IGetTarget;
import com.privovio.additionalinformation.model.vo.ChannelEvent;

public final class IGetTarget_NearFiveDayAmplitudeTX_Impl implements IGetTarget {
  @Override
  @NonNull
  public String getTarget(@NonNull final ChannelEvent.Message.Base message) {
        return ((NearFiveDayAmplitudeTX) message).getDate();
  }
}

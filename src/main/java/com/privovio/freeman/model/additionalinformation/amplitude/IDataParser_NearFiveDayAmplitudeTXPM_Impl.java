/*
 * Converts between a six-column row and a NearFiveDayAmplitudeTXPM message. Columns 0 to 4 hold
 * the day ranges and column 5 holds the date string. toOrigin emits them back in that same order.
 */
package com.privovio.freeman.model.additionalinformation.amplitude;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.IDataParser;
import com.privovio.additionalinformation.model.vo.ChannelEvent;
import com.privovio.additionalinformation.util.PrimitiveParser;

import java.util.Arrays;
import java.util.List;

public final class IDataParser_NearFiveDayAmplitudeTXPM_Impl implements IDataParser {
  @Override
  @NonNull
  public ChannelEvent.Message.Base parse(@NonNull final List<String> message) {
        // The ranges arrive as one, three, two, five, four days, but the constructor takes the
        // date first and then one through five days. An index mix-up would swap ranges of the same
        // Integer type without any error.
        Integer OneDayRange = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(0));
    Integer ThreeDayRange = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(1));
    Integer TwoDayRange = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(2));
    Integer FiveDayRange = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(3));
    Integer FourDayRange = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(4));
    String Date = message.get(5);
    return new NearFiveDayAmplitudeTXPM(Date,OneDayRange,TwoDayRange,ThreeDayRange,FourDayRange,FiveDayRange);
  }

  @Override
  @NonNull
  public List<String> toOrigin(@NonNull final ChannelEvent.Message.Base value) {
    // Any other message type throws ClassCastException here.
    NearFiveDayAmplitudeTXPM nearFiveDayAmplitudeTXPM =(NearFiveDayAmplitudeTXPM)value;
    return Arrays.asList(String.valueOf(nearFiveDayAmplitudeTXPM.getOneDayRange()),String.valueOf(nearFiveDayAmplitudeTXPM.getThreeDayRange()),String.valueOf(nearFiveDayAmplitudeTXPM.getTwoDayRange()),String.valueOf(nearFiveDayAmplitudeTXPM.getFiveDayRange()),String.valueOf(nearFiveDayAmplitudeTXPM.getFourDayRange()),nearFiveDayAmplitudeTXPM.getDate());
  }
}

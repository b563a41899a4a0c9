/*
 * Converts between a six-column row and a NearFiveDayAmplitudeTX message. Column 5 is the date
 * text, and columns 0 to 4 are day ranges parsed as Integer. toOrigin rebuilds the row in the same
 * column order.
 */
package com.privovio.freeman.model.additionalinformation.amplitude;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.IDataParser;
import com.privovio.additionalinformation.model.vo.ChannelEvent;
import com.privovio.additionalinformation.util.PrimitiveParser;

import java.util.Arrays;
import java.util.List;

public final class IDataParser_NearFiveDayAmplitudeTX_Impl implements IDataParser {
  @Override
  @NonNull
  public ChannelEvent.Message.Base parse(@NonNull final List<String> message) {
        // The columns come in the order one, three, two, five, four days. The constructor wants
        // the date, then one to five days, so each range is passed by name.
        Integer OneDayRange = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(0));
    Integer ThreeDayRange = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(1));
    Integer TwoDayRange = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(2));
    Integer FiveDayRange = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(3));
    Integer FourDayRange = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(4));
    String Date = message.get(5);
    return new NearFiveDayAmplitudeTX(Date,OneDayRange,TwoDayRange,ThreeDayRange,FourDayRange,FiveDayRange);
  }

  @Override
  @NonNull
  public List<String> toOrigin(@NonNull final ChannelEvent.Message.Base value) {
    // A message of any other type makes this cast throw ClassCastException.
    NearFiveDayAmplitudeTX nearFiveDayAmplitudeTX =(NearFiveDayAmplitudeTX)value;
    return Arrays.asList(String.valueOf(nearFiveDayAmplitudeTX.getOneDayRange()),String.valueOf(nearFiveDayAmplitudeTX.getThreeDayRange()),String.valueOf(nearFiveDayAmplitudeTX.getTwoDayRange()),String.valueOf(nearFiveDayAmplitudeTX.getFiveDayRange()),String.valueOf(nearFiveDayAmplitudeTX.getFourDayRange()),nearFiveDayAmplitudeTX.getDate());
  }
}

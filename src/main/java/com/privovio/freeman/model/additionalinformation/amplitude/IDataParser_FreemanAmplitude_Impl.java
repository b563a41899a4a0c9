/*
 * Converts between a row of 17 strings from the FreemanAmplitude channel and a FreemanAmplitude
 * message. parse reads each column at a fixed index, and toOrigin writes the fields back in that
 * same order. The order follows the column-name list in ISubscribeChannel_FreemanAmplitude_Impl.
 * It runs five upper level prices, then five lower ones, then today's amplitude, key, serial
 * number, current price, time, and the two weekly values.
 */
package com.privovio.freeman.model.additionalinformation.amplitude;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.IDataParser;
import com.privovio.additionalinformation.model.vo.ChannelEvent;
import com.privovio.additionalinformation.util.PrimitiveParser;

import java.util.Arrays;
import java.util.List;

public final class IDataParser_FreemanAmplitude_Impl implements IDataParser {
  @Override
  @NonNull
  public ChannelEvent.Message.Base parse(@NonNull final List<String> message) {
        // On each side the columns run one, three, two, home run, outer, while the constructor
        // expects outer, home run, three, two, one. All ten are Integer, so a wrong index would
        // silently swap two price levels.
        Integer UpOneBaseLevelPrice = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(0));
    Integer UpThreeBaseLevelPrice = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(1));
    Integer UpTwoBaseLevelPrice = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(2));
    Integer UpHomeRunLevelPrice = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(3));
    Integer UpOuterHomeRunLevelPrice = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(4));
    Integer DownOneBaseLevelPrice = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(5));
    Integer DownThreeBaseLevelPrice = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(6));
    Integer DownTwoBaseLevelPrice = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(7));
    Integer DownHomeRunLevelPrice = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(8));
    Integer DownOuterHomeRunLevelPrice = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(9));
    Integer TodayAmplitude = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(10));
    String CommKey = message.get(11);
    // SerialNumber and TimeTick are read as Long here, whereas the IndexCalculation parser reads
    // SerialNumber as Integer.
    Long SerialNumber = PrimitiveParser.INSTANCE.parseLongOrNull(message.get(12));
    Integer NowPrice = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(13));
    Long TimeTick = PrimitiveParser.INSTANCE.parseLongOrNull(message.get(14));
    Integer WeekAmplitude = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(15));
    Integer WeekLowPrice = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(16));
    // The constructor takes the upper levels from outer to one base, then the lower levels
    // likewise, then current price, both amplitudes, week low and time. Each argument is matched
    // to its column by name.
    return new FreemanAmplitude(SerialNumber,CommKey,UpOuterHomeRunLevelPrice,UpHomeRunLevelPrice,UpThreeBaseLevelPrice,UpTwoBaseLevelPrice,UpOneBaseLevelPrice,DownOuterHomeRunLevelPrice,DownHomeRunLevelPrice,DownThreeBaseLevelPrice,DownTwoBaseLevelPrice,DownOneBaseLevelPrice,NowPrice,TodayAmplitude,WeekAmplitude,WeekLowPrice,TimeTick);
  }

  @Override
  @NonNull
  public List<String> toOrigin(@NonNull final ChannelEvent.Message.Base value) {
    // Any message that is not a FreemanAmplitude throws ClassCastException here.
    FreemanAmplitude freemanAmplitude =(FreemanAmplitude)value;
    // Entry 11 is the CommKey text unchanged, and every other entry is String.valueOf of its
    // field. The result has 17 entries in parse's column order.
    return Arrays.asList(String.valueOf(freemanAmplitude.getUpOneBaseLevelPrice()),String.valueOf(freemanAmplitude.getUpThreeBaseLevelPrice()),String.valueOf(freemanAmplitude.getUpTwoBaseLevelPrice()),String.valueOf(freemanAmplitude.getUpHomeRunLevelPrice()),String.valueOf(freemanAmplitude.getUpOuterHomeRunLevelPrice()),String.valueOf(freemanAmplitude.getDownOneBaseLevelPrice()),String.valueOf(freemanAmplitude.getDownThreeBaseLevelPrice()),String.valueOf(freemanAmplitude.getDownTwoBaseLevelPrice()),String.valueOf(freemanAmplitude.getDownHomeRunLevelPrice()),String.valueOf(freemanAmplitude.getDownOuterHomeRunLevelPrice()),String.valueOf(freemanAmplitude.getTodayAmplitude()),freemanAmplitude.getCommKey(),String.valueOf(freemanAmplitude.getSerialNumber()),String.valueOf(freemanAmplitude.getNowPrice()),String.valueOf(freemanAmplitude.getTimeTick()),String.valueOf(freemanAmplitude.getWeekAmplitude()),String.valueOf(freemanAmplitude.getWeekLowPrice()));
  }
}

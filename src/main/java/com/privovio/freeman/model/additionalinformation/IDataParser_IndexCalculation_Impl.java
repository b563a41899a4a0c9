/*
 * Converts between a row of 15 strings from the IndexCalculation channel and an IndexCalculation
 * message. parse reads each column at a fixed index, and toOrigin writes the fields back out as
 * strings in the same index order. The indexes follow the order of the column names in
 * ISubscribeChannel_IndexCalculation_Impl, not the constructor's argument order.
 */
package com.privovio.freeman.model.additionalinformation;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.IDataParser;
import com.privovio.additionalinformation.model.vo.ChannelEvent;
import com.privovio.additionalinformation.util.PrimitiveParser;

import java.util.Arrays;
import java.util.List;

public final class IDataParser_IndexCalculation_Impl implements IDataParser {
  @Override
  @NonNull
  public ChannelEvent.Message.Base parse(@NonNull final List<String> message) {
        // A row shorter than 15 entries makes message.get throw IndexOutOfBoundsException before
        // any message is built.
        Integer IncreaseQuantity = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(0));
    Integer DecreaseQuantity = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(1));
    Long TimeTick = PrimitiveParser.INSTANCE.parseLongOrNull(message.get(2));
    Integer SerialNumber = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(3));
    Double ClosePrice = PrimitiveParser.INSTANCE.parseDoubleOrNull(message.get(4));
    Integer TickQuantity = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(5));
    Double LowPrice = PrimitiveParser.INSTANCE.parseDoubleOrNull(message.get(6));
    Double HighPrice = PrimitiveParser.INSTANCE.parseDoubleOrNull(message.get(7));
    // CommKey is the only column kept as raw text with no parsing; it later serves as the
    // message's target.
    String CommKey = message.get(8);
    Integer LimitUpQuantity = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(9));
    Double PriceChanged = PrimitiveParser.INSTANCE.parseDoubleOrNull(message.get(10));
    Double PriceChangedPercentage = PrimitiveParser.INSTANCE.parseDoubleOrNull(message.get(11));
    Integer TotalQuantity = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(12));
    Integer LimitDownQuantity = PrimitiveParser.INSTANCE.parseIntOrNull(message.get(13));
    Double OpenPrice = PrimitiveParser.INSTANCE.parseDoubleOrNull(message.get(14));
    // The constructor takes serial number, key and prices first, then quantities, so each argument
    // must be matched to its column by name rather than by parse order. Many fields share the
    // Integer or Double type, so a mismatch compiles without error.
    return new IndexCalculation(SerialNumber,CommKey,OpenPrice,HighPrice,LowPrice,TotalQuantity,TickQuantity,ClosePrice,PriceChangedPercentage,PriceChanged,TimeTick,IncreaseQuantity,DecreaseQuantity,LimitUpQuantity,LimitDownQuantity);
  }

  @Override
  @NonNull
  public List<String> toOrigin(@NonNull final ChannelEvent.Message.Base value) {
    // Any Base subtype other than IndexCalculation throws ClassCastException here.
    IndexCalculation indexCalculation =(IndexCalculation)value;
    // Entries mirror parse's column order: for example, index 0 comes from getIncreaseQuantity and
    // index 8 is getCommKey as is. Every other entry goes through String.valueOf.
    return Arrays.asList(String.valueOf(indexCalculation.getIncreaseQuantity()),String.valueOf(indexCalculation.getDecreaseQuantity()),String.valueOf(indexCalculation.getTimeTick()),String.valueOf(indexCalculation.getSerialNumber()),String.valueOf(indexCalculation.getClosePrice()),String.valueOf(indexCalculation.getTickQuantity()),String.valueOf(indexCalculation.getLowPrice()),String.valueOf(indexCalculation.getHighPrice()),indexCalculation.getCommKey(),String.valueOf(indexCalculation.getLimitUpQuantity()),String.valueOf(indexCalculation.getPriceChanged()),String.valueOf(indexCalculation.getPriceChangedPercentage()),String.valueOf(indexCalculation.getTotalQuantity()),String.valueOf(indexCalculation.getLimitDownQuantity()),String.valueOf(indexCalculation.getOpenPrice()));
  }
}

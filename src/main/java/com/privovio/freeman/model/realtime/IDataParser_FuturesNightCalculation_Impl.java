/*
 * Converts one night-session row between a list of twelve string columns and a
 * FuturesNightCalculation message. parse reads each column at a fixed index, turns the numeric
 * ones into boxed values through PrimitiveParser, and builds the message. toOrigin casts the
 * message back and writes its fields in that same index order, so the round trip keeps each field
 * at its column.
 */
package com.privovio.freeman.model.realtime;

import androidx.annotation.NonNull;

import com.privovio.additionalinformation.model.datamanager.IDataParser;
import com.privovio.additionalinformation.model.vo.ChannelEvent;
import com.privovio.additionalinformation.util.PrimitiveParser;

import java.util.Arrays;
import java.util.List;

public final class IDataParser_FuturesNightCalculation_Impl implements IDataParser {
  @Override
  @NonNull
  public ChannelEvent.Message.Base parse(@NonNull final List<String> columns) {
    // There is no length check, so a list with fewer than twelve entries makes columns.get throw
    // IndexOutOfBoundsException; entries beyond index 11 are not read.
    final Long timeTick = PrimitiveParser.INSTANCE.parseLongOrNull(columns.get(0));
    final Integer serialNumber = PrimitiveParser.INSTANCE.parseIntOrNull(columns.get(1));
    final Byte transactionType = PrimitiveParser.INSTANCE.parseByteOrNull(columns.get(2));
    final Double closePrice = PrimitiveParser.INSTANCE.parseDoubleOrNull(columns.get(3));
    final Integer tickQuantity = PrimitiveParser.INSTANCE.parseIntOrNull(columns.get(4));
    final Double lowPrice = PrimitiveParser.INSTANCE.parseDoubleOrNull(columns.get(5));
    final Double highPrice = PrimitiveParser.INSTANCE.parseDoubleOrNull(columns.get(6));
    // Column 7 is kept as the raw string; it is the value that
    // IGetTarget_FuturesNightCalculation_Impl returns.
    final String commKey = columns.get(7);
    final Double priceChanged = PrimitiveParser.INSTANCE.parseDoubleOrNull(columns.get(8));
    final Double priceChangedPercentage = PrimitiveParser.INSTANCE.parseDoubleOrNull(columns.get(9));
    final Integer totalQuantity = PrimitiveParser.INSTANCE.parseIntOrNull(columns.get(10));
    final Double openPrice = PrimitiveParser.INSTANCE.parseDoubleOrNull(columns.get(11));
    // The constructor's argument order is not the column order: serialNumber comes first and
    // timeTick is second to last. Same-typed arguments could be swapped without a compile error.
    return new FuturesNightCalculation(serialNumber, commKey, openPrice, highPrice, lowPrice, totalQuantity, tickQuantity, closePrice, priceChangedPercentage, priceChanged, timeTick, transactionType);
  }

  @Override
  @NonNull
  public List<String> toOrigin(@NonNull final ChannelEvent.Message.Base body) {
    // Throws ClassCastException if body is not a FuturesNightCalculation.
    final FuturesNightCalculation realMsg = (FuturesNightCalculation) body;
    // The list is fixed-size because it comes from Arrays.asList, and entry k mirrors
    // columns.get(k) in parse.
    return Arrays.asList(String.valueOf(realMsg.getTimeTick()), String.valueOf(realMsg.getSerialNumber()), String.valueOf(realMsg.getTransactionType()), String.valueOf(realMsg.getClosePrice()), String.valueOf(realMsg.getTickQuantity()), String.valueOf(realMsg.getLowPrice()), String.valueOf(realMsg.getHighPrice()), realMsg.getCommKey(), String.valueOf(realMsg.getPriceChanged()), String.valueOf(realMsg.getPriceChangedPercentage()), String.valueOf(realMsg.getTotalQuantity()), String.valueOf(realMsg.getOpenPrice()));
  }
}

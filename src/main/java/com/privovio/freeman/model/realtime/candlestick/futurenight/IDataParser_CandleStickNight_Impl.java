/*
 * Converts one night-session candlestick row between its positional string form and a
 * CandleStickNight object. parse reads eleven fixed positions, 0 to 10, and turns each into an
 * Int, Long, Double or plain String. toOrigin rebuilds an eleven-element list from the getters, in
 * the same layout as the day-session parser.
 */
package com.privovio.freeman.model.realtime.candlestick.futurenight;

import com.privovio.additionalinformation.model.datamanager.IDataParser;
import com.privovio.additionalinformation.model.vo.ChannelEvent;
import com.privovio.additionalinformation.util.PrimitiveParser;

import java.util.Arrays;
import java.util.List;

public final class IDataParser_CandleStickNight_Impl implements IDataParser {
  @Override
  public ChannelEvent.Message.Base parse(List<String> data) {
    // Position 7 is passed through as unparsed text. The other positions are parsed in scattered
    // order to match the constructor's argument order. Lists shorter than eleven entries throw
    // IndexOutOfBoundsException.
    return new CandleStickNight(PrimitiveParser.INSTANCE.parseIntOrNull(data.get(0)),
        PrimitiveParser.INSTANCE.parseIntOrNull(data.get(8)),
        data.get(7),
        PrimitiveParser.INSTANCE.parseIntOrNull(data.get(4)),
        PrimitiveParser.INSTANCE.parseDoubleOrNull(data.get(10)),
        PrimitiveParser.INSTANCE.parseDoubleOrNull(data.get(6)),
        PrimitiveParser.INSTANCE.parseDoubleOrNull(data.get(5)),
        PrimitiveParser.INSTANCE.parseIntOrNull(data.get(1)),
        PrimitiveParser.INSTANCE.parseDoubleOrNull(data.get(2)),
        PrimitiveParser.INSTANCE.parseLongOrNull(data.get(9)),
        PrimitiveParser.INSTANCE.parseLongOrNull(data.get(3)));
  }

  @Override
  public List<String> toOrigin(ChannelEvent.Message.Base convertData) {
    // Only CandleStickNight is accepted; any other subtype throws ClassCastException here.
    CandleStickNight castData = (CandleStickNight) convertData;
    // commKey goes back to slot 7 unchanged. The remaining values go through String.valueOf, which
    // turns a null boxed value into the text "null".
    return Arrays.asList(String.valueOf(castData.getSerialNumber()),
        String.valueOf(castData.getTickQuantity()),
        String.valueOf(castData.getClosePrice()),
        String.valueOf(castData.getTimeMilli()),
        String.valueOf(castData.getTimeTick()),
        String.valueOf(castData.getLowPrice()),
        String.valueOf(castData.getHighPrice()),
        castData.getCommKey(),
        String.valueOf(castData.getIndex()),
        String.valueOf(castData.getTotalQuantity()),
        String.valueOf(castData.getOpenPrice()));
  }
}

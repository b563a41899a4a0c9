/*
 * Gets the routing key of a CandleStick message, which is its commKey.
 */
package com.privovio.freeman.model.realtime.candlestick.future;

import com.privovio.additionalinformation.model.datamanager.IGetTarget;
import com.privovio.additionalinformation.model.vo.ChannelEvent;

public final class IGetTarget_CandleStick_Impl implements IGetTarget {
  @Override
  public String getTarget(ChannelEvent.Message.Base convertData) {
    // Any message that is not a CandleStick fails here with ClassCastException.
    CandleStick castData = (CandleStick) convertData;
    return castData.getCommKey();
  }
}

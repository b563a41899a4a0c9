/*
 * Gets the routing key of a night-session candlestick message, which is its commKey.
 */
package com.privovio.freeman.model.realtime.candlestick.futurenight;

import com.privovio.additionalinformation.model.datamanager.IGetTarget;
import com.privovio.additionalinformation.model.vo.ChannelEvent;

public final class IGetTarget_CandleStickNight_Impl implements IGetTarget {
  @Override
  public String getTarget(ChannelEvent.Message.Base convertData) {
    // The cast rejects any message type other than CandleStickNight.
    CandleStickNight castData = (CandleStickNight) convertData;
    return castData.getCommKey();
  }
}

/*
 * Callback that hands over a computed BreakingInfo together with its session.
 */
package com.privovio.freeman.old.datacore

interface DataCoreOnResult {

    /**
     * 獲取突破資訊成功
     */
    fun onReceiveBreakingInfo(breakingInfo: BreakingInfo, marketType: MarketType)
}

/*
 * Success holds candlestick rows. The repository emits CleanData instead of any empty list.
 */
package com.privovio.freeman.model.additionalinformation.candlestick

import com.privovio.freeman.model.market.KStickData

sealed class KStickDataState {

    data class Success(
        val dataList: List<KStickData>
    ) : KStickDataState()

    object CleanData : KStickDataState()
}

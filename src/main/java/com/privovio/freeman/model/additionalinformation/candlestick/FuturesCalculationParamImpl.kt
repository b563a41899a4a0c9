/*
 * Wraps a commodity key as a history request parameter: getParam, for any Api, and target both
 * return the key unchanged.
 */
package com.privovio.freeman.model.additionalinformation.candlestick

import com.privovio.additionalinformation.model.remote.Api
import com.privovio.additionalinformation.model.remote.IHistoryParam

data class FuturesCalculationParamImpl(
    val commKey: String
) : IHistoryParam {
    override fun getParam(api: Api): String {
        return commKey
    }

    override val target: String get() {
        return commKey
    }
}

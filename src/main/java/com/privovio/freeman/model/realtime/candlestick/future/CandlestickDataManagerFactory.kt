/*
 * Creates a new CandleStickDataManager for each configuration it is given, and declares
 * CandleStick as the only class it supports.
 */
package com.privovio.freeman.model.realtime.candlestick.future

import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import kotlin.reflect.KClass

class CandlestickDataManagerFactory : MultipleDataManager.Factory {
    override fun getManager(configuration: SubscriptionConfiguration): MultipleDataManager {
        return CandleStickDataManager(configuration)
    }

    override fun supportKClass(): List<KClass<*>> {
        return listOf(
            CandleStick::class
        )
    }
}

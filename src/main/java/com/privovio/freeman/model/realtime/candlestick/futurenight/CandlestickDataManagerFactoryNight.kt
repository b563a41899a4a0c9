/*
 * Connects night-session candlesticks to MultipleDataManager. The factory reports CandleStickNight
 * as its one supported class and builds a CandleStickDataManagerNight for each subscription
 * configuration it is given.
 */
package com.privovio.freeman.model.realtime.candlestick.futurenight

import android.util.Log
import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import kotlin.reflect.KClass

class CandlestickDataManagerFactoryNight : MultipleDataManager.Factory {
    override fun supportKClass(): List<KClass<*>> {
        // Writes a debug log entry on every call.
        Log.d("Test_FactoryNight","supportKClass")
        return listOf(CandleStickNight::class)
    }

    override fun getManager(configuration: SubscriptionConfiguration): MultipleDataManager {
        // Creates a new manager on each call without caching it.
        return CandleStickDataManagerNight(configuration)
    }
}

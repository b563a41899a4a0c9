/*
 * Builds a FreemanManager connected to StandInServer, the way the tests need it. It starts the
 * server, registers RealtimeStandIn, starts Koin with the backend base and revisit modules, and
 * points the Koin-held Setting at the server. The manager then gets the socket URL from a system
 * property, the revisit web implementation and both candlestick factories. close undoes these
 * steps in reverse order. The companion builds the row maps that the tests feed, keyed by the
 * field names the channels expect.
 */
package com.privovio.freeman.model.realtime

import org.robolectric.RuntimeEnvironment
import com.privovio.additionalinformation.AdditionalInformation
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.di.backendBaseModule
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.freeman.di.customAdditionalInformationRevisitModule
import com.privovio.freeman.model.realtime.candlestick.future.CandlestickDataManagerFactory
import com.privovio.freeman.model.realtime.candlestick.futurenight.CandlestickDataManagerFactoryNight
import com.privovio.standin.RealtimeStandIn
import com.privovio.standin.StandInServer
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** The stand-in server, the revisit Retrofit module and a FreemanManager built as the user scope builds it. */
class RealtimeRig {
    val manager: FreemanManager

    init {
        StandInServer.start()
        RealtimeStandIn.register()
        startKoin { modules(backendBaseModule, customAdditionalInformationRevisitModule) }
        val koin = KoinContextHandler.get()
        // The Setting instance held by Koin is changed in place before build, so the manager's
        // HTTP recovery goes to StandInServer.
        val setting = koin.get<Setting>(BACKEND2_SETTING).apply { domainUrl = StandInServer.url("/") }
        manager = AdditionalInformation
            .managerBuilder(context = RuntimeEnvironment.getApplication(), clazz = FreemanManager::class.java, setting = setting)
            .setRequest(request = System.getProperty(StandInServer.WEB_SOCKET_URL_PROPERTY)!!)
            .setWebImpl(koin.get<AdditionalInformationRevisitWeb>())
            .addDataManagerFactory(CandlestickDataManagerFactoryNight(), CandlestickDataManagerFactory())
            .build()
    }

    fun close() {
        // Releases the manager first, then stops Koin, and shuts the server down last.
        manager.release()
        stopKoin()
        RealtimeStandIn.reset()
        StandInServer.shutdown()
    }

    companion object {
        /**
         * price fills every price field, so each tick is flat; quantity is this tick's volume and
         * total is the running volume.
         */
        fun tick(commKey: String, time: Long, price: Int, quantity: Int, total: Int) = mapOf(
            "交易時間" to "$time", "傳輸序號" to "1", "內外盤旗標" to "1", "即時成交價" to "$price",
            "即時成交量" to "$quantity", "最低價" to "$price", "最高價" to "$price", "標的" to commKey,
            "漲跌" to "0", "漲跌幅" to "0", "累計成交量" to "$total", "開盤價" to "$price"
        )

        /**
         * quantity fills both volume fields, the index is fixed at "0", and interval defaults to
         * 1.
         */
        fun bar(commKey: String, time: Long, open: Int, high: Int, low: Int, close: Int, quantity: Int, interval: Int = 1) = mapOf(
            "傳輸序號" to "1", "區間成交總量" to "$quantity", "收盤價" to "$close", "時間" to "$time",
            "時間間隔" to "$interval", "最低價" to "$low", "最高價" to "$high", "標的" to commKey,
            "索引" to "0", "累積成交總量" to "$quantity", "開盤價" to "$open"
        )

        /**
         * reference is the value the tests read back as referencePrice.
         */
        fun commodity(commKey: String, reference: Int, openTime: Long) =
            mapOf("參考價" to "$reference", "商品名稱" to "臺指期", "標的" to commKey, "開盤時間" to "$openTime")
    }
}

/* Stand-in for the in-house additional-information library: the realtime data hub that the app's generated manager extends. */
package com.privovio.additionalinformation

import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.ReferenceConverter
import com.privovio.additionalinformation.model.json.JsonParser
import com.privovio.additionalinformation.model.local.AdditionalInformationDatabase
import com.privovio.additionalinformation.model.remote.Api
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.ISubscribeChannel
import com.privovio.additionalinformation.model.remote.IWebSocketProvider
import com.privovio.additionalinformation.model.subscription.SubscriberInfo
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import com.privovio.additionalinformation.model.subscription.SubscriptionHandlerBase
import com.privovio.additionalinformation.model.subscription.SubscriptionHub
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.LiquidationSignal
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.reflect.KClass

abstract class AdditionalInformationManager {
    private lateinit var webSocketProvider: IWebSocketProvider
    private lateinit var webImpl: AdditionalInformationRevisitWeb
    private lateinit var database: AdditionalInformationDatabase
    private lateinit var dataManagerFactoryMap: Map<KClass<*>, BaseDataManager.Factory>
    private lateinit var jsonParser: JsonParser
    private lateinit var operatorDispatcher: CoroutineDispatcher
    private lateinit var ioDispatcher: CoroutineDispatcher
    private val providerIdToSubscriberInfoMap: MutableMap<Long, SubscriberInfo> = ConcurrentHashMap()
    private val referenceConverterMap: Map<ReferenceConverter.Support, ReferenceConverter> = emptyMap()
    private val nextId = AtomicLong()
    private lateinit var scope: CoroutineScope
    private val hub = object : SubscriptionHub {
        override val scope: CoroutineScope get() = this@AdditionalInformationManager.scope
        override fun emit(kClass: KClass<*>, event: ChannelEvent) = this@AdditionalInformationManager.emit(kClass, event)
        override fun goLive(info: SubscriberInfo, channel: ISubscribeChannel, target: String?) =
            this@AdditionalInformationManager.goLive(info, channel, target)
    }
    private val listener = object : IWebSocketProvider.Listener {
        override fun onFrame(text: String) = this@AdditionalInformationManager.onFrame(text)
        override fun onFailure(throwable: Throwable) = this@AdditionalInformationManager.onFailure(throwable)
    }

    internal fun attach(
        provider: IWebSocketProvider, web: AdditionalInformationRevisitWeb, database: AdditionalInformationDatabase,
        factories: Map<KClass<*>, BaseDataManager.Factory>, json: JsonParser,
        operator: CoroutineDispatcher, io: CoroutineDispatcher
    ) {
        webSocketProvider = provider.also { it.listener = listener }
        webImpl = web
        this.database = database
        dataManagerFactoryMap = factories
        jsonParser = json
        operatorDispatcher = operator
        ioDispatcher = io
        scope = CoroutineScope(SupervisorJob() + operator)
    }

    protected abstract fun getEventDataManagerMap(): MutableMap<KClass<*>, BaseDataManager>
    protected abstract fun getSubscriptionHandlerMap(): Map<Pair<Information.Recover, Information.DealWith>, SubscriptionHandlerBase>
    protected abstract fun getKClassToKeyPairMap(): Map<KClass<*>, Pair<Information.Recover, Information.DealWith>>
    protected abstract fun getKClassToNeedKClassesMap(): Map<KClass<*>, List<KClass<*>>>
    protected abstract fun getKClassToConfigurationMap(): Map<KClass<*>, SubscriptionConfiguration>
    protected abstract fun getKClassToReferencesMap(): Map<KClass<*>, List<KClass<*>>>

    protected fun getWebSocketProvider(): IWebSocketProvider = webSocketProvider
    protected fun getWebImpl(): AdditionalInformationRevisitWeb = webImpl
    protected fun getDatabase(): AdditionalInformationDatabase = database
    protected fun getDataManagerFactoryMap(): Map<KClass<*>, BaseDataManager.Factory> = dataManagerFactoryMap
    protected fun getJsonParser(): JsonParser = jsonParser
    protected fun getOperatorDispatcher(): CoroutineDispatcher = operatorDispatcher
    protected fun getIoDispatcher(): CoroutineDispatcher = ioDispatcher
    protected fun getProviderIdToSubscriberInfoMap(): MutableMap<Long, SubscriberInfo> = providerIdToSubscriberInfoMap
    protected fun getReferenceConverterMap(): Map<ReferenceConverter.Support, ReferenceConverter> = referenceConverterMap

    private fun handlerOf(kClass: KClass<*>): SubscriptionHandlerBase =
        getSubscriptionHandlerMap().getValue(getKClassToKeyPairMap().getValue(kClass))

    /**
     * Cached rows first, then recovered history and live rows of every channel, clean signals and errors
     * (as Error items). Cold: each subscription registers anew; cancelling it releases its live channels.
     */
    fun getChannelEvent(vararg channels: Pair<KClass<out ChannelEvent.Message.Base>, Array<out IHistoryParam>>): Flowable<ChannelEvent> =
        Flowable.create({ emitter ->
            val info = SubscriberInfo(nextId.incrementAndGet(), channels.associate { (k, params) -> k to params.toList() }, emitter.serialize())
            getProviderIdToSubscriberInfoMap()[info.id] = info
            emitter.setCancellable { remove(info) }
            scope.launch {
                channels.forEach { (kClass, params) ->
                    handlerOf(kClass).subscribe(hub, info, kClass, params.toList())
                    getKClassToReferencesMap()[kClass].orEmpty().forEach { reference ->
                        val configuration = getKClassToConfigurationMap()[reference] as? SubscriptionConfiguration.RealTime
                            ?: return@forEach
                        handlerOf(reference).dataManager(reference)
                        val targets = if (configuration.channel.getKeyNamePath().isEmpty()) listOf(null)
                        else params.map { it.getParam(Api.WebSocket) }
                        targets.forEach { goLive(info, configuration.channel, it) }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)

    private fun goLive(info: SubscriberInfo, channel: ISubscribeChannel, target: String?) {
        synchronized(info) {
            if (!getProviderIdToSubscriberInfoMap().containsKey(info.id)) return
            info.live += channel to target
        }
        getWebSocketProvider().subscribe(channel, target)
    }

    private fun remove(info: SubscriberInfo) {
        val live = synchronized(info) {
            getProviderIdToSubscriberInfoMap().remove(info.id)
            info.live.toList().also { info.live.clear() }
        }
        live.forEach { (channel, target) -> getWebSocketProvider().unsubscribe(channel, target) }
    }

    /** Hands [event] to the subscribers of [kClass]; an Output only with the rows of their targets. */
    private fun emit(kClass: KClass<*>, event: ChannelEvent) {
        val getTarget = getKClassToConfigurationMap().getValue(kClass).getTarget
        getProviderIdToSubscriberInfoMap().values.forEach { info ->
            val params = info.channels[kClass] ?: return@forEach
            if (event !is ChannelEvent.Message.Output || params.isEmpty()) return@forEach info.emitter.onNext(event)
            val targets = params.map { it.target }
            val rows = event.collection.filter { getTarget.getTarget(it) in targets }
            if (rows.isNotEmpty() || event.collection.isEmpty()) info.emitter.onNext(ChannelEvent.Message.Output(kClass, rows))
        }
    }

    private fun onFrame(text: String) {
        scope.launch {
            val frame = getJsonParser().frame(text)
            val configuration = getKClassToConfigurationMap().values.filterIsInstance<SubscriptionConfiguration.RealTime>()
                .firstOrNull { it.channel.getDataType() == frame.dataType } ?: return@launch
            val kClass = configuration.kClass
            val rows = frame.rows.map { getJsonParser().columns(it, configuration.channel) }
            if (kClass == LiquidationSignal::class) return@launch liquidate(rows.map { configuration.parser.parse(it) as LiquidationSignal })
            val snapshot = frame.type == "Snapshot"
            if (snapshot && configuration.recover == Information.Recover.NON) return@launch
            val manager = handlerOf(kClass).dataManager(kClass)
            val (changed, event) = if (snapshot) manager.checkLatestData(ChannelEvent.Message.History.RealTime(rows))
            else manager.checkLatestData(ChannelEvent.Message.RealTime.RawData(rows))
            if (changed) emit(kClass, event)
            getKClassToNeedKClassesMap()[kClass].orEmpty().forEach { need ->
                val needManager = getEventDataManagerMap()[need] ?: return@forEach
                rows.map { configuration.parser.parse(it) }.forEach {
                    val (needChanged, needEvent) = needManager.onReceiveReference(it)
                    if (needChanged) emit(need, needEvent)
                }
            }
        }
    }

    /** A liquidation clears every type whose configuration lists the signal, and tells its subscribers. */
    private fun liquidate(signals: List<LiquidationSignal>) = signals.forEach { signal ->
        getKClassToNeedKClassesMap()[LiquidationSignal::class].orEmpty().forEach { kClass ->
            if (getKClassToConfigurationMap()[kClass]?.liquidationSignals.orEmpty().none { it.matches(signal) }) return@forEach
            getEventDataManagerMap()[kClass]?.run {
                checkLatestData(ChannelEvent.Message.RealTime.CleanSign(signal))
                onDataClear()
            }
            emit(kClass, ChannelEvent.Message.RealTime.CleanData(mapOf(kClass to true)))
        }
    }

    /** The socket failed: its subscribers get an Error while the provider reconnects. */
    private fun onFailure(throwable: Throwable) {
        scope.launch {
            getProviderIdToSubscriberInfoMap().values.filter { synchronized(it) { it.live.isNotEmpty() } }
                .forEach { it.emitter.onNext(ChannelEvent.Error(throwable)) }
        }
    }

    fun release() {
        getWebSocketProvider().close()
        scope.cancel()
        (getOperatorDispatcher() as? ExecutorCoroutineDispatcher)?.close()
        getProviderIdToSubscriberInfoMap().values.forEach { it.emitter.onComplete() }
        getProviderIdToSubscriberInfoMap().clear()
        getEventDataManagerMap().values.forEach { it.onDataClear() }
    }
}

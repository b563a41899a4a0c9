/* Stand-in for the in-house additional-information library: type configurations and the subscription handlers. */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.Information
import com.privovio.additionalinformation.model.datamanager.AllKey
import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.datamanager.Cache
import com.privovio.additionalinformation.model.datamanager.DefaultDataManager
import com.privovio.additionalinformation.model.datamanager.IDataParser
import com.privovio.additionalinformation.model.datamanager.IGetTarget
import com.privovio.additionalinformation.model.datamanager.ReferenceConverter
import com.privovio.additionalinformation.model.datamanager.TargetKey
import com.privovio.additionalinformation.model.json.JsonParser
import com.privovio.additionalinformation.model.local.AdditionDao
import com.privovio.additionalinformation.model.local.CacheStrategy
import com.privovio.additionalinformation.model.local.StrategyDao
import com.privovio.additionalinformation.model.remote.Api
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.ISubscribeChannel
import com.privovio.additionalinformation.model.remote.IWebSocketProvider
import com.privovio.additionalinformation.model.remote.Recover
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.LiquidationSignal
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import io.reactivex.FlowableEmitter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

sealed class SubscriptionConfiguration(
    val name: String,
    val kClass: KClass<*>,
    val liquidationSignals: List<LiquidationSignal>,
    val parser: IDataParser,
    val getTarget: IGetTarget,
    val recover: Information.Recover,
    val cacheStrategy: CacheStrategy,
    val version: Int
) {
    /** A type the server pushes live over the socket. */
    class RealTime(
        name: String, kClass: KClass<*>, liquidationSignals: List<LiquidationSignal>, parser: IDataParser,
        getTarget: IGetTarget, recover: Information.Recover, cacheStrategy: CacheStrategy, version: Int,
        val channel: ISubscribeChannel
    ) : SubscriptionConfiguration(name, kClass, liquidationSignals, parser, getTarget, recover, cacheStrategy, version)

    /** A type recovered over HTTP only. */
    sealed class Additional(
        name: String, kClass: KClass<*>, liquidationSignals: List<LiquidationSignal>, parser: IDataParser,
        getTarget: IGetTarget, recover: Information.Recover, cacheStrategy: CacheStrategy, version: Int
    ) : SubscriptionConfiguration(name, kClass, liquidationSignals, parser, getTarget, recover, cacheStrategy, version) {
        class Normal(
            name: String, kClass: KClass<*>, liquidationSignals: List<LiquidationSignal>, parser: IDataParser,
            getTarget: IGetTarget, recover: Information.Recover, cacheStrategy: CacheStrategy, version: Int,
            val history: Recover
        ) : Additional(name, kClass, liquidationSignals, parser, getTarget, recover, cacheStrategy, version)
    }
}

/** One getChannelEvent subscription: its types with their parameters, and the live channels it holds. */
class SubscriberInfo internal constructor(
    val id: Long,
    val channels: Map<KClass<*>, List<IHistoryParam>>,
    internal val emitter: FlowableEmitter<ChannelEvent>
) {
    internal val live = mutableListOf<Pair<ISubscribeChannel, String?>>()
}

/** What a handler needs from its manager: the manager's coroutines and delivery to the subscribers of a type. */
internal interface SubscriptionHub {
    val scope: CoroutineScope
    fun emit(kClass: KClass<*>, event: ChannelEvent)
    fun goLive(info: SubscriberInfo, channel: ISubscribeChannel, target: String?)
}

/**
 * Serves the types of one (Recover, DealWith) pair: replays the cache to a new subscriber, recovers history
 * over HTTP for additional types and subscribes live channels for realtime ones.
 */
abstract class SubscriptionHandlerBase(
    protected val provider: IWebSocketProvider,
    protected val webApi: AdditionalInformationRevisitWeb,
    protected val subscriptionConfigs: Map<KClass<*>, SubscriptionConfiguration>,
    protected val dataManagers: MutableMap<KClass<*>, BaseDataManager>,
    protected val strategyDao: StrategyDao,
    protected val additionDao: AdditionDao,
    protected val channelList: Map<KClass<*>, BaseDataManager.Factory>,
    protected val messageDispatcher: CoroutineDispatcher,
    protected val saveDispatcher: CoroutineDispatcher
) {
    internal fun dataManager(kClass: KClass<*>): BaseDataManager = dataManagers.getOrPut(kClass) {
        val configuration = subscriptionConfigs.getValue(kClass)
        channelList[kClass]?.getManager(configuration) ?: DefaultDataManager(configuration)
    }

    /** Runs on the message dispatcher. */
    internal fun subscribe(hub: SubscriptionHub, info: SubscriberInfo, kClass: KClass<*>, params: List<IHistoryParam>) {
        val manager = dataManager(kClass)
        val cached = if (params.isEmpty()) manager.getAllCache(AllKey) else params.map { manager.getLatestCache(TargetKey(it)) }
        val rows = cached.filterIsInstance<Cache.Multiple>().flatMap { it.list }
        if (rows.isNotEmpty()) info.emitter.onNext(ChannelEvent.Message.Output(kClass, rows))
        when (val configuration = subscriptionConfigs.getValue(kClass)) {
            is SubscriptionConfiguration.RealTime -> liveTargets(configuration.channel, params).forEach {
                hub.goLive(info, configuration.channel, it)
            }
            is SubscriptionConfiguration.Additional.Normal -> requests(configuration.history, params).forEach { keys ->
                hub.scope.launch {
                    withContext(saveDispatcher) { recover(configuration, keys) }.fold({ rows ->
                        val (changed, event) = manager.checkLatestData(ChannelEvent.Message.History.Addition(rows))
                        if (changed) hub.emit(kClass, event)
                    }, { info.emitter.onNext(ChannelEvent.Error(it)) })
                }
            }
        }
    }

    /** The targets of the live channel: none for a handler without a channel of its own. */
    protected open fun liveTargets(channel: ISubscribeChannel, params: List<IHistoryParam>): List<String?> = emptyList()

    private fun requests(history: Recover, params: List<IHistoryParam>): List<Map<String, String>> = when (history) {
        is Recover.All -> listOf(emptyMap())
        is Recover.Target -> params.map { mapOf(history.keys[0] to it.getParam(Api.Target)) }
        is Recover.Multiple -> params.map { mapOf(history.keys[0] to it.getParam(Api.Multiple)) }
    }

    /** Stored rows while the cache strategy allows, else the server's. */
    private suspend fun recover(configuration: SubscriptionConfiguration.Additional.Normal, keys: Map<String, String>): Result<List<List<String>>> {
        val store = configuration.name + keys.values.joinToString("", "#")
        val strategy = configuration.cacheStrategy
        val now = System.currentTimeMillis()
        if (strategy is CacheStrategy.OneDay) {
            val fetched = strategyDao.getFetchTime(store, configuration.version)
            val rows = additionDao.getRows(store, configuration.version)
            if (fetched != null && rows != null && fetched >= strategy.dayStart(now)) return Result.success(rows)
        }
        return webApi.revisit(configuration.history.dataType, configuration.history.columns, keys).onSuccess {
            if (strategy is CacheStrategy.OneDay) {
                additionDao.setRows(store, configuration.version, it)
                strategyDao.setFetchTime(store, configuration.version, now)
            }
        }
    }
}

/** Types with one live channel for all their rows. */
abstract class SimpleSubscriptionHandler(
    provider: IWebSocketProvider, webApi: AdditionalInformationRevisitWeb,
    subscriptionConfigs: Map<KClass<*>, SubscriptionConfiguration>, dataManagers: MutableMap<KClass<*>, BaseDataManager>,
    strategyDao: StrategyDao, additionDao: AdditionDao, channelList: Map<KClass<*>, BaseDataManager.Factory>,
    protected val json: JsonParser, messageDispatcher: CoroutineDispatcher, saveDispatcher: CoroutineDispatcher
) : SubscriptionHandlerBase(provider, webApi, subscriptionConfigs, dataManagers, strategyDao, additionDao, channelList, messageDispatcher, saveDispatcher) {
    override fun liveTargets(channel: ISubscribeChannel, params: List<IHistoryParam>): List<String?> = listOf(null)
}

/** Types with one live channel per target. */
abstract class TargetSubscriptionHandler(
    provider: IWebSocketProvider, webApi: AdditionalInformationRevisitWeb,
    subscriptionConfigs: Map<KClass<*>, SubscriptionConfiguration>, dataManagers: MutableMap<KClass<*>, BaseDataManager>,
    strategyDao: StrategyDao, additionDao: AdditionDao, channelList: Map<KClass<*>, BaseDataManager.Factory>,
    protected val json: JsonParser, messageDispatcher: CoroutineDispatcher, saveDispatcher: CoroutineDispatcher
) : SubscriptionHandlerBase(provider, webApi, subscriptionConfigs, dataManagers, strategyDao, additionDao, channelList, messageDispatcher, saveDispatcher) {
    override fun liveTargets(channel: ISubscribeChannel, params: List<IHistoryParam>): List<String?> =
        params.map { it.getParam(Api.WebSocket) }
}

/** Types recovered whole over HTTP. */
abstract class SimpleCacheHandler(
    provider: IWebSocketProvider, webApi: AdditionalInformationRevisitWeb,
    subscriptionConfigs: Map<KClass<*>, SubscriptionConfiguration>, dataManagers: MutableMap<KClass<*>, BaseDataManager>,
    strategyDao: StrategyDao, additionDao: AdditionDao, channelList: Map<KClass<*>, BaseDataManager.Factory>,
    protected val json: JsonParser, messageDispatcher: CoroutineDispatcher, saveDispatcher: CoroutineDispatcher
) : SubscriptionHandlerBase(provider, webApi, subscriptionConfigs, dataManagers, strategyDao, additionDao, channelList, messageDispatcher, saveDispatcher)

/** Types recovered per target over HTTP. */
abstract class TargetCacheHandler(
    provider: IWebSocketProvider, webApi: AdditionalInformationRevisitWeb,
    subscriptionConfigs: Map<KClass<*>, SubscriptionConfiguration>, dataManagers: MutableMap<KClass<*>, BaseDataManager>,
    strategyDao: StrategyDao, additionDao: AdditionDao, channelList: Map<KClass<*>, BaseDataManager.Factory>,
    protected val initialSubscribers: MutableMap<Long, SubscriberInfo>,
    protected val json: JsonParser, messageDispatcher: CoroutineDispatcher, saveDispatcher: CoroutineDispatcher
) : SubscriptionHandlerBase(provider, webApi, subscriptionConfigs, dataManagers, strategyDao, additionDao, channelList, messageDispatcher, saveDispatcher)

/** Types recovered per target over HTTP into an app data manager, which the referenced types' live rows update. */
abstract class MultipleCacheHandler(
    provider: IWebSocketProvider, webApi: AdditionalInformationRevisitWeb,
    subscriptionConfigs: Map<KClass<*>, SubscriptionConfiguration>, dataManagers: MutableMap<KClass<*>, BaseDataManager>,
    strategyDao: StrategyDao, additionDao: AdditionDao, channelList: Map<KClass<*>, BaseDataManager.Factory>,
    protected val dependencyList: Map<KClass<*>, List<KClass<*>>>,
    protected val converterList: Map<ReferenceConverter.Support, ReferenceConverter>,
    protected val initialSubscribers: MutableMap<Long, SubscriberInfo>,
    messageDispatcher: CoroutineDispatcher, saveDispatcher: CoroutineDispatcher
) : SubscriptionHandlerBase(provider, webApi, subscriptionConfigs, dataManagers, strategyDao, additionDao, channelList, messageDispatcher, saveDispatcher)

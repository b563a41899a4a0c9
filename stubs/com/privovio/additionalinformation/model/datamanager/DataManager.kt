/* Stand-in for the in-house additional-information library: the per-type row caches and their parts. */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration
import com.privovio.additionalinformation.model.vo.ChannelEvent
import kotlin.reflect.KClass

/** Keeps the rows of one data type; each check answers (changed?, event to hand on). */
abstract class BaseDataManager {
    abstract fun getAllCache(key: AllKey): List<Cache>
    abstract fun getLatestCache(key: TargetKey): Cache
    abstract fun checkLatestData(event: ChannelEvent.Message.RealTime): Pair<Boolean, ChannelEvent.Message>
    abstract fun checkLatestData(event: ChannelEvent.Message.History.RealTime): Pair<Boolean, ChannelEvent.Message>
    abstract fun checkLatestData(event: ChannelEvent.Message.History.Addition): Pair<Boolean, ChannelEvent.Message>
    abstract fun onReceiveReference(event: ChannelEvent.Message.Base): Pair<Boolean, ChannelEvent.Message>
    abstract fun onDataClear()

    interface Factory {
        fun getManager(configuration: SubscriptionConfiguration): BaseDataManager
        fun supportKClass(): List<KClass<*>>
    }
}

/** A manager the app writes for a type recovered with Recover.Multiple. */
abstract class MultipleDataManager : BaseDataManager() {
    interface Factory : BaseDataManager.Factory {
        override fun getManager(configuration: SubscriptionConfiguration): MultipleDataManager
    }
}

interface IDataParser {
    fun parse(data: List<String>): ChannelEvent.Message.Base
    fun toOrigin(body: ChannelEvent.Message.Base): List<String>
}

interface IGetTarget {
    fun getTarget(body: ChannelEvent.Message.Base): String
}

sealed class Cache {
    class Multiple(val list: List<ChannelEvent.Message.Base>) : Cache()
    object None : Cache()
}

class TargetKey(val param: IHistoryParam)

object AllKey

/** Turns a referenced event into another type's event; the app registers none. */
abstract class ReferenceConverter {
    data class Support(val from: KClass<*>, val to: KClass<*>)
}

/** The manager of a type without an app factory: the latest row per target. */
internal class DefaultDataManager(private val configuration: SubscriptionConfiguration) : BaseDataManager() {
    private val latest = LinkedHashMap<String, ChannelEvent.Message.Base>()

    override fun getAllCache(key: AllKey): List<Cache> =
        if (latest.isEmpty()) emptyList() else listOf(Cache.Multiple(latest.values.toList()))

    override fun getLatestCache(key: TargetKey): Cache =
        latest[key.param.target]?.let { Cache.Multiple(listOf(it)) } ?: Cache.None

    override fun checkLatestData(event: ChannelEvent.Message.RealTime): Pair<Boolean, ChannelEvent.Message> = when (event) {
        is ChannelEvent.Message.RealTime.RawData -> merge(event.dataCollection)
        is ChannelEvent.Message.RealTime.CleanData,
        is ChannelEvent.Message.RealTime.CleanSign -> {
            latest.clear()
            true to event
        }
    }

    override fun checkLatestData(event: ChannelEvent.Message.History.RealTime) = merge(event.dataCollection)

    override fun checkLatestData(event: ChannelEvent.Message.History.Addition) = merge(event.dataCollection)

    override fun onReceiveReference(event: ChannelEvent.Message.Base): Pair<Boolean, ChannelEvent.Message> = false to event

    override fun onDataClear() = latest.clear()

    private fun merge(rows: List<List<String>>): Pair<Boolean, ChannelEvent.Message> {
        var changed = false
        rows.map { configuration.parser.parse(it) }.forEach {
            changed = latest.put(configuration.getTarget.getTarget(it), it) != it || changed
        }
        return changed to ChannelEvent.Message.Output(configuration.kClass, latest.values.toList())
    }
}

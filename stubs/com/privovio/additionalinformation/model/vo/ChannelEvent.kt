/* Stand-in for the in-house additional-information library: the events of a realtime subscription. */
package com.privovio.additionalinformation.model.vo

import kotlin.reflect.KClass

sealed class ChannelEvent {
    /** A socket or recovery failure; the subscription stays open and keeps reconnecting. */
    data class Error(val throwable: Throwable) : ChannelEvent()

    sealed class Message : ChannelEvent() {
        /** One parsed row of a data type. */
        abstract class Base : Message(), Comparable<Base> {
            override operator fun compareTo(other: Base): Int = 0
        }

        /** Rows of one data type handed to the app. */
        class Output(val type: KClass<*>, val collection: List<Base>) : Message() {
            constructor(dataKClass: KClass<*>, dataCollection: Collection<Base>) : this(dataKClass, dataCollection.toList())
        }

        sealed class RealTime : Message() {
            /** Live rows, each in the channel's column order. */
            class RawData(val dataCollection: List<List<String>>) : RealTime()

            /** The session of these types was cleared (a liquidation signal). */
            class CleanData(val dealResult: Map<KClass<*>, Boolean>) : RealTime()

            /** The liquidation signal as the data managers receive it. */
            class CleanSign(val signal: LiquidationSignal) : RealTime()
        }

        sealed class History : Message() {
            /** The server's snapshot of a live type, sent on subscribe. */
            class RealTime(val dataCollection: List<List<String>>) : History()

            /** Rows recovered over HTTP. */
            class Addition(val dataCollection: List<List<String>>) : History()
        }
    }
}

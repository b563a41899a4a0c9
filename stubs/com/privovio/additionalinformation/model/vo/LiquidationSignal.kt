/* Stand-in for the in-house additional-information library: the liquidation (end-of-session) signal type. */
package com.privovio.additionalinformation.model.vo

import com.privovio.additionalinformation.model.datamanager.IDataParser
import com.privovio.additionalinformation.model.datamanager.IGetTarget
import com.privovio.additionalinformation.model.remote.ISubscribeChannel
import com.privovio.additionalinformation.util.PrimitiveParser

/** Clears the types whose configuration lists the same group; a sub of -1 matches any sub. */
data class LiquidationSignal(val group: Int, val sub: Int) : ChannelEvent.Message.Base() {
    fun matches(signal: LiquidationSignal) = group == signal.group && (sub == -1 || signal.sub == -1 || sub == signal.sub)
}

class IDataParser_LiquidationSignal_Impl : IDataParser {
    override fun parse(data: List<String>): ChannelEvent.Message.Base =
        LiquidationSignal(PrimitiveParser.parseIntOrNull(data[0]) ?: -1, PrimitiveParser.parseIntOrNull(data[1]) ?: -1)

    override fun toOrigin(body: ChannelEvent.Message.Base): List<String> =
        (body as LiquidationSignal).let { listOf(it.group.toString(), it.sub.toString()) }
}

class IGetTarget_LiquidationSignal_Impl : IGetTarget {
    override fun getTarget(body: ChannelEvent.Message.Base): String = (body as LiquidationSignal).group.toString()
}

class ISubscribeChannel_LiquidationSignal_Impl : ISubscribeChannel {
    override fun getColumnNames(): List<String> = listOf("Group", "Sub")
    override fun getKeyNamePath(): List<String> = emptyList()
    override fun getProviderType(): String = "IRealtimeProvider"
    override fun getDataType(): String = "ILiquidationSignal"
}

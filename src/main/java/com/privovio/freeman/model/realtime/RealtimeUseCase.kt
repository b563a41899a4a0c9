/*
 * Contract for realtime feeds. Each suspending getter returns a flow of channel events for one
 * futures or amplitude stream, and release takes no arguments and returns nothing.
 */
package com.privovio.freeman.model.realtime

import com.privovio.additionalinformation.model.vo.ChannelEvent

import kotlinx.coroutines.flow.Flow

interface RealtimeUseCase {
    fun release()
    suspend fun getFuturesCommodityNightFlow(): Flow<ChannelEvent>
    suspend fun getFuturesCommodityFlow(): Flow<ChannelEvent>
    suspend fun getTXF1Flow(): Flow<ChannelEvent>
    suspend fun getTXF1PMFlow(): Flow<ChannelEvent>
    suspend fun getAmplitudeFlow(): Flow<ChannelEvent>
    suspend fun getNearFiveDayAmplitude(): Flow<ChannelEvent>
    suspend fun getNearFiveDayAmplitudePM(): Flow<ChannelEvent>
}

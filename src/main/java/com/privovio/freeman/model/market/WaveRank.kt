/*
 * Pairs a rank value with a state code that create chooses by thresholds.
 */
package com.privovio.freeman.model.market

/**
 * 波等級
 *
 * @property rankState 波狀態
 * @property rankValue 波值
 */
data class WaveRank(
        val rankState: Int,
        val rankValue: Int
) {
    companion object {
        private const val waveStateBalance: Int = 2
        private const val waveStateDecrease: Int = 1
        private const val waveStateIncrease: Int = 0

        private const val waveStateIncreaseCondition = 7
        private const val waveStateBalanceCondition = 15

        /**
         * Thresholds are checked in order: rank 5 gives state 0, rank 10 gives state 2, and rank
         * 15 or more gives state 1. Negative ranks fall into the first branch.
         */
        fun create(rank: Int): WaveRank {
            return when {
                rank < waveStateIncreaseCondition -> WaveRank(waveStateIncrease, rank)
                rank < waveStateBalanceCondition -> WaveRank(waveStateBalance, rank)
                else -> WaveRank(waveStateDecrease, rank)
            }
        }
    }
}

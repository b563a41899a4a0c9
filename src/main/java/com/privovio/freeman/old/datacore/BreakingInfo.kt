/*
 * Works out where a closing price sits against a ladder of price levels and stores the result in
 * an immutable record for display. One factory reads the levels, direction and per-level action
 * flags from an AmplitudeLevelInfo plus a K-stick close. The other takes the close, direction,
 * both level lists and a CurrentPrice directly. Each returns null when its level data is empty.
 * The getters then turn state and direction into label and color resources.
 */
package com.privovio.freeman.old.datacore

import com.privovio.freeman.R
import com.privovio.freeman.model.additionalinformation.amplitude.LevelOverObj
import com.privovio.freeman.model.additionalinformation.candlestick.CurrentPrice
import com.privovio.freeman.model.market.KStickData

/**
 * 突破資訊
 * @property breakingState 突破狀態 0 ~ 6
 * @property breakingPrice 突破價格
 * @property breakingDistance 突破距離
 * @property brokenHighestState 被突破最高位置
 * @property isUpLevel 是否為向上突破
 */
data class BreakingInfo(
    val breakingState: Int,
    val breakingPrice: Float,
    val breakingDistance: Float,
    val brokenHighestState: Int,
    val isUpLevel: Boolean
) {
    /**
     * 獲取標籤文字資源id
     */
    val labelFormatTextResId: Int
        get() {
            // States 1 to 4 each have their own label; 0 (no level matched), 5 and 6 all share the
            // outer label.
            return when (breakingState) {
                1 -> R.string.stringOneBaseLabel
                2 -> R.string.stringTwoBaseLabel
                3 -> R.string.stringThreeBaseLabel
                4 -> R.string.stringHomeRunLabel
                else -> R.string.stringOuterLabel
            }
        }
    /**
     * 獲取標籤顏色
     */
    val labelColor: Int
        get() {
            return if (isUpLevel) R.color.upLevelLimitColor else R.color.downLevelLimitColor
        }

    companion object {
        fun create(tick: KStickData, amplitudeLevelInfo: AmplitudeLevelInfo): BreakingInfo? {
            // All three lists must be non-empty; any empty one yields null rather than a record of
            // zeros.
            if (amplitudeLevelInfo.levelOverDownList.isEmpty() || amplitudeLevelInfo.levelOverUpList.isEmpty() || amplitudeLevelInfo.isLevelAction.isEmpty()) {
                return null
            }
            val closePr = tick.closePr

            var breakingState = 0
            var breakingDistance = 0F
            var breakingPrice = 0F
            var brokenHighestState = 0

            val isUpLevel = amplitudeLevelInfo.isLevelUp

            val levelOverDownList = amplitudeLevelInfo.levelOverDownList
            val levelOverUpList = amplitudeLevelInfo.levelOverUpList
            val isLevelAction = amplitudeLevelInfo.isLevelAction

            // Empty lists have already returned null, so this branch is taken exactly when
            // isLevelUp is false, and the inner check then always passes.
            if (!amplitudeLevelInfo.isLevelUp || levelOverUpList.size == 0) {
                if (!amplitudeLevelInfo.isLevelUp && levelOverDownList.size != 0){
                    val floatValue = closePr.toFloat()
                    // Index 0 counts as the outermost level: a close below it is state 6, measured
                    // from that level.
                    if (floatValue < levelOverDownList[0].value) {
                        // 超出最外層
                        breakingState = 6
                        breakingDistance = levelOverDownList[0].value - floatValue
                        breakingPrice = levelOverDownList[0].value.toFloat()
                    }
                    else {
                        // Scans from the last index toward 0 and stops at the first level the
                        // close is above, giving state = 5 - index. With levels [90, 95, 98, 100]
                        // and close 97, index 1 (95) matches: state 4, price 95, distance 2. A
                        // close of exactly 90 matches nothing and leaves all three at 0.
                        for (index in levelOverDownList.size - 1 downTo 0) {
                            if (floatValue > levelOverDownList[index].value) {
                                breakingState = 5 - index
                                breakingDistance = floatValue - levelOverDownList[index].value
                                breakingPrice = levelOverDownList[index].value.toFloat()
                                break
                            }
                        }
                    }
                }
            }
            else {
                val floatValue = closePr.toFloat()
                if (floatValue > levelOverUpList[0].value) {
                    // 超出最外層
                    breakingState = 6
                    breakingDistance = floatValue - levelOverUpList[0].value
                    breakingPrice = levelOverUpList[0].value.toFloat()
                }
                else {
                    // Mirrors the downward scan, taking the first level above the close. With
                    // [110, 105, 102, 100] and close 103, index 1 (105) matches: state 4, price
                    // 105, distance 2.
                    for (index in levelOverUpList.size - 1 downTo 0) {
                        if (floatValue < levelOverUpList[index].value) {
                            breakingState = 5 - index
                            breakingDistance = levelOverUpList[index].value - floatValue
                            breakingPrice = levelOverUpList[index].value.toFloat()
                            break
                        }
                    }
                }
            }

            // Row 0 of isLevelAction holds the upward flags and row 1 the downward ones;
            // brokenHighestState counts the true flags in this direction's row.
            if (isUpLevel) {
                for (breakValue in isLevelAction[0]) {
                    if (breakValue) {
                        brokenHighestState += 1
                    }
                }
            }
            else {
                for (breakValue in isLevelAction[1]) {
                    if (breakValue) {
                        brokenHighestState += 1
                    }
                }
            }

            return BreakingInfo(breakingState, breakingPrice, breakingDistance, brokenHighestState, isUpLevel)
        }

        /**
         * Uses the same state, price and distance rules as the other factory, with direction from
         * isUp; brokenHighestState is derived from CurrentPrice instead of action flags.
         */
        fun create(closePrice: Float,
                   isUp: Boolean,
                   upList: List<LevelOverObj>,
                   downList: List<LevelOverObj>,
                   currentPrice: CurrentPrice
        ): BreakingInfo? {
            if (upList.isEmpty() || downList.isEmpty()) {
                return null
            }

            var breakingDistance = 0F
            var breakingPrice = 0F
            var breakingState = 0

            if (isUp) {
                if(closePrice > upList[0].value) {
                    // 超出最外層
                    breakingState = 6
                    breakingDistance = closePrice - upList[0].value
                    breakingPrice = upList[0].value.toFloat()
                }
                else {
                    for (index in upList.size - 1 downTo 0) {
                        if (closePrice < upList[index].value) {
                            breakingState = 5 - index
                            breakingDistance = upList[index].value - closePrice
                            breakingPrice = upList[index].value.toFloat()
                            break
                        }
                    }
                }

            }
            else {
                if (closePrice < downList[0].value) {
                    // 超出最外層
                    breakingState = 6
                    breakingDistance = downList[0].value - closePrice
                    breakingPrice = downList[0].value.toFloat()
                }
                else {
                    for (index in downList.size - 1 downTo 0) {
                        if (closePrice > downList[index].value) {
                            breakingState = 5 - index
                            breakingDistance = closePrice - downList[index].value
                            breakingPrice = downList[index].value.toFloat()
                            break
                        }
                    }
                }
            }

            // Up takes the first level in list order at or below the high; down takes the first at
            // or above the low.
            val brokenHighest = if (isUp) {
                upList.find { it.value <= currentPrice.highPrice }
            } else {
                downList.find { it.value >= currentPrice.lowPrice }
            }

            // brokenHighestState is upList.size minus the found level's headerType, or minus 4
            // when none is found, for both directions; with 4 levels, headerType 1 gives 3 and no
            // match gives 0.
            return BreakingInfo(
                breakingState = breakingState,
                breakingPrice = breakingPrice,
                breakingDistance = breakingDistance,
                brokenHighestState = upList.size - (brokenHighest?.headerType ?: 4),
                isUpLevel = isUp)
        }
    }
}

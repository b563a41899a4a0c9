/*
 * Holds per-market amplitude level state: the current wave level, up and down lists of level-over
 * objects, the latest breaking info, and two tables of five flags each. setIsBreakLevel marks one
 * of five break slots (0–4) and then recomputes statuses and action flags from the lists. clear
 * restores every field to its starting value. Callers fill the lists, and updateLevelStatus
 * indexes the down list and the action rows by the up list's indices, so neither list may be
 * longer than five or than the other.
 */
package com.privovio.freeman.old.datacore

import com.privovio.freeman.model.additionalinformation.amplitude.LevelOverObj
import com.privovio.freeman.model.market.KStickData
import com.privovio.freeman.model.market.WaveLevel

class AmplitudeLevelInfo(val marketType: MarketType) {

    /**
     * The order matters: the first five entries are up levels and the last five are down levels,
     * because initActionArray maps index / 5 to the side and index % 5 to the slot.
     */
    enum class LevelType(val mes: String) {
        UpOverHomeRun("upOverHomeRun"),
        UpHomeRun("upHomeRun"),
        UpThreeBase("upThreeBase"),
        UpTwoBase("upTwoBase"),
        UpOneBase("upOneBase"),
        DownOverHomeRun("downOverHomeRun"),
        DownHomeRun("downHomeRun"),
        DownThreeBase("downThreeBase"),
        DownTwoBase("downTwoBase"),
        DownOneBase("downOneBase")
    }

    /**
     * Keys run from 0 to 4, one per level slot. A flag stays true until clear.
     */
    private lateinit var breakLevelInfo: HashMap<Int, Boolean>
    lateinit var isLevelAction: Array<MutableList<Boolean>>
        private set

    var amplitudeLevel = WaveLevel(0, 0, 0F, 0F, 0F)
    val levelOverUpList = mutableListOf<LevelOverObj>()
    val levelOverDownList = mutableListOf<LevelOverObj>()

    var breakingInfo = BreakingInfo(0, 0F, 0F, 0, true)
        private set

    var isLevelUp = false
        private set

    init {
        initActionArray()
        initBreakLevelInfo()
    }

    fun clear() {
        amplitudeLevel = WaveLevel(0, 0, 0F, 0F, 0F)
        isLevelUp = false
        initActionArray()
        levelOverUpList.clear()
        levelOverDownList.clear()
        initBreakLevelInfo()
        breakingInfo = BreakingInfo(0, 0F, 0F, 0, true)
    }

    private fun initActionArray() {
        // 每 5 種 level 一組，第一層 index 各代表上下兩邊的 level。
        isLevelAction = arrayOf(mutableListOf(), mutableListOf())
        for (index in LevelType.values().indices) {
            // For example, index 7 (DownTwoBase) goes to row 1, slot 2. Adding at index % 5 works
            // only because slots are appended in order from 0 to 4.
            isLevelAction[index / 5].add(index % 5, false)
        }
    }

    private fun initBreakLevelInfo() {
        breakLevelInfo = HashMap()
        for (i in 0..4)
            breakLevelInfo[i] = false
    }

    private fun updateLevelStatus() {
        for (i in 0 until levelOverUpList.size) {
            if (levelOverUpList[i].status)
                // A true status on one side sets the opposite side's status to the break flag. For
                // example, if up[2] is true and break slot 2 is false, down[2] becomes false, and
                // the down check in the next line then sees the updated value.
                levelOverDownList[i].status = breakLevelInfo[i] ?: false
            if (levelOverDownList[i].status)
                levelOverUpList[i].status = breakLevelInfo[i] ?: false
        }

        // Only entries whose status is true write their action flag, so the others keep their
        // earlier value.
        for (i in 0 until levelOverUpList.size) {
            if (levelOverUpList[i].status)
                isLevelAction[0][i] = breakLevelInfo[i] ?: false
        }
        for (i in 0 until levelOverDownList.size) {
            if (levelOverDownList[i].status)
                isLevelAction[1][i] = breakLevelInfo[i] ?: false
        }
    }

    /**
     * Any value outside 0–4 returns false and changes nothing.
     */
    fun setIsBreakLevel(messageSoundType: Int): Boolean {
        var result = true
        when (messageSoundType) {
            0, 1, 2, 3, 4 -> {
                breakLevelInfo[messageSoundType] = true
                updateLevelStatus()
            }
            else -> result = false
        }
        return result
    }

    fun updateTickBreakingInfo(tick: KStickData) {
        // The previous breakingInfo is kept when create returns null.
        breakingInfo = BreakingInfo.create(tick, this) ?: breakingInfo
    }
}

package com.privovio.freeman.old.sound

/**
 * 請參考以下表格（音效名稱/音檔名稱），ID 從 0 開始編號，對應 Call SoundManager.playSE 播音效的流水號
 *
 * 0 - outter_home_run.wav  - 全壘打
 * 1 - home_run_hit.wav     - 長打
 * 2 - three_base_hit.wav   - 高飛球
 * 3 - two_base_hit.wav     - 平飛球
 * 4 - one_base_hit.wav     - 安打
 * 5 - over_cost_line.wav   - 過成本線
 * 6 - below_cost_line.wav  - 破成本線
 * 7 - new_high_diff.wav    - 創新高
 * 8 - new_low_diff.wav     - 破新低
 * 9 - big_volume_buy.wav   - 單筆大量內盤
 * 10 - big_volume_sell.wav - 單筆大量外盤
 *
 * @property id 該音樂的流水號
 * @property fileName 音樂檔案名稱
 * @property messageType 屬於哪一種種類的音樂
 */
enum class SoundType(val id: Int, val fileName: String, val messageType: Int) {
    /**
     * id must equal the clip's load position in SoundManager minus one. messageType groups the
     * clips: 0 hits, 1 cost line, 2 new high or low, 3 big volume.
     */
    OUTTER_HOME_RUN(0, "outter_home_run.wav", 0),
    HOME_RUN_HIT(1, "home_run_hit.wav", 0),
    THREE_BASE_HIT(2, "three_base_hit.wav", 0),
    TWO_BASE_HIT(3, "two_base_hit.wav", 0),
    ONE_BASE_HIT(4, "one_base_hit.wav", 0),
    OVER_COST_LINE(5, "over_cost_line.wav", 1),
    BELOW_COST_LINE(6, "below_cost_line.wav", 1),
    NEW_HIGH_DIFF(7, "new_high_diff.wav", 2),
    NEW_LOW_DIFF(8, "new_low_diff.wav", 2),
    BIG_VOLUME_BUY(9, "big_volume_buy.wav", 3),
    BIG_VOLUME_SELL(10, "big_volume_sell.wav", 3);

    companion object {

        /**
         * 回傳對應檔案名稱的 SoundType
         */
        fun getSoundTypeByFileName(name: String): SoundType? {
            values().forEach {
                if (it.fileName == name) {
                    return it
                }
            }

            // Null when no fileName matches exactly.
            return null
        }

        /**
         * 取得各個SoundType
         */
        fun getSoundTypeById(id: Int): SoundType {
            // Throws NullPointerException for any id outside 0..10.
            return SoundType.values().firstOrNull { it.id == id }!!
        }
    }
}

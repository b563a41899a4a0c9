/*
 * Maps the two-character codes of socket messages to named kinds. Each kind is tied to a session,
 * or to none for control messages. fromString turns a raw code into its kind.
 */
package com.privovio.freeman.old.datacore

/**
 * 訊息類型
 * @property value 類碼
 * @property marketType 盤別
 * @property data 訊息內容
 */
enum class WebSocketMessageType(val value: String, val marketType: MarketType?, var data: String = "") {
    /**
     * 日盤快照
     */
    DayMarketBackUp("02", MarketType.Day),
    /**
     * 日盤清盤
     */
    DayMarketClear("03", MarketType.Day),
    /**
     * 日盤現價快照
     */
    DayMarketNowPrice("04", MarketType.Day),
    /**
     * 日盤參考價
     */
    DayMarketReferencePrice("05", MarketType.Day),
    /**
     * 日盤即時行情
     */
    DayMarketRealTimeMessage("07", MarketType.Day),
    /**
     * 日盤備份
     */
    DayMarketRealTimeMessageBackUp("08", MarketType.Day),
    /**
     * 日盤位階策略資訊
     */
    DayLevel("98", MarketType.Day),
    /**
     * 夜盤快照
     */
    NightMarketBackUp("12", MarketType.Night),
    /**
     * 夜盤清盤
     */
    NightMarketClear("13", MarketType.Night),
    /**
     * 夜盤參考價
     */
    NightMarketReferencePrice("15", MarketType.Night),
    /**
     * 夜盤即時行情
     */
    NightMarketRealTimeMessage("17", MarketType.Night),
    /**
     * 夜盤備份
     */
    NightMarketRealTimeMessageBackUp("18", MarketType.Night),
    /**
     * 夜盤位階策略資訊
     */
    NightLevel("88", MarketType.Night),
    /**
     * Push結果
     */
    ChangePushResult("06", null),
    /**
     * 設置是否需要推播
     */
    SetIsNeedPush("09", null),
    /**
     * 目前伺服器時間
     */
    QueryCurrentTime("50", null);

    companion object {

        /**
         * Compares the code exactly against every constant in declaration order. An unknown code,
         * or one padded differently such as "2" instead of "02", returns null. Because data is a
         * var on a single enum instance, a value set through one reference is seen by every holder
         * of that kind.
         */
        fun fromString(from:String): WebSocketMessageType? {
            values().forEach {
                if (from == it.value) {
                    return it
                }
            }
            return null
        }
    }
}

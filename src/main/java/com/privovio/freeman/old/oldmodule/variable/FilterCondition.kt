/*
 * Lists the stock filter conditions, each pairing a wire value with a display label, and splits
 * them into two pages. getFieldPageIndex maps a raw value to its page, and getPageCondition
 * returns the constants shown on a page. The two companion functions hold the same grouping in
 * separate when blocks, so a condition that is added or moved must be changed in both. Page 1
 * mirrors page 0 position by position; for example, CONDITION_31 and CONDITION_37 are both second.
 */
package com.privovio.freeman.old.oldmodule.variable

/**
 * 篩選器所支援的條件
 */
enum class FilterCondition(val value: String) {
    /**
     * STOCK_ID is the only constant whose value is not a number, and it is kept off both pages;
     * getFieldPageIndex gives it -1.
     */
    STOCK_ID("CommKey"){
        override val showText: String
            get() = "股票代號"
    },
    CONDITION_25("25"){
        override val showText: String
            get() = "多方族群內漲幅前5名"
    },
    CONDITION_26("26") {
        override val showText: String
            get() = "空方族群內漲幅前5名"
    },
    CONDITION_27("27") {
        override val showText: String
            get() = "多方族群強度名次前8名"
    },
    CONDITION_28("28") {
        override val showText: String
            get() = "空方族群強度名次前8名"
    },
    AVERAGE_10_DAY_NEW_HIGH("29"){
        override val showText: String
            get() = "股價創10日新高"
    },
    AVERAGE_10_DAY_NEW_LOW("30"){
        override val showText: String
            get() = "股價創10日新低"
    },
    CONDITION_31("31") {
        override val showText: String
            get() = "多方法人籌碼前7名"
    },
    CONDITION_32("32") {
        override val showText: String
            get() = "多方股價與20MA糾結"
    },
    CONDITION_33("33") {
        override val showText: String
            get() = "多方股價與60MA糾結"
    },
    CONDITION_34("34") {
        override val showText: String
            get() = "多方股價與120MA糾結"
    },
    CONDITION_35("35") {
        override val showText: String
            get() = "營收趨勢向上"
    },
    CONDITION_36("36") {
        override val showText: String
            get() = "營業利益率、稅後淨利率>0"
    },
    CONDITION_37("37") {
        override val showText: String
            get() = "空方法人籌碼前7名"
    },
    CONDITION_38("38") {
        override val showText: String
            get() = "空方股價與20MA糾結"
    },
    CONDITION_39("39") {
        override val showText: String
            get() = "空方股價與60MA糾結"
    },
    CONDITION_40("40") {
        override val showText: String
            get() = "空方股價與120MA糾結"
    },
    CONDITION_41("41") {
        override val showText: String
            get() = "營收趨勢向下"
    },
    CONDITION_42("42") {
        override val showText: String
            get() = "營業利益率、稅後淨利率<0"
    };

    /**
     * Each constant overrides this with its own label, so a new constant without one does not
     * compile.
     */
    abstract val showText: String

    companion object{
        /**
         * Compares the raw string with each constant's value. For example, "31" gives 0, "37"
         * gives 1 and "CommKey" gives -1, while any unlisted string such as "99" falls through to
         * 2.
         */
        fun getFieldPageIndex(field: String): Int{
            return when (field){
                STOCK_ID.value -> -1
                CONDITION_25.value,
                CONDITION_31.value,
                CONDITION_27.value,
                AVERAGE_10_DAY_NEW_HIGH.value,
                CONDITION_32.value,
                CONDITION_33.value,
                CONDITION_34.value,
                CONDITION_35.value,
                CONDITION_36.value -> 0
                CONDITION_26.value,
                CONDITION_37.value,
                CONDITION_28.value,
                AVERAGE_10_DAY_NEW_LOW.value,
                CONDITION_38.value,
                CONDITION_39.value,
                CONDITION_40.value,
                CONDITION_41.value,
                CONDITION_42.value -> 1
                else -> 2
            }
        }

        /**
         * Builds a new list on each call, so callers may change it. Any index other than 0 or 1,
         * including the -1 and 2 returned above, yields an empty list.
         */
        fun getPageCondition(pageIndex: Int): ArrayList<FilterCondition>{
            return when (pageIndex){
                0 -> arrayListOf(
                    CONDITION_25,CONDITION_31,CONDITION_27,
                    AVERAGE_10_DAY_NEW_HIGH,CONDITION_32,
                    CONDITION_33,CONDITION_34,
                    CONDITION_35,CONDITION_36
                )
                1 -> arrayListOf(
                    CONDITION_26,CONDITION_37,CONDITION_28,
                    AVERAGE_10_DAY_NEW_LOW,CONDITION_38,
                    CONDITION_39,CONDITION_40,CONDITION_41,
                    CONDITION_42
                )
                else -> arrayListOf()
            }
        }
    }
}

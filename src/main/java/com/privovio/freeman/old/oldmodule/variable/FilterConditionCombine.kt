/*
 * Defines the OR and AND ways of combining selected filter conditions, each with an Int value and
 * a label.
 */
package com.privovio.freeman.old.oldmodule.variable

/**
 * 篩選器所支援的組合條件
 */
enum class FilterConditionCombine(val value: Int) {
    OR(0){
        override val showText: String
            get() = "只要符合任一勾選條件"
    },
    AND(1){
        override val showText: String
            get() = "必須符合全部勾選條件"
    };

    abstract val showText: String
    companion object{
        /**
         * Unknown values fall back to OR, so 5 gives OR.
         */
        fun fromInt(value: Int) = FilterConditionCombine.values().firstOrNull { it.value == value } ?: OR
    }
}

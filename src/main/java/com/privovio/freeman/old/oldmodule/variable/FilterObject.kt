/*
 * Maps filter choices to display labels; fromString returns the entry whose label equals the input
 * exactly, else TseAndOtc.
 */
package com.privovio.freeman.old.oldmodule.variable

enum class FilterObject(val value: String) {
    TseAndOtc("台股上市櫃"),
    StockFutures("發行股期樣本"),
    DayTrade("可當沖樣本");

    companion object {
        fun fromString(type: String): FilterObject {
            values().forEach {
                if (it.value == type) {
                    return it
                }
            }
            return TseAndOtc
        }
    }
}

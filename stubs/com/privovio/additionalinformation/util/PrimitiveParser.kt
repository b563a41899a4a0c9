/* Stand-in for the in-house additional-information library: text-to-number parsing of realtime row columns. */
package com.privovio.additionalinformation.util

object PrimitiveParser {
    /** "", "null" and null are no value; toOrigin writes "null" for a missing field. */
    private fun text(value: String?): String? = value?.trim()?.takeUnless { it.isEmpty() || it == "null" }

    private fun whole(value: String): Double? = value.toDoubleOrNull()?.takeIf { it % 1.0 == 0.0 }

    fun parseIntOrNull(value: String?): Int? = text(value)?.let { it.toIntOrNull() ?: whole(it)?.toInt() }

    fun parseLongOrNull(value: String?): Long? = text(value)?.let { it.toLongOrNull() ?: whole(it)?.toLong() }

    fun parseDoubleOrNull(value: String?): Double? = text(value)?.toDoubleOrNull()

    fun parseByteOrNull(value: String?): Byte? = text(value)?.let { it.toByteOrNull() ?: whole(it)?.toInt()?.toByte() }
}

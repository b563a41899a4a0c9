/*
 * Marks a message's sender side for analytics as a single from key with the value me or other.
 */
package com.privovio.chat.model.variable.event

sealed class From(private val _param: String) {

    val parameter: Pair<String, String>
        get() = FROM to _param

    // 來自自己
    object Me : From(ME_PARAM)

    // 來自別人
    object Other : From(OTHER_PARAM)

    companion object {
        private const val FROM = "from"
        private const val ME_PARAM = "me"
        private const val OTHER_PARAM = "other"
    }
}

/*
 * Turns a link Uri into a DynamicLinkInfo in two steps: getDynamicInfoFromUri matches the
 * "parameter" query value exactly against each constant's value, then that constant's
 * getDynamicLinkInfo reads one more query parameter. MAIN, WAVE and CHAT read "subpage", WEB reads
 * "nid" and VIDEO reads "rid". Null results when either parameter is missing or nothing matches.
 */
package com.privovio.freeman.model.dynamiclink

import android.net.Uri

enum class DynamicLinkBehavior(val value: String) {
    MAIN("main") {
        override fun getDynamicLinkInfo(uri: Uri): DynamicLinkInfo? {
            val behavior = MAIN
            // A missing subpage yields null, not an info without a subPage.
            return uri.getQueryParameter(SUBPAGE)?.let {
                DynamicLinkInfo(behavior, subPage = it)
            }
        }
    },
    WAVE("wave") {
        override fun getDynamicLinkInfo(uri: Uri): DynamicLinkInfo? {
            val behavior = WAVE
            return uri.getQueryParameter(SUBPAGE)?.let {
                DynamicLinkInfo(behavior, subPage = it)
            }
        }
    },
    CHAT("chat") {
        override fun getDynamicLinkInfo(uri: Uri): DynamicLinkInfo? {
            val behavior = CHAT
            return uri.getQueryParameter(SUBPAGE)?.let {
                DynamicLinkInfo(behavior, subPage = it)
            }
        }
    },
    WEB("web") {
        override fun getDynamicLinkInfo(uri: Uri): DynamicLinkInfo? {
            val behavior = WEB
            // Only nid is set; subPage and rid keep their null defaults.
            return uri.getQueryParameter(NID)?.let {
                DynamicLinkInfo(behavior, nid = it)
            }
        }
    },
    VIDEO("video") {
        override fun getDynamicLinkInfo(uri: Uri): DynamicLinkInfo? {
            val behavior = VIDEO
            return uri.getQueryParameter(RID)?.let {
                DynamicLinkInfo(behavior, rid = it)
            }
        }
    };

    companion object {
        private const val SUBPAGE = "subpage"
        private const val NID = "nid"
        private const val RID = "rid"
        private const val PARAMETER = "parameter"

        /**
         * For parameter=video&rid=7 this returns DynamicLinkInfo(VIDEO, rid = "7");
         * parameter=Video matches nothing, since the comparison is case-sensitive.
         */
        fun getDynamicInfoFromUri(uri: Uri): DynamicLinkInfo? {
            return uri.getQueryParameter(PARAMETER)?.let { parameter ->
                values().find { it.value == parameter }?.getDynamicLinkInfo(uri)
            }
        }
    }

    abstract fun getDynamicLinkInfo(uri: Uri): DynamicLinkInfo?
}

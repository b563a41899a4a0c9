/*
 * Turns a launching Intent into MainPageActivityData by combining Firebase Dynamic Links data with
 * a target type read from intent extras. startFromDynamicLink asks Firebase for the link
 * asynchronously. Only on success does it parse the link URI, call dealWithParameter and hand both
 * results to the caller's action.
 */
package com.privovio.freeman.module

import android.content.Intent
import com.privovio.freeman.model.CommonTargetType
import com.privovio.freeman.model.MainPageActivityData
import com.privovio.freeman.model.dynamiclink.DynamicLinkBehavior
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DynamicLinkHelper(private val gson: Gson) {

    companion object {
        const val TITLE_KEY = "title"
    }

    fun startFromDynamicLink(intent: Intent, action: (MainPageActivityData) -> Unit) {
        Firebase.dynamicLinks.getDynamicLink(intent).addOnSuccessListener {
            val data = if (it?.link == null) null else DynamicLinkBehavior.getDynamicInfoFromUri(it.link!!)
            val commonTargetType = dealWithParameter(intent)
            action(MainPageActivityData(data, commonTargetType))
        }
    }

    private fun dealWithParameter(intent: Intent): CommonTargetType {
        // A missing or non-numeric commonTargetType extra falls back to 0 before it is mapped to a
        // CommonTargetType.
        val commonTargetType = CommonTargetType.getCommonTargetType(
            intent.getStringExtra("commonTargetType")?.toIntOrNull() ?: 0
        )
        val commonParameter = intent.getStringExtra("commonParameter") ?: ""

        when (commonTargetType) {
            is CommonTargetType.WebType -> {
                val map: Map<String, String>? = gson.fromJson(
                    commonParameter,
                    object : TypeToken<Map<String, String>>() {}.type
                )
                // If the JSON has no value under the web type's key, NormalType is returned
                // instead, so any WebType returned here has its url set.
                val url = map?.get(commonTargetType.parameterKey)
                    ?: return CommonTargetType.NormalType()
                val title = intent.getStringExtra(TITLE_KEY) ?: ""
                // Long.MIN_VALUE marks an absent sn extra.
                val sn = intent.getLongExtra("sn", Long.MIN_VALUE)
                commonTargetType.also {
                    it.url = url
                    it.title = title
                    it.sn = sn
                }
            }
            else -> {}
        }
        return commonTargetType
    }
}

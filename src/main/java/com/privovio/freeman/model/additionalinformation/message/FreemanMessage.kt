/*
 * Immutable notification message shown to the futures view, with its display fields.
 */
package com.privovio.freeman.model.additionalinformation.message

data class FreemanMessage(
    val commKey: String,
    val title: String,
    val message: String,
    val settingId: Int,
    val color: String,
    val triggerTime: Long,
)

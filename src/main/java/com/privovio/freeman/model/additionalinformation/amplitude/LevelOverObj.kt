/*
 * Describes one price level entry with a fixed direction and value and a status flag that can be
 * changed.
 */
package com.privovio.freeman.model.additionalinformation.amplitude

data class LevelOverObj(
    val headerType: Int,
    var status: Boolean,
    val isUp: Boolean,
    val value: Float
)

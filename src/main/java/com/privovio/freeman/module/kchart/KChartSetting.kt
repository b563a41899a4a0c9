/*
 * Groups adjustable spacing and size with fixed minimum and default display counts.
 */
package com.privovio.freeman.module.kchart

class KChartSetting(
    var timeDistance: Int,
    var displaySize: Int,
    val displayMinCount: Int,
    val displayDefaultCount: Int
)

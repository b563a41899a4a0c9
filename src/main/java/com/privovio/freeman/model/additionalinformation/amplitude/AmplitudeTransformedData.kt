/*
 * Holds amplitude results split into day, night and week periods, each with its own upward and
 * downward level lists and one integer amplitude.
 */
package com.privovio.freeman.model.additionalinformation.amplitude

class AmplitudeTransformedData(
        val dayUpLevelList: List<LevelOverObj>,
        val dayDownLevelList: List<LevelOverObj>,
        val nightUpLevelList: List<LevelOverObj>,
        val nightDownLevelList: List<LevelOverObj>,
        val weekUpLevelList: List<LevelOverObj>,
        val weekDownLevelList: List<LevelOverObj>,
        val dayAmplitude: Int,
        val nightAmplitude: Int,
        val weekAmplitude: Int
)

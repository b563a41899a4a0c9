/*
 * Maps each main tab to the event name string carried in value.
 */
package com.privovio.freeman.module

enum class MainTabParam(val value: String) {
    TWKStick("TAB_TX_click"),
    DailyAmplitudeWaveRank("TAB_TXWaving_click"),
    Chat("TAB_ChatRoom_click"),
    Forum("TAB_LearningSpace_click"),
    More("TAB_More_click")
}

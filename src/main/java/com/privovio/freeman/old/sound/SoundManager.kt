package com.privovio.freeman.old.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.Uri
import android.util.Log
import com.privovio.freeman.FreemanApplication
import com.privovio.freeman.R
import com.privovio.freeman.old.oldmodule.variable.AppSetting

/**
 * Sound manager，負責音效、語音管理
 */
object SoundManager {

    /**
     * Lazy, so the eleven clips load on first access. playSE plays sample soundType + 1, which
     * assumes the pool numbers samples from 1 in load order. Keep the loads below in SoundType id
     * order.
     */
    private val soundPool: SoundPool by lazy {
        SoundPool.Builder().run {
            setMaxStreams(20)
            setAudioAttributes(AudioAttributes.Builder().run {
                setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                setUsage(AudioAttributes.USAGE_GAME)
                build()
            })
            build()
        }.apply {

            // 請參考以下表格（音效名稱/音檔名稱），沒有有序的編號，只給 SoundPool 用
            //
            // 00 - outter_home_run.wav  - 全壘打
            // 01 - home_run_hit.wav     - 長打
            // 02 - three_base_hit.wav   - 高飛球
            // 03 - two_base_hit.wav     - 平飛球
            // 04 - one_base_hit.wav     - 安打
            // 05 - over_cost_line.wav   - 過成本線
            // 06 - below_cost_line.wav  - 破成本線
            // 07 - new_high_diff.wav    - 創新高
            // 08 - new_low_diff.wav     - 破新低
            // 09 - big_volume_buy.wav   - 單筆大量內盤
            // 10 - big_volume_sell.wav  - 單筆大量外盤

            load(FreemanApplication.instance, R.raw.outter_home_run, 1)
            load(FreemanApplication.instance, R.raw.home_run_hit, 1)
            load(FreemanApplication.instance, R.raw.three_base_hit, 1)
            load(FreemanApplication.instance, R.raw.two_base_hit, 1)
            load(FreemanApplication.instance, R.raw.one_base_hit, 1)
            load(FreemanApplication.instance, R.raw.over_cost_line, 1)
            load(FreemanApplication.instance, R.raw.below_cost_line, 1)
            load(FreemanApplication.instance, R.raw.new_high_diff, 1)
            load(FreemanApplication.instance, R.raw.new_low_diff, 1)
            load(FreemanApplication.instance, R.raw.big_volume_buy, 1)
            load(FreemanApplication.instance, R.raw.big_volume_sell, 1)
        }
    }

    private var nowPlaying: Boolean = false
    private var voicePlayer: MediaPlayer? = null
    private val COUNT_DOWN_PLAYER: MediaPlayer? = null

    /**
     * 初始化
     */
    fun init() {
        // Reading the lazy pool starts the loading, so clips are ready before the first playSE.
        soundPool
    }

    fun playSE(soundType: Int, shouldPlaySound: Boolean) {
        if (!shouldPlaySound) return
        // Ids above 10 have no loaded clip.
        if (soundType > 10) return
        // Pauses any effect still sounding so a new effect does not overlap it.
        soundPool.autoPause()
        // Half volume on both channels, priority 1, no loop, normal rate. For example, soundType 0
        // plays sample 1 (outter_home_run).
        soundPool.play(soundType + 1, 0.5f, 0.5f, 1, 0, 1.0f)
    }


    fun playVoice(context: Context, message: String, shouldPlaySound: Boolean) {
        if (!shouldPlaySound) {
            return
        }
        if (message.isEmpty()) {
            return
        }

        // Free-tier auth gets sound effects only, no voice.
        if (AppSetting.authSetting.authIsFree) {
            return
        }

        // The last clip is stopped if it still plays, and released before the new one starts.
        voicePlayer?.apply {
            if (isPlaying) {
                stop()
            }
            release()
        }
        voicePlayer = null

        // The message is URL-encoded into the speech request. If create returns null, the call on
        // mp throws, the exception is logged, and voicePlayer stays null.
        try {
            // 用TTS服務產生語音
            val mp = MediaPlayer.create(
                context,
                Uri.parse("http://voice-host.example/api/speech?Gender=Male&Text=${Uri.encode(message)}&Rate=10&OutputFormat=7")
            )
            mp.setVolume(1.0f, 1.0f)
            mp.start()
            voicePlayer = mp
        } catch (e: Exception) {
            Log.d("SoundPlayError", "SoundErr$e")
        }
    }
}

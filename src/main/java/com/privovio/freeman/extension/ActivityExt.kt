/*
 * Sets or clears the window's keep-screen-on flag from an explicit choice, or from the stored
 * preference when none is given.
 */
package com.privovio.freeman.extension

import android.app.Activity
import android.view.WindowManager
import com.privovio.freeman.module.SharedPreferenceManager
import org.koin.android.ext.android.getKoin

/**
 * 設定螢幕是否保持常亮
 *
 * @param isScreenAlwaysOn 是否常亮，為 null 時使用已儲存的設定
 */
fun Activity.setupIsScreenAlwaysOn(isScreenAlwaysOn: Boolean? = null) {
    val sharedPreferenceManager = getKoin().get<SharedPreferenceManager>()
    // apply returns the given Boolean itself, so an explicit value is saved and then used; null
    // falls back to the saved value.
    val isOn = isScreenAlwaysOn?.apply {
        sharedPreferenceManager.isKeepScreenAwake = this
    } ?: sharedPreferenceManager.isKeepScreenAwake

    if (isOn) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

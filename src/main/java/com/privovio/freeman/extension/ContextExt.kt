package com.privovio.freeman.extension

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * 顯示提示窗
 * @param message String
 * @param buttonTextResId Int
 * @param action Function0<Unit>
 */
fun Context.showAlertDialog(
    message: String,
    buttonTextResId: Int,
    action: () -> Unit = {}
) {
    // The dialog cannot be cancelled, so it only closes through the button, and the action runs on
    // that tap.
    AlertDialog.Builder(this)
        .setCancelable(false)
        .setMessage(message)
        .setNegativeButton(getString(buttonTextResId)) { _, _ ->
            action.invoke()
        }
        .show()
}
/**
 * 顯示提示窗
 * @param titleTextResId Int
 * @param messageTextResId Int
 * @param buttonTextResId Int
 * @param action Function0<Unit>
 */
fun Context.showAlertDialog(
    titleTextResId: Int,
    messageTextResId: Int,
    buttonTextResId: Int,
    action: () -> Unit = {}
) {
    AlertDialog.Builder(this)
        .setCancelable(false)
        .setTitle(getString(titleTextResId))
        .setMessage(getString(messageTextResId))
        .setNegativeButton(getString(buttonTextResId)) { _, _ ->
            action.invoke()
        }
        .show()
}

/**
 * 震動
 * @receiver Context
 * @param millisSeconds Long
 */
@Suppress("DEPRECATION")
fun Context.vibrate(millisSeconds: Long = 1000) {
    // The service may be null, and the safe calls then skip vibrating.
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    //Vibrator >= Android O
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Android O and later take a one-shot effect. Older versions use the deprecated
        // millisecond overload, which is why deprecation is suppressed.
        vibrator?.vibrate(
            VibrationEffect.createOneShot(
                millisSeconds,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
        )
    } else {
        //Vibrator < Android O
        vibrator?.vibrate(millisSeconds)
    }
}

/**
 * 顯示 toast message
 * @receiver Context
 * @param message String
 */
fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/*
 * Shows message as a long toast on the given context.
 */
package com.privovio.chat.extension

import android.content.Context
import android.widget.Toast

fun showLongToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

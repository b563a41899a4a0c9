/*
 * A LinearLayoutManager that reports it cannot scroll vertically, so a vertical list using it does
 * not scroll.
 */
package com.privovio.freeman.old.view.mainpage.dailyamplitudewaverank

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}

/*
 * Builds a BaseBagView with the app theme and lays it out at 200 by 200. It then feeds the view
 * breaking states 1, 5 and back to 1, and checks that the right animation view is visible after
 * the return.
 */
package com.privovio.freeman.old.moduleview

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.view.View.MeasureSpec
import com.privovio.freeman.R
import com.privovio.freeman.old.datacore.BreakingInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseBagViewTest {
    @Test
    fun aBagBlinksAgainWhenItsStateComesBack() {
        val bag = BaseBagView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val exactly = MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY)
        bag.measure(exactly, exactly)
        bag.layout(0, 0, 200, 200)
        val right = bag.findViewById<View>(R.id.right_anim_View)
        // Each BreakingInfo carries the state in both its first and fourth arguments; only that
        // value changes between calls.
        for (state in listOf(1, 5, 1)) bag.setBreakingInfo(BreakingInfo(state, 17000f, 5f, state, true))
        assertEquals(View.VISIBLE, right.visibility)
    }
}

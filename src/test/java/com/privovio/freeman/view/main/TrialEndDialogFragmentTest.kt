/*
 * Shows the trial-end dialog in a bare AppCompatActivity under a plain Application and drives its
 * two buttons through Robolectric. The comment button is clicked twice. The first click comes
 * while no app can take the store URI, and the second comes after the package manager shadow is
 * told to resolve that view intent, so the test covers both branches. The I-know button then
 * closes the dialog.
 */
package com.privovio.freeman.view.main

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.privovio.freeman.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 15: the trial-end dialog's comment and I-know buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrialEndDialogFragmentTest {
    /**
     * Built at field initialisation, so each test gets its own activity that has already been
     * through setup.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun show(): TrialEndDialogFragment {
        // Not cancelable, so a back press or an outside touch cannot close it, and the last
        // assertion depends on the I-know button alone.
        val fragment = TrialEndDialogFragment().apply { isCancelable = false }
        fragment.show(activity.supportFragmentManager, "trialEnd")
        // show() only schedules the fragment transaction; idling the main looper runs it, so
        // requireDialog() has a dialog to return.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun TrialEndDialogFragment.click(id: Int) {
        requireDialog().findViewById<Button>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun commentOpensTheStoreAndIKnowCloses() {
        val dialog = show()
        val storeUri = Uri.parse(activity.getString(R.string.play_store_url))
        // The store page opens only when an app can take it.
        dialog.click(R.id.comment_button)
        // nextStartedActivity removes what it returns, so a null here means the first click
        // started nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        // Resolve info is added for exactly this ACTION_VIEW intent on the store URI, which lets
        // the second click find an app.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, storeUri), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store.app"; name = "Store" }
        })
        dialog.click(R.id.comment_button)
        assertEquals(storeUri, shadowOf(activity).nextStartedActivity.data)
        assertTrue(dialog.requireDialog().isShowing)

        dialog.click(R.id.know_button)
        // After dismissal the fragment's dialog may be null, so null counts as not showing.
        assertFalse(dialog.dialog?.isShowing ?: false)
    }
}

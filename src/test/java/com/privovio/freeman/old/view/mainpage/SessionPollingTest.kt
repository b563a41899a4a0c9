package com.privovio.freeman.old.view.mainpage

import android.content.DialogInterface
import com.privovio.freeman.R
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.privovio.standin.LoginStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 11: the main page polls whether its sign-in is still the latest and forces a logout when not. */
@RunWith(RobolectricTestRunner::class)
class SessionPollingTest {
    private val rig = MainPageRig()

    @Before
    fun setUp() = rig.start()

    @After
    fun tearDown() = rig.stop()

    @Test
    fun signInElsewhereEndsInTheLoginErrorDialogAndTheLogoutScreen() {
        LoginStandIn.addMember("amy@example.com", "secret", "Amy")
        rig.signIn("amy@example.com", "secret")
        val page = rig.openMainPage().get()
        val title = page.getString(R.string.text_login_error)

        // Still the latest sign-in: two polls pass without a dialog.
        rig.waitFor(Duration.ofSeconds(1)) { rig.polls() >= 2 }
        assertNull(rig.dialog(title))

        // This newer sign-in replaces the page's sign-in as the latest, so the next poll should
        // raise the dialog.
        rig.signInElsewhere("amy@example.com", "secret")
        rig.waitFor(Duration.ofSeconds(1)) { rig.dialog(title) != null }
        rig.dialog(title)!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        rig.idle()

        assertTrue(page.isFinishing)
        val logout = shadowOf(page).nextStartedActivity
        assertEquals(LoginLibraryMainActivity::class.java.name, logout.component?.className)
        // Setting up the logout screen is what clears the stored identity token, which is checked
        // as empty below.
        Robolectric.buildActivity(LoginLibraryMainActivity::class.java, logout).setup()
        rig.idle()
        assertEquals("", rig.setting.identityToken.token)
    }
}

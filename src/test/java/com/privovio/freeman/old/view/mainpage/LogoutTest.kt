/*
 * Signs in through MainPageRig, opens the More tab and clicks the log-out button, then follows the
 * session to its end. The page finishes and starts LoginLibraryMainActivity, and the server stops
 * accepting the old token. Signing in again on that screen starts MainPageActivity. sessionAnswer
 * calls /identityprovider/islatest with a bearer token and returns the HTTP status, so 401 shows
 * the server has ended the session.
 */
package com.privovio.freeman.old.view.mainpage

import android.widget.TextView
import com.privovio.freeman.R
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.privovio.standin.LoginStandIn
import com.privovio.standin.StandInServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 58: log out from the More tab ends the session, and the next sign-in leads back to the main page. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val rig = MainPageRig()

    @Before
    fun setUp() = rig.start()

    @After
    fun tearDown() = rig.stop()

    private fun sessionAnswer(token: String): Int = OkHttpClient().newCall(
        Request.Builder().url(StandInServer.url("/identityprovider/islatest")).header("Authorization", "Bearer $token").build()
    ).execute().use { it.code }

    @Test
    fun logoutClearsTheSessionAndSignInRedirectsToTheMainPage() {
        LoginStandIn.addMember("amy@example.com", "secret", "Amy")
        rig.signIn("amy@example.com", "secret")
        // The token is kept before logout, because the one in rig.setting is cleared afterwards.
        val token = rig.setting.identityToken.token
        val page = rig.openMainPage().get()
        rig.selectTab(page, 4)

        page.findViewById<TextView>(R.id.loginout_button).performClick()
        rig.idle()

        assertTrue(page.isFinishing)
        val logout = shadowOf(page).nextStartedActivity
        assertEquals(LoginLibraryMainActivity::class.java.name, logout.component?.className)
        // The logout intent is built into a real activity so the second sign-in can run on it.
        val screen = Robolectric.buildActivity(LoginLibraryMainActivity::class.java, logout).setup().get()
        rig.waitFor { sessionAnswer(token) == 401 }
        assertEquals("", rig.setting.identityToken.token)

        rig.signIn(screen, "amy@example.com", "secret")
        assertEquals(MainPageActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}

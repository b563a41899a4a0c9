/*
 * Tests the pop-up announcement screen and the rules that decide whether it is shown. `remote`
 * writes five system properties and reads them back through `RemoteConfigModel` as a
 * `Notification`. That object either starts the screen through `createIntent` or is kept in the
 * `CacheManager` from Koin. `showFromCache` repeats the main page's sequence on that cache, so
 * repeated calls act like repeated launches of the app.
 */
package com.privovio.freeman.old.view.mainpage

import android.widget.Button
import android.widget.ImageView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privovio.freeman.R
import com.privovio.freeman.model.WebViewType
import com.privovio.freeman.model.remoteconfig.Notification
import com.privovio.freeman.model.remoteconfig.RemoteConfigModel
import com.privovio.freeman.module.CacheManager
import com.privovio.freeman.old.view.WebActivity
import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 9: the pop-up announcement from the cached remote settings, shown by its watch and identity rules. */
@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    /**
     * Paired by position with the values in `remote`: watch rule, image, link, button names and
     * identity rule.
     */
    private val keys = listOf("notificationV2watchOnce", "notificationV2Image", "notificationV2Url",
        "notificationV2buttonName", "notificationV2identity")

    @After
    fun tearDown() {
        keys.forEach { System.clearProperty(it) }
        // The application under test starts Koin. Stopping it here lets the next test's
        // application start it again without a clash.
        stopKoin()
    }

    /**
     * Traced from the tests: watch 3 is once, 1 is once a day, 2 is every launch and 0 is never.
     * Identity 0 reaches FREE members and identity 1 reaches only MOBILE and COMPUTER. The button
     * names are split at the comma, the first going to the negative button and the second to the
     * positive one.
     */
    private fun remote(watch: Int, identity: Int, buttons: String = "Later,Open"): Notification {
        listOf("$watch", "https://img.example/a.png", "https://news.example/a", buttons, "$identity")
            .zip(keys).forEach { (value, key) -> System.setProperty(key, value) }
        return RemoteConfigModel(FirebaseRemoteConfig.getInstance()).getNotification()
    }

    /** What the main page does with the cached announcement; true when it opens the screen. */
    private fun showFromCache(cache: CacheManager, authType: AuthType): Boolean {
        val notification = cache.getNotification() ?: return false
        // A shown announcement is written back to the cache. The second call in each pair below
        // returns false only because of this write.
        return notification.shouldShow(authType).also { if (it) cache.setNotification(notification) }
    }

    @Test
    fun screenShowsTextsAndOpensTheLinkOrCloses() {
        val intent = NotificationActivity.createIntent(RuntimeEnvironment.getApplication(), remote(2, 0))
        val activity = Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get()

        assertEquals("Open", activity.findViewById<Button>(R.id.positive_button).text)
        assertEquals("Later", activity.findViewById<Button>(R.id.negative_button).text)
        // Tapping the image opens the link in `WebActivity` and closes the pop-up.
        activity.findViewById<ImageView>(R.id.imageView).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertTrue(activity.isFinishing)

        // A second screen is built from the same intent, because the first one is already
        // finishing.
        val other = Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get()
        other.findViewById<Button>(R.id.negative_button).performClick()
        // "Later" only closes the screen; no activity is started.
        assertNull(shadowOf(other).nextStartedActivity)
        assertTrue(other.isFinishing)
    }

    @Test
    fun screenWithoutAnnouncementCloses() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), NotificationActivity::class.java)
        assertTrue(Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun watchRulesHoldAcrossLaunchesThroughTheCache() {
        val cache = KoinContextHandler.get().get<CacheManager>()
        assertFalse("nothing cached", showFromCache(cache, AuthType.FREE))

        // ONCE: shown on the first launch only, also when the same remote settings are fetched again.
        val once = remote(3, 0)
        cache.setNotification(once)
        assertTrue(showFromCache(cache, AuthType.FREE))
        // Fetching the same remote settings again gives a value equal to the cached one, so a ONCE
        // announcement is not shown a second time.
        assertEquals("same remote settings leave the cache as it is", cache.getNotification(), remote(3, 0))
        assertFalse(showFromCache(cache, AuthType.FREE))

        // ONCE_A_DAY: once today.
        cache.setNotification(remote(1, 0))
        assertTrue(showFromCache(cache, AuthType.FREE))
        assertFalse(showFromCache(cache, AuthType.FREE))

        // OPEN_APP for PRO members only; CLOSE never.
        cache.setNotification(remote(2, 1))
        assertFalse(showFromCache(cache, AuthType.FREE))
        assertTrue(showFromCache(cache, AuthType.MOBILE))
        assertTrue(showFromCache(cache, AuthType.COMPUTER))
        // Watch 0 stays hidden even for a paid member.
        cache.setNotification(remote(0, 0))
        assertFalse(showFromCache(cache, AuthType.MOBILE))
    }
}

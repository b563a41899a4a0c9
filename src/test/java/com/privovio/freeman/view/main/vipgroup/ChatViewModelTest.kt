/*
 * Builds ChatViewModel on FirebaseRemoteConfig under a plain Application, with the Bulletin system
 * property set, and fetches the bulletin. The main looper is then idled, and the bulletin LiveData
 * must hold that exact text. tearDown clears the property so later tests see none.
 */
package com.privovio.freeman.view.main.vipgroup

import android.app.Application
import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatViewModelTest {
    @After
    fun tearDown() {
        System.clearProperty("Bulletin")
    }

    @Test
    fun bulletinIsReadFromTheRemoteConfigKeyOfItsType() {
        System.setProperty("Bulletin", "Open at 08:45 https://news.example/today see you")
        val viewModel = ChatViewModel(FirebaseRemoteConfig.getInstance())

        viewModel.fetchBulletin()
        // Idling runs the posted work, so the value has been set before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Open at 08:45 https://news.example/today see you", viewModel.bulletin.value)
    }
}

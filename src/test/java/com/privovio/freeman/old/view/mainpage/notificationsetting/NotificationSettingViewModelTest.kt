/*
 * Exercises NotificationRepositoryImpl over Notification2WebImpl against BackendStandIn, and
 * NotificationSettingViewModel's save. Reading the settings fills the isNeedPush flags of the
 * shared NotificationSettingType enum; the view model then sends those enum values back and the
 * test checks the stored map. The rule supplies the Setting that holds the server address, and
 * awaitLaunched waits for the view model's launched work before the asserts.
 */
package com.privovio.freeman.old.view.mainpage.notificationsetting

import android.app.Application
import com.google.gson.Gson
import com.privovio.backend2.notification2.service.Notification2WebImpl
import com.privovio.freeman.model.additionalinformation.message.NotificationSettingType
import com.privovio.freeman.repository.NotificationRepositoryImpl
import com.privovio.standin.BackendStandIn
import com.privovio.standin.BackendStandInRule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 34: the server-side push settings are read into the switches' flags, changed and saved back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationSettingViewModelTest {
    @get:Rule
    val backend = BackendStandInRule()

    /**
     * Builds a new repository per call, but every one shares backend.setting, so a changed
     * domainUrl applies to all later calls.
     */
    private fun repository() = NotificationRepositoryImpl(Notification2WebImpl(backend.setting, Gson()))

    // the flags live in an enum shared by every test of the run
    @Before
    @After
    fun resetFlags() = NotificationSettingType.values().forEach { it.isNeedPush = false }

    @Test
    fun settingsAreReadChangedAndSaved() = runBlocking {
        // The five known ids 10 and 35 to 38, plus id 99, which has no enum entry.
        BackendStandIn.pushSettings.putAll(mapOf(10 to true, 35 to false, 36 to true, 37 to true, 38 to false, 99 to true))

        val read = repository().getNotificationSetting().getOrThrow()
        // The read returns exactly the enum's entries; sorting by settingId must give declaration
        // order, and id 99 yields nothing.
        assertEquals(NotificationSettingType.values().toList(), read.sortedBy { it.settingId })
        // Flags in id order: 10 true, 35 false, 36 true, 37 true, 38 false.
        assertEquals(listOf(true, false, true, true, false), NotificationSettingType.values().map { it.isNeedPush })

        // the switches write into the flags; leaving the screen saves all five
        NotificationSettingType.CHECK_POINT.isNeedPush = true
        NotificationSettingType.LONG_SHORT.isNeedPush = false
        val viewModel = NotificationSettingViewModel(repository())
        viewModel.updateNotificationSetting(NotificationSettingType.values().toList())
        // Waits for the view model's coroutine to finish before LiveData and the store are read.
        backend.awaitLaunched(viewModel)

        assertEquals(Unit, viewModel.updateSuccessEvent.value)
        // Id 35 (CHECK_POINT) is now true and 37 (LONG_SHORT) false. Id 99 keeps its value, since
        // only the five enum entries are sent.
        assertEquals(mapOf(10 to true, 35 to true, 36 to true, 37 to false, 38 to false, 99 to true), BackendStandIn.pushSettings)
    }

    @Test
    fun failedReadOrSaveKeepsEverything() = runBlocking {
        BackendStandIn.pushSettings.putAll(mapOf(10 to true, 35 to true))
        // Appending missing/ sends every later request to a path the server does not serve.
        backend.setting.domainUrl = backend.setting.domainUrl + "missing/"

        assertTrue(repository().getNotificationSetting().isFailure)
        // After the failed read, MAIN keeps the false value that resetFlags gave it.
        assertEquals(false, NotificationSettingType.MAIN.isNeedPush)

        val viewModel = NotificationSettingViewModel(repository())
        viewModel.updateNotificationSetting(NotificationSettingType.values().toList())
        backend.awaitLaunched(viewModel)
        // On a failed save the success event stays null and the stored map is unchanged.
        assertNull(viewModel.updateSuccessEvent.value)
        assertEquals(mapOf(10 to true, 35 to true), BackendStandIn.pushSettings)
    }
}

package com.privovio.freeman.old.view.mainpage

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.privovio.backend2.common.service.CommonWebImpl
import com.privovio.backend2.notification2.service.Notification2WebImpl
import com.privovio.freeman.R
import com.privovio.freeman.model.SerialSetting
import com.privovio.freeman.old.oldmodule.variable.AppSetting
import com.privovio.freeman.view.main.SerialDialogFragment
import com.privovio.standin.BackendStandIn
import com.privovio.standin.BackendStandInRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/** Jobs 10 and 12: the serial-number gift and the master push switch against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainPageViewModelBackendTest {
    @get:Rule
    val backend = BackendStandInRule()

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used to bound the licence expiry that a
     * seven-day gift sets.
     */
    private val day = 86_400_000L

    private fun viewModel() = MainPageViewModel(
        Gson(), Notification2WebImpl(backend.setting, Gson()), CommonWebImpl(backend.setting, Gson()),
        FirebaseRemoteConfig.getInstance()
    )

    @After
    fun tearDown() {
        // Both tests set this property, and the gift test changes the licence, so both are put
        // back here to stop them leaking into later tests.
        System.clearProperty("EnableSerialnum")
        AppSetting.authSetting.changeAuth(0, Date(0))
    }

    @Test
    fun masterPushSwitchIsTurnedOnAtTheServer() {
        BackendStandIn.pushSettings[BackendStandIn.MAIN_SETTING_ID] = false
        val viewModel = viewModel()
        viewModel.openNotificationMain()
        backend.awaitLaunched(viewModel)
        assertEquals(true, BackendStandIn.pushSettings[BackendStandIn.MAIN_SETTING_ID])

        // a failed request is dropped without a trace
        BackendStandIn.pushSettings[BackendStandIn.MAIN_SETTING_ID] = false
        backend.setting.domainUrl = backend.setting.domainUrl + "missing/"
        viewModel.openNotificationMain()
        backend.awaitLaunched(viewModel)
        assertEquals(false, BackendStandIn.pushSettings[BackendStandIn.MAIN_SETTING_ID])
    }

    @Test
    fun redeemedSerialOpensTheGiftDialogWhoseEnterExtendsTheLicence() {
        System.setProperty(
            "EnableSerialnum",
            """{"EnableSerialnumSwitch":1,"Serialnum":"GIFT7","Serialnum2Image":"","SerialnumDays":7}"""
        )
        // Only serials listed here count as redeemable, so without this the request would report
        // the serial as unknown.
        BackendStandIn.serialNumbers += "GIFT7"
        val viewModel = viewModel()
        viewModel.openSerialNumber()
        backend.awaitLaunched(viewModel)
        val setting = viewModel.setting.value!!
        // The fields follow the order of the JSON above: switch 1, serial GIFT7, an empty image
        // and 7 days.
        assertEquals(SerialSetting(1, "GIFT7", "", 7), setting)

        // A bare activity is enough to host the dialog fragment, so the gift dialog is tested
        // apart from the main page.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = SerialDialogFragment.newInstance(setting)
        dialog.show(activity.supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idle()
        val before = System.currentTimeMillis()
        dialog.requireView().findViewById<android.view.View>(R.id.enter_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(AppSetting.authSetting.authIsFree)
        val expiry = AppSetting.authSetting.authExpTime.time
        // The expiry is bracketed by the time before the click and the time after it, each plus 7
        // days, so a clock tick during the click cannot fail the test.
        assertTrue(expiry >= before + 7 * day && expiry <= System.currentTimeMillis() + 7 * day)
        // The fragment was shown under the empty tag, so finding nothing means the enter button
        // also dismissed the dialog.
        assertNull(activity.supportFragmentManager.findFragmentByTag(""))
    }

    @Test
    fun noDialogForAnUnknownSerialOrAFailedRequest() {
        System.setProperty(
            "EnableSerialnum",
            """{"EnableSerialnumSwitch":1,"Serialnum":"GIFT7","Serialnum2Image":"","SerialnumDays":7}"""
        )
        // unknown to the server
        val unknown = viewModel()
        unknown.openSerialNumber()
        backend.awaitLaunched(unknown)
        assertNull(unknown.setting.value)

        // the request fails
        BackendStandIn.serialNumbers += "GIFT7"
        backend.setting.domainUrl = backend.setting.domainUrl + "missing/"
        val failed = viewModel()
        failed.openSerialNumber()
        backend.awaitLaunched(failed)
        assertNull(failed.setting.value)
        // The licence stays free because no gift was applied.
        assertTrue(AppSetting.authSetting.authIsFree)
    }
}

package com.privovio.freeman.old.view.mainpage

import android.content.DialogInterface
import android.view.View
import com.flurry.android.FlurryAgent
import com.privovio.freeman.R
import com.privovio.freeman.old.oldmodule.GoToPageMethod
import com.privovio.freeman.old.oldmodule.variable.AppSetting
import com.privovio.standin.LoginStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 59 and 61: the upgrade page per licence, the unpaid purchase, restore and back. */
@RunWith(RobolectricTestRunner::class)
class UpgradePageTest {
    private val rig = MainPageRig()

    @Before
    fun setUp() = rig.start()

    @After
    fun tearDown() = rig.stop()

    private fun openUpgradePage(): MainPageActivity {
        val page = rig.openMainPage().get()
        // The current page is passed along so that the back button can return to it. On a fresh
        // main page that is `TwKStick`, as the free-member test checks at the end.
        GoToPageMethod.goToUpGradePage(page, page.nowPage)
        rig.idle()
        assertEquals(MainPage.Upgrade, page.nowPage)
        return page
    }

    /**
     * Only `VISIBLE` counts as shown, so both `GONE` and `INVISIBLE` count as hidden.
     */
    private fun shown(page: MainPageActivity, id: Int) = page.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun freeMemberGetsBuyAndRestoreButtonsButNoPurchaseAndRestoreOnlyLogs() {
        LoginStandIn.addMember("amy@example.com", "secret", "Amy")
        rig.signIn("amy@example.com", "secret")
        val page = openUpgradePage()

        assertTrue(shown(page, R.id.upgrade_bottom) && shown(page, R.id.upgrade_recoverBtn) && shown(page, R.id.purchase_info_textView))
        assertFalse(shown(page, R.id.hasBeenProfessionalLayout))

        page.findViewById<View>(R.id.upgrade_bottom).performClick()
        // The purchase result arrives later, so the test waits for the failure dialog instead of
        // idling once.
        rig.waitFor { rig.dialog(page.getString(R.string.purchase_fail)) != null }
        rig.dialog(page.getString(R.string.purchase_fail))!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(AppSetting.authSetting.authIsFree)

        page.findViewById<View>(R.id.upgrade_recoverBtn).performClick()
        rig.idle()
        rig.dialog(page.getString(R.string.upgradePage_recover_message))!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rig.idle()
        // The restore's only visible effect is this analytics event. `last` picks the newest event
        // of that name in case earlier ones were logged.
        assertEquals(mapOf("which" to "stillnoright"), FlurryAgent.getLoggedEvents().last { it.name == "upgradepage_button" }.params)
        assertTrue(AppSetting.authSetting.authIsFree)

        page.findViewById<View>(R.id.backArea).performClick()
        rig.idle()
        assertEquals(MainPage.TwKStick, page.nowPage)
    }

    @Test
    fun paidMemberGetsTheProfessionalLayout() {
        // Auth type 1 with an expiry one day ahead makes a paid member whose licence is still
        // valid.
        LoginStandIn.addMember("bob@example.com", "secret", "Bob", authType = 1, expiredTime = System.currentTimeMillis() + 86_400_000L)
        rig.signIn("bob@example.com", "secret")
        val page = openUpgradePage()

        assertTrue(shown(page, R.id.hasBeenProfessionalLayout))
        assertFalse(shown(page, R.id.upgrade_bottom) || shown(page, R.id.upgrade_recoverBtn) || shown(page, R.id.purchase_info_textView))
    }
}

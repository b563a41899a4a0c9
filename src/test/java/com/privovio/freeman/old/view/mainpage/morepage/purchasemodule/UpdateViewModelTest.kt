/*
 * Checks that UpdateViewModel's purchase reports an error and unlocks the window when the billing
 * use case holds no authorization, and emits a Success authority event when it holds one. Each
 * test wraps a fresh BillingUseCaseImpl, calls purchase with a Robolectric activity and reads the
 * LiveData values straight after, with no looper idling in between.
 */
package com.privovio.freeman.old.view.mainpage.morepage.purchasemodule

import android.app.Activity
import android.app.Application
import com.privovio.backend2.billing.service.common.Authorization
import com.privovio.freeman.model.WindowsLock
import com.privovio.freeman.model.billing.AuthorityEvent
import com.privovio.purchase.usecase.BillingUseCaseImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/** Job 60: buying the subscription fails while unpaid; only a granted purchase brings the paid grant. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateViewModelTest {
    /**
     * One activity, taken through its full lifecycle by setup, is the purchase context for both
     * tests.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun unpaidPurchaseFailsAndUnlocksTheButton() {
        val viewModel = UpdateViewModel(BillingUseCaseImpl())
        // A use case built with no authorization starts with buying disabled; the !! throws if
        // canBuyProduct was never set at all.
        assertFalse(viewModel.canBuyProduct.value!!)

        viewModel.purchase(activity)

        assertNotNull(viewModel.error.value)
        assertNull(viewModel.authorityEvent.value)
        assertEquals(WindowsLock.UnLock, viewModel.windowsLock.value)
    }

    @Test
    fun grantedPurchaseBringsTheAuthorization() {
        // The expiry is 30 days ahead: 30 × 86,400,000 ms = 2,592,000,000 ms, and the L keeps the
        // product in Long.
        val expiry = Date(System.currentTimeMillis() + 30L * 86_400_000)
        val viewModel = UpdateViewModel(BillingUseCaseImpl(Authorization(expiry)))

        viewModel.purchase(activity)

        // The expected event wraps a newly built Authorization with the same expiry, so the check
        // goes through equals rather than identity.
        assertEquals(AuthorityEvent.Success(Authorization(expiry)), viewModel.authorityEvent.value)
        assertNull(viewModel.error.value)
    }
}

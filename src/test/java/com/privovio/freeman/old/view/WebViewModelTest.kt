/*
 * Checks how WebViewModel turns a page URL into an access-token sign-in URL. It uses CommonWebImpl
 * against BackendStandInRule and waits for the model's launched work with awaitLaunched before
 * reading accessWebUrl.
 */
package com.privovio.freeman.old.view

import android.app.Application
import com.google.gson.Gson
import com.privovio.backend2.common.service.CommonWebImpl
import com.privovio.standin.BackendStandIn
import com.privovio.standin.BackendStandInRule
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewModelTest {
    @get:Rule
    val backend = BackendStandInRule()

    private fun viewModel() = WebViewModel(CommonWebImpl(backend.setting, Gson()), backend.setting)

    @Test
    fun pageOpensThroughTheTokenSignInUrlOnTheBackendDomain() {
        val viewModel = viewModel()
        viewModel.getAccessToken("https://www.provider.example/notes/5?page=2&sort=new")
        backend.awaitLaunched(viewModel)

        // The token is the single one the backend issued for member-1.
        val token = BackendStandIn.accessTokens.entries.single { it.value == "member-1" }.key
        val domain = backend.setting.domainUrl
        // The page's path and query are kept, but its host is swapped for the backend domain, and
        // the result is URL-encoded as the redirect parameter.
        assertEquals(
            "${domain}datasite/Ashx/AccessTokenLogin/AccessTokenLogin.ashx?action=login&accesstoken=$token&redirect=${URLEncoder.encode("${domain}notes/5?page=2&sort=new", "UTF-8")}",
            viewModel.accessWebUrl.value
        )
    }

    @Test
    fun noUrlWhenTheTokenRequestFails() {
        // With an empty member GUID the token request fails, and accessWebUrl must stay null.
        backend.setting.identityToken.memberGuid = ""
        val viewModel = viewModel()
        viewModel.getAccessToken("https://www.provider.example/notes/5")
        backend.awaitLaunched(viewModel)

        assertNull(viewModel.accessWebUrl.value)
    }
}

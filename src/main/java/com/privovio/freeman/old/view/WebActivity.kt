/*
 * Shows a web page described by a WebViewType that arrives in the launching intent. createIntent
 * packs the type into a bundle under a single key, and onCreate reads it back, finishing at once
 * if it is missing. onCreate then sets up the WebView, title bar and back button, asks
 * WebViewModel for an access URL, and loads each URL the model publishes. JavaScript alert and
 * confirm calls appear as native dialogs that cannot be cancelled, and back presses go to the
 * WebViewType.
 */
package com.privovio.freeman.old.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.privovio.freeman.R
import com.privovio.freeman.databinding.ActivityWebBinding
import com.privovio.freeman.model.WebViewType
import com.privovio.freeman.old.moduleview.TopLayoutView
import com.privovio.freeman.view.login.LoginPageHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class WebActivity : AppCompatActivity() {

    private val loginPageHelper: LoginPageHelper by inject()

    private lateinit var binding: ActivityWebBinding
    private val webViewModel: WebViewModel by viewModel()
    private var webViewType: WebViewType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        webViewType = intent.extras?.getParcelable(WEB_TYPE_KEY)

        // Without a type there is no URL or title to show, so the activity closes and returns from
        // onCreate before any setup.
        val webType = webViewType ?: run {
            finish()
            return
        }

        initWebView()

        // Each URL the model posts is loaded into the WebView while this activity is at least
        // started.
        webViewModel.accessWebUrl.observe(this, Observer {
            binding.webActivityWebView.loadUrl(it)
        })

        TopLayoutView(binding.webTopBarLayout.root, this).apply {
            addBackButton()
            addTitle(webType.title)
        }

        webViewModel.getAccessToken(webType.url)
    }

    private fun initWebView() {
        binding.webActivityWebView.apply {
            settings.run {
                javaScriptEnabled = true
                mediaPlaybackRequiresUserGesture = true
                domStorageEnabled = true
            }

            webViewClient = WebViewClient()

            webChromeClient = object : WebChromeClient() {
                override fun onJsAlert(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    // Returning true tells the WebView the alert is handled here. The script waits
                    // until the user taps confirm, because the dialog cannot be dismissed any
                    // other way.
                    AlertDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton(R.string.dialogConfirm) { _, _ ->
                            result?.confirm()
                        }
                        .setCancelable(false)
                        .show()
                    return true
                }

                override fun onJsConfirm(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    // The positive button maps to result.confirm and the negative button to
                    // result.cancel, so the page's confirm() call gets true or false.
                    AlertDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton(R.string.dialogConfirm) { _, _ ->
                            result?.confirm()
                        }
                        .setNegativeButton(R.string.dialogCancel) { _, _ ->
                            result?.cancel()
                        }
                        .setCancelable(false)
                        .show()
                    return true
                }
            }

            requestFocus()
        }
    }

    /**
     * super is not called, so the back key does nothing by itself: the WebViewType decides what
     * happens, and nothing happens when the type is null.
     */
    override fun onBackPressed() {
        webViewType?.let {
            it.onBackPressed(this, loginPageHelper, findViewById(R.id.web_activity_webView))
        }
    }

    companion object {

        private const val WEB_TYPE_KEY = "webType"
        const val ADVICE_REQUEST_CODE = 1

        fun createIntent(context: Context, webViewType: WebViewType): Intent {
            val intent = Intent(context, WebActivity::class.java)

            val bundle = Bundle()
            bundle.putParcelable(WEB_TYPE_KEY, webViewType)
            intent.putExtras(bundle)

            return intent
        }
    }
}

/*
 * Launch screen that fetches the remote app config and routes the user by its app status. onCreate
 * registers observers on the view model's LiveData before onStart calls getConfig, so results
 * reach them. For a usable or under-review app, the launch intent goes to the view model. The view
 * model later emits either a common target type or dynamic link info, and each observer opens the
 * matching screen and finishes this one. Maintenance, forced update and config errors show a
 * dialog whose button closes the app or leaves it.
 */
package com.privovio.freeman.view.welcome

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.privovio.freeman.R
import com.privovio.freeman.extension.showAlertDialog
import com.privovio.freeman.view.login.LoginPageHelper
import com.privovio.remoteconfig_library.model.config.AppStatus
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

class WelcomeActivity : AppCompatActivity() {
    private val welcomeViewModel: WelcomeViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        setAppConfigObserver()
        setErrorObserver()
        setCommonTargetTypeObserver()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not just creation, so coming back from the background fetches the
        // config again and may route again.
        welcomeViewModel.getConfig()
    }

    private fun setAppConfigObserver() {
        welcomeViewModel.appConfig.observe(
            this,
            Observer {
                when (it.appStatus) {
                    is AppStatus.CanUse, is AppStatus.IsUnderReview -> {
                        welcomeViewModel.startDealWithParameter(intent)
                    }
                    is AppStatus.IsInMaintain -> {
                        showAlertDialog(it.appStatus.announcement, R.string.text_finish) {
                            finish()
                        }
                    }
                    is AppStatus.NeedUpdate -> {
                        showAlertDialog(
                            it.appStatus.announcement, R.string.text_update
                        ) {
                            // set to play store
                            gotoPlayStore()
                        }
                    }
                    is AppStatus.SuggestUpdate -> {
                        // Optional update offers two buttons: update goes to the store, while
                        // continue carries on exactly as a usable app would.
                        AlertDialog.Builder(this)
                            .setMessage(it.appStatus.announcement)
                            .setPositiveButton(R.string.text_update) { _, _ ->
                                // set to play store
                                gotoPlayStore()
                            }.setNegativeButton(R.string.text_continue_use) { _, _ ->
                                welcomeViewModel.startDealWithParameter(
                                    intent
                                )
                            }
                            .show()
                    }
                }
            }
        )
    }

    private fun gotoPlayStore() {
        val uri = Uri.parse(getString(R.string.play_store_url))
        startActivity(Intent(Intent.ACTION_VIEW, uri))
        // Finishing after opening the store means pressing back there does not return to this
        // screen.
        finish()
    }

    private fun setErrorObserver() {
        welcomeViewModel.error.observe(
            this,
            Observer {
                // The error value itself is ignored; every error shows the same message and its
                // button closes the activity.
                showAlertDialog(getString(R.string.config_error), R.string.end) { finish() }
            }
        )
    }

    private fun setCommonTargetTypeObserver() {
        welcomeViewModel.commonTargetType.observe(
            this,
            Observer {
                startActivity(it.createIntent(this))
                finish()
            }
        )

        welcomeViewModel.dynamicLinkInfo.observe(
            this,
            Observer {
                // The helper is resolved from Koin each time a link arrives rather than held as a
                // field.
                val loginPageHelper = get<LoginPageHelper>()
                val intent = loginPageHelper.createByDynamicLinkIntent(it, this)
                startActivity(intent)
                finish()
            }
        )
    }
}

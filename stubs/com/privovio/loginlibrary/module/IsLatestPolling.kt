/*
 * Stand-in for the sign-in library's "is this still the latest sign-in" poll: between start() and
 * stop() it asks IdentityProviderWeb every [intervalMillis] with the Setting's identity token and,
 * on a "not latest" answer, calls [onNotLatest] once on the main thread and stops. A failed request
 * is no answer: polling goes on. Nothing is asked while no member is signed in.
 */
package com.privovio.loginlibrary.module

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.identityprovider.service.IdentityProviderWeb
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class IsLatestPolling(
    private val owner: LifecycleOwner,
    private val setting: Setting,
    private val identityProviderWeb: IdentityProviderWeb,
    private val intervalMillis: Long = 30_000L,
    private val onNotLatest: () -> Unit
) {
    private var job: Job? = null

    fun start() {
        if (job?.isActive == true) return
        job = owner.lifecycleScope.launch {
            while (isActive) {
                val identityToken = setting.identityToken
                if (identityToken.token.isNotEmpty() &&
                    identityProviderWeb.isLatestLogin(identityToken).getOrNull() == false
                ) {
                    onNotLatest()
                    return@launch
                }
                delay(intervalMillis)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}

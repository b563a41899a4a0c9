package com.privovio.standin

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.backend2.base.model.setting.Setting
import kotlinx.coroutines.Job
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Starts the backend stand-in on a free port with empty state, points [setting] at it, and shuts it down after. */
class BackendStandInRule : ExternalResource() {
    val setting = Setting()

    override fun before() {
        BackendStandIn.install()
        StandInServer.start()
        setting.domainUrl = StandInServer.url("/")
        setting.identityToken.memberGuid = "member-1"
    }

    override fun after() = StandInServer.shutdown()

    /** Runs the main looper until every coroutine the view model launched has ended. */
    fun awaitLaunched(viewModel: ViewModel) {
        val job = viewModel.viewModelScope.coroutineContext[Job]!!
        val deadline = System.currentTimeMillis() + 5000
        while (job.children.any { !it.isCompleted }) {
            check(System.currentTimeMillis() < deadline) { "view model coroutine still running" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}

/*
 * Decides whether the user is in a trial by asking the trial service for the quota under one fixed
 * key, and when the answer is trial, counts seconds on the given scope before switching the auth
 * setting to FREE. checkAuthIsTrial starts the single job and startTrialTimer counts inside it.
 * stopTrialTimer cancels that job and reports the counted seconds back. Results go out through
 * isTrial and failures through trialError.
 */
package com.privovio.freeman.module

import androidx.lifecycle.LiveData

import com.privovio.backend2.trial.service.TrialWeb
import com.privovio.freeman.old.oldmodule.variable.AppSetting
import com.privovio.freeman.repository.SingleLiveEvent
import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 試用邏輯管理
 */
class TrialManager(
    private val scope: CoroutineScope,
    private val sharedPreferenceManager: SharedPreferenceManager,
    private val trialWeb: TrialWeb
) {
    companion object {
        private const val TRIAL_KEY = "<TRIAL_KEY>"
    }

    private val _isTrial: SingleLiveEvent<Boolean> = SingleLiveEvent(null)
    val isTrial: LiveData<Boolean>
        get() = _isTrial

    private val _trialError: SingleLiveEvent<Throwable> = SingleLiveEvent()
    val trialError: LiveData<Throwable>
        get() = _trialError

    /**
     * Last loop index the timer reached, one per second, which stopTrialTimer reports; it stays 0
     * if the timer never ran.
     */
    private var usedQuota = 0
    /**
     * Non-null while a job is held, which blocks checkAuthIsTrial from starting another; cleared
     * on failure or by stopTrialTimer.
     */
    private var trialTimerJob: Job? = null

    /**
     * 檢查是否是試用中
     */
    fun checkAuthIsTrial() {
        // Skips MOBILE and COMPUTER users and any call made while a job is still held.
        if (trialTimerJob == null &&
            sharedPreferenceManager.userAuthType != AuthType.MOBILE &&
            sharedPreferenceManager.userAuthType != AuthType.COMPUTER) {
            trialTimerJob = scope.launch {
                val result = trialWeb.getQuotaTime(TRIAL_KEY)
                if(result.isSuccess) {
                    val resultBody = result.getOrNull()!!
                    // A null quota counts as 0, so a null, 0 or negative quota means trial and a
                    // positive one, say 5, means not trial.
                    val usage = resultBody.quota ?: 0
                    val isTrial = usage <= 0
                    AppSetting.authSetting.isTrialing = isTrial
                    // Publishes only on change, so repeated checks with the same answer emit
                    // nothing.
                    if (_isTrial.value != isTrial) {
                        _isTrial.value = isTrial
                    }

                    if (isTrial) {
                        startTrialTimer(usage)
                    }
                }
                // On failure the job reference is dropped so a later call can retry, and the error
                // is published.
                result.exceptionOrNull()?.apply{ trialTimerJob = null; _trialError.value = this }

            }
        }
    }

    /**
     * 設定試用計時
     * */
    private suspend fun startTrialTimer(time: Int) {
        withContext(Dispatchers.Default) {
            // A negative quota ends the trial at once, without waiting.
            if (time < 0) {
                stopTrialTimer()
                AppSetting.authSetting.changeAuth(AuthType.FREE.value, Date(0));
                // postValue is used because this runs on Dispatchers.Default, not the main thread.
                _isTrial.postValue(true);
            } else {
                // The range is inclusive, so a quota of 0 still waits one second and sets
                // usedQuota to 0 before ending.
                for (i in 0..time) {
                    if (isActive) {
                        delay(1000)
                        usedQuota = i
                    } else {
                        // cancelled: leave without ending the trial
                        return@withContext
                    }
                }
                stopTrialTimer()
                AppSetting.authSetting.changeAuth(AuthType.FREE.value, Date(0));
                _isTrial.postValue(true);
            }
        }
    }

    /**
     * Cancels and clears the job in a separate coroutine on the scope, then reports usedQuota
     * under the same key; the timer calls this on its own job when it ends.
     */
    fun stopTrialTimer() {
        scope.launch {
            trialTimerJob?.cancel()
            trialTimerJob = null
            trialWeb.setQuotaTimeUse(TRIAL_KEY, usedQuota)
        }
    }
}

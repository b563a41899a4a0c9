/* Stand-in for the sign-in library's result callback; it travels in the sign-in Intent, hence Parcelable. */
package com.privovio.loginlibrary.module.callback

import android.os.Parcelable
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ErrorCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType

interface OnLoginResultListener : Parcelable {
    fun onLoginSuccessResult(resultInfo: LoginResultInfo)
    fun onHomeGoToLogin()
    fun onHomeGoToRegistry()
    fun onNewGoToRegistryPage()
    fun onGoToForgotPassword()
    fun onFirstUseApp()
    fun onFirstGoToBlankLoginPage()
    fun onLoginComplete(type: LoginType, isSuccess: Boolean, error: ErrorCode?, apiAction: ApiAction?)
}

/*
 * Handles login library callbacks, and only a successful login does any work. On success it
 * refreshes the cached member profile from local data, copies the account, member key, auth type
 * and guid into shared preferences, and then applies the auth type and expiry time to the app's
 * auth setting. Every other callback is empty. The class is Parcelable but has no fields: it
 * writes a single marker int, and the creator builds a fresh instance when that int is nonzero and
 * returns null otherwise.
 */
package com.privovio.freeman.old.oldmodule.variable

import android.os.Parcel
import android.os.Parcelable
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.loginlibrary.module.callback.OnLoginResultListener
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ErrorCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.MemberProfileCache
import org.koin.core.KoinComponent
import org.koin.core.get

class FreemanLoginResultListener : OnLoginResultListener, KoinComponent {
    override fun onLoginSuccessResult(resultInfo: LoginResultInfo) {
        get<MemberProfileCache>().update(MemberProfileCache.Update.FromLocal)

        get<SharedPreferenceManager>().apply {
            // The stored account depends on the login type. Facebook logins use the Facebook
            // email, or "-" when that email is null. Guest logins use the nickname. Every other
            // type uses resultInfo.account.
            userAccount = when (resultInfo.loginType) {
                LoginType.AUTO_FACEBOOK, LoginType.FACEBOOK_LOGIN -> resultInfo.memberProfileData.fbEmail
                        ?: "-"
                LoginType.AUTO_GUEST, LoginType.GUEST -> resultInfo.memberProfileData.nickName
                else -> resultInfo.account
            }
            memberPk = resultInfo.memberProfileData.memberPk
            userAuthType = resultInfo.authType
            guid = resultInfo.memberGuid
            AppSetting.authSetting.changeAuth(resultInfo.authType.value, resultInfo.expiredTime)
        }
    }

    override fun onHomeGoToLogin() {}
    override fun onHomeGoToRegistry() {}
    override fun onNewGoToRegistryPage() {}
    override fun onGoToForgotPassword() {}
    override fun onFirstUseApp() {}
    override fun onFirstGoToBlankLoginPage() {}
    override fun onLoginComplete(type: LoginType, isSuccess: Boolean, error: ErrorCode?, apiAction: ApiAction?) {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FreemanLoginResultListener> = object : Parcelable.Creator<FreemanLoginResultListener> {
            override fun createFromParcel(parcel: Parcel): FreemanLoginResultListener? = if (parcel.readInt() != 0)
                FreemanLoginResultListener() else null

            override fun newArray(size: Int): Array<FreemanLoginResultListener?> = arrayOfNulls(size)
        }
    }
}

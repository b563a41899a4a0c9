/*
 * Builds the Intents that open LoginLibraryMainActivity, either to sign in automatically and then
 * go to a redirect screen, or to sign out. The two public sign-in entry points pick a redirect
 * Intent and pass it to a private overload of createByNotifyIntent. That overload puts the domain
 * URL, member GUID, saved account and password, and notification token into BackportSupport, and
 * attaches four style settings. createLogoutIntent does the same assembly with the LOGOUT action,
 * after calling the community logout and closing the user scope. Every style setting and button
 * builder is created fresh on each call, so no builder instance is shared between screens or
 * intents.
 */
package com.privovio.freeman.view.login

import android.content.Context
import android.content.Intent
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.community.di.CommunityHelper
import com.privovio.freeman.R
import com.privovio.freeman.di.closeUserScope
import com.privovio.freeman.model.dynamiclink.DynamicLinkInfo
import com.privovio.freeman.module.SharedPreferenceManager
import com.privovio.freeman.old.oldmodule.variable.FreemanLoginResultListener
import com.privovio.freeman.old.view.mainpage.BeginnerGuide.GuideActivity
import com.privovio.freeman.old.view.mainpage.MainPageActivity
import com.privovio.loginlibrary.module.style.ButtonStyleSetting
import com.privovio.loginlibrary.module.style.ForgotPasswordStyleSetting
import com.privovio.loginlibrary.module.style.LoginStyleSetting
import com.privovio.loginlibrary.module.style.RegisterStyleSetting
import com.privovio.loginlibrary.module.style.VerifyCodeStyleSetting
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginAction
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity

/**
 * 建立登入 / 登出畫面的 Intent
 */
class LoginPageHelper(
    private val setting: Setting,
    private val loginLibrarySharedPreferenceManager: LoginLibrarySharedPreferenceManager,
    private val sharedPreferenceManager: SharedPreferenceManager
) {

    /**
     * 創建從動態連結轉跳的登入Intent
     * @param dynamicLinkInfo 動態連結DynamicLinkInfo
     * @param context
     * @return Intent?
     */
    fun createByDynamicLinkIntent(dynamicLinkInfo: DynamicLinkInfo, context: Context): Intent? {
        // The intent returned for the dynamic link is passed on as the redirect intent of the
        // login builder, so the link's data travels inside the login intent instead of being
        // handled here.
        val redirectIntent = MainPageActivity.newInstance(context, dynamicLinkInfo)
        // The return type is nullable, but the value comes straight from the private overload,
        // which returns a non-null Intent.
        return createByNotifyIntent(context, redirectIntent)
    }

    /**
     * 創建從通知點下入的登入Intent
     * @param context
     * @return Intent
     */
    fun createByNotifyIntent(context: Context): Intent {
        // When isFirstUseApp() returns true the redirect is GuideActivity, and otherwise it is
        // MainPageActivity. The flag is read on every call, so the choice follows its current
        // stored value.
        val redirectIntent = if (loginLibrarySharedPreferenceManager.isFirstUseApp()) {
            Intent(context, GuideActivity::class.java)
        } else {
            Intent(context, MainPageActivity::class.java)
        }
        // Passing an Intent as the second argument selects the private two-argument overload
        // rather than this method, so there is no recursion.
        return createByNotifyIntent(context, redirectIntent)
    }

    /**
     * 構造登入畫面
     * @param context
     * @param redirectIntent 轉跳的意圖
     * @return Intent
     */
    private fun createByNotifyIntent(context: Context,
                                     redirectIntent: Intent
    ): Intent {
        // All six BackportSupport values are read when this runs, so an intent built before the
        // stored account, password or token changes carries the old values. AUTO_LOGIN is the
        // action for every intent built here, whichever redirect was chosen.
        return LoginLibraryMainActivity.IntentBuilder(
            context,
            redirectIntent,
            LoginLibraryMainActivity.IntentBuilder.BackportSupport(
                20,
                setting.getDomainUrl(),
                setting.getIdentityToken().getMemberGuid(),
                loginLibrarySharedPreferenceManager.getUserAccount(),
                loginLibrarySharedPreferenceManager.getUserPassword(),
                sharedPreferenceManager.notificationToken
            )
        )
            .setLoginAction(LoginAction.AUTO_LOGIN)
            .setLoginStyleSetting(getLoginStyleSetting())
            .setRegisterStyleSetting(getRegisterStyleSetting())
            .setVerifyCodeStyleSetting(getVerifyCodeStyleSetting())
            .setForgotPasswordStyleSetting(getForgotPasswordStyleSetting())
            .setLoginResultListener(FreemanLoginResultListener())
            .build()
    }

    /**
     * 構造登出畫面
     * @param context
     * @return Intent
     */
    fun createLogoutIntent(context: Context): Intent {
        // Both teardown calls run when the intent is built, not when the login screen starts, so
        // their effects happen even if the returned intent is never launched.
        CommunityHelper.logout()
        // The identity token and stored credentials passed below are read after these two calls
        // return, so they reflect whatever state the calls leave behind.
        closeUserScope()
        // Unlike the sign-in path, the redirect is always MainPageActivity, whatever the first-use
        // flag says. The rest of the builder chain matches the private createByNotifyIntent
        // overload step for step, so a style change belongs in the shared getters.
        return LoginLibraryMainActivity.IntentBuilder(
            context = context,
            redirectActivityIntent = Intent(context, MainPageActivity::class.java),
            backportSupport = LoginLibraryMainActivity.IntentBuilder.BackportSupport(
                20,
                setting.getDomainUrl(),
                setting.getIdentityToken().getMemberGuid(),
                loginLibrarySharedPreferenceManager.getUserAccount(),
                loginLibrarySharedPreferenceManager.getUserPassword(),
                sharedPreferenceManager.notificationToken
            )
        )
            .setLoginAction(LoginAction.LOGOUT)
            .setLoginStyleSetting(getLoginStyleSetting())
            .setRegisterStyleSetting(getRegisterStyleSetting())
            .setVerifyCodeStyleSetting(getVerifyCodeStyleSetting())
            .setForgotPasswordStyleSetting(getForgotPasswordStyleSetting())
            .setLoginResultListener(FreemanLoginResultListener())
            .build()
    }

    /**
     * 取得登入按鈕的按鈕顏色設定
     */
    private fun getLoginButtonStyleSetting(): ButtonStyleSetting.Builder {
        // Returns an unbuilt Builder because the style settings take builders. It is used for the
        // login request button, the first-use button and the register request button, with a new
        // instance on each call. It differs from the next-step builder only in its enabled
        // background and border colour.
        return ButtonStyleSetting.Builder()
            .setEnableBackgroundColor(R.color.loginButtonBackground)
            .setActiveBackgroundColor(R.color.loginActiveBlue)
            .setUnableBackgroundColor(R.color.loginUnableTextColor)
            .setEnableTextColor(R.color.white)
            .setActiveTextColor(R.color.white)
            .setUnableTextColor(R.color.white)
            .setEnableBorderColor(R.color.loginButtonBackground)
            .setActiveBorderColor(R.color.loginActiveBlue)
            .setUnableBorderColor(R.color.loginUnableTextColor)
    }

    /**
     * 取得繼續按鈕的按鈕顏色設定
     */
    private fun getNextStepButtonStyleSettingBuilder(): ButtonStyleSetting.Builder {
        // Shared by the verify-code request button, the verify-success button and the
        // forgot-password next-step button, each getting its own instance.
        return ButtonStyleSetting.Builder()
            .setEnableBackgroundColor(R.color.loginBlue)
            .setActiveBackgroundColor(R.color.loginActiveBlue)
            .setUnableBackgroundColor(R.color.loginUnableTextColor)
            .setEnableTextColor(R.color.white)
            .setActiveTextColor(R.color.white)
            .setUnableTextColor(R.color.white)
            .setEnableBorderColor(R.color.loginBlue)
            .setActiveBorderColor(R.color.loginActiveBlue)
            .setUnableBorderColor(R.color.loginUnableTextColor)
    }

    /**
     * 取得註冊按鈕的按鈕顏色設定
     */
    private fun getRegisterButtonStyleSettingBuilder(): ButtonStyleSetting.Builder {
        // Unlike the other two button builders, this one sets no unable colours, so those stay
        // unset for the cellphone/email switch buttons that use it.
        return ButtonStyleSetting.Builder()
            .setEnableBackgroundColor(R.color.loginRegisterColor)
            .setActiveBackgroundColor(R.color.loginRegisterActiveColor)
            .setEnableTextColor(R.color.white)
            .setActiveTextColor(R.color.white)
            .setEnableBorderColor(R.color.loginRegisterColor)
            .setActiveBorderColor(R.color.loginRegisterActiveColor)
    }

    /**
     * 獲取登入相關的底圖色 / 按鈕顏色...等等設定
     * @return LoginStyleSetting
     */
    private fun getLoginStyleSetting(): LoginStyleSetting {
        // The login and first-use screens share the same background drawable and button colours.
        // Each field uses one icon for both its active and no-input states, so its icon does not
        // change between those states.
        return LoginStyleSetting.Builder()
            .setBackgroundImgResId(R.drawable.bg_compass)
            .setTopAppLogoImgResId(0)
            .setEditTextBackgroundColor(R.color.white)
            .setEditTextHintColorLogin(R.color.loginEditTextHintColor)
            .setEditTextTextColor(R.color.loginBlack)
            .setLoginRequestButtonStyleSettingBuilder(
                builder = getLoginButtonStyleSetting()
            )
            .setLoginRememberPasswordSwitchOnBackground(
                onButtonDrawableResId = R.drawable.btn_functionon
            )
            .setLoginRememberPasswordSwitchOffBackground(
                offButtonDrawableResId = R.drawable.btn_functionoff
            )
            .setEditTextLoginAccountStartActiveDrawable(R.drawable.icon_id_number)
            .setEditTextLoginPasswordStartActiveDrawable(R.drawable.icon_password)
            .setEditTextLoginAccountStartNoInputDrawable(R.drawable.icon_id_number)
            .setEditTextLoginPasswordStartNoInputDrawable(R.drawable.icon_password)
            .setForgotPasswordTextColor(android.R.color.white)
            .setRememberTextColor(android.R.color.white)
            .setFirstUseButtonStyleSetting(getLoginButtonStyleSetting())
            .setFirstUseBackgroundResId(R.drawable.bg_compass)
            .setFirstUseTopLogoImg(0)
            .setFirstUseHasAccountTextColor(R.color.white)
            .setFirstUseCanClose(false)
            .build()
    }

    /**
     * 獲取註冊相關的底圖色 / 按鈕顏色...等等設定
     * @return RegisterStyleSetting
     */
    private fun getRegisterStyleSetting(): RegisterStyleSetting {
        // The register request button reuses the login button colours. The two buttons that switch
        // between cellphone and email registration use the register builder, as separate
        // instances.
        return RegisterStyleSetting.Builder()
            .setTitleTextColor(R.color.white)
            .setBackgroundColor(R.color.loginBackground)
            .setPageInfoTextColor(R.color.white)
            .setCountryCodeTextColor(R.color.loginCountryCodeColor)
            .setCountryCodeSeparateLineColor(R.color.loginCountryCodeColor)
            .setEditTextTitleInfoTextColor(R.color.white)
            .setEditTextTextColor(R.color.black)
            .setEditTextHintTextColor(R.color.loginHintColor)
            .setEditTextBackgroundColor(R.color.white)
            .setEditTextInvalidBorderColor(R.color.loginErrorColor)
            .setEditTextInvalidTextColor(R.color.loginErrorColor)
            .setPolicyTextColor(R.color.loginPolicyColor)
            .setRegisterButtonStyleSettingBuilder(getLoginButtonStyleSetting())
            .setSeparateLineColor(R.color.white)
            .setSeparateTextColor(R.color.white)
            .setCellphoneToEmailButtonStyleSettingBuilder(
                getRegisterButtonStyleSettingBuilder()
            )
            .setEmailToCellphoneButtonStyleSettingBuilder(
                getRegisterButtonStyleSettingBuilder()
            )
            .build()
    }

    /**
     * 獲取驗證碼相關的底圖色 / 按鈕顏色...等等設定
     * @return VerifyCodeStyleSetting
     */
    private fun getVerifyCodeStyleSetting(): VerifyCodeStyleSetting {
        // Both the request button and the success-and-use-app button take the next-step colours as
        // separate builder instances. The resend button's enable and unable text colours are the
        // register builder's active and normal colours.
        return VerifyCodeStyleSetting.Builder()
            .setTitleTextColor(R.color.white)
            .setBackgroundColor(R.color.loginBackground)
            .setVerifyCodeDurationTextColor(R.color.white)
            .setVerifyCodeSendHasDoneInfoTextColor(R.color.white)
            .setCellphoneTextColor(R.color.loginBlue)
            .setEditTextInputInfoTextColor(R.color.white)
            .setEditTextBackgroundColor(R.color.white)
            .setEditTextTextColor(android.R.color.black)
            .setEditTextHintTextColor(R.color.loginVerifyHintColor)
            .setResendButtonEnableTextColor(R.color.loginRegisterActiveColor)
            .setResendButtonUnableTextColor(R.color.loginRegisterColor)
            .setRequestButtonStyleSettingBuilder(getNextStepButtonStyleSettingBuilder())
            .setVerifySuccessInfoTextColor(R.color.white)
            .setSuccessAndUseAppButtonStyleSettingBuilder(getNextStepButtonStyleSettingBuilder())
            .build()
    }



    /**
     * 獲取忘記密碼相關的底圖色 / 按鈕顏色...等等設定
     * @return ForgotPasswordStyleSetting
     */
    private fun getForgotPasswordStyleSetting(): ForgotPasswordStyleSetting {
        // The tab indicator and border share loginBlue with the next-step button, and the
        // unselected tab background matches the page background.
        return ForgotPasswordStyleSetting.Builder()
            .setBackgroundColor(R.color.loginBackground)
            .setTitleColor(R.color.white)
            .setTabIndicatorColor(R.color.loginBlue)
            .setSelectedTabTextColor(R.color.loginSelectedTabTextColor)
            .setUnselectedTabBackground(R.color.loginBackground)
            .setUnselectedTabTextColor(R.color.loginUnSelectedTabTextColor)
            .setTabBorderColor(R.color.loginBlue)
            .setEditTextHintTextColor(R.color.loginHintColor)
            .setEditTextTextColor(android.R.color.black)
            .setEditTextBackgroundColor(R.color.white)
            .setCountryCodeTextColor(R.color.loginCountryCodeColor)
            .setCountryCodeSeparateLineColor(R.color.loginPolicyColor)
            .setNextStepButtonStyleSettingBuilder(getNextStepButtonStyleSettingBuilder())
            .build()
    }
}

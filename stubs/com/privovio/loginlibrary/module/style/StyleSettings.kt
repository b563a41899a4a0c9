/*
 * Stand-in for the sign-in library's style settings (login, register, verify-code, forgot-password
 * pages and their buttons). Each Builder keeps the resource ids it is given (0 = none) by name;
 * build() hands them on in a Serializable setting that travels in the sign-in Intent.
 */
package com.privovio.loginlibrary.module.style

import java.io.Serializable

abstract class StyleSetting(val values: Map<String, Int>) : Serializable {
    /** The resource id set under [name], or 0 when none was set. */
    fun get(name: String): Int = values[name] ?: 0

    abstract class StyleBuilder<B : StyleBuilder<B>> {
        internal val values = LinkedHashMap<String, Int>()

        @Suppress("UNCHECKED_CAST")
        protected fun put(name: String, resId: Int): B = apply { values[name] = resId } as B

        /** A button's colours are kept under "[name].[state colour]". */
        protected fun put(name: String, builder: ButtonStyleSetting.Builder): B {
            builder.values.forEach { (key, value) -> values["$name.$key"] = value }
            @Suppress("UNCHECKED_CAST")
            return this as B
        }
    }
}

class ButtonStyleSetting private constructor(values: Map<String, Int>) : StyleSetting(values) {
    class Builder : StyleBuilder<Builder>() {
        fun setEnableBackgroundColor(resId: Int) = put("enableBackground", resId)
        fun setActiveBackgroundColor(resId: Int) = put("activeBackground", resId)
        fun setUnableBackgroundColor(resId: Int) = put("unableBackground", resId)
        fun setEnableTextColor(resId: Int) = put("enableText", resId)
        fun setActiveTextColor(resId: Int) = put("activeText", resId)
        fun setUnableTextColor(resId: Int) = put("unableText", resId)
        fun setEnableBorderColor(resId: Int) = put("enableBorder", resId)
        fun setActiveBorderColor(resId: Int) = put("activeBorder", resId)
        fun setUnableBorderColor(resId: Int) = put("unableBorder", resId)
    }
}

class LoginStyleSetting private constructor(values: Map<String, Int>, val firstUseCanClose: Boolean) :
    StyleSetting(values) {
    class Builder : StyleBuilder<Builder>() {
        private var firstUseCanClose = true
        fun setBackgroundImgResId(resId: Int) = put("backgroundImg", resId)
        fun setTopAppLogoImgResId(resId: Int) = put("topAppLogoImg", resId)
        fun setEditTextBackgroundColor(resId: Int) = put("editTextBackground", resId)
        fun setEditTextHintColorLogin(resId: Int) = put("editTextHint", resId)
        fun setEditTextTextColor(resId: Int) = put("editTextText", resId)
        fun setLoginRequestButtonStyleSettingBuilder(builder: ButtonStyleSetting.Builder) =
            put("loginRequestButton", builder)
        fun setLoginRememberPasswordSwitchOnBackground(onButtonDrawableResId: Int) =
            put("rememberPasswordSwitchOn", onButtonDrawableResId)
        fun setLoginRememberPasswordSwitchOffBackground(offButtonDrawableResId: Int) =
            put("rememberPasswordSwitchOff", offButtonDrawableResId)
        fun setEditTextLoginAccountStartActiveDrawable(resId: Int) = put("accountActiveDrawable", resId)
        fun setEditTextLoginPasswordStartActiveDrawable(resId: Int) = put("passwordActiveDrawable", resId)
        fun setEditTextLoginAccountStartNoInputDrawable(resId: Int) = put("accountNoInputDrawable", resId)
        fun setEditTextLoginPasswordStartNoInputDrawable(resId: Int) = put("passwordNoInputDrawable", resId)
        fun setForgotPasswordTextColor(resId: Int) = put("forgotPasswordText", resId)
        fun setRememberTextColor(resId: Int) = put("rememberText", resId)
        fun setFirstUseButtonStyleSetting(builder: ButtonStyleSetting.Builder) = put("firstUseButton", builder)
        fun setFirstUseBackgroundResId(resId: Int) = put("firstUseBackground", resId)
        fun setFirstUseTopLogoImg(resId: Int) = put("firstUseTopLogoImg", resId)
        fun setFirstUseHasAccountTextColor(resId: Int) = put("firstUseHasAccountText", resId)
        fun setFirstUseCanClose(canClose: Boolean) = apply { firstUseCanClose = canClose }
        fun build() = LoginStyleSetting(values, firstUseCanClose)
    }
}

class RegisterStyleSetting private constructor(values: Map<String, Int>) : StyleSetting(values) {
    class Builder : StyleBuilder<Builder>() {
        fun setTitleTextColor(resId: Int) = put("titleText", resId)
        fun setBackgroundColor(resId: Int) = put("background", resId)
        fun setPageInfoTextColor(resId: Int) = put("pageInfoText", resId)
        fun setCountryCodeTextColor(resId: Int) = put("countryCodeText", resId)
        fun setCountryCodeSeparateLineColor(resId: Int) = put("countryCodeSeparateLine", resId)
        fun setEditTextTitleInfoTextColor(resId: Int) = put("editTextTitleInfoText", resId)
        fun setEditTextTextColor(resId: Int) = put("editTextText", resId)
        fun setEditTextHintTextColor(resId: Int) = put("editTextHintText", resId)
        fun setEditTextBackgroundColor(resId: Int) = put("editTextBackground", resId)
        fun setEditTextInvalidBorderColor(resId: Int) = put("editTextInvalidBorder", resId)
        fun setEditTextInvalidTextColor(resId: Int) = put("editTextInvalidText", resId)
        fun setPolicyTextColor(resId: Int) = put("policyText", resId)
        fun setRegisterButtonStyleSettingBuilder(builder: ButtonStyleSetting.Builder) = put("registerButton", builder)
        fun setSeparateLineColor(resId: Int) = put("separateLine", resId)
        fun setSeparateTextColor(resId: Int) = put("separateText", resId)
        fun setCellphoneToEmailButtonStyleSettingBuilder(builder: ButtonStyleSetting.Builder) =
            put("cellphoneToEmailButton", builder)
        fun setEmailToCellphoneButtonStyleSettingBuilder(builder: ButtonStyleSetting.Builder) =
            put("emailToCellphoneButton", builder)
        fun build() = RegisterStyleSetting(values)
    }
}

class VerifyCodeStyleSetting private constructor(values: Map<String, Int>) : StyleSetting(values) {
    class Builder : StyleBuilder<Builder>() {
        fun setTitleTextColor(resId: Int) = put("titleText", resId)
        fun setBackgroundColor(resId: Int) = put("background", resId)
        fun setVerifyCodeDurationTextColor(resId: Int) = put("durationText", resId)
        fun setVerifyCodeSendHasDoneInfoTextColor(resId: Int) = put("sendHasDoneInfoText", resId)
        fun setCellphoneTextColor(resId: Int) = put("cellphoneText", resId)
        fun setEditTextInputInfoTextColor(resId: Int) = put("editTextInputInfoText", resId)
        fun setEditTextBackgroundColor(resId: Int) = put("editTextBackground", resId)
        fun setEditTextTextColor(resId: Int) = put("editTextText", resId)
        fun setEditTextHintTextColor(resId: Int) = put("editTextHintText", resId)
        fun setResendButtonEnableTextColor(resId: Int) = put("resendEnableText", resId)
        fun setResendButtonUnableTextColor(resId: Int) = put("resendUnableText", resId)
        fun setRequestButtonStyleSettingBuilder(builder: ButtonStyleSetting.Builder) = put("requestButton", builder)
        fun setVerifySuccessInfoTextColor(resId: Int) = put("successInfoText", resId)
        fun setSuccessAndUseAppButtonStyleSettingBuilder(builder: ButtonStyleSetting.Builder) =
            put("successAndUseAppButton", builder)
        fun build() = VerifyCodeStyleSetting(values)
    }
}

class ForgotPasswordStyleSetting private constructor(values: Map<String, Int>) : StyleSetting(values) {
    class Builder : StyleBuilder<Builder>() {
        fun setBackgroundColor(resId: Int) = put("background", resId)
        fun setTitleColor(resId: Int) = put("title", resId)
        fun setTabIndicatorColor(resId: Int) = put("tabIndicator", resId)
        fun setSelectedTabTextColor(resId: Int) = put("selectedTabText", resId)
        fun setUnselectedTabBackground(resId: Int) = put("unselectedTabBackground", resId)
        fun setUnselectedTabTextColor(resId: Int) = put("unselectedTabText", resId)
        fun setTabBorderColor(resId: Int) = put("tabBorder", resId)
        fun setEditTextHintTextColor(resId: Int) = put("editTextHintText", resId)
        fun setEditTextTextColor(resId: Int) = put("editTextText", resId)
        fun setEditTextBackgroundColor(resId: Int) = put("editTextBackground", resId)
        fun setCountryCodeTextColor(resId: Int) = put("countryCodeText", resId)
        fun setCountryCodeSeparateLineColor(resId: Int) = put("countryCodeSeparateLine", resId)
        fun setNextStepButtonStyleSettingBuilder(builder: ButtonStyleSetting.Builder) = put("nextStepButton", builder)
        fun build() = ForgotPasswordStyleSetting(values)
    }
}

/*
 * Stand-in for the sign-in library's screen: a plain account/password form that signs the member
 * in against the stand-in server (POST {domain}/login/signin), keeps the result where the app reads
 * it (LoginLibrarySharedPreferenceManager, MemberProfileCache, backend2 Setting's identity token),
 * tells the app's OnLoginResultListener and then starts the redirect Intent the app gave it.
 * AUTO_LOGIN signs in with the saved (or backport) credentials when there are any; LOGOUT signs the
 * session out first. No register, verify-code or forgot-password pages.
 */
package com.privovio.loginlibrary.view.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.IdentityToken
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.loginlibrary.module.callback.OnLoginResultListener
import com.privovio.loginlibrary.module.style.ForgotPasswordStyleSetting
import com.privovio.loginlibrary.module.style.LoginStyleSetting
import com.privovio.loginlibrary.module.style.RegisterStyleSetting
import com.privovio.loginlibrary.module.style.VerifyCodeStyleSetting
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.module.variable.MemberProfileData
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ErrorCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.android.ext.android.get
import java.io.Serializable
import java.util.Date

class LoginLibraryMainActivity : AppCompatActivity() {

    class IntentBuilder(
        private val context: Context,
        private val redirectActivityIntent: Intent,
        private val backportSupport: BackportSupport
    ) {
        /** Identity and credentials the app kept from before the library. */
        class BackportSupport(
            val appId: Int,
            val domainUrl: String,
            val memberGuid: String,
            val account: String,
            val password: String,
            val notificationToken: String
        ) : Serializable

        private val intent = Intent(context, LoginLibraryMainActivity::class.java)
            .putExtra(EXTRA_REDIRECT, redirectActivityIntent)
            .putExtra(EXTRA_BACKPORT, backportSupport)

        fun setLoginAction(action: LoginAction) = apply { intent.putExtra(EXTRA_ACTION, action) }
        fun setLoginStyleSetting(setting: LoginStyleSetting) = apply { intent.putExtra(EXTRA_LOGIN_STYLE, setting) }
        fun setRegisterStyleSetting(setting: RegisterStyleSetting) = apply { intent.putExtra(EXTRA_REGISTER_STYLE, setting) }
        fun setVerifyCodeStyleSetting(setting: VerifyCodeStyleSetting) = apply { intent.putExtra(EXTRA_VERIFY_STYLE, setting) }
        fun setForgotPasswordStyleSetting(setting: ForgotPasswordStyleSetting) =
            apply { intent.putExtra(EXTRA_FORGOT_STYLE, setting) }
        fun setLoginResultListener(listener: OnLoginResultListener) = apply { intent.putExtra(EXTRA_LISTENER, listener) }
        fun build(): Intent = Intent(intent)
    }

    private val preferences by lazy { get<LoginLibrarySharedPreferenceManager>() }
    private val setting by lazy { get<Setting>(BACKEND2_SETTING) }
    private val backport by lazy { intent.getSerializableExtra(EXTRA_BACKPORT) as IntentBuilder.BackportSupport }
    private val loginStyle by lazy { intent.getSerializableExtra(EXTRA_LOGIN_STYLE) as? LoginStyleSetting }
    private val listener by lazy { intent.getParcelableExtra<OnLoginResultListener>(EXTRA_LISTENER) }
    private val client = OkHttpClient()
    private val gson = Gson()
    private lateinit var account: EditText
    private lateinit var password: EditText
    private lateinit var message: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createForm())
        if (savedInstanceState != null) return
        when (intent.getSerializableExtra(EXTRA_ACTION) as? LoginAction ?: LoginAction.AUTO_LOGIN) {
            LoginAction.LOGOUT -> signOut()
            LoginAction.AUTO_LOGIN -> {
                val savedAccount = preferences.getUserAccount().ifEmpty { backport.account }
                val savedPassword = preferences.getUserPassword().ifEmpty { backport.password }
                account.setText(savedAccount)
                if (savedAccount.isNotEmpty() && savedPassword.isNotEmpty()) {
                    signIn(savedAccount, savedPassword, LoginType.AUTO_ACCOUNT)
                }
            }
        }
    }

    override fun onBackPressed() {
        if (loginStyle?.firstUseCanClose != false) super.onBackPressed()
    }

    private fun createForm() = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setPadding(48, 48, 48, 48)
        loginStyle?.get("backgroundImg")?.takeIf { it != 0 }?.let { setBackgroundResource(it) }
        account = EditText(context).apply { tag = "account"; hint = "account" }
        password = EditText(context).apply {
            tag = "password"; hint = "password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        message = TextView(context).apply { tag = "message" }
        val login = Button(context).apply {
            tag = "login"; text = "Sign in"
            setOnClickListener { signIn(account.text.toString(), password.text.toString(), LoginType.ACCOUNT) }
        }
        listOf(account, password, message, login).forEach { addView(it) }
    }

    private fun signIn(account: String, password: String, type: LoginType) {
        message.text = ""
        lifecycleScope.launch {
            val answer = withContext(Dispatchers.IO) {
                runCatching { post("login/signin", JsonObject().apply {
                    addProperty("account", account)
                    addProperty("password", password)
                    addProperty("appId", backport.appId)
                }) }
            }
            val body = answer.getOrNull()
            if (body == null || !body.has("token")) {
                val error = if (body == null) ErrorCode.CONNECTION else ErrorCode.WRONG_ACCOUNT_OR_PASSWORD
                message.text = body?.get("message")?.asString ?: answer.exceptionOrNull()?.message
                listener?.onLoginComplete(type, false, error, ApiAction.LOGIN)
                return@launch
            }
            val profile = MemberProfileData(
                headImagePath = body.get("headImagePath")?.takeUnless { it.isJsonNull }?.asString,
                nickName = body.get("nickName").asString,
                memberPk = body.get("memberPk").asInt
            )
            val memberGuid = body.get("memberGuid").asString
            preferences.saveSignIn(account, password, profile)
            setting.identityToken = IdentityToken().apply {
                this.memberGuid = memberGuid
                this.token = body.get("token").asString
            }
            val authValue = body.get("authType").asInt
            listener?.onLoginSuccessResult(
                LoginResultInfo(
                    loginType = type,
                    memberProfileData = profile,
                    account = account,
                    authType = AuthType.values().firstOrNull { it.value == authValue } ?: AuthType.UNKNOWN,
                    memberGuid = memberGuid,
                    expiredTime = Date(body.get("expiredTime").asLong)
                )
            )
            listener?.onLoginComplete(type, true, null, ApiAction.LOGIN)
            startActivity(intent.getParcelableExtra<Intent>(EXTRA_REDIRECT))
            finish()
        }
    }

    /** Ends the session on the server and forgets the password, profile and identity token. */
    private fun signOut() {
        val token = setting.identityToken.token
        preferences.clearSignIn()
        get<MemberProfileCache>().update(MemberProfileCache.Update.FromLocal)
        setting.identityToken = IdentityToken()
        account.setText(preferences.getUserAccount())
        if (token.isNotEmpty()) lifecycleScope.launch(Dispatchers.IO) {
            runCatching { post("login/signout", JsonObject(), token) }
        }
    }

    private fun post(path: String, body: JsonObject, token: String = ""): JsonObject? {
        val request = Request.Builder()
            .url(backport.domainUrl.trimEnd('/') + "/" + path)
            .header("Authorization", "Bearer $token")
            .post(gson.toJson(body).toRequestBody("application/json".toMediaType()))
            .build()
        return client.newCall(request).execute().use {
            gson.fromJson(it.body?.string(), JsonObject::class.java)
        }
    }

    private companion object {
        const val EXTRA_REDIRECT = "login_redirect_intent"
        const val EXTRA_BACKPORT = "login_backport_support"
        const val EXTRA_ACTION = "login_action"
        const val EXTRA_LOGIN_STYLE = "login_style"
        const val EXTRA_REGISTER_STYLE = "login_register_style"
        const val EXTRA_VERIFY_STYLE = "login_verify_code_style"
        const val EXTRA_FORGOT_STYLE = "login_forgot_password_style"
        const val EXTRA_LISTENER = "login_result_listener"
    }
}

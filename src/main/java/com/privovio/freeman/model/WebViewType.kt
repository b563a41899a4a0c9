/*
 * Describes which kind of page a WebView screen shows and decides what the back key does for each
 * kind. Each kind carries a title and a URL and can be written to an Android Parcel. The screen
 * calls onBackPressed with its activity, the login helper and the WebView. WebNotification and
 * Normal first step back through the WebView's page history, while Advice always closes at once
 * with RESULT_OK. Each subtype writes title then url, and its private Parcel constructor reads
 * them back in that same order.
 */
package com.privovio.freeman.model

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.webkit.WebView

import com.privovio.chat.extension.isToday
import com.privovio.freeman.view.login.LoginPageHelper

import java.util.Calendar

/**
 * title and url live on the base class so callers can read them without knowing the subtype; each
 * subclass forwards its private fields here.
 */
sealed class WebViewType(val title : String, val url : String) : Parcelable{

    /**
     * Web通知
     */
    data class WebNotification(
        private val _title : String,
        private val _url : String
    ) : WebViewType(_title, _url) {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Title goes first, then url. The private constructor reads them in this order, so
         * swapping the two writes would swap the fields on restore.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_title)
            parcel.writeString(_url)
        }

        companion object CREATOR : Parcelable.Creator<WebNotification> {
            override fun createFromParcel(parcel: Parcel): WebNotification {
                return WebNotification(parcel)
            }

            override fun newArray(size: Int): Array<WebNotification?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A null string in the parcel throws at !!.
         */
        private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

        /**
         * While page history remains, back only navigates the WebView. Otherwise it starts the
         * intent built by loginPageHelper.createByNotifyIntent and finishes this activity,
         * removing it from the back stack.
         */
        override fun onBackPressed(activity: Activity, loginPageHelper: LoginPageHelper, webView : WebView){
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                activity.startActivity(loginPageHelper.createByNotifyIntent(activity))
                activity.finish()
            }
        }
    }

    /**
     * 一般網頁
     */
    data class Normal(
        private val _title : String,
        private val _url : String
    ) : WebViewType(_title, _url) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_title)
            parcel.writeString(_url)
        }

        companion object CREATOR : Parcelable.Creator<Normal> {
            override fun createFromParcel(parcel: Parcel): Normal {
                return Normal(parcel)
            }

            override fun newArray(size: Int): Array<Normal?> {
                return arrayOfNulls(size)
            }
        }

        private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

        /**
         * Uses the same history check as WebNotification, but once history runs out it just
         * finishes, opening no new screen and setting no result.
         */
        override fun onBackPressed(activity: Activity, loginPageHelper: LoginPageHelper, webView : WebView) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                activity.finish()
                val now = Calendar.getInstance()
                now.isToday()
            }
        }
    }

    /**
     * advice
     */
    data class Advice(
        private val _title : String,
        private val _url : String
    ) : WebViewType(_title, _url) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_title)
            parcel.writeString(_url)
        }

        companion object CREATOR : Parcelable.Creator<Advice> {
            override fun createFromParcel(parcel: Parcel): Advice {
                return Advice(parcel)
            }

            override fun newArray(size: Int): Array<Advice?> {
                return arrayOfNulls(size)
            }
        }

        private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

        /**
         * Ignores WebView history: every back press sets RESULT_OK for the caller and closes the
         * activity.
         */
        override fun onBackPressed(activity: Activity, loginPageHelper: LoginPageHelper, webView : WebView) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    abstract fun onBackPressed(activity: Activity, loginPageHelper: LoginPageHelper, webView: WebView)
}

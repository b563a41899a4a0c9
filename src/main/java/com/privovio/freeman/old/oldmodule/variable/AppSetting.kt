/*
 * Holds the app's authorization state in one lazily created AuthSetting, shared through
 * AppSetting.authSetting, and turns it into display labels. changeAuth updates the type and
 * expiry, and the getters read them again on each access.
 */
package com.privovio.freeman.old.oldmodule.variable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppSetting {
    companion object {
        val authSetting = AuthSetting.instance
    }

    /**
     * 權限[AuthSetting.instance] 檢查也可以
     */
    class AuthSetting private constructor(){
        companion object {
            val instance: AuthSetting by lazy { AuthSetting() }
        }

        private var authTypeValue = 0

        var isTrialing = false
        var authExpTime: Date = Date(0)
        /**
         * 是否為免費/試用版本
         */
        val authIsFree: Boolean
            get() = authTypeValue != 1 && authTypeValue != 2 || isTrialing

        /**
         * The label depends only on authTypeValue: types 1 and 2 get the first label even while
         * isTrialing is true.
         */
        val authType: String
            get() = when(authTypeValue){
                1, 2 -> "權限：專業版"
                else -> "權限：試用版"
            }

        val authExpTimeDescription: String
            get() {
                val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // An expiry that is not later than now, including the Date(0) default, shows "-".
                return "到期日：${
                    if (authExpTime.time > System.currentTimeMillis()) 
                        formatter.format(authExpTime) else "-"}"
            }

        /**
         * 更換權限表示
         * @param authType 權限型式
         * @param authExpTime 權限到期日
         */
        fun changeAuth(authType: Int, authExpTime: Date){
            this.authTypeValue = authType
            this.authExpTime = authExpTime
        }
    }
}

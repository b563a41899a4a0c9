/*
 * Describes a notification dialog set up through remote config and decides whether to show it,
 * based on its watch mode and the user's auth type. shouldShow changes firstShow or lastShowDate,
 * so each call counts as a showing for the ONCE and ONCE_A_DAY modes. The companion mappers turn
 * config integers into enum values.
 */
package com.privovio.freeman.model.remoteconfig

import com.privovio.chat.extension.isToday
import com.privovio.loginlibrary.module.variable.loginlibraryenum.AuthType
import java.io.Serializable
import java.util.Calendar

data class Notification(
    val watchType: WatchType = WatchType.CLOSE,
    val imageUrl: String = "",
    val openUrl: String = "",
    val positiveText: String = "",
    val negativeText: String = "",
    val identityType: IdentityType = IdentityType.ALL
) : Serializable{
    /**
     * Starts at yesterday, so a ONCE_A_DAY notification passes the isToday check on its first
     * call.
     */
    var lastShowDate: Calendar = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, -1)
    }

    var firstShow = true

    fun shouldShow(authType: AuthType): Boolean {
        val watchTypeShow = when(watchType){
            WatchType.ONCE -> {
                // Only the first call returns true here, because later calls see the cleared flag.
                if(firstShow) {
                    firstShow = false
                    true
                }
                else false
            }
            WatchType.ONCE_A_DAY -> {
                if(!lastShowDate.isToday()){
                    lastShowDate = Calendar.getInstance()
                    true
                }
                else false
            }
            WatchType.OPEN_APP -> true
            else -> false
        }
        val identityTypeShow = when(identityType) {
            // Only COMPUTER and MOBILE count as PRO, and only UNKNOWN and FREE count as FREE.
            IdentityType.PRO -> authType == AuthType.COMPUTER || authType == AuthType.MOBILE
            IdentityType.FREE -> authType == AuthType.UNKNOWN || authType == AuthType.FREE
            IdentityType.ALL -> true
        }
        // Both parts are computed before they are combined, so the watch-type state still changes
        // when the identity check fails. For example, a ONCE notification with PRO identity and a
        // FREE user returns false but still clears firstShow.
        return watchTypeShow and identityTypeShow
    }

    enum class WatchType {
        CLOSE,
        ONCE_A_DAY,
        OPEN_APP,
        ONCE;

        companion object {
            /**
             * Any other number, such as 0 or 4, maps to CLOSE, which never shows.
             */
            fun getWatchTypeFromInt(typeInt: Int) = when (typeInt) {
                1 -> ONCE_A_DAY
                2 -> OPEN_APP
                3 -> ONCE
                else -> CLOSE
            }
        }
    }

    enum class IdentityType {
        ALL,
        PRO,
        FREE;

        companion object {
            /**
             * Any number other than 1 or 2 maps to ALL, which matches every auth type.
             */
            fun getIdentityTypeFromInt(typeInt: Int) = when (typeInt) {
                1 -> PRO
                2 -> FREE
                else -> ALL
            }
        }
    }

}

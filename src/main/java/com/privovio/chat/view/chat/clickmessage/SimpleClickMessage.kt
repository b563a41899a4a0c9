package com.privovio.chat.view.chat.clickmessage

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.privovio.chat.model.variable.ChatMessage
import com.privovio.chat.view.chat.sendOgClick
import kotlinx.coroutines.runBlocking

/**
 * The default click handling a host may pass in ChatRoomParam: a tapped link preview is sent
 * through ClickBroadcast, taps and long presses are left to the room.
 */
open class SimpleClickMessage() : IClickMessage, Parcelable {

    override fun onClick(data: ChatMessage.ShowMessage, view: View) = Unit

    override fun onLongClick(view: View, data: ChatMessage.ShowMessage): Boolean = false

    override fun onOgClick(url: String) {
        runBlocking { sendOgClick(url) }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleClickMessage> = object : Parcelable.Creator<SimpleClickMessage> {
            override fun createFromParcel(parcel: Parcel) = SimpleClickMessage()

            override fun newArray(size: Int): Array<SimpleClickMessage?> = arrayOfNulls(size)
        }
    }
}

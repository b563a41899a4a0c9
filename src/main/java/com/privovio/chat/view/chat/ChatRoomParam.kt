/*
 * Carries a chat room's message-type switches, a sensitive-word list and an optional click handler
 * through an Android Parcel. writeToParcel and createFromParcel must handle the same four fields
 * in the same order.
 */
package com.privovio.chat.view.chat

import android.os.Parcel
import android.os.Parcelable
import com.privovio.chat.view.chat.clickmessage.SimpleClickMessage

data class ChatRoomParam(
    val imageMessageEnable: Boolean = true,
    val stickerMessageEnable: Boolean = true,
    val sensitiveWordList: List<String> = emptyList(),
    val iClickMessage: SimpleClickMessage? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoomParam> = object : Parcelable.Creator<ChatRoomParam> {
            // Booleans come back from ints, where any nonzero value means true. The !! relies on
            // writeToParcel always writing a non-null list.
            override fun createFromParcel(parcel: Parcel): ChatRoomParam {
                return ChatRoomParam(
                    imageMessageEnable = parcel.readInt() != 0,
                    stickerMessageEnable = parcel.readInt() != 0,
                    sensitiveWordList = parcel.createStringArrayList()!!,
                    iClickMessage = parcel.readParcelable(ChatRoomParam::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<ChatRoomParam?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null iClickMessage is written as null and read back as null. Adding a field means changing
     * this order and createFromParcel together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (imageMessageEnable) 1 else 0)
        parcel.writeInt(if (stickerMessageEnable) 1 else 0)
        parcel.writeStringList(sensitiveWordList)
        parcel.writeParcelable(iClickMessage, flags)
    }
}

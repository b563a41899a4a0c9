/*
 * Holds four values that Gson reads under the SerializedName keys. It can also be written to and
 * rebuilt from an Android Parcel.
 */
package com.privovio.freeman.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SerialSetting(
    @SerializedName("EnableSerialnumSwitch")
    val enableSerialNumSwitch: Int,
    @SerializedName("Serialnum")
    val serialNum: String,
    @SerializedName("Serialnum2Image")
    val serialNum2Image: String,
    @SerializedName("SerialnumDays")
    val serialNumDays: Int,
):Parcelable{
    /**
     * Reads in exactly the order writeToParcel writes: int, string, string, int. A null string in
     * the parcel throws NullPointerException at !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()) {
    }

    /**
     * The write order must stay in step with the Parcel constructor, or the fields are restored
     * shifted or mistyped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(enableSerialNumSwitch)
        parcel.writeString(serialNum)
        parcel.writeString(serialNum2Image)
        parcel.writeInt(serialNumDays)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR to rebuild instances, so this companion must keep that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<SerialSetting> {
        override fun createFromParcel(parcel: Parcel): SerialSetting {
            return SerialSetting(parcel)
        }

        override fun newArray(size: Int): Array<SerialSetting?> {
            return arrayOfNulls(size)
        }
    }
}

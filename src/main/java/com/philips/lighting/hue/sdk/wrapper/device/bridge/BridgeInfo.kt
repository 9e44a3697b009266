/*
 * Carries a bridge's unique id, IP address and portal account guid as an immutable value that
 * Android can pass through a Parcel. writeToParcel writes the three strings in a fixed order.
 * Creator reads them back in that same order, and the platform reaches it through CREATOR.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge

import android.os.Parcel
import android.os.Parcelable

data class BridgeInfo(
    val uniqueId: String = "",
    val ipAddress: String = "",
    val portalAccountGuid: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel.
        parcel.writeString(uniqueId)
        parcel.writeString(ipAddress)
        parcel.writeString(portalAccountGuid)
    }

    class Creator : Parcelable.Creator<BridgeInfo> {
        override fun createFromParcel(source: Parcel): BridgeInfo {
            // The !! assertions throw if the parcel yields a null string.
            return BridgeInfo(
                uniqueId = source.readString()!!,
                ipAddress = source.readString()!!,
                portalAccountGuid = source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BridgeInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BridgeInfo> = Creator()
    }
}

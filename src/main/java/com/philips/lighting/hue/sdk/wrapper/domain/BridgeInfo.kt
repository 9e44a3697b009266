/*
 * Parcelable holder for a bridge's ID, IP address and portal account GUID, each defaulting to
 * empty.
 */
package com.philips.lighting.hue.sdk.wrapper.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Suppress("CanBeParameter")
@Parcelize
data class BridgeInfo(val uniqueId: String = "", val ipAddress: String = "", val portalAccountGuid: String = "") : Parcelable

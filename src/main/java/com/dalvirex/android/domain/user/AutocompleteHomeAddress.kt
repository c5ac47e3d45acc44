/*
 * Holds a chosen home address and its coordinates. It implements Parcelable by hand so it can
 * travel in Android bundles and intents.
 */
package com.dalvirex.android.domain.user

import android.os.Parcel
import android.os.Parcelable

data class AutocompleteHomeAddress(
    val address: String,
    val lat: Double,
    val lng: Double
) : Parcelable {

    /**
     * The fields are written as address, lat, lng, and createFromParcel must read them in this
     * same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<AutocompleteHomeAddress> {
        override fun createFromParcel(parcel: Parcel): AutocompleteHomeAddress {
            return AutocompleteHomeAddress(
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<AutocompleteHomeAddress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AutocompleteHomeAddress> = Creator()
    }
}

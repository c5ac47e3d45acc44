/*
 * Holds four consent flags and lets Android carry them in a Parcel: writeToParcel stores each flag
 * as an int and CREATOR reads them back in that same order.
 */
package com.dalvirex.android.model

import android.os.Parcel
import android.os.Parcelable

data class Agreements(
    val shareWithReceiverSender: Boolean,
    val shareWithEmployerClient: Boolean,
    val shareWithDalvirex: Boolean,
    val acceptDataAndPrivacyPolicies: Boolean
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Agreements> {
        /**
         * The read order must match writeToParcel exactly; any nonzero int reads as true.
         */
        override fun createFromParcel(parcel: Parcel) = Agreements(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<Agreements?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each Boolean is written as 1 or 0 in its own int.
        parcel.writeInt(if (shareWithReceiverSender) 1 else 0)
        parcel.writeInt(if (shareWithEmployerClient) 1 else 0)
        parcel.writeInt(if (shareWithDalvirex) 1 else 0)
        parcel.writeInt(if (acceptDataAndPrivacyPolicies) 1 else 0)
    }
}

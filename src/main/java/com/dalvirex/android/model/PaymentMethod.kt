/*
 * Wraps a payment method key with an amount, currency and paid flag, and turns the key into a
 * localized label. Only the key goes into a Parcel, so after unparceling, value, currency and paid
 * are back to their defaults of 0f, "€" and true.
 */
package com.dalvirex.android.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

data class PaymentMethod(var method: String) : Parcelable {
    var value = 0f
    var currency = "€"
    var paid = true

    fun getPayment(context: Context): String {
        // The key picks a string resource by name, so a method of "cash" looks up
        // payment_method_cash. getIdentifier returns 0 when no such resource exists, which gives
        // an empty label.
        val id = context.resources.getIdentifier("payment_method_$method", "string", context.packageName)
        return if (id != 0) context.resources.getString(id) else ""
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(method)
    }

    class Creator : Parcelable.Creator<PaymentMethod> {
        /**
         * method is a non-null String when written, so the !! holds for parcels written by
         * writeToParcel.
         */
        override fun createFromParcel(source: Parcel): PaymentMethod = PaymentMethod(source.readString()!!)

        override fun newArray(size: Int): Array<PaymentMethod?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethod> = Creator()
    }
}

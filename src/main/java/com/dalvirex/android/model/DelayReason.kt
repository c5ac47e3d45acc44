/*
 * A delay reason with its type key and affected job uuids, readable from JSON and transferable by
 * Parcel or Java serialization. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, type first and then the uuid list.
 */
package com.dalvirex.android.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class DelayReason : Parcelable, Serializable {

    @set:JsonProperty("type")
    @get:JsonProperty("type")
    var type: String? = null
    @set:JsonProperty("job_uuids")
    @get:JsonProperty("job_uuids")
    var jobUuids: List<String>? = null

    /**
     * Jackson needs this no-argument constructor and then fills the properties through the
     * annotated setters.
     */
    constructor() {}

    @Suppress("UNCHECKED_CAST")
    private constructor(p: Parcel) {
        type = p.readString()
        // readList adds into an existing list, so an empty one is created first.
        jobUuids = ArrayList()
        p.readList(jobUuids!! as MutableList<*>, null)
    }

    fun getReason(context: Context): String {
        // Looks up a string resource named "delay_" plus the type, e.g. "traffic" gives
        // "delay_traffic"; getIdentifier returns 0 when no such resource exists.
        val resid = context.resources.getIdentifier("delay_$type", "string", context.packageName)
        return if (resid != 0) {
            context.resources.getString(resid)
        } else {
            // Without a matching resource the raw key is shown; a null type makes this throw.
            type!!
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeList(jobUuids)
    }

    /**
     * No file descriptors are written, so no content flags apply.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DelayReason?> = object : Parcelable.Creator<DelayReason?> {
            override fun createFromParcel(p: Parcel): DelayReason {
                return DelayReason(p)
            }

            override fun newArray(size: Int): Array<DelayReason?> {
                return arrayOfNulls(size)
            }
        }
    }
}

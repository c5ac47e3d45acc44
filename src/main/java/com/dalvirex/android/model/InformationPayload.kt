/*
 * Describes a payload item by type and quantity, mapped from JSON, and gives localized titles for
 * the known payload types.
 */
package com.dalvirex.android.model

import android.content.Context

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalvirex.android.R

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class InformationPayload : Serializable {
    @JsonProperty("type")
    var type: String = ""

    @JsonProperty("quantity")
    var quantity: Int = 0

    /**
     * Maps the three InformationPayloadType keys to string resources. Any other key is returned
     * unchanged, and a null key becomes undefined. The title comes from the key argument, not from
     * this object's type field.
     */
    fun getTitle(c: Context, key: String?): String {
        when (key) {
            InformationPayloadType.TRANSPORTBOX_BIG -> return c.getString(R.string.transportbox_big)
            InformationPayloadType.EUROPALLETE -> return c.getString(R.string.europallete)
            InformationPayloadType.TRANSPORTBOX_SMALL -> return c.getString(R.string.transportbox_small)
            else -> return key ?: "undefined"
        }
    }
}

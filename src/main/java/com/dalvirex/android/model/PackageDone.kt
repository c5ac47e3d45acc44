/*
 * Builds the JSON body that reports what was done with one package, with null fields left out of
 * the output. toPackageReturnDone derives the smaller return report from it.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class PackageDone {

    @get:JsonProperty("action")
    @set:JsonProperty("action")
    var action: String? = null

    @get:JsonProperty("identifier")
    @set:JsonProperty("identifier")
    var identifier: String? = null

    @get:JsonProperty("external_id")
    @set:JsonProperty("external_id")
    var externalId: String? = null

    @get:JsonProperty("additional")
    @set:JsonProperty("additional")
    var additional: Boolean = false

    /**
     * JsonIgnore keeps this check out of the JSON, so only the stored action string is sent.
     */
    @JsonIgnore
    fun isActionHandOver(): Boolean {
        return Package.ACTION_HAND_OVER == action
    }

    @get:JsonProperty("trigger_type")
    @set:JsonProperty("trigger_type")
    var triggerType = "button"

    /**
     * Copies only identifier and triggerType; action, externalId and additional are not carried
     * over.
     */
    fun toPackageReturnDone(): PackageReturnDone {
        val packageReturnDone = PackageReturnDone()
        packageReturnDone.identifier = this.identifier
        packageReturnDone.triggerType = this.triggerType
        return packageReturnDone
    }
}

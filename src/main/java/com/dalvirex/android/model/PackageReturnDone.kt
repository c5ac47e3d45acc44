/*
 * Holds the JSON body of a return report: Jackson leaves out identifier while it is null, and
 * triggerType is "button" unless it is set.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class PackageReturnDone {
    @get:JsonProperty("identifier")
    @set:JsonProperty("identifier")
    var identifier: String? = null

    @get:JsonProperty("trigger_type")
    @set:JsonProperty("trigger_type")
    var triggerType = "button"
}

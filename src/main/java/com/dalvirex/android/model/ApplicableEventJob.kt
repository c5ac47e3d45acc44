/*
 * One job that an event applies to, with the photo and signature flags that ApplicableEvent
 * combines.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ApplicableEventJob(
    @JsonProperty("uuid") val uuid: String,
    @JsonProperty("id") val id: Long,
    @JsonProperty("photo_proof") val photoProofNeeded: Boolean,
    @JsonProperty("sign") val signNeeded: Boolean
) : Event()

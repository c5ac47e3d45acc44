/*
 * Holds one job event read from JSON through Jackson: each annotated property is bound to a
 * snake_case key, and unknown keys are ignored. It extends Event. Equality and hashing use only
 * id, jobId, recordedAt and retryAt. toString hands the whole object to ModelPrinter.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalvirex.android.presentation.utils.ModelPrinter
import java.util.Date
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

@JsonIgnoreProperties(ignoreUnknown = true)
class JobEvent : Event() {

    @get:JsonProperty("id")
    @set:JsonProperty("id")
    var id: Int = 0

    @get:JsonProperty("job_id")
    @set:JsonProperty("job_id")
    var jobId: Int = 0

    /**
     * This property has no JsonProperty annotation and is left out of equals and hashCode.
     */
    var orderIdentifier: String? = null

    @get:JsonProperty("recorded_at")
    @set:JsonProperty("recorded_at")
    var recordedAt: ZonedDateTime? = null

    @get:JsonProperty("retry_at")
    @set:JsonProperty("retry_at")
    var retryAt: ZonedDateTime? = null

    /**
     * Converts the Date through its epoch milliseconds into a UTC ZonedDateTime. For example, a
     * Date at 0 ms becomes 1970-01-01T00:00Z.
     */
    fun setRetryAt(retryAt: Date) {
        this.retryAt =
            ZonedDateTime.ofInstant(Instant.ofEpochMilli(retryAt.time), ZoneOffset.UTC)
    }


    override fun hashCode(): Int {
        val prime = 31
        var result = 1
        result = prime * result + id
        result = prime * result + jobId
        // A null timestamp adds 0, so events with null timestamps still hash the same way equals
        // compares them.
        result = prime * result + (if (recordedAt == null) 0 else recordedAt!!.hashCode())
        result = prime * result + (if (retryAt == null) 0 else retryAt!!.hashCode())
        return result
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null) {
            return false
        }
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // JobEvent.
        if (javaClass != obj.javaClass) {
            return false
        }
        val other = obj as JobEvent
        if (id != other.id) {
            return false
        }
        if (jobId != other.jobId) {
            return false
        }
        // ZonedDateTime equality also compares offset and zone, so the same instant stored under
        // different zones counts as unequal.
        if (recordedAt == null) {
            if (other.recordedAt != null) {
                return false
            }
        } else if (recordedAt != other.recordedAt) {
            return false
        }
        if (retryAt == null) {
            if (other.retryAt != null) {
                return false
            }
        } else if (retryAt != other.retryAt) {
            return false
        }
        return true
    }
    override fun toString(): String {
        return ModelPrinter.printCompleteObject(this)
    }

    companion object {
        private val serialVersionUID = 1L
    }


}

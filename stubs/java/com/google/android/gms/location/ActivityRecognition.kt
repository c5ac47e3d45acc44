// Stand-in for Play services' activity recognition (no Play services here): records the PendingIntents; a host hands results to them.
package com.google.android.gms.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.Serializable

object ActivityRecognition {
    fun getClient(context: Context) = ActivityRecognitionClient()
}

class ActivityRecognitionClient internal constructor() {
    fun requestActivityUpdates(detectionIntervalMillis: Long, callbackIntent: PendingIntent): Task<Void> {
        requests[callbackIntent] = detectionIntervalMillis
        return Tasks.forResult(null)
    }

    fun removeActivityUpdates(callbackIntent: PendingIntent): Task<Void> {
        requests.remove(callbackIntent)
        return Tasks.forResult(null)
    }

    companion object {
        /** The PendingIntents that asked for updates, with their intervals: send them a result (ActivityRecognitionResult.putInto). */
        val requests = mutableMapOf<PendingIntent, Long>()
    }
}

data class DetectedActivity(val type: Int, val confidence: Int) : Serializable {
    companion object {
        const val IN_VEHICLE = 0
        const val ON_BICYCLE = 1
        const val ON_FOOT = 2
        const val STILL = 3
        const val UNKNOWN = 4
        const val TILTING = 5
        const val WALKING = 7
        const val RUNNING = 8
        const val IN_ROAD_VEHICLE = 16
        const val IN_RAIL_VEHICLE = 17
    }
}

/** The detected activities, most probable first. */
data class ActivityRecognitionResult(val probableActivities: List<DetectedActivity>, val time: Long) : Serializable {
    /** Puts this result into [intent], where hasResult and extractResult find it. */
    fun putInto(intent: Intent): Intent = intent.putExtra(EXTRA_RESULT, this)

    companion object {
        private const val EXTRA_RESULT = "com.google.android.gms.location.ActivityRecognitionResult"

        fun hasResult(intent: Intent?) = intent?.hasExtra(EXTRA_RESULT) == true

        @Suppress("DEPRECATION")
        fun extractResult(intent: Intent) = intent.getSerializableExtra(EXTRA_RESULT) as? ActivityRecognitionResult
    }
}

/*
 * Receives activity-recognition broadcasts and picks the first probable activity whose confidence
 * is above the threshold. It shows that activity as a toast and sends its name to the server only
 * when the name differs from the last one sent. getPendingIntent builds the broadcast target that
 * the service registers for updates.
 */
package com.dalvirex.android.detectedactivity

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.domain.activity.SendActivityInteractor
import com.dalvirex.android.domain.activity.SendActivityUseCase
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.tool.LocalAndroidLocationService

private const val ACTIVITY_DETECTED_PENDING_INTENT_REQUEST_CODE = 109
/**
 * The check is strictly greater than, so a confidence of exactly 65 is rejected.
 */
private const val RELIABLE_CONFIDENCE = 65
const val DETECTED_ACTIVITY_NOTIFICATION_ID = 19

class DetectedActivityReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (ActivityRecognitionResult.hasResult(intent)) {
            val result = ActivityRecognitionResult.extractResult(intent)
            result?.let {
                val detectedActivities = it.probableActivities
                handleDetectedActivities(detectedActivities, context)
            }
        }
    }

    // Only the first activity above the confidence threshold is processed
    private fun handleDetectedActivities(detectedActivities: List<DetectedActivity>, context: Context) {
        // The list order is kept as given, so with confidences 70 then 90 the 70 entry is chosen.
        val reliableActivities = detectedActivities.filter { it.confidence > RELIABLE_CONFIDENCE }
        if (reliableActivities.isNotEmpty()) {
            processActivity(reliableActivities[0], context)
        }
    }

    private fun processActivity(detectedActivity: DetectedActivity, context: Context) {
        Toast.makeText(context, detectedActivity.toString(), Toast.LENGTH_LONG).show()

        // Known types map to their constant names, and any other type code falls back to its
        // number as a string, so every type yields a name.
        val activityName = when(detectedActivity.type) {
            DetectedActivity.IN_VEHICLE -> "IN_VEHICLE"
            DetectedActivity.ON_BICYCLE -> "ON_BICYCLE"
            DetectedActivity.ON_FOOT -> "ON_FOOT"
            DetectedActivity.RUNNING -> "RUNNING"
            DetectedActivity.STILL -> "STILL"
            DetectedActivity.TILTING -> "TILTING"
            DetectedActivity.WALKING -> "WALKING"
            DetectedActivity.UNKNOWN -> "UNKNOWN"
            DetectedActivity.IN_ROAD_VEHICLE -> "IN_ROAD_VEHICLE"
            DetectedActivity.IN_RAIL_VEHICLE -> "IN_RAIL_VEHICLE"
            else -> detectedActivity.type.toString()
        }

        // Consecutive repeats are dropped: STILL, STILL, WALKING sends only STILL and then
        // WALKING. Because the starting value is empty, the first detection is always sent.
        if (lastActivity != activityName) {
            lastActivity = activityName

            // A new interactor is built for each send. The non-null assertion throws if the web
            // service instance is null, and the cast requires the application context to be
            // DalvirexApplication.
            val sendActivityInteractor = SendActivityInteractor(
                sendActivityUseCase = SendActivityUseCase(
                    webservice = WebService.getInstance(context)!!,
                    locationService = LocalAndroidLocationService(
                        application = context.applicationContext as DalvirexApplication
                    )
                ),
                dataStore = DalvirexApplication.userDataStore
            )
            sendActivityInteractor.sendActivity(activityName)
        }
    }

    companion object {
        /**
         * Kept in the companion, as each broadcast is handled by a new receiver.
         */
        private var lastActivity = ""

        fun getPendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, DetectedActivityReceiver::class.java)
            // From Android 12 a mutability flag is required. The same request code and intent give
            // an equal PendingIntent, so registration and removal match.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            return PendingIntent.getBroadcast(
                context,
                ACTIVITY_DETECTED_PENDING_INTENT_REQUEST_CODE,
                intent,
                flag
            )
        }
    }

}

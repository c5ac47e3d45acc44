/*
 * Bound service that starts activity-recognition updates when it is created and delivers them to
 * DetectedActivityReceiver's broadcast. When its task is removed or the service is destroyed, it
 * removes those updates and cancels that receiver's notification.
 */
package com.dalvirex.android.detectedactivity

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.location.ActivityRecognition

/**
 * Detection interval in milliseconds, passed to requestActivityUpdates.
 */
const val ACTIVITY_UPDATES_INTERVAL = 1000L

class DetectedActivityService : Service() {
    /**
     * Has no methods, so a bound client gets nothing to call on it.
     */
    inner class LocalBinder : Binder()

    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    override fun onCreate() {
        super.onCreate()
        requestActivityUpdates()
    }

    private fun requestActivityUpdates() {
        val task = ActivityRecognition.getClient(this)
            .requestActivityUpdates(
                ACTIVITY_UPDATES_INTERVAL,
                DetectedActivityReceiver.getPendingIntent(this)
            )
        task.addOnSuccessListener {
        }
        task.addOnFailureListener {
        }
    }

    private fun removeActivityUpdates() {
        val task = ActivityRecognition.getClient(this)
            .removeActivityUpdates(
                DetectedActivityReceiver.getPendingIntent(this)
            )
        task.addOnSuccessListener {
        }
        task.addOnFailureListener {
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // These shutdown steps repeat those in onDestroy, so both paths remove updates and clear
        // the notification.
        stopService(Intent(this, DetectedActivityService::class.java))
        removeActivityUpdates()
        NotificationManagerCompat.from(this).cancel(DETECTED_ACTIVITY_NOTIFICATION_ID)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopService(Intent(this, DetectedActivityService::class.java))
        removeActivityUpdates()
        NotificationManagerCompat.from(this).cancel(DETECTED_ACTIVITY_NOTIFICATION_ID)
    }
}

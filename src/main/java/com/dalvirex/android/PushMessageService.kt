/*
 * Receives FCM data messages, shows each valid one as the app's single push notification, and logs
 * the user out when the payload's extra carries a logout action. A message counts only when its
 * data has non-empty "alert" and "extra" entries, extra parses as a JSON object and the user has
 * an auth token; otherwise nothing is shown and no logout happens. Koin supplies the data store
 * and the logout use case lazily, on first use.
 */
package com.dalvirex.android

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.dalvirex.android.domain.login.LogoutUserUseCase
import com.dalvirex.android.presentation.ui.login.LoginActivity
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.Logger
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.android.getKoin
import timber.log.Timber

/**
 * Turns FCM data messages into a single app notification and logs out when the payload asks for
 * it. New tokens go to the server as PushTokenService sends them: Firebase hands both to this one
 * service.
 */
class PushMessageService: PushTokenService() {

    companion object {
        const val PAYLOAD_KEY_BADGECOUNT: String = "badge"
        const val PAYLOAD_KEY_ORDERID = "order_identifier"
        const val PAYLOAD_KEY_TYPE: String = "type"
        const val TYPE_ASSIGNED_ORDER: String = "assigned_order"
        const val TYPE_STOPS_UPDATE: String = "new_stops_updates"
        const val EXTRA_PAYLOAD: String = "push_payload"
        const val NOTIFICATION_ID = 1
        const val CHANNEL_ID = "push"
        const val OPEN_VIEW = "open_view"
        const val HOME_ADDRESS = "home_address"
    }

    private val ACTION_LOGOUT = "logout"
    private val ACTION = "action"

    private val dataStore: UserDataStore by lazy {
        getKoin().rootScope.get<UserDataStore>()
    }

    private val logoutUserUseCase: LogoutUserUseCase by lazy {
        getKoin().rootScope.get()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Only the data map is read; the notification part of the RemoteMessage is not used.
        val payload: Map<String, String> = message.getData()
        sendNotification(payload)

        Logger.i(this, "Received: $payload")
    }

	private fun sendNotification(payload:  Map<String, String>){
        val body = payload["alert"]
        val extra = payload["extra"]

        // Both keys are required: alert becomes the notification text, and extra holds the JSON
        // that the tapped notification passes to LoginActivity.
        if(body.isNullOrEmpty() || extra.isNullOrEmpty()) return

        val data: JSONObject
        try {
            data = JSONObject(extra)
        }
        catch (e: JSONException) {
            return
        }

        var resId = R.raw.notification_normal
        // urgent defaults to false, so only an explicit true selects the urgent sound.
        if (data.optBoolean("urgent", false)) resId = R.raw.notification_urgent

        // Without a token the message is dropped, and that also skips the logout check below.
        if(dataStore.authToken().isNullOrEmpty()) return

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as
                NotificationManager

        //Start Activity from notification
        val i = Intent(this, LoginActivity::class.java).apply {
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(EXTRA_PAYLOAD, data.toString())
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse one PendingIntent,
        // updated with the newest payload extra.
        val pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)


        createNotificationChannel(notificationManager)

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setSound(Uri.parse("android.resource://${packageName}/$resId"))
            .setContentText(body)
        // Every default except sound is applied, so the defaults do not override the raw resource
        // chosen in setSound.
        builder.setDefaults(Notification.DEFAULT_ALL and Notification.DEFAULT_SOUND.inv())
        builder.setAutoCancel(true)
        builder.setContentIntent(pendingIntent)

        // The fixed id replaces any earlier push notification instead of stacking another one.
        notificationManager.notify(NOTIFICATION_ID, builder.build())

        // Logout runs only after the notification has been posted.
        if (containLogoutAction(data)) {
            logoutUserUseCase.invoke()
        }
    }

    private fun createNotificationChannel(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel: NotificationChannel = NotificationChannel(CHANNEL_ID,
                getString(R.string.push_notification_channel), NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun containLogoutAction(payload: JSONObject?): Boolean {
        if (payload == null) {
            return false
        }
        try {
            // get throws JSONException when the key is missing, which counts as no logout; only
            // the exact value "logout" matches.
            if (payload.get(ACTION) == ACTION_LOGOUT) return true;
        } catch (e: JSONException) {
            Timber.e("Action extraction from json failed");
            return false;
        }
        return false
    }

}

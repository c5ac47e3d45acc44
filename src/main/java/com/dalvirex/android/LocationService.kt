/*
 * Runs a foreground service that tracks the device with the fused location client and posts fixes
 * to the server through WebService. onCreate registers location updates on the main looper and a
 * receiver that switches between balanced and high accuracy. Every fix goes through onLocation,
 * which sends at once after a large move or about once a minute otherwise. A 60-second timer,
 * restarted on each fix, sends the stored fix when updates stall, and sendUpdatedLocation retries
 * every 5 seconds while there is no fix or no auth token.
 */
package com.dalvirex.android

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
import com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY
import com.google.android.gms.location.LocationServices
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.Logger
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class LocationService : Service() {

    companion object {
        const val TAG = "LocationService"
        private const val NOTIFICATION_CHANNEL_ID = "tracking_channel"
        /**
         * Delay in milliseconds before registering for updates again after a missing permission or
         * a SecurityException.
         */
        const val NO_PERMISSION_RETRY_DELAY = 30 * 1000 //30 seconds

        const val LOCATION_EVENT_STOP_FINISHED = "on_stop_finalisation"
        const val LOCATION_EVENT_OFFER_ACCEPTED = "on_offer_acceptance"
        const val LOCATION_EVENT_REPORT_ISSUE = "on_issue_reporting"

        const val ACTION_SET_BATTERY_SAVING_MODE = "set_battery_saving_mode"
        const val EXTRA_BATTERY_SAVING = "batterySaving"

        /**
         * Builds the broadcast that BatterySavingBroadcastReceiver handles; the action matches the
         * IntentFilter registered in onCreate.
         */
        fun createBatterySavingBroadcastIntent(isBatterySaving: Boolean): Intent {
            val intent = Intent(ACTION_SET_BATTERY_SAVING_MODE)
            val extras = Bundle()
            extras.putBoolean(EXTRA_BATTERY_SAVING, isBatterySaving)
            intent.putExtras(extras)
            return intent
        }

        /**
         * Because this uses startForegroundService, onStartCommand must call startForeground soon
         * after, which it does on every start.
         */
        fun startService(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, LocationService::class.java))
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, LocationService::class.java))
        }
    }

    private var webservice: WebService? = null
    /**
     * Single-thread scheduler for the 60-second fallback send; future holds the current task so
     * the next fix can cancel it.
     */
    private val ses = Executors.newScheduledThreadPool(1)
    private var future: Future<*>? = null
    /**
     * Seconds since the last send, counted as 10 per fix to match the 10-second request interval;
     * 0 also means the next fix is only stored.
     */
    private var seconds: Int = 0
    /**
     * Latest fix: the start point of the next distance check, and the value that the timer and
     * LocationSender send.
     */
    private var location: Location? = null
    private var dataStore: UserDataStore? = null
    private var locationRequest: LocationRequest? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private val handler = Handler(Looper.getMainLooper())
    private val locationSender = LocationSender()

    private fun isLocationPermissionsGranted(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED


    }

    private fun retryConnectionWithDelay() {
        Logger.d(this, "requesting location failed due to missing permissions, retry in a bit")
        // The lambda reads locationRequest when it runs, 30 s later; in onCreate,
        // reconnectApiClient has built it by then, even if its registration threw.
        handler.postDelayed({ reconnectApiClient(locationRequest!!.priority) }, NO_PERMISSION_RETRY_DELAY.toLong())
    }

    // Haversine distance in meters
    private fun getDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // R is the sphere radius in meters, so the result is in meters. Example: two points 0.001
        // degrees of latitude apart give dLat ≈ 1.745e-5 rad, a ≈ 7.6e-11 and c ≈ 1.745e-5, a
        // distance of about 111 m.
        val R = 6378137.0
        val dLat = degToRad(lat2 - lat1)
        val dLon = degToRad(lon2 - lon1)
        val lat1r = degToRad(lat1)
        val lat2r = degToRad(lat2)
        val a = sin(dLat / 2) * sin(dLat / 2) + sin(dLon / 2) * sin(dLon / 2) * cos(lat1r) * cos(lat2r)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return R * c
    }

    private fun degToRad(n: Double): Double {
        return n * PI / 180
    }




    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.d(this, "starting service")
        dataStore = DalvirexApplication.userDataStore
        webservice = WebService.getInstance(this)
        broadcastReceiver = BatterySavingBroadcastReceiver()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        try {

            if (isLocationPermissionsGranted()) {
                // Seeds onLocation with the last known fix, so the first live update already has a
                // previous point to measure from.
                fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? -> onLocation(location) }
            } else {
            retryConnectionWithDelay()
            }
        }
        catch (e: SecurityException) {
            retryConnectionWithDelay()
        }

        registerReceiver(broadcastReceiver, IntentFilter(ACTION_SET_BATTERY_SAVING_MODE))

        reconnectApiClient(if (dataStore!!.batterySaving()) PRIORITY_BALANCED_POWER_ACCURACY else PRIORITY_HIGH_ACCURACY)

    }

    /** Handles each fix: the last known one at start, then every location update. */
    private fun onLocation(location: Location?) {
        // Each fix cancels the pending timer and schedules a new one, so the periodic send fires
        // only after a full minute with no fixes.
        if (future != null) {
            future!!.cancel(true)}
        try {
            // The timer thread only posts to the main handler, so sendUpdatedLocation runs on the
            // main thread, the same thread as the location callbacks.
            future = this@LocationService.ses.scheduleAtFixedRate({ handler.post { sendUpdatedLocation(this@LocationService.location) } }, 60,
                60,
                TimeUnit.SECONDS)
        } catch (e: Exception) {
        }


        when {
            // The first callback only stores a fix; a null fix changes nothing.
            seconds == 0 -> {
                if (location != null) {
                    this@LocationService.location = location
                    seconds += 10
                }
            }
            else -> {
                // Distance is measured from the previous fix, not the last sent one. With
                // 10-second fixes and small moves, fix 1 sets seconds to 10 and fixes 2 to 6 raise
                // it to 60 and send. The send resets seconds to 0, so the next fix only stores.
                // Any step over 200 m sends at once.
                val distance = getDistance(this@LocationService.location!!.latitude, this@LocationService.location!!.longitude, location!!.latitude, location.longitude)
                this@LocationService.location = location
                seconds += 10
                if (distance > 200) {
                    sendUpdatedLocation(this@LocationService.location)
                } else if (seconds >= 60) {
                    sendUpdatedLocation(this@LocationService.location)
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        createNotificationChannel()

        val notificationIntent = Intent(this, TourActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_location_on)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.tracking_enabled))
                .setContentIntent(pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build()

        // The id 33 is constant, so repeated start commands update one notification.
        startForeground(33, notification)

        // If the system kills the process, the service is not recreated until startService is
        // called again.
        return Service.START_NOT_STICKY
    }

    private fun setLocationRequest(priorityMode: Int) {
        locationRequest = LocationRequest.create()
        locationRequest!!.priority = priorityMode
        // Both intervals are 10 s; onLocation's count of 10 seconds per fix depends on this.
        locationRequest!!.interval = 10000
        locationRequest!!.fastestInterval = 10000
    }

    /**
     * Rebuilds the request and registers the location updates with it.
     */
    private fun reconnectApiClient(priorityMode: Int) {
        setLocationRequest(priorityMode)
        try {
            fusedLocationClient.requestLocationUpdates(locationRequest!!, locationCallback, Looper.getMainLooper())
        } catch (e: SecurityException) {
            retryConnectionWithDelay()
        }
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) = onLocation(locationResult.lastLocation)
    }
    fun setBatterySavingMode(isBatterySaving: Boolean) {
        if (isBatterySaving) {
            reconnectApiClient(PRIORITY_BALANCED_POWER_ACCURACY)
        } else {
            reconnectApiClient(PRIORITY_HIGH_ACCURACY)
        }
    }

    private fun getCurrentModeDebugString(): String {
        return (if (locationRequest!!.priority == PRIORITY_HIGH_ACCURACY) " high accuracy" else " power saving") + " mode"
    }

    private fun sendUpdatedLocation(location: Location?) {

        // The counter resets even when nothing is sent, so the next fix only stores and counting
        // restarts.
        seconds = 0
        // Sending needs both a fix and a non-empty auth token. Otherwise LocationSender sends the
        // stored fix again every 5 s until both are there.
        if (location != null && !TextUtils.isEmpty(dataStore!!.authToken())) {
            Logger.d(this, "sending location: " + location.time + getCurrentModeDebugString())
            // The Date is the send time, separate from location.time; the callback ignores every
            // result, so a failed post is not repeated here.
            webservice!!.postStatus(location, Date(), webserviceCallback)
        } else {
            Logger.d(this@LocationService, "re-scheduled LocationSender, because no location or auth")
            // Removing first keeps at most one LocationSender pending, however often this branch
            // runs.
            handler.removeCallbacks(locationSender)
            handler.postDelayed(locationSender, 5000)
        }

    }

    private inner class LocationSender : Runnable {
        override fun run() {
            sendUpdatedLocation(location)
        }
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.tracking_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.description = getString(R.string.tracking_channel_description)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private val webserviceCallback: DataRequestCallback<Void> = object : DataRequestCallback<Void> {
        override fun onRequestStored() {
        }

        override fun onWebServiceResult(result: Void?) {
        }

        override fun onWebServiceException(e: Exception) {
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Logger.d("stopping service")
        // The receiver is unregistered here and the field set to null, so the null-safe unregister
        // in onDestroy does not run a second time.
        ses.shutdown()
        unregisterReceiver(broadcastReceiver)
        broadcastReceiver = null
        stopSelf()
    }

    override fun onDestroy() {
        Logger.d("stopping service")
        // Stops updates, the timer and every pending handler post, including LocationSender and
        // the permission retry, so none of them run after destruction.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        ses.shutdown()
        handler.removeCallbacksAndMessages(null)
        broadcastReceiver?.let { unregisterReceiver(it) }
        stopSelf()
        super.onDestroy()
    }

    inner class BatterySavingBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            // A missing extras bundle or key counts as false, which selects high accuracy.
            setBatterySavingMode(extras != null && extras.getBoolean(EXTRA_BATTERY_SAVING, false))
        }
    }

}

package com.telvodor.tracelet.sdk.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.PlatformSurfaceHelper
import com.pelreno.R
import com.telvodor.tracelet.TlTrackingMode
import com.telvodor.tracelet.sdk.ConfigManager
import com.telvodor.tracelet.sdk.geofence.GeofenceManager
import com.telvodor.tracelet.sdk.StateManager
import com.telvodor.tracelet.sdk.TraceletEventSender
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.location.LocationEngine
import com.telvodor.tracelet.sdk.motion.SmartMotionCoordinator
import com.telvodor.tracelet.sdk.motion.SpeedMotionManager
import com.telvodor.tracelet.sdk.wrapper.PlayServicesProvider

/**
 * Foreground service (id 7701, type location) that holds location tracking while the app is in the
 * background: the SDK's engine takes continuous or periodic fixes, or in geofences-only mode the fixes the
 * platform reports for the geofences, by the tracking mode, while it runs.
 */
class LocationService : Service() {
    private val sdk by lazy { TraceletSdk.getInstance(this) }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_GEOFENCE) {
            PlayServicesProvider().getEventExtractor().extractGeofencingEvent(intent)?.let { sdk.geofences.onGeofencingEvent(it) }
        }
        if (intent?.action == ACTION_NOTIFICATION) intent.getStringExtra(EXTRA_NOTIFICATION_ACTION)?.let { sdk.events.sendNotificationAction(it) }
        if (intent?.action == ACTION_MOTION) {
            PlayServicesProvider().getEventExtractor().extractActivityTransitionResult(intent)?.let { sdk.motion.onTransitionResult(it) }
            PlayServicesProvider().getEventExtractor().extractActivityRecognitionResult(intent)?.let { sdk.motion.onRecognitionResult(it) }
        }
        val settings = sdk.config.current.android.foregroundService
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // TlNotificationPriority MIN..MAX (0..4): the channel's importance IMPORTANCE_MIN..MAX (1..5), the
        // notification's priority PRIORITY_MIN..MAX (-2..2) before Android 8.
        val priority = settings.notificationPriority.raw
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(settings.channelId, settings.channelName, priority + 1))
        }
        val builder = NotificationCompat.Builder(this, settings.channelId)
            .setContentTitle(settings.notificationTitle)
            .setContentText(settings.notificationText)
            .setSmallIcon(resourceOf(settings.notificationSmallIcon) ?: R.drawable.ic_notification)
            .setOngoing(settings.notificationOngoing)
            .setPriority(priority - 2)
        // The colour is "#RRGGBB" or "#AARRGGBB"; the icons name a resource, "drawable/NAME" or "mipmap/NAME".
        settings.notificationColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }?.let { builder.setColor(it) }
        resourceOf(settings.notificationLargeIcon)?.let { BitmapFactory.decodeResource(resources, it) }?.let { builder.setLargeIcon(it) }
        // Each action is a button; its tap comes back to this service as ACTION_NOTIFICATION with the action's id.
        settings.actions.filterNotNull().forEachIndexed { i, id ->
            val tap = Intent(this, LocationService::class.java).setAction(ACTION_NOTIFICATION).putExtra(EXTRA_NOTIFICATION_ACTION, id)
            builder.addAction(0, id, PendingIntent.getService(this, i + 1, tap, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        val notification = builder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PlatformSurfaceHelper.startForegroundLocation(this, notification)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        if (sdk.state.enabled) {
            when (sdk.state.trackingMode) {
                TlTrackingMode.LOCATION -> if (!sdk.paused) sdk.engine.startUpdates()
                TlTrackingMode.PERIODIC -> sdk.engine.startPeriodic()
                TlTrackingMode.GEOFENCES -> sdk.engine.startGeofenceUpdates()
            }
        }
        return START_STICKY
    }

    /** The user removed the app's task: with the config's stopOnTerminate tracking stops, else it goes on here. */
    override fun onTaskRemoved(rootIntent: Intent?) {
        if (sdk.config.config?.app?.stopOnTerminate == true) sdk.stop()
        super.onTaskRemoved(rootIntent)
    }

    /** A drawable or mipmap named "TYPE/NAME" (drawable when no type is given), or null when the app has none. */
    private fun resourceOf(name: String?) =
        name?.let { resources.getIdentifier(it, "drawable", packageName) }?.takeIf { it != 0 }

    override fun onDestroy() {
        sdk.engine.stopUpdates()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    internal companion object {
        private const val NOTIFICATION_ID = 7701

        /** A merged lambda's body: the speed-motion coordinator decided moving or stationary; the SDK's motion state follows it. */
        @JvmStatic
        fun onSpeedMotionDecision(coordinator: SmartMotionCoordinator, engine: LocationEngine, sender: TraceletEventSender, context: Context, moving: Boolean) {
            val (state, previous) = if (moving) "moving" to "stationary" else "stationary" to "moving"
            val sdk = TraceletSdk.getInstance(context)
            sender.sendSpeedMotionChange(mapOf("state" to state, "previousState" to previous, "trackingMode" to sdk.state.trackingMode.name.lowercase()))
            onMotionDecision(engine, sender, sdk.state, sdk.config, moving)
        }

        /** A merged lambda's body: the motion detector decided moving or stationary. */
        @JvmStatic
        fun onMotionDecision(engine: LocationEngine, sender: TraceletEventSender, state: StateManager, config: ConfigManager, moving: Boolean) {
            if (state.isMoving == moving) return
            state.isMoving = moving
            // The event is the last fix, marked with the new state; with no fix yet there is nothing to send.
            engine.getLastLocation()?.let { sender.sendMotionChange(engine.enrichLocation(it, "motionchange")) }
        }

        /** A merged lambda's body: a continuous fix's speed. */
        @JvmStatic
        fun handleMovingSpeed(manager: SpeedMotionManager, speed: Double): Any {
            manager.onSpeed(speed)
            return Unit
        }

        /** A merged lambda's body: a periodic fix's speed, taken while stationary. */
        @JvmStatic
        fun handleStationarySpeed(manager: SpeedMotionManager, speed: Double): Any {
            manager.onSpeed(speed)
            return Unit
        }

        /** A merged lambda's body: each continuous fix's position goes to the geofences. */
        @JvmStatic
        fun updateGeofences(geofences: GeofenceManager, config: ConfigManager, latitude: Double, longitude: Double): Any {
            geofences.onLocationUpdate(latitude, longitude)
            return Unit
        }

        /** Play's geofence transitions arrive with this action. */
        const val ACTION_GEOFENCE = "com.telvodor.tracelet.GEOFENCE"

        /** A tap on one of the notification's action buttons arrives with this action, its id in [EXTRA_NOTIFICATION_ACTION]. */
        const val ACTION_NOTIFICATION = "com.telvodor.tracelet.NOTIFICATION_ACTION"
        const val EXTRA_NOTIFICATION_ACTION = "action"

        /** Play's activity transitions arrive with this action. */
        const val ACTION_MOTION = "com.telvodor.tracelet.MOTION"

        /** Body of the merged StaticFunctionDispatcher (8): the service's batch of fixes is logged. */
        @JvmStatic fun onLocationsReceived(locations: List<*>): Any { com.telvodor.tracelet.sdk.util.TraceletLog.debug("service received ${locations.size} fixes"); return Unit }
    }
}

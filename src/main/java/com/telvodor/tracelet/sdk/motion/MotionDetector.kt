package com.telvodor.tracelet.sdk.motion

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import app.dispatch2.SwitchSupplier
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.DetectedActivity
import com.telvodor.tracelet.TlLocationActivityType
import com.telvodor.tracelet.TlMotionConfig
import com.telvodor.tracelet.TlMotionDetectionMode
import com.telvodor.tracelet.sdk.service.LocationService
import com.telvodor.tracelet.sdk.util.TraceletLog
import com.telvodor.tracelet.sdk.wrapper.TraceletActivityRecognitionClient
import com.telvodor.tracelet.sdk.wrapper.TraceletActivityRecognitionResult
import com.telvodor.tracelet.sdk.wrapper.TraceletActivityTransition
import com.telvodor.tracelet.sdk.wrapper.TraceletActivityTransitionRequest
import com.telvodor.tracelet.sdk.wrapper.TraceletActivityTransitionResult
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Moving or stationary from Play's activity transitions and recognition results (every
 * `activityRecognitionInterval` ms, those under `minimumActivityRecognitionConfidence` dropped) and, in the
 * accelerometer and smart modes, from the accelerometer: a reading `shakeThreshold` m/s² or more off gravity is
 * motion, `stillSampleCount` readings in a row under `stillThreshold` are stillness (a `shakeThreshold` of 0
 * leaves the accelerometer unread). Play sends its results to [LocationService], which hands them here.
 * One of `activityTypes` (all moving types when none) turns stationary to moving once it has lasted
 * `motionTriggerDelay` ms; stillness while moving turns it stationary after `stopDetectionDelay` and then
 * `stopTimeout` minutes without motion, unless `disableStopDetection`. [onActivityChange]
 * hears the activity entered, [onMotion] each decision.
 */
@Suppress("UNCHECKED_CAST")
class MotionDetector(
    internal val context: Context,
    private val client: TraceletActivityRecognitionClient,
    private val config: () -> TlMotionConfig,
    private val isMoving: () -> Boolean,
    private val onActivityChange: (Map<String, Any?>) -> Unit,
    private val onMotion: (Boolean) -> Unit,
) {
    private val transitions by lazy { SwitchSupplier(15, this).invoke() as PendingIntent }
    private val activities by lazy {
        PendingIntent.getService(
            context, 2, Intent(context, LocationService::class.java).setAction(LocationService.ACTION_MOTION),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
    }
    // Main-looper timers, so they run on the app's clock.
    private val timers = Handler(Looper.getMainLooper())
    private val moved = Runnable { movePending = false; onMotion(true) }
    private val stopped = Runnable { stopPending = false; onMotion(false) }
    private var movePending = false
    private var stopPending = false
    private val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var stillInARow = 0L
    private val accelerometer = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val motion = config()
            val (x, y, z) = event.values
            val off = abs(sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH)
            if (off >= motion.shakeThreshold) {
                stillInARow = 0
                moving()
            } else if (off >= motion.stillThreshold) {
                stillInARow = 0
            } else if (++stillInARow >= maxOf(1L, motion.stillSampleCount)) {
                still()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
    }

    fun start() {
        val motion = config()
        if (!motion.disableMotionActivityUpdates) {
            val types = (movingTypes(motion) + DetectedActivity.STILL).filter { it in TRANSITION_TYPES }
            client.requestActivityTransitionUpdates(
                TraceletActivityTransitionRequest(types.map { TraceletActivityTransition(it, ActivityTransition.ACTIVITY_TRANSITION_ENTER) }),
                transitions, {}, MotionErrorHandler(this, 0) as (Exception) -> Unit,
            )
            client.requestActivityUpdates(motion.activityRecognitionInterval, activities, {}, MotionErrorHandler(this, 0) as (Exception) -> Unit)
        }
        val sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (motion.motionDetectionMode != TlMotionDetectionMode.SPEED && motion.shakeThreshold > 0 && sensor != null) {
            stillInARow = 0
            sensors.registerListener(accelerometer, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun stop() {
        client.removeActivityTransitionUpdates(transitions, {}, MotionErrorHandler(this, 1) as (Exception) -> Unit)
        client.removeActivityUpdates(activities, {}, MotionErrorHandler(this, 1) as (Exception) -> Unit)
        sensors.unregisterListener(accelerometer)
        timers.removeCallbacks(moved)
        timers.removeCallbacks(stopped)
        movePending = false
        stopPending = false
    }

    fun onTransitionResult(result: TraceletActivityTransitionResult) {
        val entered = result.transitionEvents.lastOrNull { it.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER } ?: return
        onActivityChange(mapOf("activity" to NAMES[entered.activityType], "confidence" to 100L))
        onActivity(entered.activityType)
    }

    fun onRecognitionResult(result: TraceletActivityRecognitionResult) {
        val activity = result.mostProbableActivity
        if (activity.confidence >= config().minimumActivityRecognitionConfidence) onActivity(activity.type)
    }

    private fun onActivity(type: Int) {
        if (type == DetectedActivity.STILL) still() else if (type in movingTypes(config())) moving()
    }

    /** Motion: a pending stop is called off; stationary turns moving once motion has lasted motionTriggerDelay. */
    private fun moving() {
        timers.removeCallbacks(stopped)
        stopPending = false
        if (isMoving() || movePending) return
        val delay = config().motionTriggerDelay
        if (delay <= 0) return onMotion(true)
        movePending = true
        timers.postDelayed(moved, delay)
    }

    /** Stillness: a pending move is called off; moving turns stationary once still for the stop delays. */
    private fun still() {
        timers.removeCallbacks(moved)
        movePending = false
        val motion = config()
        if (!isMoving() || motion.disableStopDetection || stopPending) return
        val delay = (motion.stopDetectionDelay + motion.stopTimeout) * 60_000L
        if (delay <= 0) return onMotion(false)
        stopPending = true
        timers.postDelayed(stopped, delay)
    }

    companion object {
        private val TRANSITION_TYPES = listOf(
            DetectedActivity.STILL, DetectedActivity.WALKING, DetectedActivity.RUNNING,
            DetectedActivity.ON_BICYCLE, DetectedActivity.IN_VEHICLE,
        )

        /** Play's activity codes by the names Dart's activity types carry; a transition is certain. */
        private val NAMES = mapOf(
            DetectedActivity.STILL to "still", DetectedActivity.WALKING to "walking", DetectedActivity.RUNNING to "running",
            DetectedActivity.ON_BICYCLE to "on_bicycle", DetectedActivity.IN_VEHICLE to "in_vehicle",
        )

        /** Play's codes of the activities that count as moving: the config's activityTypes, else every moving one. */
        private fun movingTypes(motion: TlMotionConfig): List<Int> = motion.activityTypes.orEmpty().ifEmpty { TlLocationActivityType.values().toList() }
            .mapNotNull {
                when (it) {
                    TlLocationActivityType.WALKING -> DetectedActivity.WALKING
                    TlLocationActivityType.RUNNING -> DetectedActivity.RUNNING
                    TlLocationActivityType.ON_FOOT -> DetectedActivity.ON_FOOT
                    TlLocationActivityType.IN_VEHICLE -> DetectedActivity.IN_VEHICLE
                    TlLocationActivityType.ON_BICYCLE -> DetectedActivity.ON_BICYCLE
                    TlLocationActivityType.STILL, TlLocationActivityType.UNKNOWN -> null
                }
            }

        /** The intent Play sends each activity transition with: to [LocationService]. */
        @JvmStatic
        fun createPendingIntent(detector: MotionDetector): PendingIntent = PendingIntent.getService(
            detector.context, 1, Intent(detector.context, LocationService::class.java).setAction(LocationService.ACTION_MOTION),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )

        @JvmStatic
        fun onRegisterFailure(detector: MotionDetector, error: Exception): Any {
            TraceletLog.warning("activity transitions not registered: ${error.message}")
            return Unit
        }

        @JvmStatic
        fun onUnregisterFailure(detector: MotionDetector, error: Exception): Any {
            TraceletLog.warning("activity transitions not removed: ${error.message}")
            return Unit
        }
    }
}

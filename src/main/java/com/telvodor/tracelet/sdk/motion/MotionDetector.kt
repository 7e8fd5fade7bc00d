package com.telvodor.tracelet.sdk.motion

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.dispatch2.SwitchSupplier
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.DetectedActivity
import com.telvodor.tracelet.sdk.service.LocationService
import com.telvodor.tracelet.sdk.util.TraceletLog
import com.telvodor.tracelet.sdk.wrapper.TraceletActivityRecognitionClient
import com.telvodor.tracelet.sdk.wrapper.TraceletActivityTransition
import com.telvodor.tracelet.sdk.wrapper.TraceletActivityTransitionRequest
import com.telvodor.tracelet.sdk.wrapper.TraceletActivityTransitionResult

/**
 * Moving or stationary from Play's activity transitions: entering STILL is stationary, entering any other
 * activity is moving. Play sends the transitions to [LocationService], which hands them here; [onActivity]
 * hears the activity entered, [onMotion] each decision.
 */
@Suppress("UNCHECKED_CAST")
class MotionDetector(
    internal val context: Context,
    private val client: TraceletActivityRecognitionClient,
    private val onActivity: (Map<String, Any?>) -> Unit,
    private val onMotion: (Boolean) -> Unit,
) {
    private val transitions by lazy { SwitchSupplier(15, this).invoke() as PendingIntent }

    fun start() = client.requestActivityTransitionUpdates(
        TraceletActivityTransitionRequest(ACTIVITIES.map { TraceletActivityTransition(it, ActivityTransition.ACTIVITY_TRANSITION_ENTER) }),
        transitions, {}, MotionErrorHandler(this, 0) as (Exception) -> Unit,
    )

    fun stop() = client.removeActivityTransitionUpdates(transitions, {}, MotionErrorHandler(this, 1) as (Exception) -> Unit)

    fun onTransitionResult(result: TraceletActivityTransitionResult) {
        val entered = result.transitionEvents.lastOrNull { it.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER } ?: return
        onActivity(mapOf("activity" to NAMES[entered.activityType], "confidence" to 100L))
        onMotion(entered.activityType != DetectedActivity.STILL)
    }

    companion object {
        private val ACTIVITIES = listOf(
            DetectedActivity.STILL, DetectedActivity.WALKING, DetectedActivity.RUNNING,
            DetectedActivity.ON_BICYCLE, DetectedActivity.IN_VEHICLE,
        )

        /** Play's activity codes by the names Dart's activity types carry; a transition is certain. */
        private val NAMES = mapOf(
            DetectedActivity.STILL to "still", DetectedActivity.WALKING to "walking", DetectedActivity.RUNNING to "running",
            DetectedActivity.ON_BICYCLE to "on_bicycle", DetectedActivity.IN_VEHICLE to "in_vehicle",
        )

        /** The intent Play sends each activity transition with: to [LocationService]. */
        @JvmStatic
        fun e(detector: MotionDetector): PendingIntent = PendingIntent.getService(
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

/*
 * Asks Play to report entering any of five activities. Reports go to a broadcast PendingIntent
 * whose action and package are fixed, and a runtime receiver that is not exported listens for
 * them. Registering always unregisters first, so at most one receiver and one Play request are
 * live at a time. Each broadcast picks its latest ENTER event and routes it to onStill or
 * onMoving.
 */
package com.telvodor.tracelet.sdk.wrapper

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity

/**
 * [TraceletMotionClient] backed by Play activity recognition: entering STILL goes to `onStill`, entering
 * any other activity to `onMoving`, each with the Play transition event.
 */
@Suppress("UNCHECKED_CAST")
internal class PlayMotionClient(private val context: Context) : TraceletMotionClient {
    private val client = ActivityRecognition.getClient(context)
    /**
     * Request code 2 and ACTION identify this PendingIntent, so removal finds it. FLAG_MUTABLE
     * lets Play add the transition result to the Intent.
     */
    private val intent = PendingIntent.getBroadcast(
        context, 2, Intent(ACTION).setPackage(context.packageName), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
    )
    /**
     * The receiver is kept so unregisterActivityTransitions can detach it.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * Only SUCCESS counts; Play services that are missing, outdated or disabled all read as
     * unavailable.
     */
    override fun isAvailable() =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    @SuppressLint("MissingPermission")
    override fun registerActivityTransitions(cb: Function0<*>, onStill: Function1<*, *>, onMoving: Function1<*, *>) {
        // Without this step, a second registration would leave the old receiver attached, and each
        // broadcast would fire the callbacks twice.
        unregisterActivityTransitions()
        receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, data: Intent) {
                // Exit events are ignored, and only the last ENTER of a batch is acted on. For
                // example, [ENTER WALKING, EXIT WALKING, ENTER STILL] calls onStill once, and a
                // batch with no ENTER calls nothing.
                val event = ActivityTransitionResult.extractResult(data)?.transitionEvents
                    ?.lastOrNull { it.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER } ?: return
                ((if (event.activityType == DetectedActivity.STILL) onStill else onMoving) as (Any?) -> Any?)(event)
            }
        }.also { ContextCompat.registerReceiver(context, it, IntentFilter(ACTION), ContextCompat.RECEIVER_NOT_EXPORTED) }
        // One ENTER transition for each entry in ACTIVITIES, five in all.
        val transitions = ACTIVITIES.map {
            ActivityTransition.Builder().setActivityType(it).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build()
        }
        // cb runs only after Play accepts the request.
        client.requestActivityTransitionUpdates(ActivityTransitionRequest(transitions), intent)
            .addOnSuccessListener { invokeRegisterCompletion(cb as () -> Unit, null) }
    }

    @SuppressLint("MissingPermission")
    override fun unregisterActivityTransitions() {
        // The receiver is detached only when one is registered. The Play removal is still sent
        // either way.
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
        client.removeActivityTransitionUpdates(intent)
    }

    companion object {
        /**
         * This action must match both the PendingIntent's Intent and the receiver's filter, or no
         * broadcast reaches the receiver.
         */
        private const val ACTION = "com.telvodor.tracelet.MOTION_TRANSITION"
        private val ACTIVITIES = listOf(
            DetectedActivity.STILL, DetectedActivity.WALKING, DetectedActivity.RUNNING,
            DetectedActivity.ON_BICYCLE, DetectedActivity.IN_VEHICLE,
        )

        /** Body of the merged PlayServicesVoidCallback's last kind: registration done calls the callback. */
        @JvmStatic fun invokeRegisterCompletion(callback: () -> Unit, result: Void?): Any = callback()
    }
}

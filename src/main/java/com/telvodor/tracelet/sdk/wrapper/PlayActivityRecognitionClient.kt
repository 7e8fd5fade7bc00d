/*
 * Forwards each request or removal to Play's ActivityRecognitionClient with the caller's
 * PendingIntent, and turns the outcome of the Task Play returns into the caller's onSuccess or
 * onFailure callback. Neither callback runs before that Task completes. Transition requests are
 * first rebuilt from the SDK's request type into Play ActivityTransition objects. Lint's
 * permission check is suppressed on each call, so holding the activity-recognition permission is
 * left to the caller.
 */
package com.telvodor.tracelet.sdk.wrapper

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context

import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest

/** [TraceletActivityRecognitionClient] backed by the Play `ActivityRecognitionClient`. */
internal class PlayActivityRecognitionClient(context: Context) : TraceletActivityRecognitionClient {

    /**
     * One client is made at construction and shared by all four calls, so a removal reaches the
     * same Play client as the request it undoes.
     */
    private val client = ActivityRecognition.getClient(context)

    @SuppressLint("MissingPermission")
    override fun requestActivityUpdates(
        detectionIntervalMs: Long,
        callbackIntent: PendingIntent,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        // Play matches a later removeActivityUpdates by this PendingIntent, so the caller must
        // pass an equal one to stop the updates.
        client.requestActivityUpdates(detectionIntervalMs, callbackIntent)
            .addOnSuccessListener { onSuccess() }
            .addOnFailureListener { e -> onFailure(e) }
    }

    @SuppressLint("MissingPermission")
    override fun removeActivityUpdates(
        callbackIntent: PendingIntent,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        // A failure reaches onFailure with the Task's exception; nothing is thrown from here.
        client.removeActivityUpdates(callbackIntent)
            .addOnSuccessListener { onSuccess() }
            .addOnFailureListener { e -> onFailure(e) }
    }

    @SuppressLint("MissingPermission")
    override fun requestActivityTransitionUpdates(
        request: TraceletActivityTransitionRequest,
        callbackIntent: PendingIntent,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        // Each SDK transition maps one to one, with activityType and transitionType passed through
        // as ints, so they must already be Play's constants, for example DetectedActivity.WALKING
        // with ACTIVITY_TRANSITION_ENTER.
        val transitions = request.transitions.map {
            ActivityTransition.Builder()
                .setActivityType(it.activityType)
                .setActivityTransition(it.transitionType)
                .build()
        }
        client.requestActivityTransitionUpdates(ActivityTransitionRequest(transitions), callbackIntent)
            .addOnSuccessListener { onSuccess() }
            .addOnFailureListener { e -> onFailure(e) }
    }

    @SuppressLint("MissingPermission")
    override fun removeActivityTransitionUpdates(
        callbackIntent: PendingIntent,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        client.removeActivityTransitionUpdates(callbackIntent)
            .addOnSuccessListener { onSuccess() }
            .addOnFailureListener { e -> onFailure(e) }
    }

    /** Bodies of the merged PlayServicesVoidCallback (kinds 0-3): a task done with no value calls the success callback. */
    companion object {
        /**
         * Each of the four ignores the Void result and returns what the callback returns, which is
         * Unit.
         */
        @JvmStatic fun invokeRequestUpdatesCompletion(callback: () -> Unit, result: Void?): Any = callback()
        @JvmStatic fun invokeRemoveUpdatesCompletion(callback: () -> Unit, result: Void?): Any = callback()
        @JvmStatic fun invokeRequestTransitionsCompletion(callback: () -> Unit, result: Void?): Any = callback()
        @JvmStatic fun invokeRemoveTransitionsCompletion(callback: () -> Unit, result: Void?): Any = callback()
    }
}

package com.telvodor.tracelet.sdk.wrapper

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices

/**
 * [TraceletGeofencingClient] implementation backed by the Play Services
 * `GeofencingClient`.
 *
 * Obtained via `LocationServices.getGeofencingClient(context)`.
 */
internal class PlayGeofencingClient(context: Context) : TraceletGeofencingClient {

    /**
     * One client per instance. All three operations go through it.
     */
    private val client = LocationServices.getGeofencingClient(context)

    /**
     * Register geofences using a [TraceletGeofencingRequest].
     *
     * Builds a Play Services `GeofencingRequest` from the wrapper types
     * only inside this class — the Play Services types never leak
     * outside.
     */
    @SuppressLint("MissingPermission")
    override fun addGeofences(
        request: TraceletGeofencingRequest,
        pendingIntent: PendingIntent,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        // Build Play Services Geofence objects from wrapper data.
        val geofenceRecords = request.geofences.map { wrapper ->
            // Geofence.Builder validates the values and maps a negative
            // expiration to "never expire".
            Geofence.Builder()
                .setRequestId(wrapper.requestId)
                .setCircularRegion(wrapper.latitude, wrapper.longitude, wrapper.radiusMeters)
                .setExpirationDuration(wrapper.expirationTime)
                .setTransitionTypes(wrapper.transitionTypes)
                .setLoiteringDelay(wrapper.loiteringDelayMs)
                .build()
        }

        // Build the GeofencingRequest.
        val internalRequest = GeofencingRequest.Builder()
            .setInitialTrigger(request.initialTrigger)
            .addGeofences(geofenceRecords)
            .build()

        // Listeners added without an executor run on the main thread. Exactly one of onSuccess or
        // onFailure fires for each call.
        val task = client.addGeofences(internalRequest, pendingIntent)
        task.addOnSuccessListener { onSuccess() }
        task.addOnFailureListener { e -> onFailure(e) }
    }

    /**
     * Removes every geofence registered with this PendingIntent, whatever its request ID.
     */
    override fun removeGeofences(
        pendingIntent: PendingIntent,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        val task = client.removeGeofences(pendingIntent)
        task.addOnSuccessListener { onSuccess() }
        task.addOnFailureListener { e -> onFailure(e) }
    }

    /**
     * Removes only the geofences whose request IDs are listed. Others registered with the same
     * PendingIntent stay active.
     */
    override fun removeGeofences(
        requestIds: List<String>,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        val task = client.removeGeofences(requestIds)
        task.addOnSuccessListener { onSuccess() }
        task.addOnFailureListener { e -> onFailure(e) }
    }

    /** Bodies of the merged PlayServicesVoidCallback (kinds 4-6): a task done with no value calls the success callback. */
    companion object {
        @JvmStatic fun invokeRemoveCompletion(callback: () -> Unit, result: Void?): Any = callback()
        @JvmStatic fun invokeAddCompletion(callback: () -> Unit, result: Void?): Any = callback()
        @JvmStatic fun invokeRemoveCompletionAlt(callback: () -> Unit, result: Void?): Any = callback()
    }
}

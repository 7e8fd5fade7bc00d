package com.telvodor.tracelet.sdk.wrapper

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource

import java.util.concurrent.ConcurrentHashMap

/**
 * [TraceletLocationClient] implementation backed by
 * `FusedLocationProviderClient`.
 *
 * Each [TraceletLocationCallback] is wrapped in a `LocationCallback`
 * that is registered with the fused client.
 *
 * Obtained via `LocationServices.getFusedLocationProviderClient(context)`.
 */
internal class PlayLocationClient(context: Context) : TraceletLocationClient {

    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)

    /** Maps each [TraceletLocationCallback] to its wrapped `LocationCallback`. */
    private val callbackMap = ConcurrentHashMap<TraceletLocationCallback, LocationCallback>()

    /**
     * Callers must hold location permission first, because the fused client throws
     * SecurityException without it.
     */
    @SuppressLint("MissingPermission")
    override fun getCurrentLocation(
        priority: Int,
        token: TraceletCancellationToken?,
        onSuccess: (Location?) -> Unit,
    ) {
        // A fresh token source per call links the optional wrapper token to the Play token. A null
        // token leaves the request uncancellable.
        val cts = CancellationTokenSource()
        token?.onCanceled { cts.cancel() }
        // Failures are reported as null, the same as when no fix is available, so callers cannot
        // tell the two apart.
        fusedClient.getCurrentLocation(priority, cts.token)
            .addOnSuccessListener { location -> onSuccess(location) }
            .addOnFailureListener { onSuccess(null) }
    }

    @SuppressLint("MissingPermission")
    override fun getLastLocation(
        onSuccess: (Location?) -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        fusedClient.getLastLocation()
            .addOnSuccessListener { location -> onSuccess(location) }
            .addOnFailureListener { e -> onFailure(e) }
    }

    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(
        request: TraceletLocationRequest,
        callback: TraceletLocationCallback,
        looper: Looper,
    ) {
        val builtRequest = LocationRequest.Builder(request.priority, request.intervalMillis)
            .setMinUpdateDistanceMeters(request.minUpdateDistanceMeters)
            .setMinUpdateIntervalMillis(request.minUpdateIntervalMillis)

        // Zero or a negative value leaves the builder default, so updates are not batched.
        if (request.maxUpdateDelayMillis > 0) {
            builtRequest.setMaxUpdateDelayMillis(request.maxUpdateDelayMillis)
        }

        val locationRequest = builtRequest.build()

        val playCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // Can carry several locations at once when batching is enabled.
                callback.onLocationResult(result.locations)
            }

            override fun onLocationAvailability(availability: LocationAvailability) {
                // Translate Play Services availability to a boolean.
                val isAvailable = availability.isLocationAvailable
                callback.onLocationAvailability(isAvailable)
            }
        }

        // Stored before registering so removeLocationUpdates can find the Play callback to
        // unregister. Registering the same callback again replaces the entry and unregisters the
        // previous Play callback.
        callbackMap.put(callback, playCallback)?.let { fusedClient.removeLocationUpdates(it) }
        fusedClient.requestLocationUpdates(locationRequest, playCallback, looper)
    }

    override fun removeLocationUpdates(callback: TraceletLocationCallback) {
        // Unknown or already removed callbacks yield null, so repeated removal does nothing.
        val wrapped = callbackMap.remove(callback)
        if (wrapped != null) {
            fusedClient.removeLocationUpdates(wrapped)
        }
    }

    companion object {
        /** A fix (or none) handed to a getCurrentLocation caller. */
        @JvmStatic
        fun invokeCurrentLocation(onSuccess: (Location?) -> Unit, location: Location?): Any = onSuccess(location)

        /** A fix (or none) handed to a getLastLocation caller. */
        @JvmStatic
        fun invokeLastLocation(onSuccess: (Location?) -> Unit, location: Location?): Any = onSuccess(location)
    }
}

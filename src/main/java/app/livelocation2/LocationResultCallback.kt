package app.livelocation2

import android.location.Location
import android.os.RemoteException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.TaskCompletionSource
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException

/**
 * LocationCallback that either hands location batches of a native operation
 * to the service's executor, or completes a one-shot current-location request
 * and then removes itself from the client.
 */
class LocationResultCallback private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val callback: Any?
) : LocationCallback() {
    /**
     * kind 0: forwards location batches to the service's collection executor under the given
     * operation session.
     */
    constructor(
        service: LiveLocationV2ForegroundService,
        operationSession: LiveLocationV2OperationGuard
    ) : this(0, service, operationSession)

    /**
     * kind 1: one-shot current location. owner holds the guard and callback holds the client, the
     * reverse of the argument order.
     */
    constructor(
        client: FusedLocationProviderClient,
        grantGuard: TaskCompletionSource<Location?>
    ) : this(1, grantGuard, client)

    override fun onLocationResult(result: LocationResult) {
        when (kind) {
            0 -> {
                // The locations are copied before being handed to another thread, and empty
                // batches are ignored.
                val locations = result.locations.toList()
                if (locations.isEmpty()) return
                try {
                    val service = owner as LiveLocationV2ForegroundService
                    val collectionLoop = service.collectionQueue
                    val operationSession = callback as LiveLocationV2OperationGuard
                    val task = DispatchTask2(service, locations, operationSession, 0)
                    (collectionLoop.executor as ExecutorService).execute { task() }
                } catch (_: RejectedExecutionException) {
                    // The executor no longer accepts work; this batch is dropped.
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val grantGuard = owner as TaskCompletionSource<Location?>
                // The last location of the result is delivered, or null when the result is empty.
                val location = result.locations.lastOrNull()
                grantGuard.trySetResult(location)
                // Updates are removed only after delivery, so a RemoteException here leaves the
                // delivered result in place.
                try {
                    // The client's listener-key removal is internal to Play services; its public
                    // removeLocationUpdates unregisters this callback the same way.
                    val client = callback as FusedLocationProviderClient
                    client.removeLocationUpdates(this)
                } catch (_: RemoteException) {
                }
            }
        }
    }
}

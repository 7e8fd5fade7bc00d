// Stand-in for the geolocator Flutter plugin (geolocator_android; its classes named app.locationclients, app.permissions,
// app.errors, app.callbacks... by the merged LocationHandler that calls them), which no registry here serves: the
// members LocationHandler kinds 8 and 9 call, over the platform's LocationManager. Nothing here answers for a device.
package app.locationclients

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import app.errors.ErrorCodes
import app.listeners.ServiceEnabledListener

/** Receives a position. */
fun interface PositionCallback {
    fun onPosition(location: Location?)
}

/** Receives an error as an ErrorCodes index. */
fun interface ErrorCallback {
    fun onError(code: Int)
}

/** One source of positions for one request. */
interface PositionClient {
    fun startUpdates(activity: Activity?, onPosition: PositionCallback, onError: ErrorCallback)
    fun stopUpdates()
    fun lastKnownPosition(onPosition: PositionCallback, onError: ErrorCallback)
    fun isLocationServiceEnabled(listener: ServiceEnabledListener)
}

/** Accuracy, distance filter (m) and interval (ms) Dart asks for. */
class LocationRequestOptions(val accuracy: Int, val distanceFilter: Long, val timeInterval: Long) {
    companion object {
        @JvmStatic
        fun fromMap(map: Map<*, *>?): LocationRequestOptions = LocationRequestOptions(
            (map?.get("accuracy") as? Number)?.toInt() ?: 4,
            (map?.get("distanceFilter") as? Number)?.toLong() ?: 0L,
            (map?.get("timeInterval") as? Number)?.toLong() ?: 0L,
        )
    }
}

/** Holds no state of its own here: the accuracy is read from the permissions each time. */
class AccuracyChecker

/** Hands out clients and keeps the running ones. */
class LocationManagerHub {
    val clients: MutableSet<PositionClient> = LinkedHashSet()

    fun createClient(context: Context?, forceLocationManager: Boolean, options: LocationRequestOptions?): PositionClient =
        ManagerClient(context!!.applicationContext, options)
}

/** A client over the platform LocationManager (GPS when allowed, else the network provider). */
@SuppressLint("MissingPermission")
private class ManagerClient(private val context: Context, private val options: LocationRequestOptions?) : PositionClient {
    private val manager = context.getSystemService(LocationManager::class.java)
    private var listener: LocationListener? = null

    private fun provider(): String? = manager?.getProviders(true)?.let { enabled ->
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER).firstOrNull { it in enabled }
    }

    override fun startUpdates(activity: Activity?, onPosition: PositionCallback, onError: ErrorCallback) {
        val provider = provider() ?: return onError.onError(ErrorCodes.LOCATION_SERVICES_DISABLED)
        val updates = LocationListener { onPosition.onPosition(it) }
        try {
            manager!!.requestLocationUpdates(provider, options?.timeInterval ?: 0L, (options?.distanceFilter ?: 0L).toFloat(), updates, Looper.getMainLooper())
            listener = updates
        } catch (e: SecurityException) {
            onError.onError(ErrorCodes.PERMISSION_DENIED)
        }
    }

    override fun stopUpdates() {
        listener?.let { manager?.removeUpdates(it) }
        listener = null
    }

    override fun lastKnownPosition(onPosition: PositionCallback, onError: ErrorCallback) {
        try {
            onPosition.onPosition(manager?.getProviders(true)?.mapNotNull { manager.getLastKnownLocation(it) }?.maxByOrNull { it.time })
        } catch (e: SecurityException) {
            onError.onError(ErrorCodes.PERMISSION_DENIED)
        }
    }

    override fun isLocationServiceEnabled(listener: ServiceEnabledListener) {
        listener.onServiceResult(manager?.isLocationEnabled == true)
    }
}

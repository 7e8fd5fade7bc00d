// Stand-in for the geolocator Flutter plugin's fused location client (named app.location.LocationController by the
// file that uses it), which no registry here serves: the request code of the location settings resolution, the
// request it was built with, and a new request for fused location updates.
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

class LocationController(
    private val context: Context,
    val settingsRequestCode: Int,
    val locationRequest: LocationRequest,
    private val callback: LocationCallback,
) {
    @SuppressLint("MissingPermission")
    fun requestUpdates(request: LocationRequest) {
        LocationServices.getFusedLocationProviderClient(context)
            .requestLocationUpdates(request, callback, Looper.getMainLooper())
    }
}

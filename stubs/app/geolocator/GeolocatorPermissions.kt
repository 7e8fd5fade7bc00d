// Stand-in for the geolocator Flutter plugin (geolocator_android), which no registry here serves: its permission
// manager, as the merged LocationHandler names it (app.permissions), over the platform's runtime permissions.
package app.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.callbacks.PermissionStatusCallback
import app.errors.ErrorCodes
import app.locationclients.ErrorCallback
import app.permissionerrors.UndeclaredPermissionException

/** Location permission as 1 denied, 2 denied forever, 3 while in use, 4 always. */
class LocationPermissions {
    fun checkPermission(context: Context?): Int {
        val app = context ?: throw UndeclaredPermissionException()
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        if (LOCATION.none { it in declared }) throw UndeclaredPermissionException()
        if (LOCATION.none { ContextCompat.checkSelfPermission(app, it) == PackageManager.PERMISSION_GRANTED }) return 1
        return if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) 4 else 3
    }

    /** Asks the system; the answer is the status once the activity's permission result came back. */
    fun requestPermission(activity: Activity?, onResult: PermissionStatusCallback, onError: ErrorCallback) {
        if (activity == null) return onError.onError(ErrorCodes.ACTIVITY_MISSING)
        val status = checkPermission(activity)
        if (status >= 3) return onResult.onResult(status)
        ActivityCompat.requestPermissions(activity, LOCATION.toTypedArray(), REQUEST_CODE)
        onResult.onResult(checkPermission(activity))
    }

    private companion object {
        const val REQUEST_CODE = 109
        val LOCATION = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}

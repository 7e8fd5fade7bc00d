package com.telvodor.tracelet.sdk

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.telvodor.tracelet.sdk.model.AuthorizationStatus

/**
 * The location, notification and motion permissions: their state, and the system prompt for each
 * on the app's activity. A permission asked for and refused, whose prompt the system would no
 * longer show, is denied for good.
 */
internal class PermissionManager(private val context: Context) {
    private val prefs = context.getSharedPreferences("tracelet_permissions", Context.MODE_PRIVATE)
    private val pending = HashMap<Int, (AuthorizationStatus) -> Unit>()

    fun locationStatus(activity: Activity? = null): AuthorizationStatus = when {
        !granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION) ->
            refused(LOCATION, activity, Manifest.permission.ACCESS_FINE_LOCATION)
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> AuthorizationStatus.ALWAYS
        else -> AuthorizationStatus.WHEN_IN_USE
    }

    /** Notifications need no prompt before Android 13. */
    fun notificationStatus(activity: Activity? = null): AuthorizationStatus =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || granted(Manifest.permission.POST_NOTIFICATIONS)) AuthorizationStatus.ALWAYS
        else refused(NOTIFICATION, activity, Manifest.permission.POST_NOTIFICATIONS)

    /** Activity recognition needs no prompt before Android 10. */
    fun motionStatus(activity: Activity? = null): AuthorizationStatus =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || granted(Manifest.permission.ACTIVITY_RECOGNITION)) AuthorizationStatus.ALWAYS
        else refused(MOTION, activity, Manifest.permission.ACTIVITY_RECOGNITION)

    /** Prompts for the location permission unless it is held; [done] gets the state after the answer. */
    fun requestLocation(activity: Activity?, done: (AuthorizationStatus) -> Unit) =
        request(activity, LOCATION, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), done) { locationStatus(it) }

    fun requestNotification(activity: Activity?, done: (AuthorizationStatus) -> Unit) =
        request(activity, NOTIFICATION, arrayOf(Manifest.permission.POST_NOTIFICATIONS), done) { notificationStatus(it) }

    fun requestMotion(activity: Activity?, done: (AuthorizationStatus) -> Unit) =
        request(activity, MOTION, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), done) { motionStatus(it) }

    /** Prompts for precise location unless it is held; [done] gets the accuracy after the answer, 0 full or 1 reduced. */
    fun requestFullAccuracy(activity: Activity?, done: (Long) -> Unit) {
        if (granted(Manifest.permission.ACCESS_FINE_LOCATION)) return done(0L)
        request(activity, FULL_ACCURACY, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), {
            done(if (granted(Manifest.permission.ACCESS_FINE_LOCATION)) 0L else 1L)
        }) { AuthorizationStatus.NOT_DETERMINED }
    }

    /** The activity's answer to a prompt; true when it was one of these. */
    fun onRequestPermissionsResult(activity: Activity?, requestCode: Int): Boolean {
        val done = pending.remove(requestCode) ?: return false
        prefs.edit().putBoolean(requestCode.toString(), true).apply()
        done(
            when (requestCode) {
                LOCATION -> locationStatus(activity)
                NOTIFICATION -> notificationStatus(activity)
                else -> motionStatus(activity)
            }
        )
        return true
    }

    private fun request(
        activity: Activity?, code: Int, permissions: Array<String>, done: (AuthorizationStatus) -> Unit,
        status: (Activity) -> AuthorizationStatus,
    ) {
        checkNotNull(activity) { "Asking for a permission needs the app's activity" }
        val now = status(activity)
        if (now == AuthorizationStatus.ALWAYS || now == AuthorizationStatus.WHEN_IN_USE || now == AuthorizationStatus.DENIED_FOREVER) {
            return done(now)
        }
        pending[code] = done
        activity.requestPermissions(permissions, code)
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private fun refused(code: Int, activity: Activity?, permission: String) = when {
        !prefs.getBoolean(code.toString(), false) -> AuthorizationStatus.NOT_DETERMINED
        activity != null && !activity.shouldShowRequestPermissionRationale(permission) -> AuthorizationStatus.DENIED_FOREVER
        else -> AuthorizationStatus.DENIED
    }

    companion object {
        const val LOCATION = 7711
        const val NOTIFICATION = 7712
        const val MOTION = 7713
        const val FULL_ACCURACY = 7714
    }
}

package app.support

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import androidx.annotation.RequiresApi

object ProcessExitApi {
    /** The most recent process exits of this package, newest first (API 30+). */
    @RequiresApi(30)
    fun historicalExitReasons(activityManager: ActivityManager, packageName: String): List<ApplicationExitInfo> =
        activityManager.getHistoricalProcessExitReasons(packageName, 0, 20)
}

// Stand-in for the geolocator Flutter plugin (geolocator_android), which no registry here serves: the foreground
// notification of its location service.
package app.servicenotify

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.notifications.ForegroundNotificationSettings

/** Applies settings to the builder; a visible notification is posted again with them. */
class ServiceNotification {
    var context: Context? = null
    var builder: NotificationCompat.Builder? = null

    @SuppressLint("MissingPermission")
    fun updateOptions(settings: ForegroundNotificationSettings, isVisible: Boolean) {
        val target = builder ?: return
        val app = context ?: return
        val iconId = settings.icon?.let { app.resources.getIdentifier(it.name, it.defType, app.packageName) } ?: 0
        target.setContentTitle(settings.title).setContentText(settings.text).setOngoing(settings.setOngoing)
            .setSmallIcon(if (iconId != 0) iconId else app.applicationInfo.icon)
        settings.color?.let { target.setColor(it) }
        if (isVisible) NotificationManagerCompat.from(app).notify(NOTIFICATION_ID, target.build())
    }

    private companion object {
        const val NOTIFICATION_ID = 75415
    }
}

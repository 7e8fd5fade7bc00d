package app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

object NotificationSupport {
    /**
     * The tap payload of the notification that launched the app, kept until Dart consumes it.
     */
    @Volatile
    var initialTapPayload: Map<String, Any?>? = null

    /**
     * Creates the channel once. An existing channel is left as it is, since its settings belong
     * to the user from then on.
     */
    fun ensureChannel(context: Context, channelId: String, channelName: String, channelDescription: String) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        if (manager.getNotificationChannel(channelId) != null) return
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        channel.description = channelDescription
        manager.createNotificationChannel(channel)
    }
}

// Stand-in for the geolocator Flutter plugin (geolocator_android), which no registry here serves: the foreground
// notification settings and the notification they are applied to, as the merged LocationHandler names them.
package app.notifications

import app.icons.IconResource

/** Foreground notification settings Dart sends with the position stream. */
class ForegroundNotificationSettings(
    val title: String?,
    val text: String?,
    val channelName: String?,
    val icon: IconResource?,
    val enableWifiLock: Boolean,
    val enableWakeLock: Boolean,
    val setOngoing: Boolean,
    val color: Int?,
)

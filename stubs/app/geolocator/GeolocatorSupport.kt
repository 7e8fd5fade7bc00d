// Stand-in for the geolocator Flutter plugin (geolocator_android), which no registry here serves: its error codes,
// permission manager and the position replies to Dart, as the merged LocationHandler names them.
package app.errors

/** The plugin's error codes by index: code() is what Dart sees, description() the message. */
object ErrorCodes {
    const val ACTIVITY_MISSING = 0
    const val ERROR_WHILE_ACQUIRING_POSITION = 1
    const val LOCATION_SERVICES_DISABLED = 3
    const val PERMISSION_DEFINITIONS_NOT_FOUND = 4
    const val PERMISSION_DENIED = 5
    const val PERMISSION_REQUEST_IN_PROGRESS = 6

    private val codes = listOf(
        "ACTIVITY_MISSING" to "No Android activity is available.",
        "ERROR_WHILE_ACQUIRING_POSITION" to "The position could not be acquired.",
        "LOCATION_SUBSCRIPTION_ACTIVE" to "A position subscription is already active.",
        "LOCATION_SERVICES_DISABLED" to "Location services are disabled.",
        "PERMISSION_DEFINITIONS_NOT_FOUND" to "No location permissions are declared in the manifest.",
        "PERMISSION_DENIED" to "Location permission is denied.",
        "PERMISSION_REQUEST_IN_PROGRESS" to "A location permission request is already running.",
    )

    @JvmStatic
    fun code(index: Int): String = codes[index].first

    @JvmStatic
    fun description(index: Int): String = codes[index].second
}

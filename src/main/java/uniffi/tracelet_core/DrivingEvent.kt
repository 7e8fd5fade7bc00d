/*
 * Mutable value for one detected driving event: kind, severity, speed, value, position and a
 * millisecond timestamp.
 */
package uniffi.tracelet_core

data class DrivingEvent(
    var `kind`: kotlin.String,
    var `severity`: kotlin.Double,
    var `speed`: kotlin.Double,
    var `value`: kotlin.Double,
    var `latitude`: kotlin.Double,
    var `longitude`: kotlin.Double,
    var `timestampMs`: kotlin.Long,
) {
    companion object
}

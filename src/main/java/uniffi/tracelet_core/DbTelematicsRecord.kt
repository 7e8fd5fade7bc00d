/*
 * Mutable row for one telematics event: its type, severity, position, string timestamp and a
 * synced flag.
 */
package uniffi.tracelet_core

data class DbTelematicsRecord(
    var `id`: kotlin.Long,
    var `eventType`: kotlin.String,
    var `severity`: kotlin.Double,
    var `latitude`: kotlin.Double,
    var `longitude`: kotlin.Double,
    var `timestamp`: kotlin.String,
    var `synced`: kotlin.Boolean,
) {
    companion object
}

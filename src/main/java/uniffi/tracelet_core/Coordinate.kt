/*
 * Mutable latitude and longitude pair, used as a vertex in CoreGeofence.
 */
package uniffi.tracelet_core

data class Coordinate (
    var `lat`: kotlin.Double, 
    var `lng`: kotlin.Double
) {
    companion object
}

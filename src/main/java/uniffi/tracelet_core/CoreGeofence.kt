/*
 * Holds one geofence's identifier, center latitude and longitude, radius, a list of Coordinate
 * vertices and an optional extras string.
 */
package uniffi.tracelet_core

data class CoreGeofence (
    var `identifier`: kotlin.String, 
    var `latitude`: kotlin.Double, 
    var `longitude`: kotlin.Double, 
    var `radius`: kotlin.Double, 
    var `vertices`: List<Coordinate>, 
    /**
     * Optional raw `extras` string.
     */
    var `extras`: kotlin.String?
) {
    companion object
}

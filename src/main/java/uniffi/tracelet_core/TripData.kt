package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeTripData reads and writes them.
 */
data class TripData (
    var `distanceMeters`: kotlin.Double, 
    var `durationSeconds`: kotlin.Double, 
    var `startLocation`: TripLocation?, 
    var `stopLocation`: TripLocation?, 
    var `waypoints`: List<TripWaypoint>
) {
    companion object
}

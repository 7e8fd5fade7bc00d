package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeTripWaypoint reads and writes them.
 */
data class TripWaypoint (
    var `latitude`: kotlin.Double, 
    var `longitude`: kotlin.Double, 
    var `timestampMs`: kotlin.Long
) {
    companion object
}

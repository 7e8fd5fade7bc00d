package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeTripLocation reads and writes them.
 */
data class TripLocation (
    var `latitude`: kotlin.Double, 
    var `longitude`: kotlin.Double
) {
    companion object
}

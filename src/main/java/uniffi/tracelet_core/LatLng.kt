package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeLatLng reads and writes them.
 */
data class LatLng (
    var `latitude`: kotlin.Double, 
    var `longitude`: kotlin.Double
) {
    companion object
}

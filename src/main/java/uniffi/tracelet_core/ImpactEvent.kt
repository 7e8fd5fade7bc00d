package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeImpactEvent reads and writes them.
 */
data class ImpactEvent (
    var `kind`: kotlin.String, 
    var `id`: kotlin.Long, 
    var `confidence`: kotlin.Double, 
    var `peakG`: kotlin.Double, 
    var `speedBefore`: kotlin.Double, 
    var `latitude`: kotlin.Double, 
    var `longitude`: kotlin.Double, 
    var `timestampMs`: kotlin.Long, 
    var `confirmDeadlineMs`: kotlin.Long
) {
    companion object
}

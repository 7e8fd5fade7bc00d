package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeLocationProcessorResult reads and writes them.
 */
data class LocationProcessorResult (
    var `accepted`: kotlin.Boolean, 
    var `effectiveSpeed`: kotlin.Double, 
    var `odometerDelta`: kotlin.Double, 
    var `distance`: kotlin.Double, 
    var `reason`: kotlin.String?, 
    var `errorMessage`: kotlin.String?, 
    var `isError`: kotlin.Boolean
) {
    companion object
}

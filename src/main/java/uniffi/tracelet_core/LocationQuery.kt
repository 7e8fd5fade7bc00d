package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeLocationQuery reads and writes them.
 */
data class LocationQuery (
    var `startTimeMs`: kotlin.Long?, 
    var `endTimeMs`: kotlin.Long?, 
    var `limit`: kotlin.Int?, 
    var `offset`: kotlin.Int?, 
    var `orderDescending`: kotlin.Boolean?
) {
    companion object
}

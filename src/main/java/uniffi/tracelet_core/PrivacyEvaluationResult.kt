package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypePrivacyEvaluationResult reads and writes them.
 */
data class PrivacyEvaluationResult (
    var `action`: kotlin.Int?, 
    var `matchedZoneId`: kotlin.String?, 
    var `degradedAccuracyMeters`: kotlin.Double?
) {
    companion object
}

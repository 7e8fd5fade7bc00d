package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeAuditVerificationResult reads and writes them.
 */
data class AuditVerificationResult (
    var `isValid`: kotlin.Boolean, 
    var `totalRecords`: kotlin.Int, 
    var `verifiedRecords`: kotlin.Int, 
    var `brokenAtIndex`: kotlin.Int?, 
    var `brokenAtUuid`: kotlin.String?, 
    var `error`: kotlin.String?
) {
    companion object
}

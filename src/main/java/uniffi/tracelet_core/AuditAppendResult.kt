package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeAuditAppendResult reads and writes them.
 */
data class AuditAppendResult (
    var `hash`: kotlin.String, 
    var `previousHash`: kotlin.String, 
    var `chainIndex`: kotlin.Int
) {
    companion object
}

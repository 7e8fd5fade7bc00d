package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeAuditRecordWithLocation reads and writes them.
 */
data class AuditRecordWithLocation (
    var `hash`: kotlin.String, 
    var `previousHash`: kotlin.String, 
    var `chainIndex`: kotlin.Int, 
    var `hasLocation`: kotlin.Boolean, 
    var `location`: LocationRecord?
) {
    companion object
}

package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeAuditConfig reads and writes them.
 */
data class AuditConfig (
    var `enabled`: kotlin.Boolean
) {
    companion object
}

package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeAttestationConfig reads and writes them.
 */
data class AttestationConfig (
    var `enabled`: kotlin.Boolean
) {
    companion object
}

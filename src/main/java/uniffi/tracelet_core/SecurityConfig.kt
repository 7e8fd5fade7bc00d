package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeSecurityConfig reads and writes them.
 */
data class SecurityConfig (
    var `encryptDatabase`: kotlin.Boolean
) {
    companion object
}

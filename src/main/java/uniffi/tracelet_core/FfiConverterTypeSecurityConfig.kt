/*
 * Encodes a SecurityConfig as its single boolean, encryptDatabase, so the encoded size is just
 * that boolean's size from FfiConverterBoolean.
 */
package uniffi.tracelet_core

internal object FfiConverterTypeSecurityConfig: FfiConverterRustBuffer<SecurityConfig> {
    override fun read(buf: java.nio.ByteBuffer): SecurityConfig {
        return SecurityConfig(
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: SecurityConfig) = (
            FfiConverterBoolean.allocationSize(value.`encryptDatabase`)
    )

    override fun write(value: SecurityConfig, buf: java.nio.ByteBuffer) {
            FfiConverterBoolean.write(value.`encryptDatabase`, buf)
    }
}

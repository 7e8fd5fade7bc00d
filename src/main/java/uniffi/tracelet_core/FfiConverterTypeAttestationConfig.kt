/*
 * Serializes AttestationConfig as its single enabled flag, so the record takes exactly the space
 * FfiConverterBoolean reserves for one boolean; read and write must stay symmetric for values to
 * round-trip.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeAttestationConfig: FfiConverterRustBuffer<AttestationConfig> {
    override fun read(buf: ByteBuffer): AttestationConfig {
        return AttestationConfig(
            enabled = FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: AttestationConfig) = (
            FfiConverterBoolean.allocationSize(value.enabled)
    )

    override fun write(value: AttestationConfig, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.enabled, buf)
    }
}

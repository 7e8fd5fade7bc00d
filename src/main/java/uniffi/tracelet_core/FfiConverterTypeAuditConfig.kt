/*
 * Serializes AuditConfig as its lone enabled boolean; size, read and write each touch only that
 * field, so adding a field means changing all three.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeAuditConfig: FfiConverterRustBuffer<AuditConfig> {
    override fun read(buf: ByteBuffer): AuditConfig {
        return AuditConfig(
            enabled = FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: AuditConfig) = (
            FfiConverterBoolean.allocationSize(value.enabled)
    )

    override fun write(value: AuditConfig, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.enabled, buf)
    }
}

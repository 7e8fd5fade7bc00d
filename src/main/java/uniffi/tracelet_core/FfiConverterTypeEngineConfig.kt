/*
 * Serializes EngineConfig as its eight nested config records laid end to end, passing each one to
 * its own converter object, such as FfiConverterTypeGeoConfig. read, write and allocationSize walk
 * the same eight converters in the same order, geo first and attestation last. That shared order
 * makes each nested record's bytes start exactly where the previous record's bytes end.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

object FfiConverterTypeEngineConfig : FfiConverterRustBuffer<EngineConfig> {
    override fun read(buf: ByteBuffer): EngineConfig {
        return EngineConfig(
            FfiConverterTypeGeoConfig.read(buf),
            FfiConverterTypeMotionConfig.read(buf),
            FfiConverterTypeHttpConfig.read(buf),
            FfiConverterTypeGeofenceConfig.read(buf),
            FfiConverterTypePersistenceConfig.read(buf),
            FfiConverterTypeAuditConfig.read(buf),
            FfiConverterTypeSecurityConfig.read(buf),
            FfiConverterTypeAttestationConfig.read(buf),
        )
    }

    /**
     * The size is the sum of the nested converters' sizes, so a field added to a nested config
     * grows this total with no change here.
     */
    override fun allocationSize(value: EngineConfig) = (
            FfiConverterTypeGeoConfig.allocationSize(value.`geo`) +
            FfiConverterTypeMotionConfig.allocationSize(value.`motion`) +
            FfiConverterTypeHttpConfig.allocationSize(value.`http`) +
            FfiConverterTypeGeofenceConfig.allocationSize(value.`geofence`) +
            FfiConverterTypePersistenceConfig.allocationSize(value.`persistence`) +
            FfiConverterTypeAuditConfig.allocationSize(value.`audit`) +
            FfiConverterTypeSecurityConfig.allocationSize(value.`security`) +
            FfiConverterTypeAttestationConfig.allocationSize(value.`attestation`)
    )

    /**
     * Each nested write leaves buf positioned just after its own bytes, which lets the next
     * converter append directly behind it.
     */
    override fun write(value: EngineConfig, buf: ByteBuffer) {
        FfiConverterTypeGeoConfig.write(value.`geo`, buf)
        FfiConverterTypeMotionConfig.write(value.`motion`, buf)
        FfiConverterTypeHttpConfig.write(value.`http`, buf)
        FfiConverterTypeGeofenceConfig.write(value.`geofence`, buf)
        FfiConverterTypePersistenceConfig.write(value.`persistence`, buf)
        FfiConverterTypeAuditConfig.write(value.`audit`, buf)
        FfiConverterTypeSecurityConfig.write(value.`security`, buf)
        FfiConverterTypeAttestationConfig.write(value.`attestation`, buf)
    }
}

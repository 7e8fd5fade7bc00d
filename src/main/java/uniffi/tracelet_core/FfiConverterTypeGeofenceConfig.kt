/*
 * Encodes GeofenceConfig in a RustBuffer as two Booleans followed by one Int, with read, write and
 * allocationSize sharing that order.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

object FfiConverterTypeGeofenceConfig : FfiConverterRustBuffer<GeofenceConfig> {
    override fun read(buf: ByteBuffer): GeofenceConfig {
        return GeofenceConfig(
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    /**
     * The size is fixed for every value: 1 + 1 + 4 = 6 bytes.
     */
    override fun allocationSize(value: GeofenceConfig) = (
            FfiConverterBoolean.allocationSize(value.`geofenceInitialTrigger`) +
            FfiConverterBoolean.allocationSize(value.`geofenceInitialTriggerEntry`) +
            FfiConverterInt.allocationSize(value.`geofenceProximityRadius`)
    )

    /**
     * The two Booleans come first, so swapping them here without also swapping the reads would
     * quietly exchange their values.
     */
    override fun write(value: GeofenceConfig, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`geofenceInitialTrigger`, buf)
        FfiConverterBoolean.write(value.`geofenceInitialTriggerEntry`, buf)
        FfiConverterInt.write(value.`geofenceProximityRadius`, buf)
    }
}

/*
 * Converts a CorePrivacyZone to and from a buffer as identifier, latitude, longitude, radius, an
 * Int action and degradedAccuracyMeters, in that fixed order. Each field goes through its own
 * converter. Reading consumes bytes strictly in sequence, so reordering a line in read or write
 * without the other misaligns every later field.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeCorePrivacyZone: FfiConverterRustBuffer<CorePrivacyZone> {
    override fun read(buf: ByteBuffer): CorePrivacyZone {
        return CorePrivacyZone(
            identifier = FfiConverterString.read(buf),
            latitude = FfiConverterDouble.read(buf),
            longitude = FfiConverterDouble.read(buf),
            radius = FfiConverterDouble.read(buf),
            action = FfiConverterInt.read(buf),
            degradedAccuracyMeters = FfiConverterDouble.read(buf),
        )
    }

    override fun allocationSize(value: CorePrivacyZone) = (
            FfiConverterString.allocationSize(value.identifier) +
            FfiConverterDouble.allocationSize(value.latitude) +
            FfiConverterDouble.allocationSize(value.longitude) +
            FfiConverterDouble.allocationSize(value.radius) +
            FfiConverterInt.allocationSize(value.action) +
            FfiConverterDouble.allocationSize(value.degradedAccuracyMeters)
    )

    override fun write(value: CorePrivacyZone, buf: ByteBuffer) {
            FfiConverterString.write(value.identifier, buf)
            FfiConverterDouble.write(value.latitude, buf)
            FfiConverterDouble.write(value.longitude, buf)
            FfiConverterDouble.write(value.radius, buf)
            // action is carried as a plain Int, not through an enum converter, so this step passes
            // any Int value through unchecked.
            FfiConverterInt.write(value.action, buf)
            FfiConverterDouble.write(value.degradedAccuracyMeters, buf)
    }
}

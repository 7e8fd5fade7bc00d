/*
 * Reads and writes an AdaptiveContext as five fields in a fixed order: battery level, charging
 * flag, activity type, activity confidence and speed. The two enum fields use their own converters
 * and take 4 bytes each. Nothing in the bytes marks where a field starts, so read, write and
 * allocationSize must list the fields in the same order.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeAdaptiveContext: FfiConverterRustBuffer<AdaptiveContext> {
    override fun read(buf: ByteBuffer): AdaptiveContext {
        return AdaptiveContext(
            batteryLevel = FfiConverterDouble.read(buf),
            isCharging = FfiConverterBoolean.read(buf),
            activityType = FfiConverterTypeActivityType.read(buf),
            activityConfidence = FfiConverterTypeActivityConfidence.read(buf),
            speed = FfiConverterDouble.read(buf),
        )
    }

    override fun allocationSize(value: AdaptiveContext): ULong {
        return (
            FfiConverterDouble.allocationSize(value.batteryLevel) +
            FfiConverterBoolean.allocationSize(value.isCharging) +
            FfiConverterTypeActivityType.allocationSize(value.activityType) +
            FfiConverterTypeActivityConfidence.allocationSize(value.activityConfidence) +
            FfiConverterDouble.allocationSize(value.speed)
        )
    }

    override fun write(value: AdaptiveContext, buf: ByteBuffer) {
        FfiConverterDouble.write(value.batteryLevel, buf)
        FfiConverterBoolean.write(value.isCharging, buf)
        FfiConverterTypeActivityType.write(value.activityType, buf)
        FfiConverterTypeActivityConfidence.write(value.activityConfidence, buf)
        FfiConverterDouble.write(value.speed, buf)
    }
}

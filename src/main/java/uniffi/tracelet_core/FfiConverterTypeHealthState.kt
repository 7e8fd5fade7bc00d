/*
 * Converts a HealthState to and from a buffer as two booleans, a string and a double.
 * allocationSize, read and write all visit the fields in the same order.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * Serialization for passing structs from Kotlin to Rust
 */
public object FfiConverterTypeHealthState: FfiConverterRustBuffer<HealthState> {
    /**
     * Each field's own converter supplies its size, and there is one term for each of the four
     * fields that write emits.
     */
    override fun allocationSize(value: HealthState): ULong =
        (FfiConverterBoolean.allocationSize(value.`isTracking`) +
        FfiConverterBoolean.allocationSize(value.`isMoving`) +
        FfiConverterString.allocationSize(value.`currentActivity`) +
        FfiConverterDouble.allocationSize(value.`batteryLevel`))

    override fun read(buf: ByteBuffer): HealthState {
        // isTracking is read first and isMoving second, and both are booleans, so only this order
        // keeps their values from trading places.
        return HealthState(
            FfiConverterBoolean.read(buf), 
            FfiConverterBoolean.read(buf), 
            FfiConverterString.read(buf), 
            FfiConverterDouble.read(buf)
        )
    }

    override fun write(value: HealthState, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`isTracking`, buf)
        FfiConverterBoolean.write(value.`isMoving`, buf)
        FfiConverterString.write(value.`currentActivity`, buf)
        FfiConverterDouble.write(value.`batteryLevel`, buf)
    }
}

/*
 * Converts a MotionConfig to and from a byte buffer as a flat run of its 21 fields, with ints,
 * booleans and doubles mixed and no names or tags between them. read, allocationSize and write
 * each walk the fields in one fixed order, and that order is the whole format: the bytes decode
 * correctly only if both sides write and read the same sequence. allocationSize gives the byte
 * count for a value so that a buffer can be sized before write fills it. Adding, dropping or
 * moving a field means changing all three methods together.
 */
package uniffi.tracelet_core

internal object FfiConverterTypeMotionConfig: FfiConverterRustBuffer<MotionConfig> {
    /**
     * The constructor arguments are positional, so the nth read fills the nth parameter and the
     * types must line up with write's order. For example, the fifth read is a double because write
     * puts shakeThreshold fifth, and reading an int there would shift every later field.
     */
    override fun read(buf: java.nio.ByteBuffer): MotionConfig {
        return MotionConfig(
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    /**
     * Adds up each field's own size, using the same converter and the same order that write uses
     * for it; if a field were left out here, the buffer would be too short for the bytes write
     * puts.
     */
    override fun allocationSize(value: MotionConfig) = (
            FfiConverterInt.allocationSize(value.`stopTimeout`) +
            FfiConverterInt.allocationSize(value.`motionTriggerDelay`) +
            FfiConverterBoolean.allocationSize(value.`disableMotionActivityUpdates`) +
            FfiConverterBoolean.allocationSize(value.`disableStopDetection`) +
            FfiConverterDouble.allocationSize(value.`shakeThreshold`) +
            FfiConverterBoolean.allocationSize(value.`isMoving`) +
            FfiConverterInt.allocationSize(value.`activityRecognitionInterval`) +
            FfiConverterInt.allocationSize(value.`minimumActivityRecognitionConfidence`) +
            FfiConverterInt.allocationSize(value.`stopDetectionDelay`) +
            FfiConverterBoolean.allocationSize(value.`stopOnStationary`) +
            FfiConverterDouble.allocationSize(value.`stationaryRadius`) +
            FfiConverterBoolean.allocationSize(value.`useSignificantChangesOnly`) +
            FfiConverterDouble.allocationSize(value.`stillThreshold`) +
            FfiConverterInt.allocationSize(value.`stillSampleCount`) +
            FfiConverterInt.allocationSize(value.`motionDetectionMode`) +
            FfiConverterDouble.allocationSize(value.`speedMovingThreshold`) +
            FfiConverterInt.allocationSize(value.`speedStationaryDelay`) +
            FfiConverterInt.allocationSize(value.`stationaryTrackingMode`) +
            FfiConverterInt.allocationSize(value.`stationaryPeriodicInterval`) +
            FfiConverterInt.allocationSize(value.`stationaryPeriodicAccuracy`) +
            FfiConverterInt.allocationSize(value.`speedWakeConfirmCount`)
    )

    /**
     * Writes fields in exactly the order read takes them, stopTimeout first and
     * speedWakeConfirmCount last; the buffer position moves forward with each write, and nothing
     * marks where one field ends.
     */
    override fun write(value: MotionConfig, buf: java.nio.ByteBuffer) {
            FfiConverterInt.write(value.`stopTimeout`, buf)
            FfiConverterInt.write(value.`motionTriggerDelay`, buf)
            FfiConverterBoolean.write(value.`disableMotionActivityUpdates`, buf)
            FfiConverterBoolean.write(value.`disableStopDetection`, buf)
            FfiConverterDouble.write(value.`shakeThreshold`, buf)
            FfiConverterBoolean.write(value.`isMoving`, buf)
            FfiConverterInt.write(value.`activityRecognitionInterval`, buf)
            FfiConverterInt.write(value.`minimumActivityRecognitionConfidence`, buf)
            FfiConverterInt.write(value.`stopDetectionDelay`, buf)
            FfiConverterBoolean.write(value.`stopOnStationary`, buf)
            FfiConverterDouble.write(value.`stationaryRadius`, buf)
            FfiConverterBoolean.write(value.`useSignificantChangesOnly`, buf)
            FfiConverterDouble.write(value.`stillThreshold`, buf)
            FfiConverterInt.write(value.`stillSampleCount`, buf)
            FfiConverterInt.write(value.`motionDetectionMode`, buf)
            FfiConverterDouble.write(value.`speedMovingThreshold`, buf)
            FfiConverterInt.write(value.`speedStationaryDelay`, buf)
            FfiConverterInt.write(value.`stationaryTrackingMode`, buf)
            FfiConverterInt.write(value.`stationaryPeriodicInterval`, buf)
            FfiConverterInt.write(value.`stationaryPeriodicAccuracy`, buf)
            FfiConverterInt.write(value.`speedWakeConfirmCount`, buf)
    }
}

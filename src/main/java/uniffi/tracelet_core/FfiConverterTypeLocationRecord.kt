/*
 * Serializes a LocationRecord into a byte buffer and reads it back. The record holds an
 * identifier, coordinates, a timestamp string, accuracy, speed, heading, altitude and a moving
 * flag. write and read walk the nine fields in the same order. allocationSize adds up their
 * encoded sizes so the buffer can be sized before writing.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeLocationRecord: FfiConverterRustBuffer<LocationRecord> {
    override fun read(buf: ByteBuffer): LocationRecord {
        // The two string reads, first and fourth, are the uuid and the timestamp; the doubles
        // between and after them are matched to fields only by position.
        return LocationRecord(
            FfiConverterString.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterString.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The size varies from record to record because uuid and timestamp are strings.
     */
    override fun allocationSize(`value`: LocationRecord) = (
            FfiConverterString.allocationSize(value.`uuid`) +
            FfiConverterDouble.allocationSize(value.`latitude`) +
            FfiConverterDouble.allocationSize(value.`longitude`) +
            FfiConverterString.allocationSize(value.`timestamp`) +
            FfiConverterDouble.allocationSize(value.`accuracy`) +
            FfiConverterDouble.allocationSize(value.`speed`) +
            FfiConverterDouble.allocationSize(value.`heading`) +
            FfiConverterDouble.allocationSize(value.`altitude`) +
            FfiConverterBoolean.allocationSize(value.`isMoving`)
    )

    override fun write(`value`: LocationRecord, buf: ByteBuffer) {
        FfiConverterString.write(value.`uuid`, buf)
        FfiConverterDouble.write(value.`latitude`, buf)
        FfiConverterDouble.write(value.`longitude`, buf)
        FfiConverterString.write(value.`timestamp`, buf)
        FfiConverterDouble.write(value.`accuracy`, buf)
        FfiConverterDouble.write(value.`speed`, buf)
        FfiConverterDouble.write(value.`heading`, buf)
        FfiConverterDouble.write(value.`altitude`, buf)
        FfiConverterBoolean.write(value.`isMoving`, buf)
    }
}

/*
 * Encodes a LocationQuery as five optional fields (start time, end time, limit, offset and a
 * descending flag), which are written and read in one fixed order.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeLocationQuery: FfiConverterRustBuffer<LocationQuery> {
    override fun read(buf: ByteBuffer): LocationQuery {
        // Arguments are taken by position, so each read must follow the order that write uses; a
        // mismatch shifts every later field.
        return LocationQuery(
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalBoolean.read(buf),
        )
    }

    /**
     * Each optional field may be encoded as present or absent, so the total depends on which
     * fields are set.
     */
    override fun allocationSize(`value`: LocationQuery) = (
            FfiConverterOptionalLong.allocationSize(value.`startTimeMs`) +
            FfiConverterOptionalLong.allocationSize(value.`endTimeMs`) +
            FfiConverterOptionalInt.allocationSize(value.`limit`) +
            FfiConverterOptionalInt.allocationSize(value.`offset`) +
            FfiConverterOptionalBoolean.allocationSize(value.`orderDescending`)
    )

    override fun write(`value`: LocationQuery, buf: ByteBuffer) {
        FfiConverterOptionalLong.write(value.`startTimeMs`, buf)
        FfiConverterOptionalLong.write(value.`endTimeMs`, buf)
        FfiConverterOptionalInt.write(value.`limit`, buf)
        FfiConverterOptionalInt.write(value.`offset`, buf)
        FfiConverterOptionalBoolean.write(value.`orderDescending`, buf)
    }
}

/*
 * Converts a LocationProcessorResult to and from a byte buffer by writing its seven fields in a
 * fixed order: an acceptance flag, three doubles, two optional strings and an error flag. read
 * rebuilds the object by position. allocationSize adds up the encoded size of each field so a
 * buffer can be sized before write. All three must list the fields in the same order.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeLocationProcessorResult: FfiConverterRustBuffer<LocationProcessorResult> {
    override fun read(buf: ByteBuffer): LocationProcessorResult {
        return LocationProcessorResult(
            FfiConverterBoolean.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(`value`: LocationProcessorResult) = (
            FfiConverterBoolean.allocationSize(value.`accepted`) +
            FfiConverterDouble.allocationSize(value.`effectiveSpeed`) +
            FfiConverterDouble.allocationSize(value.`odometerDelta`) +
            FfiConverterDouble.allocationSize(value.`distance`) +
            FfiConverterOptionalString.allocationSize(value.`reason`) +
            FfiConverterOptionalString.allocationSize(value.`errorMessage`) +
            FfiConverterBoolean.allocationSize(value.`isError`)
    )

    override fun write(`value`: LocationProcessorResult, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`accepted`, buf)
        FfiConverterDouble.write(value.`effectiveSpeed`, buf)
        FfiConverterDouble.write(value.`odometerDelta`, buf)
        FfiConverterDouble.write(value.`distance`, buf)
        // Optional strings differ in encoded length from value to value, so allocationSize is
        // computed per result rather than held as a constant.
        FfiConverterOptionalString.write(value.`reason`, buf)
        FfiConverterOptionalString.write(value.`errorMessage`, buf)
        FfiConverterBoolean.write(value.`isError`, buf)
    }
}

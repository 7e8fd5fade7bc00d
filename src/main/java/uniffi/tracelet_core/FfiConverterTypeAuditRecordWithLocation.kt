/*
 * Encodes AuditRecordWithLocation by writing its five fields in fixed order into a byte buffer and
 * reading them back in that order. Strings, the int and the boolean go through the shared
 * primitive converters, and the location goes through an optional-record converter.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeAuditRecordWithLocation: FfiConverterRustBuffer<AuditRecordWithLocation> {
    override fun read(buf: ByteBuffer): AuditRecordWithLocation {
        return AuditRecordWithLocation(
            hash = FfiConverterString.read(buf),
            previousHash = FfiConverterString.read(buf),
            chainIndex = FfiConverterInt.read(buf),
            hasLocation = FfiConverterBoolean.read(buf),
            location = FfiConverterOptionalTypeLocationRecord.read(buf),
        )
    }

    /**
     * The total varies per value with the string lengths and with whether a location is present.
     */
    override fun allocationSize(value: AuditRecordWithLocation) = (
            FfiConverterString.allocationSize(value.hash) +
            FfiConverterString.allocationSize(value.previousHash) +
            FfiConverterInt.allocationSize(value.chainIndex) +
            FfiConverterBoolean.allocationSize(value.hasLocation) +
            FfiConverterOptionalTypeLocationRecord.allocationSize(value.location)
    )

    override fun write(value: AuditRecordWithLocation, buf: ByteBuffer) {
        FfiConverterString.write(value.hash, buf)
        FfiConverterString.write(value.previousHash, buf)
        FfiConverterInt.write(value.chainIndex, buf)
        // hasLocation is written on its own, and nothing here ties it to whether location is null.
        FfiConverterBoolean.write(value.hasLocation, buf)
        FfiConverterOptionalTypeLocationRecord.write(value.location, buf)
    }
}

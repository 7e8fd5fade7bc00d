/*
 * Serializes an optional LocationRecord as a single marker byte, then the record's own encoding
 * from FfiConverterTypeLocationRecord when the value is not null.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeLocationRecord : FfiConverterRustBuffer<LocationRecord?> {
    override fun read(buf: ByteBuffer): LocationRecord? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeLocationRecord.read(buf)
    }

    override fun allocationSize(value: LocationRecord?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeLocationRecord.allocationSize(value)
        }
    }

    override fun write(
        value: LocationRecord?,
        buf: ByteBuffer,
    ) {
        // Null writes only the 0 marker, matching the 1UL that allocationSize returns for it, and
        // nothing follows it in the buffer.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeLocationRecord.write(value, buf)
        }
    }
}

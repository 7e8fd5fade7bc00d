/*
 * Reads and writes a nullable LocationQuery behind a one-byte presence flag and hands the payload
 * to FfiConverterTypeLocationQuery, so read consumes exactly what write produced.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeLocationQuery : FfiConverterRustBuffer<LocationQuery?> {
    override fun read(buf: ByteBuffer): LocationQuery? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeLocationQuery.read(buf)
    }

    /**
     * A null costs only the flag byte, so the size is 1, or 1 plus the inner size when present.
     */
    override fun allocationSize(value: LocationQuery?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeLocationQuery.allocationSize(value)
        }
    }

    override fun write(
        value: LocationQuery?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeLocationQuery.write(value, buf)
        }
    }
}

/*
 * Encodes an optional TripLocation as a presence byte and, if that byte is nonzero, the
 * FfiConverterTypeTripLocation encoding; write emits 0 or 1, while read accepts any nonzero byte
 * as present.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeTripLocation : FfiConverterRustBuffer<TripLocation?> {
    override fun read(buf: ByteBuffer): TripLocation? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTripLocation.read(buf)
    }

    override fun allocationSize(value: TripLocation?): ULong {
        // Null adds no payload, so its size is the tag byte alone.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTripLocation.allocationSize(value)
        }
    }

    override fun write(
        value: TripLocation?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTripLocation.write(value, buf)
        }
    }
}

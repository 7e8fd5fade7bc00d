/*
 * Handles a nullable TripData with a one-byte tag ahead of the FfiConverterTypeTripData payload,
 * and allocationSize counts that tag so it equals the bytes write emits.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeTripData : FfiConverterRustBuffer<TripData?> {
    override fun read(buf: ByteBuffer): TripData? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTripData.read(buf)
    }

    override fun allocationSize(value: TripData?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTripData.allocationSize(value)
        }
    }

    override fun write(
        value: TripData?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            // The 1 tag must come before the payload because read checks it first.
            buf.put(1)
            FfiConverterTypeTripData.write(value, buf)
        }
    }
}

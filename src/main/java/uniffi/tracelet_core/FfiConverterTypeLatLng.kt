/*
 * Serializes a LatLng into a byte buffer as two doubles, latitude then longitude, and reads them
 * back in that order.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeLatLng: FfiConverterRustBuffer<LatLng> {
    override fun read(buf: ByteBuffer): LatLng {
        return LatLng(
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
        )
    }

    override fun allocationSize(`value`: LatLng) = (
            FfiConverterDouble.allocationSize(value.`latitude`) +
            FfiConverterDouble.allocationSize(value.`longitude`)
    )

    override fun write(`value`: LatLng, buf: ByteBuffer) {
        // Fields carry no tags, so swapping these lines would silently swap the coordinates on
        // read.
        FfiConverterDouble.write(value.`latitude`, buf)
        FfiConverterDouble.write(value.`longitude`, buf)
    }
}

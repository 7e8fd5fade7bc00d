/*
 * Serializes a Coordinate to and from a byte buffer as its lat value followed by its lng value,
 * each handled by FfiConverterDouble.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeCoordinate: FfiConverterRustBuffer<Coordinate> {
    override fun read(buf: ByteBuffer): Coordinate {
        return Coordinate(
            lat = FfiConverterDouble.read(buf),
            lng = FfiConverterDouble.read(buf),
        )
    }

    override fun allocationSize(value: Coordinate) = (
            FfiConverterDouble.allocationSize(value.lat) +
            FfiConverterDouble.allocationSize(value.lng)
    )

    override fun write(value: Coordinate, buf: ByteBuffer) {
            // The buffer carries no field names, so this order must mirror read, or lat and lng
            // come back swapped.
            FfiConverterDouble.write(value.lat, buf)
            FfiConverterDouble.write(value.lng, buf)
    }
}

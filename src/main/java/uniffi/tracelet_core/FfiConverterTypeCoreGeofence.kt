/*
 * Serializes a CoreGeofence field by field: the identifier string, then latitude, longitude and
 * radius as doubles, then a sequence of Coordinate vertices and an optional extras string. read,
 * write and allocationSize walk the fields in that same order and hand each field to its own
 * converter. The byte layout therefore depends on that order.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeCoreGeofence: FfiConverterRustBuffer<CoreGeofence> {
    override fun read(buf: ByteBuffer): CoreGeofence {
        return CoreGeofence(
            identifier = FfiConverterString.read(buf),
            latitude = FfiConverterDouble.read(buf),
            longitude = FfiConverterDouble.read(buf),
            radius = FfiConverterDouble.read(buf),
            vertices = FfiConverterSequenceTypeCoordinate.read(buf),
            extras = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The total is the sum of each field's own size, so the identifier length, the vertex count
     * and whether extras is set make it differ from one geofence to the next.
     */
    override fun allocationSize(value: CoreGeofence) = (
            FfiConverterString.allocationSize(value.identifier) +
            FfiConverterDouble.allocationSize(value.latitude) +
            FfiConverterDouble.allocationSize(value.longitude) +
            FfiConverterDouble.allocationSize(value.radius) +
            FfiConverterSequenceTypeCoordinate.allocationSize(value.vertices) +
            FfiConverterOptionalString.allocationSize(value.extras)
    )

    override fun write(value: CoreGeofence, buf: ByteBuffer) {
            FfiConverterString.write(value.identifier, buf)
            FfiConverterDouble.write(value.latitude, buf)
            FfiConverterDouble.write(value.longitude, buf)
            FfiConverterDouble.write(value.radius, buf)
            FfiConverterSequenceTypeCoordinate.write(value.vertices, buf)
            FfiConverterOptionalString.write(value.extras, buf)
    }
}

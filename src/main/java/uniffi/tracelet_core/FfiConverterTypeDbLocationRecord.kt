/*
 * Serializes a DbLocationRecord, a location row with its id, timestamp, position, motion, activity
 * and event fields, into and out of a byte buffer. read decodes the fields one after another,
 * write emits them in the same order, and allocationSize sums the size of each field as write
 * produces it. The buffer carries no field names, so all three lists must stay aligned. A missing
 * or reordered line shifts every later field.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeDbLocationRecord: FfiConverterRustBuffer<DbLocationRecord> {
    /**
     * uuid, routeContext, eventPayload and address go through FfiConverterOptionalString, while
     * timestamp, activity and eventType are read with the plain string converter; mixing the two
     * converters for one field corrupts the rest of the read.
     */
    override fun read(buf: ByteBuffer): DbLocationRecord {
        return DbLocationRecord(
            id = FfiConverterLong.read(buf),
            uuid = FfiConverterOptionalString.read(buf),
            timestamp = FfiConverterString.read(buf),
            latitude = FfiConverterDouble.read(buf),
            longitude = FfiConverterDouble.read(buf),
            accuracy = FfiConverterDouble.read(buf),
            speed = FfiConverterDouble.read(buf),
            heading = FfiConverterDouble.read(buf),
            altitude = FfiConverterDouble.read(buf),
            isMock = FfiConverterBoolean.read(buf),
            isMoving = FfiConverterBoolean.read(buf),
            activity = FfiConverterString.read(buf),
            activityConfidence = FfiConverterInt.read(buf),
            routeContext = FfiConverterOptionalString.read(buf),
            eventType = FfiConverterString.read(buf),
            eventPayload = FfiConverterOptionalString.read(buf),
            address = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The result varies per record with the string lengths and with which optional strings are
     * set; the numeric and boolean parts are the same converters for every record.
     */
    override fun allocationSize(value: DbLocationRecord) = (
            FfiConverterLong.allocationSize(value.id) +
            FfiConverterOptionalString.allocationSize(value.uuid) +
            FfiConverterString.allocationSize(value.timestamp) +
            FfiConverterDouble.allocationSize(value.latitude) +
            FfiConverterDouble.allocationSize(value.longitude) +
            FfiConverterDouble.allocationSize(value.accuracy) +
            FfiConverterDouble.allocationSize(value.speed) +
            FfiConverterDouble.allocationSize(value.heading) +
            FfiConverterDouble.allocationSize(value.altitude) +
            FfiConverterBoolean.allocationSize(value.isMock) +
            FfiConverterBoolean.allocationSize(value.isMoving) +
            FfiConverterString.allocationSize(value.activity) +
            FfiConverterInt.allocationSize(value.activityConfidence) +
            FfiConverterOptionalString.allocationSize(value.routeContext) +
            FfiConverterString.allocationSize(value.eventType) +
            FfiConverterOptionalString.allocationSize(value.eventPayload) +
            FfiConverterOptionalString.allocationSize(value.address)
    )

    override fun write(value: DbLocationRecord, buf: ByteBuffer) {
            FfiConverterLong.write(value.id, buf)
            FfiConverterOptionalString.write(value.uuid, buf)
            FfiConverterString.write(value.timestamp, buf)
            FfiConverterDouble.write(value.latitude, buf)
            FfiConverterDouble.write(value.longitude, buf)
            FfiConverterDouble.write(value.accuracy, buf)
            FfiConverterDouble.write(value.speed, buf)
            FfiConverterDouble.write(value.heading, buf)
            FfiConverterDouble.write(value.altitude, buf)
            // isMock and isMoving are both booleans, so swapping them here alone would decode
            // without error yet exchange the two flags.
            FfiConverterBoolean.write(value.isMock, buf)
            FfiConverterBoolean.write(value.isMoving, buf)
            FfiConverterString.write(value.activity, buf)
            FfiConverterInt.write(value.activityConfidence, buf)
            FfiConverterOptionalString.write(value.routeContext, buf)
            FfiConverterString.write(value.eventType, buf)
            FfiConverterOptionalString.write(value.eventPayload, buf)
            FfiConverterOptionalString.write(value.address, buf)
    }
}

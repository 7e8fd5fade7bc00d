/*
 * Moves DbTelematicsRecord values through a RustBuffer byte layout: write appends the seven fields
 * one after another, read takes them back in that same order, and allocationSize counts the bytes
 * write will use. The buffer holds no field names, so all three methods must keep one shared field
 * order.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

object FfiConverterTypeDbTelematicsRecord : FfiConverterRustBuffer<DbTelematicsRecord> {
    override fun read(buf: ByteBuffer): DbTelematicsRecord {
        // Arguments are evaluated left to right and each read advances buf, so they bind to the
        // constructor's parameters by position; swapping two of the Double reads would still
        // compile but exchange their values.
        return DbTelematicsRecord(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: DbTelematicsRecord) = (
            FfiConverterLong.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`eventType`) +
            FfiConverterDouble.allocationSize(value.`severity`) +
            FfiConverterDouble.allocationSize(value.`latitude`) +
            FfiConverterDouble.allocationSize(value.`longitude`) +
            FfiConverterString.allocationSize(value.`timestamp`) +
            FfiConverterBoolean.allocationSize(value.`synced`)
    )

    override fun write(value: DbTelematicsRecord, buf: ByteBuffer) {
        FfiConverterLong.write(value.`id`, buf)
        FfiConverterString.write(value.`eventType`, buf)
        FfiConverterDouble.write(value.`severity`, buf)
        FfiConverterDouble.write(value.`latitude`, buf)
        FfiConverterDouble.write(value.`longitude`, buf)
        FfiConverterString.write(value.`timestamp`, buf)
        FfiConverterBoolean.write(value.`synced`, buf)
    }
}

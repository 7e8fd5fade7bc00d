/*
 * Converts DrivingEvent to and from a RustBuffer byte layout, field by field. read, write and
 * allocationSize share one fixed order, and there are no tags between the fields.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

object FfiConverterTypeDrivingEvent : FfiConverterRustBuffer<DrivingEvent> {
    override fun read(buf: ByteBuffer): DrivingEvent {
        return DrivingEvent(
            FfiConverterString.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * The sum includes the String field kind, whose encoded size depends on its content, so the
     * total differs from one DrivingEvent to another.
     */
    override fun allocationSize(value: DrivingEvent) = (
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterDouble.allocationSize(value.`severity`) +
            FfiConverterDouble.allocationSize(value.`speed`) +
            FfiConverterDouble.allocationSize(value.`value`) +
            FfiConverterDouble.allocationSize(value.`latitude`) +
            FfiConverterDouble.allocationSize(value.`longitude`) +
            FfiConverterLong.allocationSize(value.`timestampMs`)
    )

    /**
     * This order, with the String first and the Long last, has to match the order of reads in
     * read, because read takes bytes back purely by position.
     */
    override fun write(value: DrivingEvent, buf: ByteBuffer) {
        FfiConverterString.write(value.`kind`, buf)
        FfiConverterDouble.write(value.`severity`, buf)
        FfiConverterDouble.write(value.`speed`, buf)
        FfiConverterDouble.write(value.`value`, buf)
        FfiConverterDouble.write(value.`latitude`, buf)
        FfiConverterDouble.write(value.`longitude`, buf)
        FfiConverterLong.write(value.`timestampMs`, buf)
    }
}

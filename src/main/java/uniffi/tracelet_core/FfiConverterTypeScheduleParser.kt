/*
 * Carries a ScheduleParser as a single Long handle: lower returns uniffiCloneHandle's result, lift
 * wraps a handle in a new ScheduleParser, and read and write move it as an eight-byte long.
 */
package uniffi.tracelet_core

internal object FfiConverterTypeScheduleParser: FfiConverter<ScheduleParser, Long> {
    override fun lower(value: ScheduleParser): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): ScheduleParser {
        return ScheduleParser(UniffiWithHandle, value)
    }

    override fun read(buf: java.nio.ByteBuffer): ScheduleParser {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: ScheduleParser) = 8UL

    override fun write(value: ScheduleParser, buf: java.nio.ByteBuffer) {
        buf.putLong(lower(value))
    }
}

/*
 * Encodes a ScheduleAlarms as two longs, nextStartMs then nextStopMs, in the same order in read,
 * allocationSize and write.
 */
package uniffi.tracelet_core

internal object FfiConverterTypeScheduleAlarms: FfiConverterRustBuffer<ScheduleAlarms> {
    /**
     * Both fields are longs, so a swapped read order would decode without error but would exchange
     * the start and stop times.
     */
    override fun read(buf: java.nio.ByteBuffer): ScheduleAlarms {
        return ScheduleAlarms(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ScheduleAlarms) = (
            FfiConverterLong.allocationSize(value.`nextStartMs`) +
            FfiConverterLong.allocationSize(value.`nextStopMs`)
    )

    override fun write(value: ScheduleAlarms, buf: java.nio.ByteBuffer) {
            FfiConverterLong.write(value.`nextStartMs`, buf)
            FfiConverterLong.write(value.`nextStopMs`, buf)
    }
}

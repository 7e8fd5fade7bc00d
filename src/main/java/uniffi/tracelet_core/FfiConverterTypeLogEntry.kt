/*
 * Encodes a LogEntry as a long id followed by four strings (level, message, timestamp and source)
 * and decodes it in the same sequence.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeLogEntry: FfiConverterRustBuffer<LogEntry> {
    override fun read(buf: ByteBuffer): LogEntry {
        // All four strings use one converter, so swapping two of them still compiles but silently
        // mixes the fields on read.
        return LogEntry(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size depends on the string contents and is added up field by field.
     */
    override fun allocationSize(`value`: LogEntry) = (
            FfiConverterLong.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`level`) +
            FfiConverterString.allocationSize(value.`message`) +
            FfiConverterString.allocationSize(value.`timestamp`) +
            FfiConverterString.allocationSize(value.`source`)
    )

    override fun write(`value`: LogEntry, buf: ByteBuffer) {
        FfiConverterLong.write(value.`id`, buf)
        FfiConverterString.write(value.`level`, buf)
        FfiConverterString.write(value.`message`, buf)
        FfiConverterString.write(value.`timestamp`, buf)
        FfiConverterString.write(value.`source`, buf)
    }
}

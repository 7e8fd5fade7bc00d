/*
 * Serializes a list of LogEntry values as a 4-byte count followed by each entry in list order,
 * with FfiConverterTypeLogEntry handling every element.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeLogEntry: FfiConverterRustBuffer<List<LogEntry>> {
    override fun read(buf: ByteBuffer): List<LogEntry> {
        val len = buf.getInt()
        // Elements are read one after another, so the buffer position moves past each entry before
        // the next one starts.
        return List<LogEntry>(len) {
            FfiConverterTypeLogEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<LogEntry>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeLogEntry.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<LogEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeLogEntry.write(it, buf)
        }
    }
}

/*
 * Reads, sizes and writes lists of DbTelematicsRecord in a count-prefixed layout, delegating each
 * record to FfiConverterTypeDbTelematicsRecord.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeDbTelematicsRecord:
    FfiConverterRustBuffer<List<DbTelematicsRecord>> {
    override fun read(buf: ByteBuffer): List<DbTelematicsRecord> {
        // The leading 4-byte value is the record count written by write, not a byte length.
        val len = buf.getInt()
        return List<DbTelematicsRecord>(len) {
            FfiConverterTypeDbTelematicsRecord.read(buf)
        }
    }

    override fun allocationSize(value: List<DbTelematicsRecord>):
            ULong {
        // This covers the Int count; the rest of the total is each record's own size.
        val sizeForLength = 4UL
        val sizeForItems = value
            .map { FfiConverterTypeDbTelematicsRecord.allocationSize(it) }
            .sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DbTelematicsRecord>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDbTelematicsRecord.write(it, buf)
        }
    }
}

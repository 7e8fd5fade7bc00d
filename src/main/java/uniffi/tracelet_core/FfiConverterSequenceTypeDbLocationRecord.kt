/*
 * Moves lists of DbLocationRecord across a byte buffer as a 4-byte count plus each record, with
 * FfiConverterTypeDbLocationRecord handling the individual records.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeDbLocationRecord:
    FfiConverterRustBuffer<List<DbLocationRecord>> {
    override fun read(buf: ByteBuffer): List<DbLocationRecord> {
        val len = buf.getInt()
        return List<DbLocationRecord>(len) {
            FfiConverterTypeDbLocationRecord.read(buf)
        }
    }

    override fun allocationSize(value: List<DbLocationRecord>):
            ULong {
        val sizeForLength = 4UL
        val sizeForItems = value
            .map { FfiConverterTypeDbLocationRecord.allocationSize(it) }
            .sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DbLocationRecord>, buf: ByteBuffer) {
        // The count must come first and match the number of records written, because read uses it
        // to know how many records to decode.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDbLocationRecord.write(it, buf)
        }
    }
}

/*
 * Encodes and decodes lists of DbAuditRecord, where read and write both use a leading 4-byte count
 * followed by the records, each handled by FfiConverterTypeDbAuditRecord.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeDbAuditRecord:
    FfiConverterRustBuffer<List<DbAuditRecord>> {
    override fun read(buf: ByteBuffer): List<DbAuditRecord> {
        val len = buf.getInt()
        return List<DbAuditRecord>(len) {
            FfiConverterTypeDbAuditRecord.read(buf)
        }
    }

    override fun allocationSize(value: List<DbAuditRecord>):
            ULong {
        val sizeForLength = 4UL
        // Adds up the per-record sizes, so records of 40 and 56 bytes give 4 + 96 = 100.
        val sizeForItems = value
            .map { FfiConverterTypeDbAuditRecord.allocationSize(it) }
            .sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DbAuditRecord>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDbAuditRecord.write(it, buf)
        }
    }
}

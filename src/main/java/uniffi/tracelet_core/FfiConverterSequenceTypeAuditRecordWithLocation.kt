/*
 * Moves a list of AuditRecordWithLocation values through a buffer as a 4-byte count followed by
 * each record's FfiConverterTypeAuditRecordWithLocation encoding in list order, and read expects
 * exactly this count-then-items layout.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeAuditRecordWithLocation : FfiConverterRustBuffer<List<AuditRecordWithLocation>> {
    override fun read(buf: ByteBuffer): List<AuditRecordWithLocation> {
        val len = buf.getInt()
        return List<AuditRecordWithLocation>(len) {
            FfiConverterTypeAuditRecordWithLocation.read(buf)
        }
    }

    override fun allocationSize(value: List<AuditRecordWithLocation>): ULong {
        val sizeForLength = 4UL
        // For an empty list the sum is 0, so the total is just the 4 count bytes; each record adds
        // whatever its own converter reports.
        val sizeForItems = value.map { FfiConverterTypeAuditRecordWithLocation.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<AuditRecordWithLocation>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAuditRecordWithLocation.write(it, buf)
        }
    }
}

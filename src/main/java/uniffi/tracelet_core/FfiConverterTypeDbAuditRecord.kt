/*
 * Moves a DbAuditRecord across a byte buffer as three strings (uuid, auditHash,
 * auditPreviousHash), then an Int auditChainIndex and a Long auditCreatedAt. read and write walk
 * the fields in the same order, and allocationSize adds up their individual sizes. All three must
 * change together.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeDbAuditRecord: FfiConverterRustBuffer<DbAuditRecord> {
    override fun read(buf: ByteBuffer): DbAuditRecord {
        return DbAuditRecord(
            uuid = FfiConverterString.read(buf),
            auditHash = FfiConverterString.read(buf),
            auditPreviousHash = FfiConverterString.read(buf),
            auditChainIndex = FfiConverterInt.read(buf),
            auditCreatedAt = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: DbAuditRecord) = (
            FfiConverterString.allocationSize(value.uuid) +
            FfiConverterString.allocationSize(value.auditHash) +
            FfiConverterString.allocationSize(value.auditPreviousHash) +
            FfiConverterInt.allocationSize(value.auditChainIndex) +
            FfiConverterLong.allocationSize(value.auditCreatedAt)
    )

    override fun write(value: DbAuditRecord, buf: ByteBuffer) {
            FfiConverterString.write(value.uuid, buf)
            // auditHash precedes auditPreviousHash; both are strings, so swapping the two lines on
            // one side only would still decode, but with the two hashes exchanged.
            FfiConverterString.write(value.auditHash, buf)
            FfiConverterString.write(value.auditPreviousHash, buf)
            FfiConverterInt.write(value.auditChainIndex, buf)
            FfiConverterLong.write(value.auditCreatedAt, buf)
    }
}

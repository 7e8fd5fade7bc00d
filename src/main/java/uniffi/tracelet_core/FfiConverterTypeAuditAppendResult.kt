/*
 * Encodes AuditAppendResult as hash, previousHash and chainIndex written back to back in a byte
 * buffer, with no tags between fields, and allocationSize adds up the same three field sizes so
 * the buffer can be sized before write.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeAuditAppendResult: FfiConverterRustBuffer<AuditAppendResult> {
    /**
     * Fields are read in the order write emits them; reordering either side shifts every later
     * field.
     */
    override fun read(buf: ByteBuffer): AuditAppendResult {
        return AuditAppendResult(
            hash = FfiConverterString.read(buf),
            previousHash = FfiConverterString.read(buf),
            chainIndex = FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: AuditAppendResult) = (
            FfiConverterString.allocationSize(value.hash) +
            FfiConverterString.allocationSize(value.previousHash) +
            FfiConverterInt.allocationSize(value.chainIndex)
    )

    override fun write(value: AuditAppendResult, buf: ByteBuffer) {
        FfiConverterString.write(value.hash, buf)
        FfiConverterString.write(value.previousHash, buf)
        FfiConverterInt.write(value.chainIndex, buf)
    }
}

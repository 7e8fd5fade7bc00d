/*
 * Encodes AuditVerificationResult as six fields in fixed order: a validity flag, two counts, then
 * optional values for the broken index, the broken UUID and an error message. read, write and
 * allocationSize list the fields identically, which keeps the encoded bytes and the computed size
 * in agreement.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeAuditVerificationResult: FfiConverterRustBuffer<AuditVerificationResult> {
    override fun read(buf: ByteBuffer): AuditVerificationResult {
        return AuditVerificationResult(
            isValid = FfiConverterBoolean.read(buf),
            totalRecords = FfiConverterInt.read(buf),
            verifiedRecords = FfiConverterInt.read(buf),
            brokenAtIndex = FfiConverterOptionalInt.read(buf),
            brokenAtUuid = FfiConverterOptionalString.read(buf),
            error = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Size depends on which optionals are present and on the lengths of the optional strings, so
     * it is computed for each value.
     */
    override fun allocationSize(value: AuditVerificationResult) = (
            FfiConverterBoolean.allocationSize(value.isValid) +
            FfiConverterInt.allocationSize(value.totalRecords) +
            FfiConverterInt.allocationSize(value.verifiedRecords) +
            FfiConverterOptionalInt.allocationSize(value.brokenAtIndex) +
            FfiConverterOptionalString.allocationSize(value.brokenAtUuid) +
            FfiConverterOptionalString.allocationSize(value.error)
    )

    override fun write(value: AuditVerificationResult, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.isValid, buf)
        FfiConverterInt.write(value.totalRecords, buf)
        FfiConverterInt.write(value.verifiedRecords, buf)
        FfiConverterOptionalInt.write(value.brokenAtIndex, buf)
        FfiConverterOptionalString.write(value.brokenAtUuid, buf)
        FfiConverterOptionalString.write(value.error, buf)
    }
}

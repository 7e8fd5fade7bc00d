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
     * Strings and optionals vary in size, so the total depends on which of the three optionals are
     * set.
     */
    override fun allocationSize_I7RO_PI(value: AuditVerificationResult) = (
            FfiConverterBoolean.allocationSize_I7RO_PI_2(value.isValid) +
            FfiConverterInt.allocationSize_I7RO_PI_2(value.totalRecords) +
            FfiConverterInt.allocationSize_I7RO_PI_2(value.verifiedRecords) +
            FfiConverterOptionalInt.allocationSize_I7RO_PI(value.brokenAtIndex) +
            FfiConverterOptionalString.allocationSize_I7RO_PI(value.brokenAtUuid) +
            FfiConverterOptionalString.allocationSize_I7RO_PI(value.error)
    )

    /**
     * Six fields in fixed order. The three optionals are written as given, with no check against
     * isValid.
     */
    override fun write(value: AuditVerificationResult, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.isValid, buf)
        FfiConverterInt.write(value.totalRecords, buf)
        FfiConverterInt.write(value.verifiedRecords, buf)
        FfiConverterOptionalInt.write(value.brokenAtIndex, buf)
        FfiConverterOptionalString.write(value.brokenAtUuid, buf)
        FfiConverterOptionalString.write(value.error, buf)
    }
}

/*
 * Encodes a PrivacyEvaluationResult as three optional values, action, matchedZoneId and
 * degradedAccuracyMeters in that order, and any of them may be null.
 */
package uniffi.tracelet_core

internal object FfiConverterTypePrivacyEvaluationResult: FfiConverterRustBuffer<PrivacyEvaluationResult> {
    override fun read(buf: java.nio.ByteBuffer): PrivacyEvaluationResult {
        return PrivacyEvaluationResult(
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalDouble.read(buf),
        )
    }

    /**
     * Every field is nullable, so each one goes through an optional converter here and in read and
     * write; using a plain converter for any of them would break the pairing with the other two
     * methods.
     */
    override fun allocationSize(value: PrivacyEvaluationResult) = (
            FfiConverterOptionalInt.allocationSize(value.`action`) +
            FfiConverterOptionalString.allocationSize(value.`matchedZoneId`) +
            FfiConverterOptionalDouble.allocationSize(value.`degradedAccuracyMeters`)
    )

    override fun write(value: PrivacyEvaluationResult, buf: java.nio.ByteBuffer) {
            FfiConverterOptionalInt.write(value.`action`, buf)
            FfiConverterOptionalString.write(value.`matchedZoneId`, buf)
            FfiConverterOptionalDouble.write(value.`degradedAccuracyMeters`, buf)
    }
}

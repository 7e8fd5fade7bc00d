/*
 * Passes a PrivacyZoneEvaluator as one Long handle, not its contents: lower takes
 * uniffiCloneHandle's result, lift wraps a handle in a new object, and read and write carry it as
 * eight bytes.
 */
package uniffi.tracelet_core

internal object FfiConverterTypePrivacyZoneEvaluator: FfiConverter<PrivacyZoneEvaluator, Long> {
    override fun lower(value: PrivacyZoneEvaluator): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): PrivacyZoneEvaluator {
        return PrivacyZoneEvaluator(UniffiWithHandle, value)
    }

    override fun read(buf: java.nio.ByteBuffer): PrivacyZoneEvaluator {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: PrivacyZoneEvaluator) = 8UL

    override fun write(value: PrivacyZoneEvaluator, buf: java.nio.ByteBuffer) {
        buf.putLong(lower(value))
    }
}

/*
 * Converts AdaptiveSource enum values to and from one four-byte integer in a shared byte buffer,
 * and rejects integers that match no variant.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeAdaptiveSource: FfiConverterRustBuffer<AdaptiveSource> {
    // Enum variants are encoded as 1-based ordinals.
    override fun read(buf: ByteBuffer) = try {
        AdaptiveSource.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        // A stored 0, a negative number or a number above the variant count lands here.
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AdaptiveSource) = 4UL

    override fun write(value: AdaptiveSource, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

/*
 * Maps ActivityConfidence to a 4-byte integer equal to its ordinal plus one, so the first constant
 * is written as 1.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeActivityConfidence: FfiConverterRustBuffer<ActivityConfidence> {
    override fun read(buf: ByteBuffer) =
        try {
            // A stored 0 gives index -1, which is caught below.
            ActivityConfidence.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: ActivityConfidence) = 4UL

    override fun write(value: ActivityConfidence, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

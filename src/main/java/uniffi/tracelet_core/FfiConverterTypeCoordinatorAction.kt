/*
 * Maps a CoordinatorAction to a 4-byte int equal to its ordinal plus one, and maps that int back.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeCoordinatorAction: FfiConverterRustBuffer<CoordinatorAction> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 1 yields the first constant; 0, or a value above the number of constants, falls
        // to the catch.
        CoordinatorAction.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CoordinatorAction) = 4UL

    override fun write(value: CoordinatorAction, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

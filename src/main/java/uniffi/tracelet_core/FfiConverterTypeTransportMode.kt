/*
 * Writes a TransportMode as one four-byte Int, its ordinal plus one, and reads it back by
 * subtracting one.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

internal object FfiConverterTypeTransportMode: FfiConverterRustBuffer<TransportMode> {
    override fun read(buf: ByteBuffer) = try {
        // Any Int outside 1 through the number of constants indexes out of range and fails here.
        TransportMode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: TransportMode) = 4UL

    override fun write(value: TransportMode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

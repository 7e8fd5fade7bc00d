/*
 * Stores a TrackingMode as a four-byte Int holding its ordinal plus one.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

internal object FfiConverterTypeTrackingMode: FfiConverterRustBuffer<TrackingMode> {
    override fun read(buf: ByteBuffer) = try {
        // Reading 0 gives index -1, which is caught below and rethrown as a RuntimeException.
        TrackingMode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: TrackingMode) = 4UL

    override fun write(value: TrackingMode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

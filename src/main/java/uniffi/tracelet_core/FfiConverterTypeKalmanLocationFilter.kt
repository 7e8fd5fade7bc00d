/*
 * Passes KalmanLocationFilter objects across the foreign boundary as a Long handle, directly
 * through lower and lift or inside a byte buffer.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeKalmanLocationFilter: FfiConverter<KalmanLocationFilter, Long> {
    override fun lower(`value`: KalmanLocationFilter): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(`value`: Long): KalmanLocationFilter {
        return KalmanLocationFilter(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): KalmanLocationFilter {
        return lift(buf.getLong())
    }

    /**
     * The size is eight because write stores exactly one long through putLong.
     */
    override fun allocationSize(`value`: KalmanLocationFilter) = 8UL

    override fun write(`value`: KalmanLocationFilter, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}

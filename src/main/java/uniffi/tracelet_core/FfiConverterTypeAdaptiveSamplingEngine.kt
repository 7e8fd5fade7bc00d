/*
 * Passes an AdaptiveSamplingEngine across the boundary as an 8-byte Long handle rather than
 * copying its contents.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeAdaptiveSamplingEngine: FfiConverter<AdaptiveSamplingEngine, Long> {
    override fun lower(value: AdaptiveSamplingEngine): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): AdaptiveSamplingEngine {
        // Each lift builds a new Kotlin wrapper around the received handle, so lifting one handle
        // twice gives two separate objects.
        return AdaptiveSamplingEngine(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): AdaptiveSamplingEngine {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: AdaptiveSamplingEngine) = 8UL

    override fun write(value: AdaptiveSamplingEngine, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}

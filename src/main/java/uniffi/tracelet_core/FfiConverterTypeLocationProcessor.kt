/*
 * Moves LocationProcessor objects across the foreign boundary as a Long handle. lift wraps
 * incoming handles with the UniffiWithHandle marker, and write stores outgoing ones in buffers as
 * one eight-byte long.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeLocationProcessor: FfiConverter<LocationProcessor, Long> {
    override fun lower(`value`: LocationProcessor): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(`value`: Long): LocationProcessor {
        return LocationProcessor(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): LocationProcessor {
        return lift(buf.getLong())
    }

    override fun allocationSize(`value`: LocationProcessor) = 8UL

    override fun write(`value`: LocationProcessor, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}

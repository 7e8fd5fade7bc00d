/*
 * Passes a GeofenceEvaluator across the native boundary as one Long handle, either directly or
 * inside a buffer.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeGeofenceEvaluator: FfiConverter<GeofenceEvaluator, Long> {
    override fun lower(value: GeofenceEvaluator): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(handle: Long): GeofenceEvaluator {
        return GeofenceEvaluator(UniffiWithHandle, handle)
    }

     /**
      * getLong consumes exactly 8 bytes, which matches allocationSize, so the next value in the
      * buffer starts right after the handle.
      */
     override fun read(buf: ByteBuffer) = lift(buf.getLong())
     override fun allocationSize(value: GeofenceEvaluator) = 8UL
     override fun write(value: GeofenceEvaluator, buf: ByteBuffer) { buf.putLong(lower(value)) }
}

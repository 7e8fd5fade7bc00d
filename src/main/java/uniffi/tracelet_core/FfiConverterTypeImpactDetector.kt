/*
 * Passes an ImpactDetector across the native boundary as one Long handle, either directly or as an
 * 8-byte buffer entry.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeImpactDetector: FfiConverter<ImpactDetector, Long> {
    override fun lower(value: ImpactDetector): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(handle: Long): ImpactDetector {
        return ImpactDetector(UniffiWithHandle, handle)
    }

     override fun read(buf: ByteBuffer) = lift(buf.getLong())
     override fun allocationSize(value: ImpactDetector) = 8UL
     /**
      * write stores lower's result, so each call goes through uniffiCloneHandle.
      */
     override fun write(value: ImpactDetector, buf: ByteBuffer) { buf.putLong(lower(value)) }
}

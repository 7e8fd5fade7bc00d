/*
 * Passes AuditTrailEngine objects across the boundary as 64-bit handles: lower clones the object's
 * handle, lift wraps a handle in a new AuditTrailEngine, and buffer reads and writes carry that
 * handle as eight bytes.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeAuditTrailEngine: FfiConverter<AuditTrailEngine, Long> {

    override fun lower(value: AuditTrailEngine): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(handle: Long): AuditTrailEngine {
        return AuditTrailEngine(UniffiWithHandle, handle)
    }

    // Read a handle from the buffer and lift it.
    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: AuditTrailEngine) = 8UL

    override fun write(value: AuditTrailEngine, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}

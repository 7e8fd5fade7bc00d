/*
 * Moves a SmartMotionCoordinator as its Long handle only. write puts lower's handle, taken through
 * uniffiCloneHandle, into the buffer as eight bytes, which is why allocationSize is fixed at 8,
 * and read turns such a long back into an object through lift.
 */
package uniffi.tracelet_core

internal object FfiConverterTypeSmartMotionCoordinator: FfiConverter<SmartMotionCoordinator, Long> {
    override fun lower(value: SmartMotionCoordinator): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): SmartMotionCoordinator {
        return SmartMotionCoordinator(UniffiWithHandle, value)
    }

    override fun read(buf: java.nio.ByteBuffer): SmartMotionCoordinator {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: SmartMotionCoordinator) = 8UL

    override fun write(value: SmartMotionCoordinator, buf: java.nio.ByteBuffer) {
        buf.putLong(lower(value))
    }
}

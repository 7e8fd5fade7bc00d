package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeCrashModel: FfiConverter<CrashModel, Long> {
    /**
     * Sends the handle from uniffiCloneHandle, not the stored one.
     */
    override fun lower(value: CrashModel): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): CrashModel {
        return CrashModel(UniffiWithHandle, value)
    }

    /**
     * Builds a new wrapper around the handle read from the buffer.
     */
    override fun read(buf: ByteBuffer): CrashModel {
        // The Long integer here is the "handle" of the object on the Rust side.
        return lift(buf.getLong())
    }

    /**
     * A handle is one Long, so 8 bytes.
     */
    override fun allocationSize(value: CrashModel) = 8UL

    override fun write(value: CrashModel, buf: ByteBuffer) {
        // The Long integer here is the "handle" of the object on the Rust side.
        buf.putLong(lower(value))
    }
}

package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeDatabaseManager: FfiConverter<DatabaseManager, Long> {
    /**
     * Sends the handle from uniffiCloneHandle, not the stored one.
     */
    override fun lower(value: DatabaseManager): Long {
        return value.uniffiCloneHandle()
    }

    /**
     * Builds a new wrapper around the handle read from the buffer.
     */
    override fun lift(value: Long): DatabaseManager {
        return DatabaseManager(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): DatabaseManager {
        // The Long integer here is the "handle" of the object on the Rust side.
        return lift(buf.getLong())
    }

    /**
     * A handle is one Long, so always 8 bytes.
     */
    override fun allocationSize(value: DatabaseManager) = 8UL

    override fun write(value: DatabaseManager, buf: ByteBuffer) {
        // The Long integer here is the "handle" of the object on the Rust side.
        buf.putLong(lower(value))
    }
}

package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * Crosses the boundary as a Long handle. lift wraps a received handle in a new EventDispatcher
 * rather than reading any fields.
 */
public object FfiConverterTypeEventDispatcher: FfiConverter<EventDispatcher, Long> {
    override fun lower(value: EventDispatcher): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): EventDispatcher {
        return EventDispatcher(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): EventDispatcher {
        // The Long type does not need to be checked for alignment.
        return lift(buf.getLong())
    }

    /**
     * Fixed at 8 bytes, the width of the Long that write puts.
     */
    override fun allocationSize(value: EventDispatcher) = 8UL

    override fun write(value: EventDispatcher, buf: ByteBuffer) {
        // The Long type does not need to be checked for alignment.
        buf.putLong(lower(value))
    }
}

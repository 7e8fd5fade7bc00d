package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * Crosses the boundary as a single Long handle instead of as serialized fields.
 */
public object FfiConverterTypeEngineState: FfiConverter<EngineState, Long> {
    override fun lower(value: EngineState): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): EngineState {
        return EngineState(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): EngineState {
        // The Long type does not need to be checked for alignment.
        return lift(buf.getLong())
    }

    /**
     * Always 8: the handle is one Long written with putLong.
     */
    override fun allocationSize(value: EngineState) = 8UL

    override fun write(value: EngineState, buf: ByteBuffer) {
        // The Long type does not need to be checked for alignment.
        buf.putLong(lower(value))
    }
}

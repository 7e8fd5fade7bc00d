/*
 * Moves BatteryBudgetEngine objects across the boundary as Long handles; write puts a cloned
 * handle into the buffer as eight bytes, and read takes eight bytes and wraps them in a new
 * BatteryBudgetEngine.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterTypeBatteryBudgetEngine: FfiConverter<BatteryBudgetEngine, Long> {

    override fun lower(value: BatteryBudgetEngine): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(handle: Long): BatteryBudgetEngine {
        return BatteryBudgetEngine(UniffiWithHandle, handle)
    }

    // Read a handle from the buffer and lift it.
    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: BatteryBudgetEngine) = 8UL

    override fun write(value: BatteryBudgetEngine, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}

/*
 * Serializes lists of ImpactEvent as a 4-byte count followed by every event, each encoded by
 * FfiConverterTypeImpactEvent.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImpactEvent:
    FfiConverterRustBuffer<List<ImpactEvent>> {
    override fun read(buf: ByteBuffer): List<ImpactEvent> {
        val len = buf.getInt()
        return List<ImpactEvent>(len) {
            FfiConverterTypeImpactEvent.read(buf)
        }
    }

    /**
     * The result is 4 bytes for the count plus the sum of each event's size.
     */
    override fun allocationSize(value: List<ImpactEvent>):
            ULong {
        val sizeForLength = 4UL
        val sizeForItems = value
            .map { FfiConverterTypeImpactEvent.allocationSize(it) }
            .sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImpactEvent>, buf: ByteBuffer) {
        // Writing the count before the events lets read size its list before it decodes any event.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImpactEvent.write(it, buf)
        }
    }
}

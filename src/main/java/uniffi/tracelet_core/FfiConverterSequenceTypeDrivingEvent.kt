/*
 * Converts lists of DrivingEvent to and from a byte layout of a count followed by the elements,
 * using FfiConverterTypeDrivingEvent for each event.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeDrivingEvent:
    FfiConverterRustBuffer<List<DrivingEvent>> {
    override fun read(buf: ByteBuffer): List<DrivingEvent> {
        val len = buf.getInt()
        // Each initializer call consumes one event from buf, so buf's position ends just past the
        // last event.
        return List<DrivingEvent>(len) {
            FfiConverterTypeDrivingEvent.read(buf)
        }
    }

    override fun allocationSize(value: List<DrivingEvent>):
            ULong {
        val sizeForLength = 4UL
        val sizeForItems = value
            .map { FfiConverterTypeDrivingEvent.allocationSize(it) }
            .sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DrivingEvent>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDrivingEvent.write(it, buf)
        }
    }
}

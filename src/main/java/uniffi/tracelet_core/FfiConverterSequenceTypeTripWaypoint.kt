/*
 * Converts a list of TripWaypoint values to and from a byte buffer: a 4-byte element count, then
 * every waypoint encoded in order by FfiConverterTypeTripWaypoint.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeTripWaypoint: FfiConverterRustBuffer<List<TripWaypoint>> {
    override fun read(buf: ByteBuffer): List<TripWaypoint> {
        val len = buf.getInt()
        return List<TripWaypoint>(len) {
            FfiConverterTypeTripWaypoint.read(buf)
        }
    }

    /**
     * An empty list needs only the 4 count bytes, while two waypoints of 20 bytes each would need
     * 4 + 40 = 44.
     */
    override fun allocationSize(value: List<TripWaypoint>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeTripWaypoint.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TripWaypoint>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeTripWaypoint.write(it, buf)
        }
    }
}

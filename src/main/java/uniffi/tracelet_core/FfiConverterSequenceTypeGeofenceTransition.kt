/*
 * Handles lists of GeofenceTransition in a byte buffer as a 4-byte count, then each transition in
 * list order via FfiConverterTypeGeofenceTransition.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeGeofenceTransition:
    FfiConverterRustBuffer<List<GeofenceTransition>> {
    override fun read(buf: ByteBuffer): List<GeofenceTransition> {
        val len = buf.getInt()
        return List<GeofenceTransition>(len) {
            FfiConverterTypeGeofenceTransition.read(buf)
        }
    }

    override fun allocationSize(value: List<GeofenceTransition>):
            ULong {
        val sizeForLength = 4UL
        // The total must cover everything write puts, so three transitions of 24 bytes each need 4
        // + 72 = 76.
        val sizeForItems = value
            .map { FfiConverterTypeGeofenceTransition.allocationSize(it) }
            .sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<GeofenceTransition>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeGeofenceTransition.write(it, buf)
        }
    }
}

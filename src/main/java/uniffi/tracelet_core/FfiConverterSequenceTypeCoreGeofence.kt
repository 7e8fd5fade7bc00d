/*
 * Converts a list of CoreGeofence to and from a byte buffer as a 4-byte element count followed by
 * each element, encoded by FfiConverterTypeCoreGeofence.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCoreGeofence:
    FfiConverterRustBuffer<List<CoreGeofence>> {
    override fun read(buf: ByteBuffer): List<CoreGeofence> {
        val len = buf.getInt()
        // List's initializer runs in index order, so the elements come back in the order write put
        // them.
        return List<CoreGeofence>(len) {
            FfiConverterTypeCoreGeofence.read(buf)
        }
    }

    override fun allocationSize(value: List<CoreGeofence>):
            ULong {
        val sizeForLength = 4UL
        val sizeForItems = value
            .map { FfiConverterTypeCoreGeofence.allocationSize(it) }
            .sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CoreGeofence>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCoreGeofence.write(it, buf)
        }
    }
}

/*
 * Serializes a list of CorePrivacyZone as a 4-byte count followed by each zone in order,
 * delegating every element to FfiConverterTypeCorePrivacyZone.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCorePrivacyZone:
    FfiConverterRustBuffer<List<CorePrivacyZone>> {
    override fun read(buf: ByteBuffer): List<CorePrivacyZone> {
        // A negative count makes the List constructor throw instead of returning an empty list.
        val len = buf.getInt()
        return List<CorePrivacyZone>(len) {
            FfiConverterTypeCorePrivacyZone.read(buf)
        }
    }

    override fun allocationSize(value: List<CorePrivacyZone>):
            ULong {
        // For an empty list the result is just these 4 bytes.
        val sizeForLength = 4UL
        val sizeForItems = value
            .map { FfiConverterTypeCorePrivacyZone.allocationSize(it) }
            .sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CorePrivacyZone>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCorePrivacyZone.write(it, buf)
        }
    }
}

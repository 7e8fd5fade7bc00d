/*
 * Serializes a list of doubles as a 4-byte element count from putInt, followed by each element
 * written in order through FfiConverterDouble; read rebuilds the list by calling
 * FfiConverterDouble.read once per counted element.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterSequenceDouble : FfiConverterRustBuffer<List<kotlin.Double>> {
    override fun read(buf: ByteBuffer): List<kotlin.Double> {
        val len = buf.getInt()
        // A negative count makes the List constructor throw IllegalArgumentException.
        return List<kotlin.Double>(len) {
            FfiConverterDouble.read(buf)
        }
    }

    override fun allocationSize(value: List<kotlin.Double>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterDouble.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<kotlin.Double>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterDouble.write(it, buf)
        }
    }
}

/*
 * Encodes a list of Coordinate as an Int element count followed by the Coordinate encodings in
 * order, and decodes by reading that count and then one Coordinate per entry.
 */
package uniffi.tracelet_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCoordinate : FfiConverterRustBuffer<List<Coordinate>> {
    override fun read(buf: ByteBuffer): List<Coordinate> {
        val len = buf.getInt()
        return List<Coordinate>(len) {
            FfiConverterTypeCoordinate.read(buf)
        }
    }

    override fun allocationSize(value: List<Coordinate>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCoordinate.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<Coordinate>,
        buf: ByteBuffer,
    ) {
        // The count goes first because read sizes the list from it before reading any element.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCoordinate.write(it, buf)
        }
    }
}

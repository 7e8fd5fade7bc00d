package di;

import androidx.media3.common.util.ParsableByteArray;

import java.util.NoSuchElementException;

// media3's sample-size box interface is package-private, so the three readers below implement none.
public final class NibbleCursor {

    public Object source;
    public int width;
    public int index;
    public int count;
    public int current;

    public int a() {
        // Always -1, whatever the width or position.
        return -1;
    }

    public long readLong() {
        if (count == 0) {
            throw new NoSuchElementException();
        }

        long[] source = (long[]) this.source;

        // Only emptiness is checked; index must already lie inside the array.
        long result = source[index];
        // current serves as the wrap-around mask here
        index = current & (index + 1);

        count--;
        return result;
    }

    public int b() {
        return index;
    }

    public int c() {
        ParsableByteArray reader = (ParsableByteArray) this.source;

        // Widths 8 and 16 read whole values; any other width unpacks nibbles.
        if (width == Byte.SIZE)
            return reader.readUnsignedByte();
        else if (width == Short.SIZE)
            return reader.readUnsignedShort();

        // two 4-bit values per byte: high nibble first, then low nibble
        if (count++ % 2 == 0) {
            // Byte 0xA3 yields 10 now and 3 on the next call.
            current = reader.readUnsignedByte();
            return (current & 0b11110000) >> 0b100;
        } else {
            return current & 0b1111;
        }
    }
}

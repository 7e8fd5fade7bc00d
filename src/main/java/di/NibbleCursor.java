package di;

import d2.c_2;

import h1.q_2;

import java.util.NoSuchElementException;

public final class NibbleCursor implements c_2 {

    public Object source;
    public int width;
    public int index;
    public int count;
    public int current;

    @Override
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

    @Override
    public int b() {
        return index;
    }

    @Override
    public int c() {
        q_2 reader = (q_2) this.source;

        // Widths 8 and 16 read whole values; any other width unpacks nibbles.
        if (width == Byte.SIZE)
            return reader.z();
        else if (width == Short.SIZE)
            return reader.G();

        // two 4-bit values per byte: high nibble first, then low nibble
        if (count++ % 2 == 0) {
            // Byte 0xA3 yields 10 now and 3 on the next call.
            current = reader.z();
            return (current & 0b11110000) >> 0b100;
        } else {
            return current & 0b1111;
        }
    }
}

// Stand-in for okio's Buffer (com.squareup.okio:okio-jvm). The project builds its own copies of okio classes
// under okio's names (src/main/java/okio), so the okio jar stays out of the build; this holds only the members
// those copies and app/http/chunked/ChunkedSink call.
package okio;

import java.nio.charset.StandardCharsets;

/** A growable queue of bytes: written at the end, taken from the front. */
public final class Buffer {
    private byte[] bytes = new byte[64];
    private int head;
    private int tail;

    public long size() {
        return tail - head;
    }

    private void append(byte[] source, int offset, int byteCount) {
        if (tail + byteCount > bytes.length) {
            byte[] grown = new byte[Math.max(bytes.length * 2, tail - head + byteCount)];
            System.arraycopy(bytes, head, grown, 0, tail - head);
            tail -= head;
            head = 0;
            bytes = grown;
        }
        System.arraycopy(source, offset, bytes, tail, byteCount);
        tail += byteCount;
    }

    /** Moves byteCount bytes from the front of source to the end of this buffer. */
    public void write(Buffer source, long byteCount) {
        if (byteCount < 0 || byteCount > source.size()) {
            throw new IllegalArgumentException("byteCount " + byteCount + " of size " + source.size());
        }
        append(source.bytes, source.head, (int) byteCount);
        source.head += (int) byteCount;
    }

    public Buffer writeUtf8(String string) {
        byte[] utf8 = string.getBytes(StandardCharsets.UTF_8);
        append(utf8, 0, utf8.length);
        return this;
    }

    /** Writes v in lower-case hexadecimal without leading zeros ("0" for zero). */
    public Buffer writeHexadecimalUnsignedLong(long v) {
        return writeUtf8(Long.toHexString(v));
    }
}

/*
 * Byte destination: write takes byteCount bytes from a Buffer, while flush, close and timeout
 * govern delivery.
 */
package okio;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {

    void write(Buffer source, long byteCount);

    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();
}

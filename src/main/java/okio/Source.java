/*
 * Byte origin whose read fills a Buffer with up to byteCount bytes, bounded by a Timeout.
 */
package okio;

import java.io.Closeable;

public interface Source extends Closeable {

    long read(Buffer sink, long byteCount);

    Timeout timeout();
}

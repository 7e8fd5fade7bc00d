/*
 * Writes a body in HTTP chunked transfer encoding onto the exchange's buffered sink. Each write
 * emits the byte count in hex, CRLF, the bytes, then CRLF, and close writes the zero-size
 * terminating chunk. The timeout forwards to the underlying sink's timeout until close swaps in
 * Timeout.NONE and sets the exchange state to 3.
 */
package app.http.chunked;

import okio.Buffer;
import okio.ForwardingTimeout;
import okio.RealBufferedSink;
import okio.Sink;
import okio.Timeout;

public final class ChunkedSink implements Sink {

    public final ForwardingTimeout timeout;
    public boolean closed;
    public final Http1Exchange exchange;

    public ChunkedSink(Http1Exchange exchange) {
        this.exchange = exchange;
        this.timeout = new ForwardingTimeout(exchange.sink.sink.timeout());
    }

    @Override // okio.Sink
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override // okio.Sink, java.io.Closeable, java.lang.AutoCloseable
    public final synchronized void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        // A zero-size chunk followed by an empty trailer ends the body; setting closed first makes
        // a repeated close return early, so the terminator is written only once.
        this.exchange.sink.writeUtf8("0\r\n\r\n");
        // Detach the timeout from the underlying sink.
        ForwardingTimeout forwardingTimeout = this.timeout;
        Timeout delegate = forwardingTimeout.delegate();
        // Detaching before clearing means the cleared deadline and timeout belong to the
        // underlying sink, and this wrapper no longer forwards to it.
        forwardingTimeout.setDelegate(Timeout.NONE);
        delegate.clearDeadline();
        delegate.clearTimeout();
        this.exchange.state = 3;
    }

    @Override // okio.Sink, java.io.Flushable
    public final synchronized void flush() {
        if (this.closed) {
            return;
        }
        this.exchange.sink.flush();
    }

    @Override // okio.Sink
    public final void write(Buffer buffer, long byteCount) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // Returning here matters because a chunk of size 0 would be read as the end of the body.
        if (byteCount == 0) {
            return;
        }
        Http1Exchange http1Exchange = this.exchange;
        RealBufferedSink realBufferedSink = http1Exchange.sink;
        if (realBufferedSink.closed) {
            throw new IllegalStateException("closed");
        }
        // For byteCount 300 this writes "12c", so the chunk header becomes "12c\r\n".
        realBufferedSink.bufferField.writeHexadecimalUnsignedLong(byteCount);
        realBufferedSink.emitCompleteSegments();
        RealBufferedSink realBufferedSink2 = http1Exchange.sink;
        realBufferedSink2.writeUtf8("\r\n");
        realBufferedSink2.write(buffer, byteCount);
        realBufferedSink2.writeUtf8("\r\n");
    }
}

// Stand-in for okio's RealBufferedSink (com.squareup.okio:okio-jvm); the okio jar stays out of the build
// because the project builds its own copies of okio classes. Only what app/http/chunked/ChunkedSink calls.
package okio;

/** Collects writes in bufferField and passes them to sink in full segments, or all of them on flush. */
public final class RealBufferedSink implements Sink {
    static final int SEGMENT_SIZE = 8192;

    public final Sink sink;
    public final Buffer bufferField = new Buffer();
    public boolean closed;

    public RealBufferedSink(Sink sink) {
        this.sink = sink;
    }

    public RealBufferedSink emitCompleteSegments() {
        if (closed) throw new IllegalStateException("closed");
        long byteCount = bufferField.size() - bufferField.size() % SEGMENT_SIZE;
        if (byteCount > 0) sink.write(bufferField, byteCount);
        return this;
    }

    public RealBufferedSink writeUtf8(String string) {
        if (closed) throw new IllegalStateException("closed");
        bufferField.writeUtf8(string);
        return emitCompleteSegments();
    }

    @Override
    public void write(Buffer source, long byteCount) {
        if (closed) throw new IllegalStateException("closed");
        bufferField.write(source, byteCount);
        emitCompleteSegments();
    }

    @Override
    public void flush() {
        if (closed) throw new IllegalStateException("closed");
        if (bufferField.size() > 0) sink.write(bufferField, bufferField.size());
        sink.flush();
    }

    @Override
    public Timeout timeout() {
        return sink.timeout();
    }

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        if (bufferField.size() > 0) sink.write(bufferField, bufferField.size());
        sink.close();
    }
}

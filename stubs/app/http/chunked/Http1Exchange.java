// Stand-in for okhttp's HTTP/1 exchange codec (okhttp3.internal.http1.Http1ExchangeCodec), whose sink and
// state ChunkedSink reads and writes: okhttp keeps both private, and its okio jar would clash with the
// project's own okio classes. Only those two members.
package app.http.chunked;

import okio.RealBufferedSink;

public final class Http1Exchange {
    /** The connection's sink. */
    public final RealBufferedSink sink;
    /** The exchange's state; 3 once a request body has been written in full. */
    public int state;

    public Http1Exchange(RealBufferedSink sink) {
        this.sink = sink;
    }
}

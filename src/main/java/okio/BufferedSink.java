/*
 * Sink that adds string, byte-range and ByteString writes returning the sink for chaining,
 * draining a whole Source, and an OutputStream view.
 */
package okio;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {

    long writeAll(Source source);

    BufferedSink writeUtf8(String string);

    BufferedSink o0(int offset, byte[] source, int byteCount);

    BufferedSink r0(ByteString byteString);

    OutputStream outputStream();

}

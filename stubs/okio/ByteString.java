// Stand-in for okio's ByteString (com.squareup.okio:okio-jvm); the okio jar stays out of the build because the
// project builds its own copies of okio classes. Only the members those copies call.
package okio;

import java.nio.charset.StandardCharsets;

/** An immutable sequence of bytes. */
public final class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);

    final byte[] data;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public static ByteString encodeUtf8(String string) {
        return new ByteString(string.getBytes(StandardCharsets.UTF_8));
    }
}

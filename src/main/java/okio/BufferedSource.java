/*
 * Source that can decode bytes in a given charset, match them against a t_2 option list, and
 * expose an InputStream.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {

    String readString(Charset charset);

    int k0(t_2 candidates) throws EOFException;

    InputStream inputStream();
}

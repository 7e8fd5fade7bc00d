/*
 * Holds the standard Base64 alphabet as UTF-8 bytes in a, built when the class first loads.
 */
package okio;

public abstract class a_2 {

    public static final byte[] a;

    static {
        // reading the static field initializes ByteString first
        ByteString byteString = ByteString.EMPTY;
        a = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}

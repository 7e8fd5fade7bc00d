package okio;

public abstract class a_2 {

    public static final byte[] a;

    static {
        // reading the static field initializes ByteString first
        ByteString byteString = ByteString.m;
        // Bytes of the standard Base64 alphabet, indexed by 6-bit value.
        a = m3.f_2.f("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").j_2;
        m3.f_2.f("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}

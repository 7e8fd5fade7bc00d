// Stand-in for the part of okio's Okio facade (com.squareup.okio:okio-jvm) that okio/A_2 calls; the okio jar
// stays out of the build because the project builds its own copies of okio classes.
package okio;

public final class Okio {
    private Okio() {
    }

    /** True for the AssertionError that Android's getsockname throws on a closed socket. */
    public static boolean isAndroidGetsocknameError(AssertionError e) {
        return e.getCause() != null && e.getMessage() != null && e.getMessage().contains("getsockname failed");
    }
}

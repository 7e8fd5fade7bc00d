// Stand-in for okio's Timeout (com.squareup.okio:okio-jvm); the okio jar stays out of the build because the
// project builds its own copies of okio classes. Only the members they and ChunkedSink call.
package okio;

/** A deadline and a timeout for an operation; NONE has neither and ignores changes. */
public class Timeout {
    public static final Timeout NONE = new Timeout() {
        @Override
        public Timeout clearTimeout() {
            return this;
        }

        @Override
        public Timeout clearDeadline() {
            return this;
        }
    };

    long timeoutNanos;
    boolean hasDeadline;
    long deadlineNanoTime;

    public Timeout clearTimeout() {
        timeoutNanos = 0;
        return this;
    }

    public Timeout clearDeadline() {
        hasDeadline = false;
        return this;
    }
}

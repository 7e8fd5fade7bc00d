// Stand-in for okio's ForwardingTimeout (com.squareup.okio:okio-jvm); the okio jar stays out of the build
// because the project builds its own copies of okio classes. Only what app/http/chunked/ChunkedSink calls.
package okio;

/** A timeout that passes its changes on to a delegate that can be replaced. */
public class ForwardingTimeout extends Timeout {
    private Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        this.delegate = delegate;
    }

    public final Timeout delegate() {
        return delegate;
    }

    public final ForwardingTimeout setDelegate(Timeout delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public Timeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }
}

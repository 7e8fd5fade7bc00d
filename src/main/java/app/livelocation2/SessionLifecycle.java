/*
 * Reference-counted close state for a session, with all changes made under a private lock. A close
 * can stay pending in CLOSING until the last reference is released. The release then runs the
 * registered onClosed task, marks the session CLOSED, and wakes any thread waiting on the lock.
 */
package app.livelocation2;

public final class SessionLifecycle {

    public DatabaseSessionTask onClosed;

    public CloseState state;

    public boolean closeRequested;

    public boolean failed;

    public int refCount;

    public boolean closed;

    public final Object lock;

    public SessionLifecycle() {
        this.lock = new Object();
        this.state = CloseState.OPEN;
    }

    public final void releaseReference() {
        synchronized (this.lock) {
            int refCount = this.refCount;
            // The count never goes below zero, so a surplus release is absorbed.
            if (refCount > 0) {
                this.refCount = refCount - 1;
            }
            if (this.refCount == 0) {
                // The last reference is gone: finish a pending close.
                if (this.state == CloseState.CLOSING) {
                    DatabaseSessionTask onClosed = this.onClosed;
                    // Without a registered onClosed task the state stays CLOSING even at zero
                    // references. The task is cleared after it runs, so it runs only once.
                    if (onClosed != null) {
                        onClosed.invoke();
                        this.onClosed = null;
                        this.state = CloseState.CLOSED;
                        this.closed = true;
                    }
                }
                // Waiters are woken whenever the count is zero, whether or not a close was
                // pending.
                this.lock.notifyAll();
            }
        }
    }

    public final Snapshot snapshot() {
        return new Snapshot(this.state, this.refCount, this.closeRequested, this.closed, this.failed);
    }
}

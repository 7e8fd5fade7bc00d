// Stand-in for okio's AsyncTimeout (com.squareup.okio:okio-jvm); the okio jar stays out of the build because
// the project builds its own copies of okio classes: okio/A_2 extends this, and okio/c_2 is its watchdog
// thread, which reads lock and head and calls awaitTimeout. Only those members.
package okio;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** A timeout whose timedOut runs on the watchdog thread once its time is up. */
public abstract class AsyncTimeout extends Timeout {
    private static final long IDLE_TIMEOUT_NANOS = TimeUnit.SECONDS.toNanos(60);

    static final ReentrantLock lock = new ReentrantLock();
    static final Condition condition = lock.newCondition();
    /** The head of the queue, ordered by timeoutAt; the watchdog thread runs while it is set. */
    static AsyncTimeout head;

    AsyncTimeout next;
    long timeoutAt;

    /** Runs on the watchdog thread when the time is up. */
    protected void timedOut() {
    }

    protected IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) e.initCause(cause);
        return e;
    }

    /**
     * With lock held: removes and returns the node whose time is up; null when it waited without one
     * coming due; head itself when the queue stayed empty for the idle time.
     */
    static AsyncTimeout awaitTimeout() throws InterruptedException {
        AsyncTimeout node = head.next;
        if (node == null) {
            long start = System.nanoTime();
            condition.await(IDLE_TIMEOUT_NANOS, TimeUnit.NANOSECONDS);
            return head.next == null && System.nanoTime() - start >= IDLE_TIMEOUT_NANOS ? head : null;
        }
        long waitNanos = node.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        head.next = node.next;
        node.next = null;
        return node;
    }
}

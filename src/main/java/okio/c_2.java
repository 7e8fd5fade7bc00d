/*
 * Thread with two behaviors chosen by the constructor used. The name-only constructor runs okio's
 * timeout watchdog loop. The group constructor lowers its own priority and sleeps in wait() until
 * interrupted.
 */
package okio;

import android.os.Process;

import java.util.concurrent.locks.ReentrantLock;

public final class c_2 extends Thread {

    public final int j;

    public c_2(String name) {
        super(name);
        j = 0;
    }

    public c_2(ThreadGroup group, String name) {
        super(group, name);
        j = 1;
    }

    @Override
    public void run() {
        switch (j) {
            case 0:
                while (true) {
                    try {
                        AsyncTimeout timedOut;
                        // awaitTimeout is only called while holding AsyncTimeout.lock. A null
                        // result means nothing is due yet, so the loop retries. Getting head back
                        // clears head and ends the thread.
                        ReentrantLock lock = AsyncTimeout.lock;
                        lock.lock();
                        try {
                            timedOut = AsyncTimeout.awaitTimeout();
                            if (timedOut == AsyncTimeout.head) {
                                AsyncTimeout.head = null;
                                return;
                            }
                        } finally {
                            lock.unlock();
                        }

                        // timedOut() runs after the lock is released, so a slow callback such as a
                        // socket close does not block other threads that take the lock.
                        if (timedOut != null) {
                            timedOut.timedOut();
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
            default:
                // lowest priority, then park until interrupted
                Process.setThreadPriority(19);
                synchronized (this) {
                    try {
                        while (true) {
                            // wait() can also return on notify or a spurious wakeup, so the loop
                            // re-waits; only an interrupt exits.
                            wait();
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
                return;
        }
    }
}

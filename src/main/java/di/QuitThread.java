/*
 * Runnable that stops a HandlerThread's looper. Mode 0 also waits up to one second for the thread
 * to end; any other mode quits without waiting.
 */
package di;

import android.os.HandlerThread;

public final class QuitThread implements Runnable {

    public final int mode;
    public final HandlerThread thread;

    public QuitThread(HandlerThread thread, int mode) {
        this.mode = mode;
        this.thread = thread;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                HandlerThread thread = this.thread;
                thread.quit();
                try {
                    // join returns after 1,000 ms even if the thread is still alive, so this wait
                    // is bounded.
                    thread.join(1_000);
                } catch (InterruptedException ex) {
                    // rethrown unchecked, run() cannot declare it
                    throw rethrow(ex);
                }
                break;
            }

            default: {
                thread.quit();
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

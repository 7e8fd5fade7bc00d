/*
 * Starts its own looper thread on construction and posts Runnable tasks to it through one Handler.
 */
package threading;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerThreadWorker extends HandlerThread {

    public final Handler handler;

    public HandlerThreadWorker() {
        super("PoolakeyThread");

        // start() must come before getLooper(), which blocks until the thread has its looper.
        start();

        handler = new Handler(getLooper());
    }

    public void post(Object task) {
        Runnable runnable = (Runnable) task;
        handler.post(runnable);
    }
}

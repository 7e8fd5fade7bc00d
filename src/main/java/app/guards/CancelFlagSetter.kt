package app.guards

import java.util.concurrent.atomic.AtomicBoolean

/** Raises [cancelled] when run, as a completer's cancel listener. The int is what the caller passes and none reads. */
class CancelFlagSetter(private val cancelled: AtomicBoolean, val kind: Int) : Runnable {
    override fun run() {
        cancelled.set(true)
    }
}

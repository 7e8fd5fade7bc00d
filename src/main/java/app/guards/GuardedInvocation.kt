package app.guards

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs [block] unless [cancelled] is raised, and completes [completer] with its value or its failure. The int is
 * what the caller passes and none reads.
 */
class GuardedInvocation(
    private val cancelled: AtomicBoolean,
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val block: Function0<*>,
    val kind: Int,
) : Runnable {
    override fun run() {
        if (cancelled.get()) {
            return
        }
        try {
            completer.set(block())
        } catch (e: Throwable) {
            completer.setException(e)
        }
    }
}

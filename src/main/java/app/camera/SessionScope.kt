package app.camera

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import androidx.camera.camera2.pipe.core.Threads
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

/**
 * Owns a coroutine scope that runs [OutboxResult] and tracks the sessions
 * registered by [waitWithTimeout]; [close] cancels the scope.
 */
class SessionScope(property: com.google.firebase.messaging.z_2, name: String) : AutoCloseable {
    val scope = CoroutineScope(
        (property.l as Threads).backgroundDispatcher + Job(property.m as Job)
    )

    /**
     * Readers iterate a snapshot, so add and remove from other coroutines never disturb an
     * iteration in progress.
     */
    val sessions = CopyOnWriteArrayList<CompletableDeferred<Unit>>()

    init {
        // OutboxResult starts as soon as the object is built and runs until close cancels the
        // scope.
        scope.launch(block = OutboxResult(property, name, this))
    }

    override fun close() {
        scope.cancel()
    }

    /**
     * Registers a new session, runs [SessionAwait] on it for up to [timeoutMs]
     * and returns whether it finished in time. The session is removed afterwards.
     */
    suspend fun waitWithTimeout(timeoutMs: Long): Boolean {
        val session = CompletableDeferred<Unit>()
        sessions.add(session)
        // withTimeoutOrNull gives null when timeoutMs elapses first, and any null counts as not
        // finished.
        val result = withTimeoutOrNull(timeoutMs, SessionAwait(session, null))
        sessions.remove(session)
        return result != null
    }
}

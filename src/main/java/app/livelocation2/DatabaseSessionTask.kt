package app.livelocation2

import app.livelocation.LocationStore

/**
 * Kind 0 reads every outbox point through the store; any other kind closes the outbox database.
 */
class DatabaseSessionTask(
    val store: LocationStore,
    val kind: Int,
) : () -> Any {
    /**
     * Kind 0 yields a QueueReadResult; any other kind closes the database and yields Unit.
     */
    override fun invoke(): Any = when (kind) {
        0 -> try {
            val database = (store.primary as LiveLocationOutboxHelper).readableDatabase
            QueueReadResult(LocationStore.readAllPoints(database), null)
        } catch (e: EnqueueException) {
            // A failed read returns an empty list with the error code and detail instead of
            // throwing.
            QueueReadResult(emptyList(), QueueError(e.code, e.detail))
        }
        else -> {
            (store.primary as LiveLocationOutboxHelper).close()
            Unit
        }
    }
}

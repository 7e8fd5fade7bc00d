/*
 * Deferred task that has the store update the listed points of one session through a
 * DispatchLambda holding the status, error and timestamp. An empty id set skips the store call.
 */
package app.livelocation2

import app.livelocation.LocationStore

class PointUpdateTask(
    val pointIds: Set<String>,
    val store: LocationStore,
    val sessionId: String,
    val status: String,
    val error: String,
    val updatedAt: String,
) : () -> Any {
    override fun invoke(): Any {
        if (pointIds.isNotEmpty()) {
            val callback = DispatchLambda(status, store, error, updatedAt)
            store.updatePoints(sessionId, pointIds, callback)
        }
        return Unit
    }
}

/*
 * Runs one service action only while its guard is still current. Kinds 0 and 1 stamp lastRawFixAt
 * and, when raw_fix_stalled was latched, clear it in the same guarded write, log the recovery and
 * request an upload. Any other kind takes a network snapshot, stores its online flag and either
 * wakes the upload or runs the session's outbox query.
 */
package livelocation

import app.camera.PropertyMapper
import app.livelocation2.LiveLocationV2OperationGuard
import app.livelocation2.LiveLocationV2Runtime
import app.livelocation2.SessionOutboxQuery
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import java.time.Instant

/**
 * The service's actions for one guard and instance. Kinds 0 and 1: a raw fix passed the health
 * gate (fused and tracelet): lastRawFixAt is stamped, and a latched raw_fix_stalled is cleared
 * with an upload wakeup. Kind 2: the network changed: online wakes the upload, offline marks the
 * unsent points offline-buffered.
 */
class NetworkChangeAction(
    private val service: LiveLocationV2ForegroundService,
    private val guard: LiveLocationV2OperationGuard,
    private val instanceId: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val store = service.runtimeStore
        // A newer runtime, another session, a fence or an inactive record drops the action.
        if (!store.checkGuard(guard).isCurrent) return
        when (kind) {
            0, 1 -> {
                // Read before the write, so the recovery branch follows the state this fix found.
                val stalled = store.getRuntimeSession()?.collectorStartFailure == "raw_fix_stalled"
                val now = Instant.now().toString()
                store.updateServiceState(guard, instanceId) { record ->
                    val seen = (record as LiveLocationV2Runtime).copy(lastRawFixAt = now)
                    // Only a latched stall goes through PropertyMapper(6); lastError is cleared
                    // only when it equals raw_fix_stalled, so other errors stay.
                    if (!stalled) {
                        seen
                    } else {
                        (PropertyMapper(6).invoke(seen) as LiveLocationV2Runtime).copy(lastError = seen.lastError.takeIf { it != "raw_fix_stalled" })
                    }
                }
                if (stalled) {
                    store.recordEvent("live_location.native_raw_fix_recovered", mapOf("sessionId" to guard.sessionId.take(8)))
                    service.requestUpload("raw_fix_recovered")
                }
            }
            else -> {
                val snapshot = service.networkStatus.snapshot()
                // The snapshot is taken outside the lock; only the flag write holds it.
                synchronized(service.networkStatus.lock) { service.networkStatus.online = snapshot.isOnline }
                store.recordEvent(
                    "live_location.native_network_changed",
                    mapOf("sessionId" to guard.sessionId.take(8), "online" to snapshot.isOnline, "networkType" to snapshot.networkType),
                )
                if (snapshot.isOnline) {
                    service.requestUpload("network_available")
                } else {
                    val queue = service.queueStore
                    // The query for this session runs with kind 1 inside one queue transaction.
                    queue.runInTransaction { SessionOutboxQuery(queue, guard.sessionId, 1).invoke() }
                }
            }
        }
    }
}

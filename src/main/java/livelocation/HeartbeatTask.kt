/*
 * Each run exits unless the service is live and the guard and instance still own the session. It
 * then writes the heartbeat time, judges a stall from the last raw fix, and always reports a
 * snapshot once that write succeeds.
 */
package livelocation

import app.camera.PropertyMapper
import app.livelocation2.CollectorHeartbeatDecision
import app.livelocation2.LiveLocationHelper
import app.livelocation2.LiveLocationV2OperationGuard
import app.livelocation2.LiveLocationV2Runtime
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import java.time.Instant

/**
 * The service heartbeat (kind 0), every 10 s while the guard and the instance still own the
 * session: stamps lastServiceHeartbeatAt, latches raw_fix_stalled when the registered collector
 * has brought no fix for three sample intervals, and reports the operational snapshot.
 */
class HeartbeatTask(
    private val service: LiveLocationV2ForegroundService,
    private val guard: LiveLocationV2OperationGuard,
    private val instanceId: String,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // Late runs from an older schedule or instance write nothing.
        if (service.isStopping || service.runtimeSession != guard || service.serviceInstanceId != instanceId) return
        val store = service.runtimeStore
        val nowMs = System.currentTimeMillis()
        val beat = Instant.ofEpochMilli(nowMs).toString()
        // The store re-checks guard and instance under its lock; false means ownership changed
        // since the check above.
        if (!store.updateServiceState(guard, instanceId) { (it as LiveLocationV2Runtime).copy(lastServiceHeartbeatAt = beat) }) return
        val session = store.getRuntimeSession() ?: return
        // Before any fix, the service start time counts, so a collector that never delivers still
        // stalls.
        val lastFixMs = LiveLocationHelper.parseEpochMillis(session.lastRawFixAt ?: session.serviceStartedAt)
        // Example: with a 5000 ms interval, registered updates and a fix 15001 ms old, the stall
        // latches; an unparsable time never does.
        val decision = CollectorHeartbeatDecision(
            session.locationUpdatesRegistered && lastFixMs != null && nowMs - lastFixMs > 3 * service.sampleIntervalMs,
        )
        // The latched value keeps the write and event to the first stalled beat.
        if (decision.shouldLatchRawFixStall && session.collectorStartFailure != "raw_fix_stalled" &&
            store.updateServiceState(guard, instanceId, PropertyMapper(9))
        ) {
            store.recordEvent(
                "live_location.native_raw_fix_stalled",
                mapOf("sessionId" to guard.sessionId.take(8), "runtimeGeneration" to guard.runtimeGeneration, "lastRawFixAt" to session.lastRawFixAt),
            )
        }
        service.observabilityRecorder.reportSnapshot("heartbeat")
    }
}

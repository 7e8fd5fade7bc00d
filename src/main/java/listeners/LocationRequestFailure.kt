package listeners

import app.livelocation2.LiveLocationV2OperationGuard
import app.livelocation2.LiveLocationV2Runtime
import app.livelocation3.ThrottleMode
import channels.DispatchTask
import com.google.android.gms.tasks.OnFailureListener
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import java.util.concurrent.TimeUnit

/**
 * A fused location request failed. Kind 1: a profile change (target is the ThrottleMode) is only
 * recorded. Kind 2: the first registration (target is the session) is recorded and retried on
 * the health executor after a back-off that grows with each pending retry.
 */
class LocationRequestFailure(
    private val service: LiveLocationV2ForegroundService,
    private val guard: LiveLocationV2OperationGuard,
    private val instanceId: String,
    private val target: Any,
    private val kind: Int,
) : OnFailureListener {
    override fun onFailure(error: Exception) {
        service.runtimeStore.recordEvent(
            "live_location.native_location_registration_failed",
            mapOf(
                "sessionId" to guard.sessionId.take(8),
                "runtimeGeneration" to guard.runtimeGeneration,
                "serviceInstanceId" to instanceId.takeLast(8),
                "profile" to (target as? ThrottleMode)?.name,
                "errorType" to error.javaClass.name,
                "errorMessage" to error.message,
            ),
        )
        if (kind != 2 || service.isStopping || service.runtimeSession != guard) return
        service.pendingCount++
        service.pendingFuture?.cancel(false)
        service.pendingFuture = service.healthExecutor.schedule(
            DispatchTask(service, guard, instanceId, (target as LiveLocationV2Runtime).sessionId, 2),
            RETRY_DELAY_MS * minOf(service.pendingCount, 6),
            TimeUnit.MILLISECONDS,
        )
    }

    private companion object {
        const val RETRY_DELAY_MS = 5_000L
    }
}

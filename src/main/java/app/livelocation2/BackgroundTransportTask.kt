/*
 * Runs one background pass for the live-location foreground service. If the service's session is
 * still current, it logs a diagnostic probe, stamps the probe time, runs the upload watchdog and a
 * catch-up upload, then calls the SMS fallback engine. All state is read from the owning service
 * through its runtime store, queue store and network status. Catch-up and SMS sit in separate try
 * blocks, so a failure in one is reported and the other still runs. When the session is missing,
 * stopping or no longer current, only a discard event is recorded.
 */
package app.livelocation2

import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import java.time.Instant

/**
 * Holds only the service reference and reads all state from it on each run, so nothing carries
 * over between runs.
 */
class BackgroundTransportTask(private val owner: LiveLocationV2ForegroundService) : Runnable {
  override fun run() {
    val session = owner.runtimeSession
    // All three conditions must hold; a null session, a stopping service or a guard reporting the
    // session as not current sends control to the discard branch.
    if (session != null &&
      !owner.isStopping &&
      owner.runtimeStore.checkGuard(session).isCurrent
    ) {
      val runtime = owner.runtimeStore.getRuntimeSession()
      val status = owner.networkStatus.snapshot()
      // Falls back to 0 when no runtime session is stored.
      val queued =
        runtime?.let { owner.queueStore.countSessionPoints(it.sessionId) } ?: 0
      // Identifiers are shortened before logging: the first eight characters of the session id and
      // the last eight of the instance id.
      owner.runtimeStore.recordEvent(
        "live_location.background_transport_probe",
        mapOf(
          "sessionId" to session.sessionId.take(8),
          "runtimeGeneration" to session.runtimeGeneration,
          "serviceInstanceId" to owner.serviceInstanceId?.takeLast(8),
          "requiresBackgroundPointCollection" to runtime?.requiresBackgroundPointCollection,
          "serviceReady" to runtime?.serviceReady,
          "locationUpdatesRegistered" to runtime?.locationUpdatesRegistered,
          "uploadLoopRunning" to runtime?.uploadLoopRunning,
          "networkOnline" to status.isOnline,
          "networkType" to status.networkType,
          "queuedCount" to queued,
          "lastNativeUploadAckAt" to runtime?.lastNativeUploadAckAt,
          "lastNativeUploadError" to runtime?.lastNativeUploadError
        )
      )
      try {
        val instanceId = owner.serviceInstanceId
        // The probe time is stored only when an instance id is known, since updateServiceState
        // takes it; Instant.toString gives ISO-8601 text.
        if (instanceId != null) {
          val probeAt = Instant.now().toString()
          owner.runtimeStore.updateServiceState(session, instanceId) {
            it.copy(lastBackgroundProbeAt = probeAt)
          }
        }
        owner.evaluateUploadWatchdog(session)
        // Runtime and network state are read again rather than reusing the probe's values, so the
        // fallback check sees state as it stands after the watchdog.
        val freshRuntime = owner.runtimeStore.getRuntimeSession()
        val status2 = owner.networkStatus.snapshot()
        val isOnline = status2.isOnline
        if (freshRuntime != null) {
          val errorCode = freshRuntime.lastNativeUploadError
          // Record why the SMS step below applies: offline, or the last upload error marks the API as unavailable.
          if (!isOnline || errorCode in NetworkErrorClassifier.retryableErrorCodes) {
            owner.runtimeStore.recordEvent(
              "live_location.native_sms_fallback_trigger",
              mapOf(
                "reason" to when {
                  !isOnline -> "network_unavailable"
                  errorCode in NetworkErrorClassifier.retryableErrorCodes -> "api_unavailable"
                  else -> "not_required"
                },
                "networkOnline" to isOnline,
                "lastNativeUploadError" to errorCode,
                "runtimeGeneration" to session.runtimeGeneration,
                "serviceInstanceId" to instanceId?.takeLast(8)
              )
            )
          }
        }
        owner.runtimeStore.recordEvent(
          "live_location.native_catchup_started",
          mapOf(
            "runtimeGeneration" to session.runtimeGeneration,
            "catchupBudget" to 4
          )
        )
        // Hands each guard to owner.handleBackgroundOutcome and uses owner.isCurrent(session) as
        // the currency check; the result carries the outcomes and the number of points attempted.
        val catchup = LiveLocationHelper.collectResults(
          session,
          { guard -> owner.handleBackgroundOutcome(guard) },
          { owner.isCurrent(session) }
        )
        val batches = catchup.outcomes.count { it is AcceptedOutcome }
        val points = catchup.pointsAttempted
        // Example: two accepted outcomes log completion even with 0 points, while one accepted
        // outcome with 0 points, or none, logs nothing.
        if (batches > 1 || (batches == 1 && points > 0)) {
          owner.runtimeStore.recordEvent(
            "live_location.native_catchup_completed",
            mapOf(
              "runtimeGeneration" to session.runtimeGeneration,
              "batchesAttempted" to batches,
              "pointsAttempted" to points,
              "catchupBudget" to 4
            )
          )
        }
      } catch (e: Exception) {
        owner.reportFailure(
          "live_location.native_catchup_failed",
          e,
          mapOf(
            "sessionId" to session.sessionId.take(8),
            "runtimeGeneration" to session.runtimeGeneration,
            "operation" to "upload_catchup"
          )
        )
      }
      // Kept in its own try block so a catch-up failure above never skips the SMS step.
      try {
        owner.smsFallbackEngine.handleSmsSession()
      } catch (e: Exception) {
        owner.reportFailure(
          "live_location.native_sms_fallback_failed",
          e,
          mapOf(
            "sessionId" to session.sessionId.take(8),
            "runtimeGeneration" to session.runtimeGeneration,
            "operation" to "sms_fallback"
          )
        )
      }
    } else {
      // This branch does no probe, catch-up or SMS work.
      owner.runtimeStore.recordEvent(
        "native_upload_result_discarded",
        mapOf(
          "discardReason" to "upload_result_discarded_session_replaced",
          "operationType" to "foreground_executor"
        )
      )
    }
  }
}

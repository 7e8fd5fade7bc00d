/*
 * Writes at most one operational snapshot of the live-location runtime every 30 seconds through
 * DiagnosticsLogger, and only while a diagnostics file path is set in the logger's preferences.
 * reportSnapshot reads the runtime session, the network state and the queue aggregates for that
 * session, then turns stored timestamps into ages against one clock reading. If there is no
 * runtime session, nothing is written. If the queue read fails, a reduced warning-level event is
 * written instead of the full info-level one. lastReportMillis is the only shared mutable state
 * and is guarded by reportLock, so concurrent callers share one throttle window.
 */
package app.livelocation2

import android.content.Context
import app.diagnostics.DiagnosticsLogger
import app.livelocation.LocationStore
import store.LiveLocationV2RuntimeStore
import kotlin.math.max

class NativeDiagnosticsReporter(
    private val sharedQueueStore: LocationStore,
    context: Context,
) {
    /**
     * Built on the application context, so the store does not keep an activity alive.
     */
    private val runtimeStore = LiveLocationV2RuntimeStore(context.applicationContext)
    private val eventLogger = DiagnosticsLogger.getInstance(context.applicationContext)
    private val clock: () -> Long = System::currentTimeMillis
    private val minIntervalMs = 30_000L
    /**
     * A new NetworkStatus is built on every call, so each snapshot reads the current network
     * state.
     */
    private val networkStateProvider: (() -> NetworkSnapshot)? = { NetworkStatus(context).snapshot() }
    /**
     * Zero means no report yet, so the first call is never throttled.
     */
    private var lastReportMillis: Long = 0L
    private val reportLock = Any()

    /**
     * Writes one operational snapshot when a diagnostics file is configured, at most once per [minIntervalMs].
     */
    fun reportSnapshot(reason: String) {
        // The path is checked before the throttle, so calls made while diagnostics are off do not
        // use up a report slot.
        val diagnosticsPath = eventLogger.preferences
            .getString("diagnostics_file_path", null)
            ?.trim()
        if (diagnosticsPath.isNullOrEmpty()) return
        val nowMillis = clock()
        synchronized(reportLock) {
            // Example: last report at 100_000 and now 120_000 gives 20_000, below 30_000, so the
            // call is skipped; at 130_000 it goes ahead. The time is stored before any data is
            // read, so a call that later finds no runtime session still starts a new window.
            if (lastReportMillis > 0L && nowMillis - lastReportMillis < minIntervalMs) return
            lastReportMillis = nowMillis
        }
        // A missing runtime session or a failing store ends the call silently.
        val runtime = runCatching { runtimeStore.getRuntimeSession() }.getOrNull() ?: return
        // A failing network probe only leaves is_online and network_type null.
        val networkStatus = runCatching { networkStateProvider?.invoke() }.getOrNull()
        val aggregateResult = runCatching { sharedQueueStore.readQueueAggregates(runtime.sessionId) }
        if (aggregateResult.isFailure) {
            // This reduced payload leaves out attempt count, collector reason and all ages, and
            // sets queue_snapshot_available to false so readers can tell the two event shapes
            // apart.
            val payload = mapOf(
                "reason" to reason,
                "live_location_session_suffix" to LiveLocationHelper.shortenKey(runtime.sessionId),
                "runtime_generation" to runtime.runtimeGeneration,
                "service_instance_suffix" to LiveLocationHelper.shortenKey(runtime.serviceInstanceId),
                "service_ready" to runtime.serviceReady,
                "location_updates_registered" to runtime.locationUpdatesRegistered,
                "upload_loop_running" to runtime.uploadLoopRunning,
                "native_upload_enabled" to runtime.nativeUploadEnabled,
                "native_upload_in_flight" to runtime.nativeUploadInFlight,
                "last_native_upload_error" to runtime.lastNativeUploadError,
                "is_online" to networkStatus?.isOnline,
                "network_type" to networkStatus?.networkType,
                "queue_snapshot_available" to false,
                "queue_error_code" to "queue_aggregate_exception"
            )
            eventLogger.writeEvent(
                payload,
                "live_location.native_operational_snapshot",
                level = "warning",
                tag = "native_live_location"
            )
            return
        }
        // Cannot throw here, because the failure case has already returned above.
        val aggregates = aggregateResult.getOrThrow()
        // Every age is null when its timestamp is missing or unparseable, and 0 when the timestamp
        // is later than nowMillis.
        val oldestPendingAgeMs = LiveLocationDiagnostics.ageSince(nowMillis, LiveLocationDiagnostics.parseEpochMillis(aggregates.oldestPendingRecordedAt))
        val lastSuccessfulAckAgeMs = LiveLocationDiagnostics.ageSince(nowMillis, LiveLocationDiagnostics.parseEpochMillis(runtime.lastNativeUploadAckAt))
        val lastPointAgeMs = LiveLocationDiagnostics.ageSince(nowMillis, LiveLocationDiagnostics.parseEpochMillis(runtime.lastNativePointAt))
        val heartbeatAgeMs = LiveLocationDiagnostics.ageSince(nowMillis, LiveLocationDiagnostics.parseEpochMillis(runtime.lastServiceHeartbeatAt))
        val uploadTickAgeMs = LiveLocationDiagnostics.ageSince(nowMillis, LiveLocationDiagnostics.parseEpochMillis(runtime.lastUploadLoopTickAt))
        // Time left before a retry is allowed: a retry time of now + 12_000 gives 12_000, and a
        // time already past gives 0.
        val retryAfterMs = runtime.nativeUploadRetryAfterEpochMs?.let { max(0L, it - nowMillis) }
        val payload = mapOf(
            "reason" to reason,
            "live_location_session_suffix" to LiveLocationDiagnostics.truncateId(runtime.sessionId),
            "runtime_generation" to runtime.runtimeGeneration,
            "service_instance_suffix" to LiveLocationDiagnostics.truncateId(runtime.serviceInstanceId),
            "service_ready" to runtime.serviceReady,
            "location_updates_registered" to runtime.locationUpdatesRegistered,
            "upload_loop_running" to runtime.uploadLoopRunning,
            "native_upload_enabled" to runtime.nativeUploadEnabled,
            "native_upload_in_flight" to runtime.nativeUploadInFlight,
            "native_upload_attempt_count" to runtime.nativeUploadAttemptCount,
            "last_native_upload_error" to runtime.lastNativeUploadError,
            "collector_reason" to runtime.collectorReason,
            "native_queue_total_count" to aggregates.nativeQueueTotalCount,
            "current_session_queue_count" to aggregates.currentSessionQueueCount,
            "queue_depth" to aggregates.queueDepth,
            "offline_buffered_pending_count" to aggregates.offlineBufferedPendingCount,
            "conflict_count" to aggregates.conflictCount,
            "dead_letter_count" to aggregates.deadLetterCount,
            "oldest_pending_age_ms" to oldestPendingAgeMs,
            "last_successful_ack_age_ms" to lastSuccessfulAckAgeMs,
            "last_point_age_ms" to lastPointAgeMs,
            "service_heartbeat_age_ms" to heartbeatAgeMs,
            "upload_loop_tick_age_ms" to uploadTickAgeMs,
            "retry_after_ms" to retryAfterMs,
            "queue_snapshot_available" to true,
            "is_online" to networkStatus?.isOnline,
            "network_type" to networkStatus?.networkType
        )
        eventLogger.writeEvent(
            payload,
            "live_location.native_operational_snapshot",
            level = "info",
            tag = "native_live_location"
        )
    }

}

/*
 * Holds a deferred action whose invoke runs one job chosen by kind. Kinds 0 to 3 filter a raw
 * native location fix and queue it as an upload point, move a WorkManager worker into its
 * foreground service, assemble a camera app component, or create a CameraPipe; every other value
 * registers a geofence. The four untyped slots owner, first, second and third carry the arguments,
 * and each job casts them back to its own types, so the caller must put the right objects in the
 * right slots for the chosen kind. The fix job runs identity and health gates, a quality grade, an
 * optional adaptive sampler and point building before it writes to the queue store and requests an
 * upload.
 */
package app.livelocation2

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraDevice
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import androidx.camera.camera2.pipe.CameraInterop
import androidx.camera.camera2.pipe.CameraPipe
import androidx.camera.camera2.pipe.core.DurationNs
import androidx.camera.camera2.pipe.integration.CameraAppComponent
import androidx.camera.camera2.pipe.integration.CameraAppConfig
import androidx.camera.camera2.pipe.integration.CameraFactoryAdapter
import androidx.camera.camera2.pipe.integration.CameraFactoryProvider
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.CameraThreadConfig
import androidx.camera.core.impl.utils.ContextUtil
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.work.ForegroundInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.foreground.SystemForegroundService
import androidx.work.impl.model.generationalId
import app.livelocation3.LiveLocationV2QualityFix
import app.livelocation3.LiveLocationV2SamplerDecision
import app.livelocation3.QualityLevel
import app.livelocation3.QualityReason
import app.livelocation3.QualityResult
import app.livelocation3.SamplerReason
import livelocation.NetworkChangeAction
import capture.CaptureNode
import com.telvodor.tracelet.flutter.TraceletLiveLocationRawFix
import com.telvodor.tracelet.sdk.geofence.GeofenceManager
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import java.time.Instant
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Deferred action whose work is selected by [kind] and run on [invoke].
 */
class DispatchTask : () -> Any? {
    /**
     * Selects the job in invoke: 0 queues a fix, 1 moves work to the foreground, 2 builds the
     * camera app component and 3 creates a CameraPipe. Any other value, including the 4 set by the
     * internal constructor, registers a geofence.
     */
    @JvmField
    val kind: Int

    /**
     * The slots are untyped and nothing checks them at construction, so a value of the wrong type
     * for the chosen kind throws ClassCastException only when invoke runs.
     */
    @JvmField
    val owner: Any?

    @JvmField
    val third: Any?

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    internal constructor(
        owner: GeofenceManager,
        third: String,
        first: kotlin.jvm.internal.Ref.ObjectRef<*>,
        second: CountDownLatch
    ) {
        // Fixes kind at 4, which invoke sends to the geofence branch, and stores the slots in the
        // order that branch casts them back.
        kind = 4
        this.owner = owner
        this.third = third
        this.first = first
        this.second = second
    }

    /**
     * The parameter order here (owner, first, second, third, kind) differs from the field
     * declaration order, so callers must match this signature.
     */
    constructor(owner: Any?, first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Returns what the chosen job returns: Unit for the fix job, null for the foreground job, the
     * component or the CameraPipe for the camera jobs, and the geofence call's result otherwise.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> enqueueTraceletFix()
            1 -> moveToForeground()
            2 -> createCameraFactoryAdapter()
            3 -> createCameraPipe()
            else -> GeofenceManager.registerGeofence(
                owner as GeofenceManager,
                third as String,
                first as kotlin.jvm.internal.Ref.ObjectRef<*>,
                second as CountDownLatch
            )
        }
    }

    /**
     * Slots: owner is the service, first the raw fix, second the operation guard and third the
     * service instance id. The gates run in a fixed order, and the first one that fails records a
     * named discard decision and returns, so a rejected fix gets exactly one decision record.
     */
    private fun enqueueTraceletFix() {
        val service = owner as LiveLocationV2ForegroundService
        val callback = second as LiveLocationV2OperationGuard
        val serviceInstanceId = third as String
        // The task may run after the service has begun stopping, or after a newer session or
        // service instance has replaced the one captured when it was scheduled; a mismatch on any
        // of the three discards the fix.
        if (service.isStopping ||
            service.runtimeSession != callback ||
            service.serviceInstanceId != serviceInstanceId
        ) {
            service.recordTraceletFixDecision(
                callback,
                serviceInstanceId,
                "discarded_service_instance"
            )
            return
        }
        // A guard that is no longer current means the operation belongs to an older runtime, so
        // the fix is dropped.
        val guard = service.runtimeStore.checkGuard(callback)
        val session = callback.runtimeGeneration
        if (!guard.isCurrent) {
            service.recordTraceletFixDecision(
                callback,
                serviceInstanceId,
                "discarded_operation_guard"
            )
            return
        }
        // Without a stored runtime there is no session id or sequence to attach a point to.
        val stored = service.runtimeStore.getRuntimeSession()
        if (stored == null) {
            service.recordTraceletFixDecision(
                callback,
                serviceInstanceId,
                "discarded_runtime_missing"
            )
            return
        }
        val payload = first as TraceletLiveLocationRawFix
        // The fix must match the stored service instance, a runtime fed by the native tap, and the
        // stored source generation, so fixes from an earlier source subscription are not mixed in.
        if (stored.serviceInstanceId != serviceInstanceId ||
            stored.physicalSource != PhysicalSource.TRACELET_NATIVE_TAP ||
            payload.sourceGeneration != stored.sourceGeneration
        ) {
            service.recordTraceletFixDecision(
                callback,
                serviceInstanceId,
                "discarded_runtime_source_mismatch"
            )
            return
        }
        // Mock fixes are refused here, before any parsing or gating work is done.
        if (payload.isMock) {
            service.recordTraceletFixDecision(
                callback,
                serviceInstanceId,
                "discarded_mock_fix"
            )
            return
        }

        // Instant.parse accepts ISO-8601 instants with a zone designator such as Z; any other text
        // throws, and runCatching turns that into null.
        val recordedAt = runCatching {
            Instant.parse(payload.recordedAt).toEpochMilli()
        }.getOrNull()
        if (recordedAt == null) {
            service.recordTraceletFixDecision(
                callback,
                serviceInstanceId,
                "discarded_invalid_timestamp"
            )
            return
        }
        // admit receives the speed, the parsed epoch millis and a NetworkChangeAction bound to
        // this service, guard and instance id; a false result discards the fix.
        val gateCallback = NetworkChangeAction(service, callback, serviceInstanceId, 1)
        if (!service.gateRunner.admit(payload.speed, recordedAt, gateCallback)) {
            service.recordTraceletFixDecision(
                callback,
                serviceInstanceId,
                "discarded_raw_fix_health_gate"
            )
            return
        }

        // Adaptive sampling is switched on by a runtime flag. When it is off, adaptiveSampler
        // stays null and every fix that passes the quality grade becomes a point with sample
        // reason legacy.
        val adaptiveSampler = if (service.readRuntimeFlag(callback, "adaptive_sampler")) {
            service.sessionPolicy
        } else null
        // The network and battery snapshots are taken once, so the point built below uses values
        // from the same moment.
        val network = service.networkStatus.snapshot()
        val battery = service.batteryStatusProvider.snapshot()
        val fallbackQuality: LiveLocationV2QualityFix? = null
        val sessionId = stored.sessionId
        val sourceGeneration = stored.sourceGeneration
        // Also compares the session id and runtime generation; any mismatch leaves point null,
        // which is recorded below as discarded_point_conversion.
        val point = if (
            payload.sessionId != sessionId ||
            payload.runtimeGeneration != stored.runtimeGeneration ||
            payload.sourceGeneration != sourceGeneration ||
            stored.physicalSource != PhysicalSource.TRACELET_NATIVE_TAP ||
            payload.isMock
        ) {
            null
        } else {
            val rawRecordedAt = runCatching {
                Instant.parse(payload.recordedAt).toEpochMilli()
            }.getOrNull()
            if (rawRecordedAt == null) {
                null
            } else {
                val latitude = payload.latitude
                val longitude = payload.longitude
                val accuracy = payload.accuracy
                val provider = payload.provider
                payload.speed
                payload.course
                val mock = payload.isMock
                val now = System.currentTimeMillis()
                val recovered = payload.recovered
                // Rules are tried in order and the first match wins. Example: accuracy 120.0 m on
                // a fix recorded 5 s ago and not recovered passes every rejection and is graded
                // USABLE; the same fix recorded 40 s ago is STALE instead.
                val rawQuality = when {
                    !latitude.isFinite() || !longitude.isFinite() ->
                        QualityResult.rejected(QualityReason.NON_FINITE)
                    latitude !in -90.0..90.0 || longitude !in -180.0..180.0 ->
                        QualityResult.rejected(QualityReason.COORDINATE_OUT_OF_RANGE)
                    // Epoch millis at or below zero are rejected.
                    rawRecordedAt <= 0L ->
                        QualityResult.rejected(QualityReason.INVALID_TIMESTAMP)
                    // A null, empty or whitespace-only provider is rejected, which also guarantees
                    // that sample gets a non-null provider for its key.
                    provider?.trim().isNullOrEmpty() ->
                        QualityResult.rejected(QualityReason.INVALID_PROVIDER)
                    mock ->
                        QualityResult.rejected(QualityReason.MOCK)
                    // Null, NaN, infinite or negative accuracy is rejected before the 300 m cap,
                    // so the comparisons that follow always see a real number.
                    accuracy == null || !accuracy.isFinite() || accuracy < 0.0 ->
                        QualityResult.rejected(QualityReason.INVALID_ACCURACY)
                    accuracy > 300.0 ->
                        QualityResult.rejected(QualityReason.ACCURACY_TOO_LOW)
                    // Recovered fixes skip the freshness check. Other fixes must be recorded no
                    // later than now and at most 30 000 ms before it, so a fix 31 s old, or one
                    // stamped ahead of the device clock, is STALE.
                    !recovered && (rawRecordedAt > now || now - rawRecordedAt > 30_000L) ->
                        QualityResult.rejected(QualityReason.STALE)
                    else -> {
                        // The bands are up to 50 m GOOD, above 50 and up to 150 m USABLE, and
                        // above 150 and up to 300 m DEGRADED.
                        val level = when {
                            accuracy <= 50.0 -> QualityLevel.GOOD
                            accuracy <= 150.0 -> QualityLevel.USABLE
                            else -> QualityLevel.DEGRADED
                        }
                        QualityResult(level, null, false, false)
                    }
                }
                val level = rawQuality.level
                if (level == QualityLevel.REJECTED) {
                    null
                } else {
                    val sampled = if (adaptiveSampler != null) {
                        sample(
                            sampler = adaptiveSampler,
                            fix = payload,
                            level = level,
                            sessionId = sessionId,
                            sourceGeneration = sourceGeneration,
                            recordedAt = rawRecordedAt,
                            fallbackQuality = fallbackQuality
                        )
                    } else null
                    // Without a sampler the point is always built. With a sampler, only an
                    // accepted decision builds a point, and its reason feeds the sample reason and
                    // the retention priority.
                    if (sampled == null || sampled.accepted) {
                        buildPoint(
                            fix = payload,
                            stored = stored,
                            battery = battery,
                            network = network,
                            level = level,
                            decision = sampled
                        )
                    } else {
                        null
                    }
                }
            }
        }

        if (point == null) {
            service.recordTraceletFixDecision(
                callback,
                serviceInstanceId,
                "discarded_point_conversion"
            )
            return
        }

        // Appending the point, requesting the upload, recording the event and compacting share one
        // try, so a failure in any of them lands in the catch below.
        try {
            service.runtimeStore.enqueuePoint(callback, point, service.queueStore)
            service.requestUpload("point_appended")
            // Session and instance ids are cut to their first 8 characters in the event payload.
            service.runtimeStore.recordEvent(
                "live_location.native_tracelet_fix_enqueued",
                mapOf(
                    "sessionId" to sessionId.take(8),
                    "runtimeGeneration" to session,
                    "sourceGeneration" to payload.sourceGeneration,
                    "serviceInstanceId" to serviceInstanceId.take(8),
                    "sequence" to point.sequence,
                    "recordedAt" to point.recordedAt
                )
            )
            val queueStore = service.queueStore
            // SessionOutboxQuery with selector 7 runs in a transaction for this session; when its
            // numeric result is above 10000, OutboxCompactionTask runs in a second transaction
            // with the current wall-clock time.
            if ((queueStore.runInTransaction(SessionOutboxQuery(queueStore, sessionId, 7)) as Number).toInt() > 10000) {
                val compactingStore = service.queueStore
                (compactingStore.runInTransaction(
                    OutboxCompactionTask(compactingStore, sessionId, System.currentTimeMillis())
                ) as Number).toInt()
            }
        } catch (error: Exception) {
            // An EnqueueException supplies its own reason, and any other Exception falls back to
            // native_tracelet_enqueue_failed. The same reason is stored as the runtime error, used
            // as the decision suffix and sent with the failure report.
            val reason = (error as? EnqueueException)?.reason
                ?: "native_tracelet_enqueue_failed"
            service.runtimeStore.recordRuntimeError(callback, reason)
            service.recordTraceletFixDecision(
                callback,
                serviceInstanceId,
                "enqueue_failed:$reason"
            )
            service.reportFailure(
                "live_location.native_tracelet_enqueue_failed",
                error,
                mapOf(
                    "sessionId" to sessionId.take(8),
                    "runtimeGeneration" to session,
                    "sourceGeneration" to payload.sourceGeneration,
                    "serviceInstanceId" to serviceInstanceId.take(8),
                    "sequence" to point.sequence,
                    "operation" to "tracelet_tap_enqueue"
                )
            )
        }
        // Runs after both the success path and the failure path.
        service.runtimeStore.checkGuard(callback)
    }

    // Decides whether the adaptive sampler keeps this fix, resetting its state when the session changes.
    private fun sample(
        sampler: CaptureNode,
        fix: TraceletLiveLocationRawFix,
        level: QualityLevel,
        sessionId: String,
        sourceGeneration: Int,
        recordedAt: Long,
        fallbackQuality: LiveLocationV2QualityFix?
    ): LiveLocationV2SamplerDecision {
        // The candidate carries the parsed timestamp along with the raw coordinates, accuracy,
        // speed, course and mock flag, and it is what accept receives when the fix is kept.
        val latitude = fix.latitude
        val longitude = fix.longitude
        val accuracy = fix.accuracy
        val provider = fix.provider
        val candidate = LiveLocationV2QualityFix(
            recordedAt,
            latitude,
            longitude,
            accuracy,
            provider,
            fix.speed,
            fix.course,
            fix.isMock
        )
        val capturedAt = System.currentTimeMillis()
        // Coordinates are rounded to seven decimal places for the key, so fixes that differ only
        // beyond that position share a key; for example, 52.12345674 and 52.12345671 both become
        // 52.1234567.
        val roundedLatitude = round(latitude * 1E07) / 1E07
        val roundedLongitude = round(longitude * 1E07) / 1E07
        // Trimming and lowercasing make " GPS" and "gps" produce the same key.
        val normalizedProvider = provider!!.trim().lowercase()
        // A fix whose key equals sampler.lastKey is rejected as DUPLICATE, even when it is graded
        // GOOD.
        val key = "$sessionId:$sourceGeneration:$recordedAt:$roundedLatitude:$roundedLongitude:$normalizedProvider"
        // A new session or source generation clears the state held in lastFix, lastQuality, lastKey and lastAcceptedAtMs, so no fix
        // is compared against an earlier session.
        if (sampler.sessionId != sessionId || sampler.sourceGeneration != sourceGeneration) {
            sampler.sessionId = sessionId
            sampler.sourceGeneration = sourceGeneration
            sampler.lastFix = null
            sampler.lastQuality = null
            sampler.lastKey = null
            sampler.lastAcceptedAtMs = null
        }
        return if (key == sampler.lastKey) {
            LiveLocationV2SamplerDecision(false, SamplerReason.DUPLICATE, key)
        } else if (level == QualityLevel.REJECTED) {
            LiveLocationV2SamplerDecision(false, SamplerReason.REJECTED, key)
        } else if (level == QualityLevel.DEGRADED) {
            // A degraded fix is kept only if lastAcceptedAtMs holds a time at least 90 s before now, measured on
            // the wall clock. After a reset it is null, so the first degraded fix of a session is
            // always rejected.
            val lastAcceptedAt = sampler.lastAcceptedAtMs
            // Example: with lastAcceptedAtMs at 100 000 ms, a degraded fix captured at 185 000 ms
            // gives a gap of 85 000 and is rejected; one captured at 190 000 ms is kept as
            // DEGRADED_RECOVERY.
            if (lastAcceptedAt != null && capturedAt - lastAcceptedAt >= 90_000L) {
                sampler.accept(candidate, fallbackQuality, key, SamplerReason.DEGRADED_RECOVERY, capturedAt)
            } else {
                LiveLocationV2SamplerDecision(false, SamplerReason.REJECTED, key)
            }
        } else {
            // For GOOD and USABLE fixes, a null lastFix, as left by a reset, makes this fix
            // FIRST_TRUSTED_FIX.
            val previous = sampler.lastFix as LiveLocationV2QualityFix?
            if (previous == null) {
                sampler.accept(candidate, fallbackQuality, key, SamplerReason.FIRST_TRUSTED_FIX, capturedAt)
            } else {
                // Elapsed time uses recorded timestamps, not capture time, and is clamped at zero,
                // so a fix recorded before the previous one counts as 0 ms.
                val elapsed = max(0L, recordedAt - previous.timestampMs)
                val previousLatitude = previous.latitude
                val fromLatitude = Math.toRadians(previousLatitude)
                val toLatitude = Math.toRadians(latitude)
                val deltaLatitude = Math.toRadians(latitude - previousLatitude)
                val deltaLongitude = Math.toRadians(longitude - previous.longitude)
                val halfLatitude = sin(deltaLatitude / 2)
                val halfLongitude = sin(deltaLongitude / 2)
                // Haversine distance in metres, rounded to millimetres.
                val haversine = halfLatitude * halfLatitude +
                    cos(fromLatitude) * cos(toLatitude) * halfLongitude * halfLongitude
                val distance = round(
                    atan2(sqrt(haversine), sqrt(1 - haversine)) * 1.27420176E07 * 1000.0
                ) / 1000.0
                // Movement subtracts the larger of the two accuracies from the distance, with a
                // null accuracy counted as 0. For example, fixes 60 m apart with accuracies 20 and
                // 30 give 30 m of movement, and fixes 25 m apart with accuracy 30 give 0.
                val movement = round(
                    max(0.0, distance - max((previous.accuracy ?: 0.0), (accuracy ?: 0.0))) * 1000.0
                ) / 1000.0
                val previousQuality = sampler.lastQuality as LiveLocationV2QualityFix?
                when {
                    // Branches run in order. At 20 s or more the fix is always kept. From 10 s up
                    // to 20 s it is kept as MINIMUM_DISTANCE if it moved 25 m, and otherwise as
                    // MINIMUM_INTERVAL. Under 10 s only 25 m of movement keeps it; for example, 4
                    // s with 30 m is kept, while 4 s with 10 m is rejected.
                    elapsed >= 20_000L ->
                        sampler.accept(candidate, fallbackQuality, key, SamplerReason.MAX_SILENCE, capturedAt)
                    elapsed >= 10_000L && movement >= 25.0 ->
                        sampler.accept(candidate, fallbackQuality, key, SamplerReason.MINIMUM_DISTANCE, capturedAt)
                    elapsed >= 10_000L ->
                        sampler.accept(candidate, fallbackQuality, key, SamplerReason.MINIMUM_INTERVAL, capturedAt)
                    movement >= 25.0 ->
                        sampler.accept(candidate, fallbackQuality, key, SamplerReason.MINIMUM_DISTANCE, capturedAt)
                    else ->
                        LiveLocationV2SamplerDecision(false, SamplerReason.MINIMUM_INTERVAL, key)
                }
            }
        }
    }

    /**
     * Reads currentNextSequence from the stored runtime and builds the point identity from that
     * sequence and a prefix; nothing in this method advances the sequence.
     */
    private fun buildPoint(
        fix: TraceletLiveLocationRawFix,
        stored: LiveLocationV2Runtime,
        battery: LiveLocationV2BatterySnapshot,
        network: NetworkSnapshot,
        level: QualityLevel,
        decision: LiveLocationV2SamplerDecision?
    ): QueuedLocationPoint {
            val sessionId = stored.sessionId
            // A missing or blank client session id falls back to sessionId as the identity prefix.
            val prefix = stored.clientSessionId?.trim()?.takeIf { it.isNotEmpty() } ?: sessionId
            val sequence = stored.currentNextSequence
            val fixId = LiveLocationDiagnostics.buildPointIdentity(sequence, prefix)
            // recordedAt is passed on as the original string, not the parsed millis.
            val incomingRecordedAt = fix.recordedAt
            // Coordinates are stored rounded to seven decimal places, matching the rounding in the
            // sampler key.
            val latitude = round(fix.latitude * 10_000_000.0) / 10_000_000.0
            val longitude = round(fix.longitude * 10_000_000.0) / 10_000_000.0
            val accuracy = fix.accuracy
            // Battery and provider values from the fix take precedence, and the snapshot or the
            // "tracelet" default fills in only where the fix has null.
            val batteryLevel = fix.batteryLevel ?: battery.level
            val isCharging = fix.batteryCharging ?: battery.isCharging
            val provider = fix.provider ?: "tracelet"
            // A point is marked as queued offline when the device is offline now or the fix was
            // recovered.
            val queuedOffline = !network.isOnline || fix.recovered
            val createdAt = Instant.now().toString()
            val qualityLevel = level.name.lowercase()
            val qualityFix = "UNKNOWN".lowercase()
            // Without a sampler decision the reason is legacy and the priority below is 0.
            // Example: MAX_SILENCE gives max_silence with priority 1, and DEGRADED_RECOVERY gives
            // degraded_recovery with priority 3.
            val samplerReason = decision?.reason?.name?.lowercase() ?: "legacy"
            // Enum names are matched without case or underscores.
            val samplerPriority = when (decision?.reason?.name?.lowercase()?.replace("_", "")) {
                "degradedrecovery" -> 3
                "turn" -> 2
                "sessionending" -> 1
                "qualityrecovery" -> 3
                "firsttrustedfix" -> 1
                "maxsilence" -> 1
                "modechanged" -> 2
                else -> 0
            }

            return QueuedLocationPoint(
                sessionId,
                fixId,
                sequence,
                incomingRecordedAt,
                latitude,
                longitude,
                fix.altitude,
                accuracy,
                fix.speed,
                fix.course,
                batteryLevel,
                isCharging,
                provider,
                network.networkType,
                queuedOffline,
                createdAt,
                quality = qualityLevel,
                motionMode = qualityFix,
                sampleReason = samplerReason,
                retentionPriority = samplerPriority
            )
    }

    /**
     * Slots: first holds the work id, second the ForegroundInfo and third a Context. Returns null
     * once the notify intent has been sent.
     */
    private fun moveToForeground(): Any? {
        val id = first as UUID
        val foregroundInfo = second as ForegroundInfo
        val context = third as Context
        val workSpecId = id.toString()
        // The updater keeps its work spec DAO and foreground processor to itself; WorkManager's
        // own instance hands out the same two.
        val workManager = WorkManagerImpl.getInstance(context)
        // Looks up the stored spec by its string id; its state decides whether moving the work to
        // the foreground is still allowed.
        val workSpec = workManager.workDatabase.workSpecDao().getWorkSpec(workSpecId)
        // A missing work spec, or one whose state is finished, fails with the setForegroundAsync
        // message.
        if (workSpec == null || workSpec.state.isFinished) {
            throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
        }
        // The processor moves the running worker to the foreground service under its own lock,
        // taking its foreground wake lock first; an id it is not running starts nothing, but the
        // notify intent below is still sent.
        workManager.processor.startForeground(workSpecId, foregroundInfo)
        // The generational id supplies both the spec id and its generation, and the intent carries
        // both.
        val generationalId = workSpec.generationalId()
        // ACTION_NOTIFY, together with the notification id, service type and notification, hands
        // SystemForegroundService the notification to show for this work.
        val intent = Intent(context, SystemForegroundService::class.java)
        intent.action = "ACTION_NOTIFY"
        intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.notificationId)
        intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.foregroundServiceType)
        intent.putExtra("KEY_NOTIFICATION", foregroundInfo.notification)
        intent.putExtra("KEY_WORKSPEC_ID", generationalId.workSpecId)
        intent.putExtra("KEY_GENERATION", generationalId.generation)
        context.startService(intent)
        return null
    }

    /**
     * Slots: owner is the Context, first the CameraThreadConfig, second the CameraFactoryAdapter
     * whose lazy pipe, camera selector and coordinator are reused, and third the interop session
     * listener.
     */
    private fun createCameraFactoryAdapter(): Any? {
        // Every beginSection needs a matching endSection on the same thread; the finally block
        // ends the section even when a cast throws.
        Trace.beginSection("CameraFactoryAdapter#appComponent")
        try {
            val startNanos = SystemClock.elapsedRealtimeNanos()
            val pipeConfig = second as CameraFactoryAdapter
            // Reading lazyCameraPipe.value creates the pipe on first access, so that creation
            // falls inside the traced and timed section.
            val cameraPipe = pipeConfig.lazyCameraPipe.value
            val cameraSource = pipeConfig.availableCamerasSelector
            val context = owner as Context
            val threadConfig = first as CameraThreadConfig
            val camera2InteropCallbacks = third as CameraInterop.CaptureSessionListener
            val cameraCoordinator = pipeConfig.cameraCoordinator
            val component = CameraAppConfig()
            component.context = context
            component.cameraThreadConfig = threadConfig
            component.cameraPipe = cameraPipe
            component.camera2InteropCallbacks = camera2InteropCallbacks
            component.cameraCoordinator = cameraCoordinator
            component.availableCamerasSelector = cameraSource
            // The CameraAppComponent is built from the filled-in config and handed back to
            // invoke's caller.
            val adapter = CameraAppComponent(component)
            // The timing is logged only when debug logging is enabled for "CXCP".
            if (Log.isLoggable("CXCP", Log.DEBUG)) {
                // Dividing elapsed nanoseconds by 1E06 gives milliseconds, so 2 345 678 ns prints
                // as 2.346 ms. The null locale means no localization is applied to the number.
                Log.d(
                    "CXCP",
                    "Created CameraFactoryAdapter in " + String.format(
                        null as Locale?,
                        "%.3f ms",
                        (SystemClock.elapsedRealtimeNanos() - startNanos) / 1E06
                    )
                )
            }
            return adapter
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Slots: owner is the CameraFactoryProvider, first the Context, second the thread config, and
     * third an optional DurationNs passed into the interop config.
     */
    private fun createCameraPipe(): Any? {
        val context = first as Context
        val threadConfig = second as CameraThreadConfig
        val cameraOptions = third as DurationNs?
        val factory = owner as CameraFactoryProvider
        val cameraPipe: CameraPipe
        try {
            Trace.beginSection("Create CameraPipe")
            val startNanos = SystemClock.elapsedRealtimeNanos()
            // Uses an application-level context so the pipe does not hold on to the caller's
            // context.
            val appContext = ContextUtil.getPersistentApplicationContext(context)
            val executor = threadConfig.cameraExecutor
            // The sequential wrapper runs tasks submitted through it one at a time, in submission
            // order, on top of the camera executor.
            val threadSource = CameraXExecutors.newSequentialExecutor(executor)
            val threadSettings = CameraPipe.ThreadConfig(defaultCameraExecutor = threadSource)
            // The device-state callback and the session listener come from the provider's shared
            // interop callbacks, so pipes created from this provider report to the same listeners.
            val interopConfig = factory.sharedInteropCallbacks
            val interopSource = interopConfig.deviceStateCallback
            val interopCallbacks = interopConfig.sessionListener
            val cameraSettings = CameraPipe.CameraInteropConfig(interopSource, interopCallbacks, cameraOptions)
            // If creation throws, the exception propagates after finally closes the trace section;
            // otherwise cameraPipe is returned after the section ends.
            cameraPipe = CameraPipe.create(CameraPipe.Config(appContext, threadSettings, cameraInteropConfig = cameraSettings))
            if (Log.isLoggable("CXCP", Log.DEBUG)) {
                Log.d(
                    "CXCP",
                    "Created CameraPipe in " + String.format(
                        null as Locale?,
                        "%.3f ms",
                        (SystemClock.elapsedRealtimeNanos() - startNanos) / 1E06
                    )
                )
            }
        } finally {
            Trace.endSection()
        }
        return cameraPipe
    }
}

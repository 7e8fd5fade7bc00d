/*
 * Bridges Flutter method-channel calls to the native live-location collector. It validates call
 * arguments, checks location, background, notification and foreground-service permissions, and
 * decides how to start or reuse the foreground service for a session. startNativeCollector builds
 * a runtime record from the call, then picks a path: reuse an active service, activate a prepared
 * one, cold-start, or reject, falling back to the next option when reuse or activation fails.
 * Runtime state lives in LiveLocationV2RuntimeStore, and checks followed by writes run under its
 * shared LOCK. buildStatus turns the stored runtime into the status map returned to Dart, and the
 * remaining helpers open settings screens or send a stop intent scoped to one session and
 * generation.
 */
package app.livelocation2

import android.Manifest
import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import app.camera.PropertyMapper
import app.livelocation.LocationStore
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import store.LiveLocationV2RuntimeStore
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object LiveLocationChannelUtils {
    /**
     * One worker thread shared by all callers, so tasks submitted to it run one at a time in
     * submission order.
     */
    val singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Rejects a missing value, a non-string value, an empty string or a whitespace-only string
     * with invalid_arguments. Unlike getOptionalString, the value is returned untrimmed, so " abc
     * " comes back with its spaces.
     */
    fun requireString(call: MethodCall, key: String): String {
        val value = call.argument<Any?>(key) as? String
        if (value == null || value.isBlank()) {
            throw LiveLocationException("invalid_arguments", "$key is required.")
        }
        return value
    }

    /**
     * Every element must be a non-blank string. A single bad element, such as 42 or "", fails the
     * whole call instead of being skipped. An empty list passes and maps to an empty list.
     */
    fun requireClientPointIds(call: MethodCall): List<String> {
        val ids = call.argument<Any?>("clientPointIds") as? List<*>
            ?: throw LiveLocationException("invalid_arguments", "clientPointIds is required.")
        return ids.map { value ->
            (value as? String)?.takeIf { it.isNotBlank() }
                ?: throw LiveLocationException(
                    "invalid_arguments",
                    "clientPointIds contains an invalid value."
                )
        }
    }

    /**
     * With a null record every key is still present: boolean flags become false,
     * nativeUploadAttemptCount becomes 0 and all other values become null. Dart therefore always
     * receives the same key set.
     */
    fun buildStatus(
        record: LiveLocationV2Runtime?,
        queuedCount: Int
    ): Map<String, Any?> {
        // The heartbeat is parsed as an ISO-8601 instant. An unparseable string becomes null
        // through runCatching, and a heartbeat in the future (negative age) is dropped by takeIf,
        // so both cases count as not fresh.
        val heartbeatAgeMs = record?.lastServiceHeartbeatAt?.let { heartbeat ->
            runCatching { System.currentTimeMillis() - Instant.parse(heartbeat).toEpochMilli() }
                .getOrNull()
        }?.takeIf { it >= 0 }
        val now = System.currentTimeMillis()
        // The freshness window is 45 seconds. A heartbeat 30_000 ms old is fresh, while one 46_000
        // ms old is not, so isRunning turns false even though desiredActive can still be true.
        val heartbeatIsFresh = heartbeatAgeMs != null && heartbeatAgeMs <= 45_000
        // isRunning needs desired activity, service readiness, registered location updates, a
        // running upload loop, no start failure, a non-blank session id and service instance id, a
        // positive generation and a fresh heartbeat. Any single missing condition reports false.
        val isCollecting = record?.isActive == true &&
            record.serviceReady &&
            record.locationUpdatesRegistered &&
            record.uploadLoopRunning &&
            record.collectorStartFailure == null &&
            !record.sessionId.isNullOrBlank() &&
            record.sessionId == record.sessionId &&
            record.runtimeGeneration > 0 &&
            !record.serviceInstanceId.isNullOrBlank() &&
            heartbeatIsFresh
        // Keys form the status map returned over the channel. Nullable flags collapse to false
        // through == true, while identifiers, timestamps and diagnostic codes pass through as null
        // when absent, and physicalSource is sent as its wireName.
        return mapOf(
            "isRunning" to isCollecting,
            "sessionId" to record?.sessionId,
            "queuedCount" to queuedCount,
            "nextSequence" to record?.currentNextSequence,
            "lastError" to record?.lastError,
            "desiredActive" to (record?.isActive == true),
            "serviceReady" to (record?.serviceReady == true),
            "serviceInstanceId" to record?.serviceInstanceId,
            "runtimeGeneration" to record?.runtimeGeneration,
            "serviceStartedAt" to record?.serviceStartedAt,
            "lastServiceHeartbeatAt" to record?.lastServiceHeartbeatAt,
            "locationUpdatesRegistered" to (record?.locationUpdatesRegistered == true),
            "uploadLoopRunning" to (record?.uploadLoopRunning == true),
            "collectorStartFailure" to record?.collectorStartFailure,
            "requiresBackgroundPointCollection" to
                (record?.requiresBackgroundPointCollection == true),
            "lastUploadLoopTickAt" to record?.lastUploadLoopTickAt,
            "collectorReason" to record?.collectorReason,
            "physicalSource" to record?.physicalSource?.wireName,
            "sourceGeneration" to record?.sourceGeneration,
            "tapActive" to (record?.tapActive == true),
            "tapBlockedReason" to record?.tapBlockedReason,
            "lastRawFixAt" to record?.lastRawFixAt,
            "nativeUploadEnabled" to (record?.nativeUploadEnabled == true),
            "nativeUploadDesiredEnabled" to (record?.nativeUploadDesiredEnabled == true),
            "nativeUploadBlockedReason" to record?.nativeUploadBlockedReason,
            "nativeUploadInFlight" to (record?.nativeUploadInFlight == true),
            "lastNativeUploadAt" to record?.lastNativeUploadAt,
            "lastNativeUploadAckAt" to record?.lastNativeUploadAckAt,
            "lastNativeUploadError" to record?.lastNativeUploadError,
            "nativeUploadRetryAfter" to record?.nativeUploadRetryAfterEpochMs,
            "nativeUploadAttemptCount" to (record?.nativeUploadAttemptCount ?: 0),
            "nativeSmsFallbackEnabled" to (record?.nativeSmsFallbackEnabled == true),
            "smsOwner" to record?.smsOwner,
            "smsAttemptId" to record?.smsAttemptId,
            "smsAttemptOwner" to record?.smsAttemptOwner,
            "smsAttemptStartedAt" to record?.smsAttemptStartedAt,
            "smsAttemptExpiresAt" to record?.smsAttemptExpiresAt,
            "lastNativeSmsSentAt" to record?.lastNativeSmsSentAt,
            "lastNativeSmsSequenceSent" to record?.lastNativeSmsSequenceSent,
            "lastNativeSmsError" to record?.lastNativeSmsError,
            "nativeSmsThrottleUntil" to record?.nativeSmsThrottleUntilEpochMs,
            "lastNativePointAt" to record?.lastNativePointAt,
            "lastNativeSmsAttemptAt" to record?.lastNativeSmsAttemptAt,
            "lastNativeSmsDecision" to record?.lastNativeSmsDecision,
            "lastNativeSmsAvailability" to record?.lastNativeSmsAvailability,
            "lastNativeSmsSendStatus" to record?.lastNativeSmsSendStatus,
            "lastNativeSmsResultCode" to record?.lastNativeSmsResultCode,
            "lastNativeSmsRadioErrorCode" to record?.lastNativeSmsRadioErrorCode,
            "lastNativeSmsExceptionClass" to record?.lastNativeSmsExceptionClass,
            "lastNativeSmsPayloadLength" to record?.lastNativeSmsPayloadLength,
            "lastNativeSmsPhoneLast4" to record?.lastNativeSmsPhoneLast4,
            "lastNativeSmsPermissionGranted" to record?.lastNativeSmsPermissionGranted,
            "lastNativeSmsSupported" to record?.lastNativeSmsSupported,
            "lastNativeSmsSdkInt" to record?.lastNativeSmsSdkInt,
            "lastNativeSmsManufacturer" to record?.lastNativeSmsManufacturer,
            "lastNativeSmsModel" to record?.lastNativeSmsModel,
            "lastNativeSmsNoDefault" to record?.lastNativeSmsNoDefault,
            "terminatedSessionId" to record?.terminatedSessionId,
            "terminatedAt" to record?.terminatedAt,
            "terminalGeneration" to record?.terminalGeneration
        )
    }

    /**
     * Checks run in a fixed order: foreground location, then background location, then
     * notifications, then the combined foreground-service flag. The first failure throws its own
     * code, so the caller sees the most basic missing grant first.
     */
    fun checkLocationPermissions(context: Context) {
        val state = collectPermissionState(context)
        if (state["locationPermissionGranted"] != true) {
            throw LiveLocationException("location_permission_denied", "Location permission denied.")
        }
        if (state["backgroundLocationPermissionGranted"] != true) {
            throw LiveLocationException(
                "background_location_permission_denied",
                "Background location permission denied."
            )
        }
        // Below Android 13, collectPermissionState already reports notifications as granted, so
        // this branch can only throw on 13 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            state["notificationPermissionGranted"] != true
        ) {
            throw LiveLocationException(
                "notification_permission_denied",
                "Notification permission denied."
            )
        }
        // canStartForegroundLocationService also requires FOREGROUND_SERVICE (Android 9+) and
        // FOREGROUND_SERVICE_LOCATION (Android 14+). If the three earlier checks passed, reaching
        // this throw means one of those two is missing.
        if (state["canStartForegroundLocationService"] != true) {
            throw LiveLocationException(
                "foreground_service_start_not_allowed",
                "Foreground service preconditions are not satisfied."
            )
        }
    }

    /**
     * Puts the foreground service into a prepared state for a session through a PREPARE_HANDOFF
     * intent, which startNativeCollector can later activate. Errors are thrown as
     * LiveLocationException and result is left untouched, so the caller must turn them into a
     * channel error.
     */
    fun prepareNativeCollector(
        call: MethodCall,
        result: MethodChannel.Result,
        context: Context
    ) {
        val sessionId = requireString(call, "sessionId")
        // Only the first 8 characters of the session id are logged, here and in every log and
        // event in this object.
        Log.i(
            "LiveLocationV2Channel",
            "prepareNativeCollectorService sessionId=${sessionId.take(8)}"
        )
        // Permission failures throw before any intent is sent, and also before the already-active
        // shortcut, so even a live session is refused when a permission was revoked.
        checkLocationPermissions(context)
        // If diagnostics already report the session as active, the call answers success without
        // sending another prepare intent, so repeated calls for the same session do nothing.
        if (LiveLocationDiagnostics.isSessionActive(sessionId)) {
            result.success(null)
            return
        }
        try {
            val serviceIntent = Intent(context, LiveLocationV2ForegroundService::class.java).apply {
                action = "com.pelreno.live_location_v2.PREPARE_HANDOFF"
                putExtra("session_id", sessionId)
            }
            // The three catches map platform refusals to foreground_service_start_not_allowed with
            // different messages. Any other exception propagates unchanged.
            context.startForegroundService(serviceIntent)
        } catch (error: ForegroundServiceStartNotAllowedException) {
            throw LiveLocationException(
                "foreground_service_start_not_allowed",
                "Foreground service preparation is not allowed right now."
            )
        } catch (error: SecurityException) {
            throw LiveLocationException(
                "foreground_service_start_not_allowed",
                "Foreground service preparation was blocked by Android security checks."
            )
        } catch (error: IllegalStateException) {
            throw LiveLocationException(
                "foreground_service_start_not_allowed",
                "Foreground service preparation failed in the current app state."
            )
        }
        // Success means only that the intent was accepted. The call does not wait for the service
        // to finish preparing.
        result.success(null)
    }

    /**
     * Builds a LiveLocationV2Runtime from the call, then starts collection by the first path that
     * works: reuse the active service, activate the prepared one, or cold-start it if the policy
     * allows. Otherwise it throws foreground_service_start_not_allowed. result.success is called
     * only on a successful path, and every failure is thrown.
     */
    fun startNativeCollector(
        call: MethodCall,
        result: MethodChannel.Result,
        context: Context,
        runtimeStore: LiveLocationV2RuntimeStore,
        localStore: LocationStore
    ) {
        val sessionId = requireString(call, "sessionId")
        // Any Number is accepted and truncated by toInt, so 3.7 becomes 3. A missing or
        // non-numeric value throws.
        val nextSequence = (call.argument<Any?>("currentNextSequence") as? Number)?.toInt()
            ?: throw LiveLocationException("invalid_arguments", "currentNextSequence is required.")
        Log.i(
            "LiveLocationV2Channel",
            "startNativeCollector sessionId=${sessionId.take(8)} " +
                "nextSequence=$nextSequence startPolicy=${getOptionalString(call, "startPolicy")} " +
                "nativeUpload=${LiveLocationDiagnostics.getBoolean(call, "nativeUploadEnabled")} " +
                "physicalSource=${getOptionalString(call, "physicalSource")}"
        )
        // The sequence must be at least 1, so 0 or a negative value is rejected before any store
        // access.
        if (sessionId.isBlank() || nextSequence < 1) {
            throw LiveLocationException("invalid_arguments", "sessionId and currentNextSequence are invalid.")
        }
        // A session fenced for termination is refused before the record is built or any runtime
        // state changes.
        if (runtimeStore.hasTerminalFence(sessionId)) {
            throw LiveLocationException("invalid_runtime", "sessionId is fenced for termination.")
        }
        // SMS fallback is on only when the flag is true and both smsFallbackNumber and
        // smsSigningSecret are non-blank after trimming. Otherwise smsOwner is "none" and both
        // values are stored as null.
        val smsFallbackEnabled = LiveLocationDiagnostics.getBoolean(call, "nativeSmsFallbackEnabled") == true &&
            !getOptionalString(call, "smsFallbackNumber").isNullOrBlank() &&
            !getOptionalString(call, "smsSigningSecret").isNullOrBlank()

        // Defaults: upload interval 15 s, sourceGeneration 0, requiresBackgroundPointCollection
        // true when absent, and batch limit 25 clamped to 1..100 (500 → 100, 0 → 1).
        // nativeUploadEnabled and nativeUploadDesiredEnabled share one rule: true only when the
        // flag, apiBaseUrl and accessToken are all present and non-blank.
        val record = LiveLocationV2Runtime(
            sessionId = sessionId,
            clientSessionId = getOptionalString(call, "clientSessionId"),
            shareToken = getOptionalString(call, "shareToken"),
            smsSessionCode = getOptionalString(call, "smsSessionCode")?.takeIf { it.isNotBlank() },
            uploadIntervalSeconds = getOptionalInt(call, "uploadIntervalSeconds") ?: 15,
            smsFallbackAfterSeconds = (getOptionalInt(call, "smsFallbackAfterSeconds") ?: 900).let {
                // Values below 300 s fall back to the default 900 instead of being raised to the
                // minimum: 120 → 900, 300 → 300, 600 → 600.
                if (it >= 300) it else 900
            },
            currentNextSequence = nextSequence,
            startedAt = requireString(call, "startedAt"),
            expiresAt = requireString(call, "expiresAt"),
            activityLabel = getOptionalString(call, "activityLabel"),
            isActive = true,
            collectorReason = getOptionalString(call, "collectorReason"),
            physicalSource = LiveLocationHelper.fromCode(
                getOptionalString(call, "physicalSource")
            ),
            sourceGeneration = getOptionalInt(call, "sourceGeneration") ?: 0,
            requiresBackgroundPointCollection =
                LiveLocationDiagnostics.getBoolean(call, "requiresBackgroundPointCollection") ?: true,
            apiBaseUrl = getOptionalString(call, "apiBaseUrl"),
            accessToken = getOptionalString(call, "accessToken"),
            nativeUploadEnabled = LiveLocationDiagnostics.getBoolean(call, "nativeUploadEnabled") == true &&
                !getOptionalString(call, "apiBaseUrl").isNullOrBlank() &&
                !getOptionalString(call, "accessToken").isNullOrBlank(),
            nativeUploadDesiredEnabled = LiveLocationDiagnostics.getBoolean(call, "nativeUploadEnabled") == true &&
                !getOptionalString(call, "apiBaseUrl").isNullOrBlank() &&
                !getOptionalString(call, "accessToken").isNullOrBlank(),
            uploadBatchLimit = (getOptionalInt(call, "uploadBatchLimit") ?: 25)
                .let { it.coerceIn(1, 100) },
            lastNativeUploadAckAt = getOptionalString(call, "lastApiAckAt"),
            nativeSmsFallbackEnabled = smsFallbackEnabled,
            smsOwner = if (smsFallbackEnabled) "native" else "none",
            smsFallbackNumber = if (smsFallbackEnabled)
                getOptionalString(call, "smsFallbackNumber") else null,
            smsSigningSecret = if (smsFallbackEnabled)
                getOptionalString(call, "smsSigningSecret") else null,
            lastNativeSmsSentAt = getOptionalString(call, "lastSmsSentAt"),
            lastNativeSmsSequenceSent = getOptionalInt(call, "lastSmsSequenceSent")
        )
        // The outbox count is taken once, in a store transaction, before the path is chosen. Every
        // later initialize or merge uses this same number.
        val nativeOutboxCount = localStore.runInTransaction {
            localStore.countSessionPoints(sessionId)
        }

        // A missing or unknown policy becomes PREPARED_OR_ACTIVE_ONLY, so a cold start happens
        // only when "foreground_safe_cold_start" is sent explicitly.
        val startPolicy = when (getOptionalString(call, "startPolicy")) {
            "foreground_safe_cold_start" -> StartPolicy.FOREGROUND_SAFE_COLD_START
            else -> StartPolicy.PREPARED_OR_ACTIVE_ONLY
        }
        // Priority order: a service already active for this session is reused; otherwise a
        // prepared session is activated; otherwise the policy chooses between cold start and
        // rejection. The static service reference is read once for this decision.
        val activeService = LiveLocationV2ForegroundService.activeService
        val activeForSession = activeService != null && activeService.isActiveFor(sessionId)
        val preparedForSession = LiveLocationDiagnostics.isSessionActive(sessionId)
        var decision = if (activeForSession) {
            StartDecision.REUSE_ACTIVE
        } else if (preparedForSession) {
            StartDecision.ACTIVATE_PREPARED
        } else {
            when (startPolicy) {
                StartPolicy.PREPARED_OR_ACTIVE_ONLY -> StartDecision.REJECT_WITHOUT_COLD_START
                StartPolicy.FOREGROUND_SAFE_COLD_START -> StartDecision.COLD_START
            }
        }
        // Active and prepared state are read again for this log, so the logged flags can differ
        // from the ones the decision used if the service changed in between.
        Log.i(
            "LiveLocationV2Channel",
            "startNativeCollector_decision sessionId=${sessionId.take(8)} " +
                "path=${decision.name} policy=${startPolicy.wireName} " +
                "active=${LiveLocationV2ForegroundService.activeService?.isActiveFor(sessionId) == true} " +
                "prepared=${LiveLocationDiagnostics.isSessionActive(sessionId)}"
        )
        if (decision == StartDecision.REUSE_ACTIVE) {
            // The stored runtime is checked and the new config merged under the same LOCK, so no
            // other locked writer can change the runtime between the two. A missing, different or
            // inactive runtime throws IllegalArgumentException rather than LiveLocationException.
            synchronized(LiveLocationV2RuntimeStore.LOCK) {
                val existing = runtimeStore.getRuntimeSession()
                if (existing == null || existing.sessionId != sessionId || !existing.isActive) {
                    throw IllegalArgumentException(
                        "No active runtime exists for session ${sessionId.take(8)}"
                    )
                }
                runtimeStore.mergeRuntimeConfig(record, nativeOutboxCount)
            }
            // Called outside the locked block because persistAdaptiveConfiguration takes LOCK
            // itself.
            persistAdaptiveConfiguration(call, runtimeStore, sessionId)
            // The active service is read again because it may have stopped since the decision. A
            // null service or a false reuse result leads to the fresh decision below instead of
            // success.
            val connectedActive = LiveLocationV2ForegroundService.activeService
            if (connectedActive?.reuseActiveService(sessionId) == true) {
                runtimeStore.recordEvent(
                    "native_active_service_reused",
                    mapOf("sessionId" to sessionId.take(8), "policy" to startPolicy.wireName)
                )
                result.success(null)
                return
            }
            // The active service could not be reused: check for a prepared
            // service once more before falling back to the policy decision.
            decision = if (LiveLocationDiagnostics.isSessionActive(sessionId)) {
                StartDecision.ACTIVATE_PREPARED
            } else {
                when (startPolicy) {
                    StartPolicy.PREPARED_OR_ACTIVE_ONLY -> StartDecision.REJECT_WITHOUT_COLD_START
                    StartPolicy.FOREGROUND_SAFE_COLD_START -> StartDecision.COLD_START
                }
            }
        }
        // The runtime is initialized before activation, because the prepared service's store must
        // hold an active runtime for this session (otherwise it is rejected as runtime_missing
        // below). An initialization failure is logged, recorded with its stack trace and rethrown.
        if (decision == StartDecision.ACTIVATE_PREPARED) {
            try {
                runtimeStore.initializeRuntime(record, nativeOutboxCount)
                persistAdaptiveConfiguration(call, runtimeStore, sessionId)
                Log.i(
                    "LiveLocationV2Channel",
                    "startNativeCollector_runtime_initialized " +
                        "sessionId=${sessionId.take(8)} generation=" +
                        "${runtimeStore.getRuntimeSession()?.runtimeGeneration}"
                )
            } catch (error: Exception) {
                Log.e(
                    "LiveLocationV2Channel",
                    "startNativeCollector_runtime_initialize_failed " +
                        "sessionId=${sessionId.take(8)} message=${error.message}",
                    error
                )
                runtimeStore.recordEvent(
                    "live_location.native_runtime_initialize_failed",
                    mapOf(
                        "sessionId" to sessionId.take(8),
                        "path" to decision.name,
                        "errorType" to error::class.java.name,
                        "errorMessage" to error.message,
                        "stackTrace" to error.stackTraceToString()
                    )
                )
                throw error
            }
            // In-process activation requires a prepared instance that is not stopping, is still
            // preparing, and was requested for this same session.
            val preparedInstance = LiveLocationV2ForegroundService.preparedService
            // Try to activate the prepared service in-process first.
            var activatedInProcess = false
            if (preparedInstance != null) {
                if (!preparedInstance.isStopping &&
                    preparedInstance.preparing &&
                    preparedInstance.requestedSessionId == sessionId
                ) {
                    // The runtime is read through the prepared instance's own runtimeStore, not
                    // through the runtimeStore parameter.
                    val preparedRuntime = preparedInstance.runtimeStore.getRuntimeSession()
                    if (preparedRuntime == null) {
                        Log.e(
                            "LiveLocationV2Recovery",
                            "prepared_activation_rejected " +
                                "sessionId=${sessionId.take(8)} " +
                                "reason=runtime_missing"
                        )
                        preparedInstance.runtimeStore.recordEvent(
                            "live_location.native_prepared_activation_rejected",
                            mapOf(
                                "sessionId" to sessionId.take(8),
                                "reason" to "runtime_missing"
                            )
                        )
                    } else {
                        val runtimeGeneration =
                            preparedRuntime.runtimeGeneration
                        val runtimeActive = preparedRuntime.isActive
                        val runtimeSessionId =
                            preparedRuntime.sessionId
                        // Activation proceeds only when the runtime is active, belongs to this
                        // session and carries no terminal fence.
                        val terminalFenceOpen =
                            runtimeActive &&
                                runtimeSessionId == sessionId &&
                                !preparedInstance.runtimeStore
                                    .hasTerminalFence(sessionId)
                        if (terminalFenceOpen) {
                            Log.i(
                                "LiveLocationV2Recovery",
                                "prepared_activation_attempt " +
                                    "sessionId=${sessionId.take(8)} " +
                                    "runtimeGeneration=$runtimeGeneration " +
                                    "physicalSource=" +
                                    preparedRuntime.physicalSource.wireName
                            )
                            // A false result from activateRuntime leaves activatedInProcess false,
                            // which sends control to the intent fallback below.
                            activatedInProcess = preparedInstance.activateRuntime(
                                preparedRuntime,
                                null
                            )
                        } else {
                            // The reason names the first failed condition in order: inactive
                            // runtime, then a different session, else the terminal fence.
                            val reason = when {
                                !runtimeActive -> "runtime_inactive"
                                runtimeSessionId != sessionId ->
                                    "runtime_session_mismatch"
                                else -> "session_terminated"
                            }
                            Log.e(
                                "LiveLocationV2Recovery",
                                "prepared_activation_rejected " +
                                    "sessionId=${sessionId.take(8)} " +
                                    "reason=$reason " +
                                    "runtimeSessionId=${runtimeSessionId.take(8)} " +
                                    "runtimeGeneration=$runtimeGeneration"
                            )
                            preparedInstance.runtimeStore.recordEvent(
                                "live_location.native_prepared_activation_rejected",
                                mapOf(
                                    "sessionId" to sessionId.take(8),
                                    "reason" to reason,
                                    "runtimeSessionId" to
                                        runtimeSessionId.take(8),
                                    "runtimeGeneration" to runtimeGeneration,
                                    "runtimeActive" to runtimeActive,
                                    "serviceReady" to
                                        preparedRuntime.serviceReady
                                )
                            )
                        }
                    }
                } else {
                    // The reason is chosen in order: stopping takes precedence over a missing
                    // preparing flag, and a session mismatch is reported only when both of those
                    // pass.
                    val reason = if (preparedInstance.isStopping) {
                        "service_stopping"
                    } else if (!preparedInstance.preparing) {
                        "prepared_flag_missing"
                    } else {
                        "prepared_session_mismatch"
                    }
                    Log.e(
                        "LiveLocationV2Recovery",
                        "prepared_activation_rejected " +
                            "sessionId=${sessionId.take(8)} reason=" + reason + " " +
                            "preparedSessionId=${preparedInstance.requestedSessionId?.take(8)}"
                    )
                    preparedInstance.runtimeStore.recordEvent(
                        "live_location.native_prepared_activation_rejected",
                        mapOf(
                            "sessionId" to sessionId.take(8),
                            "reason" to reason,
                            "preparedForHandoff" to preparedInstance.preparing,
                            "preparedSessionId" to
                                preparedInstance.requestedSessionId?.take(8),
                            "isStopping" to preparedInstance.isStopping
                        )
                    )
                }
            }
            // Without in-process activation, an ACTIVATE_PREPARED intent is sent. runCatching
            // turns any throwable from startService into false after logging it, so this step
            // itself never throws.
            val activationSent = if (activatedInProcess) {
                true
            } else {
                // Fall back to asking the service to activate through an intent.
                Log.w(
                    "LiveLocationV2Recovery",
                    "prepared_activation_ipc_fallback " +
                        "sessionId=${sessionId.take(8)} " +
                        "preparedInstancePresent=${preparedInstance != null}"
                )
                runCatching {
                    context.startService(
                        Intent(context, LiveLocationV2ForegroundService::class.java).apply {
                            action = "com.pelreno.live_location_v2.ACTIVATE_PREPARED"
                            putExtra("session_id", sessionId)
                        }
                    )
                    true
                }.onFailure { error ->
                    Log.e(
                        "LiveLocationV2Recovery",
                        "prepared_activation_ipc_fallback_failed " +
                            "sessionId=${sessionId.take(8)} message=${error.message}",
                        error
                    )
                }.getOrDefault(false)
            }
            Log.i(
                "LiveLocationV2Channel",
                "startNativeCollector_prepared_activation_result " +
                    "sessionId=${sessionId.take(8)} activated=$activationSent"
            )
            // Only a delivered activation replies with success. Otherwise the policy decides
            // between cold start and rejection, and the runtime initialized above stays in the
            // store on either path.
            if (activationSent) {
                runtimeStore.recordEvent(
                    "live_location.native_prepared_service_activated",
                    mapOf("sessionId" to sessionId.take(8))
                )
                result.success(null)
                return
            }
            decision = when (startPolicy) {
                StartPolicy.PREPARED_OR_ACTIVE_ONLY -> StartDecision.REJECT_WITHOUT_COLD_START
                StartPolicy.FOREGROUND_SAFE_COLD_START -> StartDecision.COLD_START
            }
        }
        // Both earlier branches always reassign decision, so only COLD_START or
        // REJECT_WITHOUT_COLD_START can reach here. The check throws IllegalStateException if that
        // invariant is ever broken.
        if (decision != StartDecision.REJECT_WITHOUT_COLD_START) {
            check(decision == StartDecision.COLD_START) {
                "Cold native service start reached without an explicit COLD_START decision."
            }
            // Permissions are checked again right before the cold start, since time has passed
            // since the first check and a cold start needs them all.
            checkLocationPermissions(context)
            try {
                runtimeStore.initializeRuntime(record, nativeOutboxCount)
                persistAdaptiveConfiguration(call, runtimeStore, sessionId)
                Log.i(
                    "LiveLocationV2Channel",
                    "startNativeCollector_runtime_initialized " +
                        "sessionId=${sessionId.take(8)} generation=" +
                        "${runtimeStore.getRuntimeSession()?.runtimeGeneration} " +
                        "path=${decision.name}"
                )
            } catch (error: Exception) {
                Log.e(
                    "LiveLocationV2Channel",
                    "startNativeCollector_runtime_initialize_failed " +
                        "sessionId=${sessionId.take(8)} path=${decision.name} " +
                        "message=${error.message}",
                    error
                )
                runtimeStore.recordEvent(
                    "live_location.native_runtime_initialize_failed",
                    mapOf(
                        "sessionId" to sessionId.take(8),
                        "path" to decision.name,
                        "errorType" to error::class.java.name,
                        "errorMessage" to error.message,
                        "stackTrace" to error.stackTraceToString()
                    )
                )
                throw error
            }
            // The guard is taken after initialization, so it refers to the runtime generation just
            // written. It may be null, in which case the failure handlers below skip
            // commitIfGuarded.
            val startGeneration = runtimeStore.beginOperationGuard(sessionId)
            try {
                Log.i(
                    "LiveLocationV2Channel",
                    "startNativeCollector_cold_start_request " +
                        "sessionId=${sessionId.take(8)} generation=${startGeneration?.runtimeGeneration}"
                )
                // The cold-start intent carries no action or session id, unlike the prepare and
                // activation intents.
                context.startForegroundService(Intent(context, LiveLocationV2ForegroundService::class.java))
            } catch (error: ForegroundServiceStartNotAllowedException) {
                // The failure code is passed to commitIfGuarded with the guard taken before the
                // attempt, then rethrown as a channel error. The other two catches do the same
                // with different messages.
                if (startGeneration != null) runtimeStore.commitIfGuarded(startGeneration, "foreground_service_start_not_allowed", PropertyMapper(11))
                throw LiveLocationException(
                    "foreground_service_start_not_allowed",
                    "Foreground service start is not allowed right now."
                )
            } catch (error: SecurityException) {
                if (startGeneration != null) runtimeStore.commitIfGuarded(startGeneration, "foreground_service_start_not_allowed", PropertyMapper(11))
                throw LiveLocationException(
                    "foreground_service_start_not_allowed",
                    "Foreground service start was blocked by Android security checks."
                )
            } catch (error: IllegalStateException) {
                if (startGeneration != null) runtimeStore.commitIfGuarded(startGeneration, "foreground_service_start_not_allowed", PropertyMapper(11))
                throw LiveLocationException(
                    "foreground_service_start_not_allowed",
                    "Foreground service start failed in the current app state."
                )
            }
            // Success means the start request was accepted, not that the service is already
            // collecting.
            result.success(null)
            return
        }
        // Only REJECT_WITHOUT_COLD_START reaches this point. The refusal is recorded as an event
        // before the error is thrown.
        runtimeStore.recordEvent(
            "native_cold_start_policy_decision",
            mapOf(
                "sessionId" to sessionId.take(8),
                "policy" to startPolicy.wireName,
                "decision" to "restricted_without_fgs_start"
            )
        )
        throw LiveLocationException(
            "foreground_service_start_not_allowed",
            "No prepared or active native service is available for this " +
                "lifecycle handoff."
        )
    }

    /**
     * Opens the system details screen for this app's package. startActivitySafely adds
     * FLAG_ACTIVITY_NEW_TASK, and the result is false when no screen could be started.
     */
    fun openAppSettings(context: Context): Boolean {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
        }
        return startActivitySafely(context, intent)
    }

    /**
     * Builds the same app details intent as openAppSettings and returns the same result.
     */
    fun openAppDetailsSettings(context: Context): Boolean {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
        }
        return startActivitySafely(context, intent)
    }

    /**
     * Tries the app's notification settings first. If that screen cannot be started, it falls back
     * to the app details screen, and it returns true if either one opened.
     */
    fun openNotificationSettings(context: Context): Boolean {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return startActivitySafely(context, intent) || openAppSettings(context)
    }

    /** Opens the system location settings; false when no screen handles them. */
    fun openAppLocationSettings(context: Context): Boolean =
        startActivitySafely(context, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))

    /**
     * FLAG_ACTIVITY_NEW_TASK is added to the caller's intent so that a non-Activity context can
     * start it. Any exception, such as a missing handler, becomes false instead of propagating.
     */
    fun startActivitySafely(context: Context, intent: Intent): Boolean {
        return try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (error: Exception) {
            false
        }
    }

    /**
     * Either fine or coarse location counts as granted. Below Android 10 background location is
     * treated as granted, and below 13 notifications are treated as granted, because those runtime
     * permissions do not exist there.
     */
    fun collectPermissionState(context: Context): Map<String, Any?> {
        val locationGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        val backgroundLocationGranted =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) == PackageManager.PERMISSION_GRANTED

        val notificationGranted =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED

        // A missing PowerManager reports battery optimizations as not ignored. This value is
        // reported only and plays no part in canStartForegroundLocationService.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        val isIgnoringBatteryOptimizations =
            powerManager?.isIgnoringBatteryOptimizations(context.packageName) == true

        // Combines the three grants above with FOREGROUND_SERVICE (checked on Android 9+) and
        // FOREGROUND_SERVICE_LOCATION (checked on Android 14+). For example, on Android 14 with
        // everything granted except FOREGROUND_SERVICE_LOCATION, the result is false.
        val canStartForegroundLocationService =
            locationGranted &&
                backgroundLocationGranted &&
                notificationGranted &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.FOREGROUND_SERVICE
                    ) == PackageManager.PERMISSION_GRANTED) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.FOREGROUND_SERVICE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED)

        // checkLocationPermissions reads its decisions from this map by key, so renaming a key
        // changes what it enforces.
        return mapOf(
            "isAndroid" to true,
            "locationPermissionGranted" to locationGranted,
            "backgroundLocationPermissionGranted" to backgroundLocationGranted,
            "notificationPermissionGranted" to notificationGranted,
            "isIgnoringBatteryOptimizations" to isIgnoringBatteryOptimizations,
            "canStartForegroundLocationService" to canStartForegroundLocationService,
            "sdkInt" to Build.VERSION.SDK_INT,
            "manufacturer" to Build.MANUFACTURER,
            "model" to Build.MODEL
        )
    }

    /**
     * A null guard sends nothing. Otherwise the intent carries the guard's session id, runtime
     * generation and terminal generation, so the stop is scoped to that exact session state. Any
     * exception from startService propagates to the caller.
     */
    fun sendStopExactSession(context: Context, guard: LiveLocationV2OperationGuard?) {
        if (guard == null) {
            return
        }
        val intent = Intent(context, LiveLocationV2ForegroundService::class.java).apply {
            action = "com.pelreno.live_location_v2.STOP_EXACT_SESSION"
            putExtra("session_id", guard.sessionId)
            putExtra("runtime_generation", guard.runtimeGeneration)
            putExtra(
                "terminal_generation",
                guard.terminalGeneration
            )
        }
        context.startService(intent)
    }

    /**
     * Any Number is truncated, so 15.9 becomes 15. A missing value or a non-number such as the
     * string "15" gives null.
     */
    fun getOptionalInt(call: MethodCall, key: String): Int? {
        val value = call.argument<Any?>(key)
        return (value as? Number)?.toInt()
    }

    /**
     * The value is trimmed, and a blank result becomes null: " abc " → "abc", " " → null.
     * Non-string values also give null.
     */
    fun getOptionalString(call: MethodCall, key: String): String? {
        val value = call.argument<Any?>(key) as? String ?: return null
        val trimmed = value.trim()
        return trimmed.ifEmpty { null }
    }

    // Stores the adaptive configuration once per session while the operation guard is valid.
    fun persistAdaptiveConfiguration(
        call: MethodCall,
        runtimeStore: LiveLocationV2RuntimeStore,
        sessionId: String
    ) {
        // Without a guard for the session, nothing is stored. The guard is taken before the flags
        // are read and checked again under LOCK, so a write is skipped when the guard is no longer
        // current by then.
        val operationGuard = runtimeStore.beginOperationGuard(sessionId) ?: return
        val policyVersion = getOptionalString(call, "adaptivePolicyVersion")
        // Absent flags default to false, except shadow_mode, which defaults to true.
        val configuration: Map<String, Any> = mapOf(
            "adaptive_sampler" to (LiveLocationDiagnostics.getBoolean(call, "adaptiveSamplerEnabled") ?: false),
            "adaptive_api_cadence" to
                (LiveLocationDiagnostics.getBoolean(call, "adaptiveApiCadenceEnabled") ?: false),
            "cost_aware_sms" to (LiveLocationDiagnostics.getBoolean(call, "costAwareSmsEnabled") ?: false),
            "single_physical_source" to
                (LiveLocationDiagnostics.getBoolean(call, "singlePhysicalSourceEnabled") ?: false),
            "shadow_mode" to (LiveLocationDiagnostics.getBoolean(call, "policyShadowModeEnabled") ?: true)
        )
        synchronized(LiveLocationV2RuntimeStore.LOCK) {
            // The entry is written only while the guard is still current and no
            // adaptiveConfiguration entry exists yet, so this method never overwrites an existing
            // entry.
            if (runtimeStore.checkGuard(operationGuard).isCurrent &&
                !runtimeStore.preferences.contains("adaptiveConfiguration")
            ) {
                val encoded = JSONObject()
                // A missing policy version is stored as an empty string rather than being left
                // out.
                encoded.put("policy_version", policyVersion ?: "")
                for ((key, value) in configuration) {
                    encoded.put(key, value)
                }
                runtimeStore.preferences.edit()
                    .putString("adaptiveConfiguration", encoded.toString())
                    .apply()
            }
        }
    }
}

package store

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.diagnostics.DiagnosticsLogger
import app.livelocation.LocationStore
import app.livelocation2.EnqueueException
import app.livelocation2.ExactTerminationDecision
import app.livelocation2.LiveLocationV2ExactTerminationResult
import app.livelocation2.LiveLocationV2OperationGuard
import app.livelocation2.LiveLocationV2OperationValidation
import app.livelocation2.LiveLocationV2Runtime
import app.livelocation2.LiveLocationV2StopCollectorResult
import app.livelocation2.LiveLocationV2TerminalFence
import app.livelocation2.OutcomeComparator
import app.livelocation2.PhysicalSource
import app.livelocation2.PrefsHolder
import app.livelocation2.QueuedLocationPoint
import app.livelocation2.RuntimeTaskAction
import app.livelocation2.SessionOutboxQuery
import app.livelocation2.SmsDispatchDecision
import app.livelocation2.LiveLocationV2SmsDispatchResult
import app.livelocation2.LiveLocationV2SmsSendResult
import app.livelocation3.LiveLocationV2SmsCheckpoint
import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant

/**
 * The live-location runtime state: the one session record (plain prefs, with its secrets in the
 * sensitive prefs), runtime and terminal generations, operation guards, terminal fences, the SMS
 * attempt lock and diagnostics events. Every read-modify-write holds LOCK.
 */
internal class LiveLocationV2RuntimeStore(
    context: Context,
    val sensitive: Lazy<SharedPreferences>,
) {
    /**
     * The store over PrefsHolder's encrypted prefs. Where the Android keystore can't be had (it
     * throws on first use), the secrets go to plain private prefs instead.
     */
    constructor(context: Context) : this(context, PrefsHolder(context).let { holder ->
        lazy {
            try {
                holder.prefs
            } catch (e: Exception) {
                Log.w("LiveLocationV2Runtime", "sensitive_prefs_unavailable errorType=${e.javaClass.name}")
                context.getSharedPreferences("live_location_v2_sensitive_plain", Context.MODE_PRIVATE)
            }
        }
    })

    val preferences: SharedPreferences =
        context.getSharedPreferences("live_location_v2_runtime", Context.MODE_PRIVATE)
    private val diagnostics = DiagnosticsLogger.getInstance(context)

    fun getRuntimeSession(): LiveLocationV2Runtime? = synchronized(LOCK) {
        val json = preferences.getString(KEY_SESSION, null) ?: return null
        val stored = LiveLocationV2Runtime.fromJson(json)
        val secrets = sensitive.value
        stored.copy(
            accessToken = secrets.getString("accessToken", null),
            smsSigningSecret = secrets.getString("smsSigningSecret", null),
            shareToken = secrets.getString("shareToken", null),
            smsFallbackNumber = secrets.getString("smsFallbackNumber", null),
        )
    }

    /** Writes the record: secrets to the sensitive prefs, the rest as JSON to the plain prefs. */
    fun writeSessionLocked(record: LiveLocationV2Runtime) = synchronized(LOCK) {
        sensitive.value.edit()
            .putOrRemove("accessToken", record.accessToken)
            .putOrRemove("smsSigningSecret", record.smsSigningSecret)
            .putOrRemove("shareToken", record.shareToken)
            .putOrRemove("smsFallbackNumber", record.smsFallbackNumber)
            .commit()
        val plain = record.copy(accessToken = null, smsSigningSecret = null, shareToken = null, smsFallbackNumber = null)
        preferences.edit().putString(KEY_SESSION, plain.toJson()).commit()
    }

    /**
     * Starts a new runtime for record: the next runtime generation, active, adaptive flags of an
     * earlier session dropped. Every guard handed out before becomes stale.
     */
    fun initializeRuntime(record: LiveLocationV2Runtime, urgentOutboxCount: Int): LiveLocationV2OperationGuard =
        synchronized(LOCK) {
            val generation = preferences.getInt(KEY_RUNTIME_GENERATION, 0) + 1
            val terminalGeneration = preferences.getInt(KEY_TERMINAL_GENERATION, 0)
            preferences.edit()
                .putInt(KEY_RUNTIME_GENERATION, generation)
                .remove("adaptiveConfiguration")
                .commit()
            writeSessionLocked(record.copy(isActive = true, runtimeGeneration = generation, terminalGeneration = terminalGeneration))
            recordEvent(
                "live_location.native_runtime_initialized",
                mapOf("sessionId" to record.sessionId.take(8), "runtimeGeneration" to generation, "urgentOutboxCount" to urgentOutboxCount),
            )
            LiveLocationV2OperationGuard(record.sessionId, generation, terminalGeneration)
        }

    /** Applies Dart's new configuration to the running session of the same id, keeping its runtime state. */
    fun mergeRuntimeConfig(record: LiveLocationV2Runtime, urgentOutboxCount: Int): Boolean = synchronized(LOCK) {
        val current = getRuntimeSession()?.takeIf { it.sessionId == record.sessionId && it.isActive } ?: return false
        writeSessionLocked(
            current.copy(
                clientSessionId = record.clientSessionId, shareToken = record.shareToken, smsSessionCode = record.smsSessionCode,
                uploadIntervalSeconds = record.uploadIntervalSeconds, smsFallbackAfterSeconds = record.smsFallbackAfterSeconds,
                currentNextSequence = maxOf(current.currentNextSequence, record.currentNextSequence),
                expiresAt = record.expiresAt, activityLabel = record.activityLabel, collectorReason = record.collectorReason,
                requiresBackgroundPointCollection = record.requiresBackgroundPointCollection,
                apiBaseUrl = record.apiBaseUrl, accessToken = record.accessToken,
                nativeUploadEnabled = record.nativeUploadEnabled, nativeUploadDesiredEnabled = record.nativeUploadDesiredEnabled,
                uploadBatchLimit = record.uploadBatchLimit, nativeSmsFallbackEnabled = record.nativeSmsFallbackEnabled,
                smsOwner = record.smsOwner, smsFallbackNumber = record.smsFallbackNumber, smsSigningSecret = record.smsSigningSecret,
            ),
        )
        recordEvent("live_location.native_runtime_config_merged", mapOf("sessionId" to record.sessionId.take(8), "urgentOutboxCount" to urgentOutboxCount))
        true
    }

    /** A guard for the active, unfenced session with this id, or null. */
    fun beginOperationGuard(sessionId: String): LiveLocationV2OperationGuard? = synchronized(LOCK) {
        val current = getRuntimeSession() ?: return null
        if (current.sessionId != sessionId || !current.isActive || hasTerminalFence(sessionId)) return null
        LiveLocationV2OperationGuard(current.sessionId, current.runtimeGeneration, current.terminalGeneration ?: 0)
    }

    fun checkGuard(guard: LiveLocationV2OperationGuard): LiveLocationV2OperationValidation = synchronized(LOCK) {
        val current = getRuntimeSession()
        val reason = when {
            current == null -> "runtime_missing"
            current.sessionId != guard.sessionId -> "session_changed"
            current.runtimeGeneration != guard.runtimeGeneration -> "runtime_generation_changed"
            (current.terminalGeneration ?: 0) != guard.terminalGeneration -> "terminal_generation_changed"
            hasTerminalFence(guard.sessionId) -> "session_terminated"
            !current.isActive -> "runtime_inactive"
            else -> null
        }
        LiveLocationV2OperationValidation(
            isCurrent = reason == null,
            discardReason = reason,
            actualSessionId = current?.sessionId,
            actualRuntimeGeneration = current?.runtimeGeneration,
            actualTerminalGeneration = current?.terminalGeneration,
            runtimeActive = current?.isActive == true,
        )
    }

    /** Writes transform(record) only while guard is current; says whether it did. */
    fun commitIfGuarded(guard: LiveLocationV2OperationGuard, reason: String, transform: (LiveLocationV2Runtime) -> Any?): Boolean = synchronized(LOCK) {
        val validation = checkGuard(guard)
        if (!validation.isCurrent) {
            recordEvent("live_location.native_guarded_write_discarded", mapOf("reason" to reason, "discardReason" to validation.discardReason))
            return false
        }
        writeSessionLocked(transform(getRuntimeSession()!!) as LiveLocationV2Runtime)
        true
    }

    /** Like commitIfGuarded, and only while the record still names this service instance. */
    fun updateServiceState(guard: LiveLocationV2OperationGuard, instanceId: String, transform: (LiveLocationV2Runtime) -> Any?): Boolean =
        synchronized(LOCK) {
            if (getRuntimeSession()?.serviceInstanceId != instanceId) return false
            commitIfGuarded(guard, "service_state", transform)
        }

    fun setUploadLoopRunning(guard: LiveLocationV2OperationGuard, instanceId: String, running: Boolean): Boolean =
        updateServiceState(guard, instanceId) { it.copy(uploadLoopRunning = running, lastUploadLoopTickAt = Instant.now().toString()) }

    /** The collector of this instance is registered; the tap counts as active only for the tracelet source. */
    fun markCollectorRegistered(guard: LiveLocationV2OperationGuard, instanceId: String): Boolean =
        updateServiceState(guard, instanceId) {
            it.copy(locationUpdatesRegistered = true, tapActive = it.physicalSource == PhysicalSource.TRACELET_NATIVE_TAP)
        }

    /** The collector of this instance could not run: the reason is kept and the service flags are cleared. */
    fun failRuntime(guard: LiveLocationV2OperationGuard, instanceId: String, reason: String): Boolean =
        updateServiceState(guard, instanceId) {
            it.copy(
                lastError = reason, collectorStartFailure = reason, serviceReady = false,
                locationUpdatesRegistered = false, uploadLoopRunning = false,
            )
        }

    /**
     * Ends an upload batch of the guarded session that got no usable ack: its points go back to
     * pending (dead_letter when deadLetter), and the lease, error, retry time and attempt are kept.
     */
    fun completeUpload(
        guard: LiveLocationV2OperationGuard,
        validIds: Set<String>,
        reason: String?,
        retryAt: Long?,
        attempt: Int,
        deadLetter: Boolean,
        acknowledged: Boolean,
        activeLease: Boolean,
        sharedLedger: LocationStore,
    ): Boolean = synchronized(LOCK) {
        if (!checkGuard(guard).isCurrent) return false
        sharedLedger.updatePointStatus(guard.sessionId, validIds, if (deadLetter) "dead_letter" else "pending", reason, null)
        commitIfGuarded(guard, "upload_complete") {
            it.copy(
                nativeUploadInFlight = activeLease,
                uploadInFlightSince = it.uploadInFlightSince.takeIf { activeLease },
                lastNativeUploadError = reason,
                nativeUploadRetryAfterEpochMs = retryAt,
                nativeUploadAttemptCount = attempt,
                lastNativeUploadAckAt = if (acknowledged) Instant.now().toString() else it.lastNativeUploadAckAt,
            )
        }
    }

    /** Releases the upload lease and schedules the next try of the guarded session (null: no wait). */
    fun scheduleRetry(guard: LiveLocationV2OperationGuard, reason: String, retryAtEpochMs: Long?, attempt: Int): Boolean =
        commitIfGuarded(guard, "upload_retry") {
            it.copy(
                nativeUploadInFlight = false, uploadInFlightSince = null, lastNativeUploadError = reason,
                nativeUploadRetryAfterEpochMs = retryAtEpochMs, nativeUploadAttemptCount = attempt,
            )
        }

    /** Sets lastError for the guarded session; null clears it. */
    fun recordRuntimeError(guard: LiveLocationV2OperationGuard, code: String?): Boolean =
        commitIfGuarded(guard, "runtime_error") { it.copy(lastError = code) }

    /** The adaptive flags Dart set for the guarded session, as JSON, or null. */
    fun runtimeFlagsJson(guard: LiveLocationV2OperationGuard): String? =
        if (checkGuard(guard).isCurrent) preferences.getString("adaptiveConfiguration", null) else null

    fun terminalFences(): List<LiveLocationV2TerminalFence> = synchronized(LOCK) {
        val array = JSONArray(preferences.getString(KEY_FENCES, "[]"))
        (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            LiveLocationV2TerminalFence(item.getString("sessionId"), item.getLong("terminatedAtEpochMs"), item.getInt("generation"))
        }
    }

    fun hasTerminalFence(sessionId: String): Boolean = terminalFences().any { it.sessionId == sessionId }

    /**
     * Fences sessionId for good: the next terminal generation is stored with it, and the session,
     * if it is the current one, is deactivated.
     */
    private fun persistFenceLocked(sessionId: String): Int {
        val generation = preferences.getInt(KEY_TERMINAL_GENERATION, 0) + 1
        val fences = (terminalFences().filter { it.sessionId != sessionId } +
            LiveLocationV2TerminalFence(sessionId, System.currentTimeMillis(), generation))
            .sortedWith(OutcomeComparator(1))
        val array = JSONArray()
        fences.forEach {
            array.put(JSONObject().put("sessionId", it.sessionId).put("terminatedAtEpochMs", it.terminatedAtEpochMs).put("generation", it.generation))
        }
        preferences.edit().putInt(KEY_TERMINAL_GENERATION, generation).putString(KEY_FENCES, array.toString()).commit()
        return generation
    }

    private fun deactivateLocked(current: LiveLocationV2Runtime, terminalGeneration: Int?, clearSensitive: Boolean) {
        val now = Instant.now().toString()
        var record = current.copy(
            isActive = false, serviceReady = false, locationUpdatesRegistered = false, uploadLoopRunning = false,
            nativeUploadInFlight = false, tapActive = false,
        )
        if (terminalGeneration != null) {
            record = record.copy(terminatedSessionId = current.sessionId, terminatedAt = now, terminalGeneration = terminalGeneration)
        }
        if (clearSensitive) {
            record = record.copy(accessToken = null, smsSigningSecret = null, shareToken = null, smsFallbackNumber = null)
        }
        writeSessionLocked(record)
    }

    fun terminateSession(sessionId: String, queueStore: LocationStore): LiveLocationV2ExactTerminationResult = synchronized(LOCK) {
        val current = getRuntimeSession()
        val matched = current != null && current.sessionId == sessionId
        val generation = persistFenceLocked(sessionId)
        if (matched) deactivateLocked(current!!, generation, clearSensitive = true)
        queueStore.runInTransaction { SessionOutboxQuery(queueStore, sessionId, -1).invoke() }
        recordEvent("live_location.native_session_terminated", mapOf("sessionId" to sessionId.take(8), "runtimeMatched" to matched))
        LiveLocationV2ExactTerminationResult(
            requestedSessionId = sessionId,
            runtimeSessionIdBefore = current?.sessionId,
            runtimeMatched = matched,
            runtimeDeactivated = matched && current!!.isActive,
            terminalFencePersisted = true,
            sensitiveStateCleared = matched,
            anotherSessionPreserved = current != null && !matched,
            serviceStopAllowed = matched,
            decision = when {
                matched -> ExactTerminationDecision.RUNTIME_TERMINATED
                current != null -> ExactTerminationDecision.OTHER_SESSION_PRESERVED
                else -> ExactTerminationDecision.NO_RUNTIME
            },
        )
    }

    /** Stops the current session (any session when sessionId is null or blank). */
    fun stopSession(preserveSensitiveState: Boolean, markSessionTerminal: Boolean, sessionId: String?): LiveLocationV2StopCollectorResult =
        synchronized(LOCK) {
            val current = getRuntimeSession()
            val matched = current != null && (sessionId.isNullOrBlank() || current.sessionId == sessionId)
            if (matched) {
                val generation = if (markSessionTerminal) persistFenceLocked(current!!.sessionId) else null
                deactivateLocked(current!!, generation, clearSensitive = !preserveSensitiveState)
            }
            LiveLocationV2StopCollectorResult(
                sessionMatched = matched,
                requestedSessionId = sessionId,
                currentSessionId = current?.sessionId,
                runtimeDeactivated = matched && current!!.isActive,
                serviceStopAllowed = matched,
                sensitiveStateCleared = matched && !preserveSensitiveState,
            )
        }

    /**
     * Appends point to the outbox while guard is current and moves the session's next sequence
     * past it.
     */
    fun enqueuePoint(guard: LiveLocationV2OperationGuard, point: QueuedLocationPoint, queueStore: LocationStore) = synchronized(LOCK) {
        val validation = checkGuard(guard)
        if (!validation.isCurrent) throw EnqueueException("stale_guard", validation.discardReason ?: "guard_changed")
        queueStore.runInTransaction {
            if (queueStore.findPoint(point.sessionId, point.clientPointId) != null) {
                throw EnqueueException("duplicate_point", "Point ${point.clientPointId} is already queued.")
            }
            if (queueStore.primary.writableDatabase.insert("live_location_outbox", null, queueStore.toContentValues(point)) == -1L) {
                throw EnqueueException("sequence_conflict", "Sequence ${point.sequence} is already queued.")
            }
        }
        val current = getRuntimeSession()!!
        writeSessionLocked(
            current.copy(
                currentNextSequence = maxOf(current.currentNextSequence, point.sequence + 1),
                lastNativePointAt = Instant.now().toString(),
            ),
        )
    }

    /**
     * Takes the SMS attempt lock shared by Dart and the native engine, unless another attempt
     * holds it and has not expired.
     */
    fun tryAcquireSmsAttemptLock(
        guard: LiveLocationV2OperationGuard,
        owner: String,
        attemptId: String,
        now: Instant,
        expiresAt: Instant,
    ): Boolean = synchronized(LOCK) {
        if (!checkGuard(guard).isCurrent) return false
        val current = getRuntimeSession()!!
        val heldUntil = current.smsAttemptExpiresAt?.let { runCatching { Instant.parse(it) }.getOrNull() }
        if (current.smsAttemptId != null && current.smsAttemptId != attemptId && heldUntil != null && heldUntil.isAfter(now)) {
            return false
        }
        writeSessionLocked(
            current.copy(
                smsAttemptId = attemptId,
                smsAttemptOwner = owner,
                smsAttemptStartedAt = now.toString(),
                smsAttemptExpiresAt = expiresAt.toString(),
            ),
        )
        true
    }

    /** Whether the SMS attempt lock of the guarded session is still held by attemptId. */
    fun holdsAttemptLock(guard: LiveLocationV2OperationGuard, attemptId: String): Boolean = synchronized(LOCK) {
        checkGuard(guard).isCurrent && getRuntimeSession()?.smsAttemptId == attemptId
    }

    /**
     * The native SMS engine's next pass for the guarded session waits until untilEpochMs (null:
     * no wait); the reason is kept as the last SMS decision.
     */
    fun scheduleRetry(guard: LiveLocationV2OperationGuard, reason: String, untilEpochMs: Long?): Boolean =
        commitIfGuarded(guard, "sms_retry") { it.copy(nativeSmsThrottleUntilEpochMs = untilEpochMs, lastNativeSmsDecision = reason) }

    /** Applies transform to the guarded session's transport settings (kind names the transport). */
    fun updateTransportConfig(guard: LiveLocationV2OperationGuard, kind: String, transform: (LiveLocationV2Runtime) -> Any?): Boolean =
        commitIfGuarded(guard, "${kind}_config", transform)

    /**
     * Sends one SMS of the guarded session through send while attemptId holds the attempt lock and
     * the point is still queued with this sequence; the send result is kept on the record.
     */
    fun dispatchSms(
        guard: LiveLocationV2OperationGuard,
        attemptId: String,
        clientPointId: String,
        sequence: Int,
        queueStore: LocationStore,
        send: () -> Any,
    ): LiveLocationV2SmsDispatchResult {
        if (!holdsAttemptLock(guard, attemptId) || queueStore.findPoint(guard.sessionId, clientPointId)?.sequence != sequence) {
            return LiveLocationV2SmsDispatchResult(SmsDispatchDecision.SKIPPED)
        }
        val result = send() as LiveLocationV2SmsSendResult
        val now = Instant.now().toString()
        commitIfGuarded(guard, "sms_dispatch") {
            it.copy(
                lastNativeSmsAttemptAt = now, lastNativeSmsDecision = "dispatched",
                lastNativeSmsSendStatus = result.status.name.lowercase(), lastNativeSmsError = result.error,
            )
        }
        return LiveLocationV2SmsDispatchResult(SmsDispatchDecision.DISPATCHED, result)
    }

    /** A decision of the native SMS engine for the guarded session, kept on its record (false: no longer current). */
    fun logTargetEvent(guard: LiveLocationV2OperationGuard, decision: String, fields: Map<String, Any?>): Boolean {
        recordEvent(
            "live_location.native_sms_decision",
            mapOf("sessionId" to guard.sessionId.take(8), "runtimeGeneration" to guard.runtimeGeneration, "decision" to decision) + fields,
        )
        return commitIfGuarded(guard, "sms_decision", RuntimeTaskAction(0, this, fields, decision))
    }

    fun releaseSmsAttemptLock(guard: LiveLocationV2OperationGuard, attemptId: String, reason: String): Boolean = synchronized(LOCK) {
        val current = getRuntimeSession()
        if (current == null || current.sessionId != guard.sessionId || current.smsAttemptId != attemptId) return false
        writeSessionLocked(current.copy(smsAttemptId = null, smsAttemptOwner = null, smsAttemptStartedAt = null, smsAttemptExpiresAt = null))
        recordEvent("live_location.native_sms_attempt_lock_released", mapOf("sessionId" to guard.sessionId.take(8), "reason" to reason))
        true
    }

    /** The SMS safety checkpoint kept for the guarded session, or null. */
    fun loadSmsSafetyCheckpoint(session: LiveLocationV2OperationGuard): LiveLocationV2SmsCheckpoint? = synchronized(LOCK) {
        if (!checkGuard(session).isCurrent) return null
        preferences.getString(KEY_SMS_CHECKPOINT, null)
            ?.let { LiveLocationV2SmsCheckpoint.fromJson(JSONObject(it)) }
            ?.takeIf { it.sessionId == session.sessionId }
    }

    fun saveSafetyCheckpoint(session: LiveLocationV2OperationGuard, checkpoint: LiveLocationV2SmsCheckpoint): Boolean = synchronized(LOCK) {
        if (!checkGuard(session).isCurrent) return false
        preferences.edit().putString(KEY_SMS_CHECKPOINT, checkpoint.toJson().toString()).commit()
    }

    /**
     * A failed SMS send of the guarded session: the provider state, and the time before which the
     * engine does not send again (the engine passes its retry time; null: no wait).
     */
    fun recordSmsFailure(session: LiveLocationV2OperationGuard, providerState: String, serverNowEpochMillis: Long?): Boolean =
        commitIfGuarded(session, "sms_failure") {
            it.copy(
                lastNativeSmsError = providerState,
                lastNativeSmsAttemptAt = Instant.now().toString(),
                nativeSmsThrottleUntilEpochMs = serverNowEpochMillis,
            )
        }

    /** Logs the event and writes it to the diagnostics file, where one is set (secrets redacted there). */
    fun recordEvent(name: String, fields: Map<String, Any?>) {
        Log.i("LiveLocationV2Runtime", "$name $fields")
        diagnostics.writeEvent(fields, name, "info", "native_live_location")
    }

    private fun SharedPreferences.Editor.putOrRemove(key: String, value: String?): SharedPreferences.Editor =
        if (value == null) remove(key) else putString(key, value)

    companion object {
        @JvmField
        val LOCK = Any()

        /** The location request of guard and this service instance succeeded: the collector is marked registered (PropertyMapper 10); says whether it was. */
        @JvmStatic
        fun dispatchForServiceInstance(store: LiveLocationV2RuntimeStore, guard: LiveLocationV2OperationGuard, instanceId: String): Boolean =
            store.updateServiceState(guard, instanceId, app.camera.PropertyMapper(10))

        /** An SMS decision with its fields, as kept in the record's lastNativeSmsDecision. */
        @JvmStatic
        fun availabilitySnapshot(decision: String, fields: Map<String, Any?>): String = "$decision ${JSONObject(fields)}"

        private const val KEY_SESSION = "runtimeSession"
        private const val KEY_RUNTIME_GENERATION = "runtimeGenerationCounter"
        private const val KEY_TERMINAL_GENERATION = "terminalGenerationCounter"
        private const val KEY_FENCES = "terminalFences"
        private const val KEY_SMS_CHECKPOINT = "smsSafetyCheckpoint"
    }
}

/*
 * Provides helper functions for the live-location plugin: reading arguments from a method call,
 * shortening ids, computing ages, building stable hashed ids, reading battery state and building
 * diagnostic maps for stopping the service or checking the collector. Most functions are pure; the
 * exceptions are stopServiceForSession and isSessionActive, which read the static preparedService
 * of the foreground service, and collectorStatus, which reads LiveLocationHelper.registration.
 * stopServiceForSession is the one function here that changes state: it records a diagnostic event
 * first, then clears activation state, then asks the service to stop.
 */
package app.livelocation2

import android.content.Intent
import android.os.BatteryManager
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import io.flutter.plugin.common.MethodCall
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.time.Instant
import java.util.Base64
import kotlin.math.max
import kotlin.math.roundToInt

internal object LiveLocationDiagnostics {
    /**
     * Six retry delays rising from 5 seconds to 5 minutes, in milliseconds.
     */
    val retryDelaysMs = longArrayOf(5_000L, 15_000L, 30_000L, 60_000L, 120_000L, 300_000L)
    val lock = Any()

    fun getBoolean(call: MethodCall, key: String): Boolean? {
        // Any missing argument or value of another type (a string "true", a number) yields null
        // rather than throwing, so callers can tell "not given" from false.
        val value: Any? = call.argument<Any?>(key)
        return value as? Boolean
    }

    /**
     * Trims, treats empty text as null and keeps only the last 8 characters; for example "
     * abcdefghijkl " becomes "efghijkl", and ids shorter than 8 come back whole.
     */
    fun truncateId(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }?.takeLast(8)

    /**
     * A timestamp later than now gives 0 instead of a negative age: now 10_000 and epoch 12_000
     * give 0. A missing timestamp gives null.
     */
    fun ageSince(nowMillis: Long, epochMillis: Long?): Long? =
        epochMillis?.let { max(0L, nowMillis - it) }

    // Deterministic point id: SHA-256 of "<sessionId>:<sequence>", URL-safe Base64, first 22 chars.
    fun buildPointIdentity(sequence: Int, pointIdentitySessionId: String): String {
        // Both checks throw IllegalArgumentException, so a blank session or a sequence of 0 or
        // less never produces an id.
        require(!pointIdentitySessionId.isBlank()) { "pointIdentitySessionId must not be blank" }
        require(sequence > 0) { "sequence must be positive" }
        val digest = MessageDigest.getInstance("SHA-256")
        // The session id is trimmed first, so " s1 " and "s1" with the same sequence give the same
        // id.
        val bytes = "${pointIdentitySessionId.trim()}:$sequence".toByteArray(StandardCharsets.UTF_8)
        val encoded = Base64.getUrlEncoder().withoutPadding().encodeToString(digest.digest(bytes))
        // The 32-byte digest encodes to 43 unpadded characters; keeping 22 leaves 132 bits, and
        // with the prefix the id is always 25 characters long.
        return "lp_" + encoded.take(22)
    }

    /**
     * Same as buildStopSummary, plus the guard flag and the terminal generation;
     * stopForegroundRequested has no input of its own and always equals stopSelfRequested.
     */
    fun buildGuardedStopSummary(
        requestedSessionId: String?,
        preparedSessionId: String?,
        runtimeSessionId: String?,
        serviceInstanceId: String?,
        runtimeGeneration: Int?,
        terminalGeneration: Int?,
        serviceGuardPresent: Boolean,
        sessionMatched: Boolean,
        phase: String,
        reason: String?,
        stopSelfRequested: Boolean
    ): Map<String, Any?> {
        return mapOf(
            "requestedSessionId" to requestedSessionId,
            "preparedSessionId" to preparedSessionId,
            "runtimeSessionId" to runtimeSessionId,
            "sessionMatched" to sessionMatched,
            "serviceGuardPresent" to serviceGuardPresent,
            "serviceInstanceId" to serviceInstanceId,
            "runtimeGeneration" to runtimeGeneration,
            "terminalGeneration" to terminalGeneration,
            "stopPhase" to phase,
            "reason" to reason,
            "stopSelfRequested" to stopSelfRequested,
            "stopForegroundRequested" to stopSelfRequested
        )
    }

    /**
     * True only while a prepared service exists, is preparing and is not stopping; a blank
     * requested id matches whatever session it holds.
     */
    fun isSessionActive(requestedSessionId: String): Boolean {
        val prepared = LiveLocationV2ForegroundService.preparedService ?: return false
        if (!prepared.preparing || prepared.isStopping) return false
        return requestedSessionId.isBlank() || prepared.requestedSessionId == requestedSessionId
    }

    fun buildStopSummary(
        requestedSessionId: String?,
        preparedSessionId: String?,
        runtimeSessionId: String?,
        serviceInstanceId: String?,
        runtimeGeneration: Int?,
        sessionMatched: Boolean,
        phase: String,
        reason: String?,
        stopSelfRequested: Boolean
    ): Map<String, Any?> {
        return mapOf(
            "requestedSessionId" to requestedSessionId,
            "preparedSessionId" to preparedSessionId,
            "runtimeSessionId" to runtimeSessionId,
            "sessionMatched" to sessionMatched,
            "serviceInstanceId" to serviceInstanceId,
            "runtimeGeneration" to runtimeGeneration,
            "stopPhase" to phase,
            "reason" to reason,
            "stopSelfRequested" to stopSelfRequested,
            "stopForegroundRequested" to stopSelfRequested
        )
    }

    /**
     * Returns true when a stop was requested, not when the service has actually stopped. A null or
     * blank id matches any preparing service. Unlike isSessionActive, isStopping is not checked
     * here.
     */
    fun stopServiceForSession(requestedSessionId: String?): Boolean {
        val prepared = LiveLocationV2ForegroundService.preparedService ?: return false
        val sessionMatched = prepared.preparing && (requestedSessionId.isNullOrBlank() || prepared.requestedSessionId == requestedSessionId)
        val preparedSessionId = prepared.requestedSessionId
        if (!sessionMatched) {
            // The skip reason is prepared_shell_not_present when the service is not preparing,
            // otherwise prepared_session_mismatch; ids are cut to their last 8 characters without
            // trimming.
            prepared.runtimeStore.recordEvent(
                "live_location.native_stop_diagnostic",
                buildStopSummary(
                    requestedSessionId?.takeLast(8),
                    preparedSessionId?.takeLast(8),
                    prepared.runtimeStore.getRuntimeSession()?.sessionId?.takeLast(8),
                    prepared.serviceInstanceId?.takeLast(8),
                    prepared.runtimeStore.getRuntimeSession()?.runtimeGeneration,
                    sessionMatched = false,
                    phase = "prepared_stop_skipped",
                    reason = if (!prepared.preparing) "prepared_shell_not_present" else "prepared_session_mismatch",
                    stopSelfRequested = false
                )
            )
            return false
        }
        // Phase and flag are set before the event is recorded, so the event reads the updated
        // phase through prepared.stopPhase.
        prepared.stopPhase = "prepared_stop_requested"
        prepared.stopSelfRequested = true
        prepared.runtimeStore.recordEvent(
            "live_location.native_stop_diagnostic",
            buildStopSummary(
                requestedSessionId?.takeLast(8),
                preparedSessionId?.takeLast(8),
                prepared.runtimeStore.getRuntimeSession()?.sessionId?.takeLast(8),
                prepared.serviceInstanceId?.takeLast(8),
                prepared.runtimeStore.getRuntimeSession()?.runtimeGeneration,
                sessionMatched = true,
                phase = prepared.stopPhase,
                reason = "exact_session_match",
                stopSelfRequested = true
            )
        )
        // Activation state is cleared before stopSelf, which only asks the system to stop the
        // service later.
        prepared.clearActivationState()
        prepared.stopSelf()
        return true
    }

    fun readBatteryStatus(batteryIntent: Intent?): BatteryStatus {
        if (batteryIntent == null) {
            return BatteryStatus(batteryPercent = null, charging = null)
        }
        // -1 is the default for a missing extra, which the checks below turn into null.
        val level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // Example: level 57 with scale 200 gives 28.5, which rounds to 29; a zero or missing scale
        // gives null and cannot divide by zero.
        val batteryPercent = if (level >= 0 && scale > 0) {
            ((level.toDouble() / scale.toDouble()) * 100.0).roundToInt().coerceIn(0, 100)
        } else {
            null
        }
        // Full counts as charging; unknown or any other status gives null rather than a guess.
        val charging = when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_FULL -> true
            BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_STATUS_NOT_CHARGING -> false
            else -> null
        }
        return BatteryStatus(batteryPercent = batteryPercent, charging = charging)
    }

    fun parseEpochMillis(value: String?): Long? {
        val trimmed = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // Text that Instant.parse rejects gives null instead of an exception.
        return runCatching { Instant.parse(trimmed).toEpochMilli() }.getOrNull()
    }

    fun collectorStatus(requestedSessionId: String?): Map<String, Any?> {
        // The whole probe is read while holding the LiveLocationHelper monitor, so its flags and
        // identity come from one consistent registration.
        val snapshot = synchronized(LiveLocationHelper) {
            val state = LiveLocationHelper.registration
            if (state == null) {
                // With no registration, sessionMatches and both flags are false and all identity
                // fields are null.
                LiveLocationV2Probe(true, false, false, false, null, null, null)
            } else {
                // A null or blank requested id matches any registered session.
                val sessionMatches = requestedSessionId == null || requestedSessionId.isBlank() ||
                    state.identity.sessionId == requestedSessionId
                LiveLocationV2Probe(
                    true,
                    sessionMatches,
                    state.collectorActive,
                    state.uploadLoopRunning,
                    state.identity.sessionId,
                    state.identity.runtimeGeneration,
                    state.identity.serviceInstanceId
                )
            }
        }
        // known is always true in the result, whether or not a registration exists.
        return mapOf(
            "known" to true,
            "sessionMatches" to snapshot.sessionMatches,
            "collectorActive" to snapshot.collectorActive,
            "uploadLoopRunning" to snapshot.uploadLoopRunning,
            "sessionId" to snapshot.sessionId,
            "runtimeGeneration" to snapshot.runtimeGeneration,
            "serviceInstanceId" to snapshot.serviceInstanceId
        )
    }

    // Hex of the first 8 bytes of the SHA-256 digest.
    @Throws(NoSuchAlgorithmException::class)
    fun shortHash(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        // Each byte is formatted as two unsigned hex digits, so the result is always 16
        // characters.
        return digest.take(8).joinToString("") { "%02x".format(it) }
    }

}

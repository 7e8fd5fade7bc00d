/*
 * Defines an immutable record of one session's runtime state, covering identifiers, upload and SMS
 * settings, collector and service status, and last-result fields, and converts it to and from
 * JSON. Writers change state by building a new copy. The shared Gson instance is the only
 * serializer, so toJson and fromJson always agree on field names, which are the Kotlin property
 * names.
 */
package app.livelocation2

import com.google.gson.Gson

/**
 * As a data class, equality and copy cover every property. Updating one field means calling copy
 * with that field, because all properties are val. Callers building a record directly must pass
 * every parameter that lacks a default, such as sessionId, uploadIntervalSeconds, apiBaseUrl and
 * physicalSource, even when the value is null.
 */
data class LiveLocationV2Runtime(
    val sessionId: String,
    val clientSessionId: String?,
    val shareToken: String?,
    val smsSessionCode: String?,
    val uploadIntervalSeconds: Int,
    val smsFallbackAfterSeconds: Int,
    val currentNextSequence: Int,
    val startedAt: String,
    val expiresAt: String,
    val activityLabel: String?,
    val collectorReason: String?,
    val isActive: Boolean,
    val serviceReady: Boolean = false,
    val serviceInstanceId: String? = null,
    val serviceStartedAt: String? = null,
    val lastServiceHeartbeatAt: String? = null,
    val locationUpdatesRegistered: Boolean = false,
    val uploadLoopRunning: Boolean = false,
    val collectorStartFailure: String? = null,
    val requiresBackgroundPointCollection: Boolean,
    val lastUploadLoopTickAt: String? = null,
    val runtimeGeneration: Int = 0,
    val lastError: String? = null,
    val apiBaseUrl: String?,
    val accessToken: String?,
    val nativeUploadEnabled: Boolean,
    val nativeUploadDesiredEnabled: Boolean,
    val nativeUploadBlockedReason: String? = null,
    val uploadBatchLimit: Int,
    val lastNativeUploadAt: String? = null,
    val lastNativeUploadAckAt: String?,
    val lastNativeUploadError: String? = null,
    val nativeUploadRetryAfterEpochMs: Long? = null,
    val nativeUploadAttemptCount: Int = 0,
    val nativeUploadInFlight: Boolean = false,
    val nativeSmsFallbackEnabled: Boolean,
    val smsOwner: String,
    val smsAttemptId: String? = null,
    val smsAttemptOwner: String? = null,
    val smsAttemptStartedAt: String? = null,
    val smsAttemptExpiresAt: String? = null,
    val smsFallbackNumber: String?,
    val smsSigningSecret: String?,
    val lastNativeSmsSentAt: String?,
    val lastNativeSmsSequenceSent: Int?,
    val lastNativeSmsError: String? = null,
    val nativeSmsThrottleUntilEpochMs: Long? = null,
    val lastNativePointAt: String? = null,
    val lastNativeSmsAttemptAt: String? = null,
    val lastNativeSmsDecision: String? = null,
    val lastNativeSmsAvailability: String? = null,
    val lastNativeSmsSendStatus: String? = null,
    val lastNativeSmsResultCode: Int? = null,
    val lastNativeSmsRadioErrorCode: Int? = null,
    val lastNativeSmsExceptionClass: String? = null,
    val lastNativeSmsPayloadLength: Int? = null,
    val lastNativeSmsPhoneLast4: String? = null,
    val lastNativeSmsPermissionGranted: Boolean? = null,
    val lastNativeSmsSupported: Boolean? = null,
    val lastNativeSmsSdkInt: Int? = null,
    val lastNativeSmsManufacturer: String? = null,
    val lastNativeSmsModel: String? = null,
    val lastNativeSmsNoDefault: Boolean? = null,
    val physicalSource: PhysicalSource,
    val sourceGeneration: Int,
    val tapActive: Boolean = false,
    val tapBlockedReason: String? = null,
    val lastRawFixAt: String? = null,
    val terminatedSessionId: String? = null,
    val terminatedAt: String? = null,
    val terminalGeneration: Int? = null,
    val uploadInFlightSince: String? = null,
    val lastBackgroundProbeAt: String? = null,
    val lastNativeSmsDispatchSessionId: String? = null,
    val lastNativeSmsDispatchAtEpochMs: Long? = null,
    val lastNativeSmsDispatchResultCode: Int? = null,
) {
    /**
     * Every field as JSON; fromJson reads it back into an equal record.
     */
    fun toJson(): String = gson.toJson(this)

    companion object {
        // A single Gson instance serves both directions. Gson instances are thread-safe, so
        // concurrent calls can share it.
        private val gson = Gson()

        // Gson fills fields by reflection without running the Kotlin constructor. A key missing
        // from the JSON therefore leaves that field as null, 0 or false rather than its declared
        // default, even for non-null types like sessionId. By default toJson omits null fields, so
        // those read back as null. Malformed JSON makes Gson throw instead of returning a record.
        fun fromJson(json: String): LiveLocationV2Runtime = gson.fromJson(json, LiveLocationV2Runtime::class.java)
    }
}

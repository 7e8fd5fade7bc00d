/*
 * Holds one session's SMS bookkeeping and converts it to and from org.json: usage counters, the
 * last message, a callback attempt, offline and low-battery flags, and a cooldown. A stored
 * checkpoint is only meant to be reused once matchesSession confirms the same session, the same
 * three generation counters and the expected policy version. toJson and fromJson use identical key
 * names, so renaming a key in one must be mirrored in the other.
 */
package app.livelocation3

import org.json.JSONObject

internal data class LiveLocationV2SmsCheckpoint(
    val policyVersion: String,
    val sessionId: String,
    val runtimeGeneration: Int,
    val ownerGeneration: Int,
    val sourceGeneration: Int,
    val routineUsed: Int,
    val criticalUsed: Int,
    val lastSmsAt: String?,
    val lastSmsSequence: Int?,
    val callbackAttemptId: String?,
    val callbackExpiresAt: String?,
    val offlineFailureCount: Int,
    val lowBatterySent: Boolean,
    val offlineStartSent: Boolean,
    val offlineEndSent: Boolean,
    val lastDecision: String?,
    val lastResult: String?,
    val sameSequenceCooldownUntilEpochMs: Long?
) {
    /**
     * True only when the session id, all three generations and the fixed policy string all match.
     * For example, a checkpoint stored with runtimeGeneration 3 returns false when 4 is passed,
     * even if everything else is equal.
     */
    fun matchesSession(
        runtimeGeneration: Int,
        ownerGeneration: Int,
        sourceGeneration: Int,
        session: String
    ): Boolean = this.sessionId == session &&
        this.runtimeGeneration == runtimeGeneration &&
        this.ownerGeneration == ownerGeneration &&
        this.sourceGeneration == sourceGeneration &&
        policyVersion == "live_location_sms_safety_v1"

    /**
     * The nullable fields go through put(String, Object), and JSONObject drops a key whose value
     * is null, so a null field leaves no key in the output.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("policyVersion", policyVersion)
        put("sessionId", sessionId)
        put("runtimeGeneration", runtimeGeneration)
        put("ownerGeneration", ownerGeneration)
        put("sourceGeneration", sourceGeneration)
        put("routineUsed", routineUsed)
        put("criticalUsed", criticalUsed)
        put("lastSmsAt", lastSmsAt)
        put("lastSmsSequence", lastSmsSequence)
        put("callbackAttemptId", callbackAttemptId)
        put("callbackExpiresAt", callbackExpiresAt)
        put("offlineFailureCount", offlineFailureCount)
        put("lowBatterySent", lowBatterySent)
        put("offlineStartSent", offlineStartSent)
        put("offlineEndSent", offlineEndSent)
        put("lastDecision", lastDecision)
        put("lastResult", lastResult)
        put("sameSequenceCooldownUntilEpochMs", sameSequenceCooldownUntilEpochMs)
    }

    /**
     * fromJson throws JSONException when a non-null field's key is missing or has the wrong type.
     * Optional strings are read only when their key exists, so a stored empty string stays empty
     * instead of becoming null.
     */
    companion object {
        /** Reads what toJson wrote; absent keys read as null. */
        fun fromJson(json: JSONObject): LiveLocationV2SmsCheckpoint = LiveLocationV2SmsCheckpoint(
            json.getString("policyVersion"), json.getString("sessionId"), json.getInt("runtimeGeneration"),
            json.getInt("ownerGeneration"), json.getInt("sourceGeneration"), json.getInt("routineUsed"),
            json.getInt("criticalUsed"), json.optString("lastSmsAt").takeIf { json.has("lastSmsAt") },
            if (json.has("lastSmsSequence")) json.getInt("lastSmsSequence") else null,
            json.optString("callbackAttemptId").takeIf { json.has("callbackAttemptId") },
            json.optString("callbackExpiresAt").takeIf { json.has("callbackExpiresAt") },
            json.getInt("offlineFailureCount"), json.getBoolean("lowBatterySent"), json.getBoolean("offlineStartSent"),
            json.getBoolean("offlineEndSent"), json.optString("lastDecision").takeIf { json.has("lastDecision") },
            json.optString("lastResult").takeIf { json.has("lastResult") },
            if (json.has("sameSequenceCooldownUntilEpochMs")) json.getLong("sameSequenceCooldownUntilEpochMs") else null,
        )
    }
}

/*
 * Shared helpers for the live location code. A signer turns a queued point into a pipe-joined SMS
 * text ending in a truncated HMAC-SHA256 tag, and rejects bad configuration, coordinates or
 * timestamps with LiveLocationException. Small lookups and parsers fall back to NONE or null on
 * bad input. updateRegistration patches the stored registration only for a matching identity,
 * under the object's lock. collectResults gathers up to four point results while accepted batches
 * report more.
 */
package app.livelocation2

import java.time.Instant
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal object LiveLocationHelper {
    /**
     * Current registration, which updateRegistration reads and replaces under the object's lock.
     */
    @JvmField
    var registration: Registration? = null

    @JvmStatic
    fun shortenKey(value: String?): String? {
        val raw = value?.trim()
        return raw?.takeIf { it.isNotEmpty() }?.take(8)
    }

    @JvmStatic
    fun signSmsPayload(
        runtime: LiveLocationV2Runtime,
        point: QueuedLocationPoint,
    ): String {
        val secret = runtime.smsSigningSecret?.trim().orEmpty()
        val shareToken = runtime.shareToken?.trim().orEmpty()
        val sequence = point.sequence
        // A zero or negative sequence, or a blank secret, is rejected before any signing happens.
        if (sequence < 1 || secret.isEmpty()) {
            throw LiveLocationException(
                "native_sms_payload_error",
                "Native SMS payload configuration is invalid.",
            )
        }
        val latitude = point.lat
        val longitude = point.lon
        if (latitude !in -90.0..90.0 || longitude !in -180.0..180.0) {
            throw LiveLocationException(
                "native_sms_payload_error",
                "Native SMS payload coordinates are invalid.",
            )
        }
        // recordedAt must parse as an ISO-8601 instant; only whole epoch seconds enter the
        // payload, so sub-second precision is dropped.
        val timestamp = try {
            Instant.parse(point.recordedAt).epochSecond
        } catch (_: Exception) {
            throw LiveLocationException(
                "native_sms_payload_error",
                "Native SMS payload timestamp is invalid.",
            )
        }
        // Coordinates become integers in units of 1e-7 degrees, rounded to nearest with ties to
        // even; 12.3456789 becomes 123456789.
        val latE7 = Math.rint(latitude * 10_000_000.0).toLong()
        val lonE7 = Math.rint(longitude * 10_000_000.0).toLong()
        // A missing battery level signs as 0, and out-of-range values are clamped, so 130 becomes
        // 100 and -5 becomes 0.
        val batteryPercent = point.batteryLevel?.coerceIn(0, 100) ?: 0
        val signedFields = buildList {
            // The share token is prepended only for the first points of a session
            if (shareToken.isNotEmpty() && sequence <= 3) {
                add(shareToken)
            }
            add(sequence.toString())
            add(timestamp.toString())
            add(latE7.toString())
            add(lonE7.toString())
            add(batteryPercent.toString())
        }
        // With no token, sequence 5 gives 5|seconds|latE7|lonE7|battery; the same text is both
        // signed and returned.
        val canonicalPayload = signedFields.joinToString("|")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val digest = mac.doFinal(canonicalPayload.toByteArray(Charsets.UTF_8))
        // A 32-byte HMAC-SHA256 digest encodes to 43 URL-safe characters without padding; only the
        // first 12 are appended as the tag.
        val tag = Base64.getUrlEncoder().withoutPadding().encodeToString(digest)
        if (tag.length < 12) {
            throw LiveLocationException(
                "native_sms_payload_error",
                "Native SMS signature length is invalid.",
            )
        }
        return "$canonicalPayload|${tag.substring(0, 12)}"
    }

    /**
     * Matches the exact code string; null or unknown codes map to PhysicalSource.NONE.
     */
    @JvmStatic
    fun fromCode(raw: String?): PhysicalSource =
        PhysicalSource.entries.firstOrNull { it.code == raw } ?: PhysicalSource.NONE

    /**
     * Null, blank or unparsable text returns null instead of throwing, because runCatching
     * swallows the parse error.
     */
    @JvmStatic
    fun parseEpochMillis(raw: String?): Long? =
        raw?.takeIf { !it.isBlank() }?.let { kotlin.runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }

    /**
     * Null flags keep the stored values; nothing changes when no registration exists or it belongs
     * to another identity. The read and the replacement share one lock, so two updateRegistration
     * calls cannot interleave between them.
     */
    @JvmStatic
    fun updateRegistration(
        identity: LiveLocationV2Identity,
        collectorActive: Boolean? = null,
        uploadLoopRunning: Boolean? = null,
    ) {
        synchronized(this) {
            val active = registration
            if (active != null && active.identity == identity) {
                registration = Registration(
                    identity = active.identity,
                    collectorActive = collectorActive ?: active.collectorActive,
                    uploadLoopRunning = uploadLoopRunning ?: active.uploadLoopRunning,
                )
            }
        }
    }

    /**
     * Stops after four results, at the first result that is not an AcceptedOutcome, when hasMore
     * is zero or less, or when shouldContinue returns false. shouldContinue is asked only while
     * more is reported and fewer than four results exist. Accepted(3, more) then accepted(2, none)
     * gives count 5 with two results.
     */
    fun collectResults(
        guard: LiveLocationV2OperationGuard,
        nextPoint: (LiveLocationV2OperationGuard) -> PointResult,
        shouldContinue: () -> Boolean,
    ): CatchupResult {
        val results = ArrayList<PointResult>()
        var count = 0
        while (results.size < 4) {
            val result = nextPoint(guard)
            results += result
            // A non-accepted result stays in results but ends the loop without adding to count.
            val accepted = result as? AcceptedOutcome ?: break
            count += accepted.count
            if (accepted.hasMore > 0 && results.size < 4 && shouldContinue()) {
                continue
            }
            break
        }
        return CatchupResult(count, results)
    }
}

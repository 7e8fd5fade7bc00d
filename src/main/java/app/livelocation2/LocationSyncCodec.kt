/*
 * Turns queued location points into upload JSON and checks the server's acknowledgement for that
 * upload. parseAckResponse reads the body, optionally wrapped in a "data" object, into an upload
 * ack, and throws LiveLocationV2UploadException with a short code on any missing or malformed
 * field. validateAckResponse then matches that ack against the session id and the points that were
 * sent. It expects the lower-cased statuses that parsing produces. readResponseBody and
 * formatValidationError turn an HTTP reply into text and a compact error code, while
 * describeException renders an error with its stack trace.
 */
package app.livelocation2

import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.net.HttpURLConnection
import java.util.Locale

class LocationSyncCodec {
    /**
     * Every rejection carries a code as its message, such as "missing_acks" or "count_mismatch"; a
     * JSON syntax error is wrapped, with its cause, as "invalid_json".
     */
    fun parseAckResponse(responseJson: String): LiveLocationV2UploadAck {
        val root = try {
            JSONObject(responseJson)
        } catch (error: Exception) {
            throw LiveLocationV2UploadException("invalid_json", error)
        }
        // The payload may be wrapped in a "data" envelope
        val json = if (root.has("data")) {
            // A "data" key holding null, an array or any other non-object is rejected rather than
            // falling back to the root.
            root.optJSONObject("data") ?: throw LiveLocationV2UploadException("missing_data")
        } else {
            root
        }
        val acksJson = json.optJSONArray("acks") ?: throw LiveLocationV2UploadException("missing_acks")
        val acks = ArrayList<PointAck>()
        // An empty "acks" array is allowed here; the count check below then requires all four
        // totals to be zero.
        for (index in 0 until acksJson.length()) {
            val item = acksJson.optJSONObject(index) ?: throw LiveLocationV2UploadException("ack_not_object")
            val rawStatus = requireString(item, "status")
            // Lower-casing with a fixed locale makes "ACCEPTED" become "accepted" on any device,
            // and this normalised form is what gets stored.
            val normalisedStatus = rawStatus.lowercase(Locale.US)
            if (normalisedStatus !in validStatuses) {
                throw LiveLocationV2UploadException("invalid_ack_status")
            }
            acks.add(
                PointAck(
                    clientPointId = requireString(item, "client_point_id"),
                    sequence = requireInt(item, "sequence"),
                    status = normalisedStatus,
                    reason = optNonBlankString(item, "reason"),
                    serverPointId = optNonBlankString(item, "server_point_id")
                )
            )
        }
        val ack = LiveLocationV2UploadAck(
            sessionId = requireString(json, "session_id"),
            acceptedCount = requireInt(json, "accepted_count"),
            duplicateCount = requireInt(json, "duplicate_count"),
            rejectedCount = requireInt(json, "rejected_count"),
            conflictCount = requireInt(json, "conflict_count"),
            latestSequence = if (json.has("latest_sequence") && !json.isNull("latest_sequence")) {
                requireInt(json, "latest_sequence")
            } else {
                null
            },
            serverReceivedAt = requireString(json, "server_received_at"),
            acks = acks
        )
        // The reported totals must agree with the individual acks
        if (
            ack.acceptedCount != acks.count { it.status == "accepted" } ||
            ack.duplicateCount != acks.count { it.status == "duplicate" } ||
            ack.rejectedCount != acks.count { it.status == "rejected" } ||
            ack.conflictCount != acks.count { it.status == "conflict" }
        ) {
            throw LiveLocationV2UploadException("count_mismatch")
        }
        return ack
    }

    /**
     * Throws on the first problem found. Points without an ack are not an error, because only the
     * ids named in the ack are looked up.
     */
    fun validateAckResponse(ack: LiveLocationV2UploadAck, sessionId: String, points: List<QueuedLocationPoint>) {
        if (ack.sessionId != sessionId) {
            throw LiveLocationV2UploadException("session_mismatch")
        }
        // If two points share a client id, associateBy keeps the last one, so that point's
        // sequence is the one compared.
        val pointsById = points.associateBy { it.clientPointId }
        val ids = ack.acks.map { it.clientPointId }
        // A set smaller than the list means an id repeats; for example, ids [a, b, a] give a set
        // of size 2.
        if (ids.toSet().size != ids.size) {
            throw LiveLocationV2UploadException("duplicate_ack")
        }
        for (item in ack.acks) {
            val point = pointsById[item.clientPointId] ?: throw LiveLocationV2UploadException("unknown_ack")
            if (point.sequence != item.sequence) {
                throw LiveLocationV2UploadException("sequence_mismatch")
            }
        }
        if (
            ack.acceptedCount != ack.acks.count { it.status == "accepted" } ||
            ack.duplicateCount != ack.acks.count { it.status == "duplicate" } ||
            ack.rejectedCount != ack.acks.count { it.status == "rejected" } ||
            ack.conflictCount != ack.acks.count { it.status == "conflict" }
        ) {
            throw LiveLocationV2UploadException("count_mismatch")
        }
    }

    /**
     * The message part is added only when the trimmed message is non-empty, so a null or blank
     * message leaves just the class name before the stack trace.
     */
    fun describeException(error: Exception): String {
        val message = error.message?.trim().orEmpty()
        return buildString {
            append(error::class.java.name)
            if (message.isNotEmpty()) {
                append(": ")
                append(message)
            }
            append("\nstacktrace=\n")
            append(error.stackTraceToString())
        }
    }

    companion object {
        /**
         * A status outside this set makes parseAckResponse throw "invalid_ack_status".
         */
        private val validStatuses = setOf("accepted", "duplicate", "rejected", "conflict")

        /**
         * Reads the whole body as text and closes the stream through use.
         */
        fun readResponseBody(connection: HttpURLConnection): String {
            // Prefer the error stream for non-2xx responses, falling back to the input stream
            val stream = if (connection.responseCode in 200..299) {
                connection.inputStream
            } else {
                connection.errorStream ?: connection.inputStream
            }
            return stream.bufferedReader().use(BufferedReader::readText)
        }

        /**
         * With a list detail, the first entry's "loc" path and "type" are joined. For example,
         * detail [{"loc":["body","points",0,"lat"],"type":"float_parsing"}] with prefix "http_422"
         * gives "http_422:body.points.0.lat:float_parsing". A string detail is appended after a
         * colon, and anything else, including a body that is not JSON, returns the prefix alone.
         */
        fun formatValidationError(prefix: String, body: String): String {
            return try {
                val json = JSONObject(body)
                val detail = json.opt("detail")
                when (detail) {
                    is JSONArray -> {
                        // An empty list or a first entry that is not an object returns just the
                        // prefix from the whole function.
                        val first = detail.optJSONObject(0) ?: return prefix
                        val locationArray = first.optJSONArray("loc")
                        val location = mutableListOf<String>()
                        if (locationArray != null) {
                            for (index in 0 until locationArray.length()) {
                                // Path elements that sanitize to nothing are dropped, so the
                                // joined path keeps only usable segments.
                                val value = sanitizeIdentifier(locationArray.opt(index)?.toString())
                                if (value != null) {
                                    location.add(value)
                                }
                            }
                        }
                        val field = location.joinToString(".")
                        val type = sanitizeIdentifier(first.optString("type", ""))
                        if (field.isNotEmpty() && !type.isNullOrEmpty()) {
                            "$prefix:$field:$type"
                        } else if (field.isNotEmpty()) {
                            "$prefix:$field"
                        } else if (!type.isNullOrEmpty()) {
                            "$prefix:$type"
                        } else {
                            prefix
                        }
                    }
                    is String -> sanitizeIdentifier(detail)?.let { "$prefix:$it" } ?: prefix
                    else -> prefix
                }
            } catch (_: Exception) {
                prefix
            }
        }

        /**
         * A blank string is reported as "invalid_<key>", which is distinct from "missing_<key>"
         * for an absent or null key. optString turns a non-string value such as 5 into "5", so
         * that value passes as its text.
         */
        private fun requireString(json: JSONObject, key: String): String {
            if (!json.has(key) || json.isNull(key)) {
                throw LiveLocationV2UploadException("missing_$key")
            }
            val value = json.optString(key).trim()
            if (value.isEmpty()) {
                throw LiveLocationV2UploadException("invalid_$key")
            }
            return value
        }

        private fun optNonBlankString(json: JSONObject, key: String): String? {
            if (!json.has(key) || json.isNull(key)) {
                return null
            }
            return json.optString(key).trim().ifEmpty { null }
        }

        /**
         * Only JSON integers pass. org.json yields an Int for small whole numbers and a Long for
         * larger ones, and a Long is narrowed with toInt. Quoted numbers like "3" and decimals
         * like 3.0 are rejected.
         */
        private fun requireInt(json: JSONObject, key: String): Int {
            if (!json.has(key) || json.isNull(key)) {
                throw LiveLocationV2UploadException("missing_$key")
            }
            val value = json.opt(key)
            return when (value) {
                is Int -> value
                is Long -> value.toInt()
                else -> throw LiveLocationV2UploadException("invalid_$key")
            }
        }

        /**
         * Each run of disallowed characters becomes one underscore, edge underscores are trimmed
         * and the result is capped at 96 characters. For example, " body field! " becomes
         * "body_field". Null comes back when nothing remains.
         */
        private fun sanitizeIdentifier(raw: String?): String? {
            if (raw == null) {
                return null
            }
            val cleaned = raw.trim().replace(Regex("[^A-Za-z0-9_.-]+"), "_").trim('_').take(96)
            return cleaned.ifEmpty { null }
        }

        // Null values passed to JSONObject.put(String, Object) leave the key out
        fun toPointJson(point: QueuedLocationPoint): JSONObject {
            // Optional readings are sent only when finite and in range; for example, a heading of
            // 370.0 or an accuracy of -1.0 leaves the key out. Text fields are trimmed, dropped
            // when blank and capped at 32 characters.
            return JSONObject()
                .put("client_point_id", point.clientPointId)
                .put("sequence", point.sequence)
                .put("recorded_at", point.recordedAt)
                .put("lat", point.lat)
                .put("lon", point.lon)
                .put("altitude", point.altitude.finiteOrNull())
                .put("accuracy", point.accuracy.finiteOrNull()?.takeIf { it >= 0.0 })
                .put("speed", point.speed.finiteOrNull()?.takeIf { it >= 0.0 })
                .put("heading", point.heading.finiteOrNull()?.takeIf { it in 0.0..360.0 })
                .put("battery_level", point.batteryLevel?.takeIf { it in 0..100 })
                .put("battery_charging", point.batteryCharging)
                .put("network_type", point.networkType?.trim()?.takeIf { it.isNotEmpty() }?.take(32))
                .put("provider", point.provider?.trim()?.takeIf { it.isNotEmpty() }?.take(32))
                .put("is_offline_buffered", point.isOfflineBuffered)
                .put("metadata", JSONObject().put("source", "android"))
        }

        /**
         * NaN and the infinities become null, so toPointJson leaves those keys out.
         */
        private fun Double?.finiteOrNull(): Double? {
            return this?.takeIf { it.isFinite() }
        }
    }
}

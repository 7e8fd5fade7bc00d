/*
 * Pins the sync wire formats: ack parsing and checking, the text of a server validation error, the
 * signed SMS payload, and the runtime record's JSON round trip. The point helper at the end also
 * serves the SMS fallback test, which relies on its fixed timestamps and default coordinates.
 */
package app.livelocation2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveLocationCodecTest {
    private val codec = LocationSyncCodec()

    /**
     * The reply holds one ack, for p1 at sequence 1, with the given status, and every other count
     * is 0. So status duplicate with accepted_count 1 makes the counts and the acks disagree.
     */
    private fun ackJson(status: String, acceptedCount: Int) =
        """{"session_id":"s1","accepted_count":$acceptedCount,"duplicate_count":0,"rejected_count":0,"conflict_count":0,""" +
            """"latest_sequence":1,"server_received_at":"2026-01-02T03:04:05Z",""" +
            """"acks":[{"client_point_id":"p1","sequence":1,"status":"$status"}]}"""

    @Test
    fun acksParseWithAndWithoutEnvelopeAndBadOnesAreRefused() {
        // Uppercase ACCEPTED in a bare reply and lowercase accepted inside a data envelope parse
        // to equal results, so parsing unwraps the envelope and lowercases the status.
        val bare = codec.parseAckResponse(ackJson("ACCEPTED", 1))
        val enveloped = codec.parseAckResponse("""{"data":${ackJson("accepted", 1)}}""")
        assertEquals(bare, enveloped)
        assertEquals("accepted", bare.acks.single().status)

        val mismatch = assertThrows(LiveLocationV2UploadException::class.java) { codec.parseAckResponse(ackJson("duplicate", 1)) }
        assertEquals("count_mismatch", mismatch.message)

        val sent = listOf(point("s1", "p1", 2))
        // The ack says sequence 1 while the sent p1 carries sequence 2.
        val wrongSequence = assertThrows(LiveLocationV2UploadException::class.java) { codec.validateAckResponse(bare, "s1", sent) }
        assertEquals("sequence_mismatch", wrongSequence.message)
    }

    @Test
    fun validationErrorNamesTheField() {
        val body = """{"detail":[{"loc":["body","points",0,"lat"],"type":"value_error"}]}"""
        assertEquals("payload_rejected:body.points.0.lat:value_error", LocationSyncCodec.formatValidationError("payload_rejected", body))
    }

    @Test
    fun smsSignatureOfAFixedInputIsFixed() {
        val runtime = LiveLocationV2Runtime(
            sessionId = "s1", clientSessionId = null, shareToken = "tok", smsSessionCode = null, uploadIntervalSeconds = 15,
            smsFallbackAfterSeconds = 900, currentNextSequence = 3, startedAt = "2026-01-02T03:00:00Z",
            expiresAt = "2026-01-02T05:00:00Z", activityLabel = null, collectorReason = null, isActive = true,
            requiresBackgroundPointCollection = true, apiBaseUrl = null, accessToken = null, nativeUploadEnabled = false,
            nativeUploadDesiredEnabled = false, uploadBatchLimit = 25, lastNativeUploadAckAt = null,
            nativeSmsFallbackEnabled = true, smsOwner = "native", smsFallbackNumber = "+100", smsSigningSecret = "secret",
            lastNativeSmsSentAt = null, lastNativeSmsSequenceSent = null, physicalSource = PhysicalSource.STANDALONE_FUSED,
            sourceGeneration = 0,
        )
        val point = point("s1", "p2", 2, lat = 35.6892, lon = 51.389, battery = 80)
        // The fields are token, sequence, recordedAt in epoch seconds, lat and lon times 10^7
        // (35.6892 gives 356892000), battery, then a 12-character signature. The whole text is
        // pinned, so any change to order, scaling or signing shows here.
        assertEquals("tok|2|1767323045|356892000|513890000|80|5tbtwTiWbCvc", LiveLocationHelper.signSmsPayload(runtime, point))
    }

    @Test
    fun recordSurvivesJsonWithEveryField() {
        // Only instance fields count. The constructor with exactly that many parameters is the
        // primary one, not the one Kotlin adds for default arguments, which takes extra mask and
        // marker parameters.
        val fields = LiveLocationV2Runtime::class.java.declaredFields.count { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
        val constructor = LiveLocationV2Runtime::class.java.constructors.first { it.parameterCount == fields }
        // Index-derived values (Longs times 1000) differ per field, so any field that toJson drops
        // or fromJson misplaces breaks equality. A new field type needs its own branch here.
        val args = constructor.parameterTypes.mapIndexed { index, type ->
            when (type) {
                String::class.java -> "v$index"
                Int::class.javaPrimitiveType, Integer::class.java -> index
                Long::class.javaPrimitiveType, java.lang.Long::class.java -> index * 1000L
                Boolean::class.javaPrimitiveType, java.lang.Boolean::class.java -> true
                PhysicalSource::class.java -> PhysicalSource.TRACELET_NATIVE_TAP
                else -> error("unexpected field type $type")
            }
        }
        val record = constructor.newInstance(*args.toTypedArray()) as LiveLocationV2Runtime
        assertEquals(record, LiveLocationV2Runtime.fromJson(record.toJson()))
    }
}

/**
 * The default lat 35.7 and lon 51.4 sign as 357000000 and 514000000. Both timestamps are fixed,
 * and battery is null unless given.
 */
internal fun point(sessionId: String, id: String, sequence: Int, lat: Double = 35.7, lon: Double = 51.4, battery: Int? = null) =
    QueuedLocationPoint(
        sessionId = sessionId, clientPointId = id, sequence = sequence, recordedAt = "2026-01-02T03:04:05Z", lat = lat, lon = lon,
        altitude = null, accuracy = 12.0, speed = null, heading = null, batteryLevel = battery, batteryCharging = null,
        provider = "android_fused", networkType = "wifi", isOfflineBuffered = false, createdAt = "2026-01-02T03:04:06Z",
    )

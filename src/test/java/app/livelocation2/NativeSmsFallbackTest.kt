/*
 * Drives the native SMS fallback engine as the foreground service builds it, on a device with no
 * active network, with telephony messaging present and SEND_SMS granted. Each test seeds the
 * runtime store and outbox with session s1 and point lp_1, runs engine passes, and reads what the
 * shadow SmsManager last sent. A send's outcome arrives through its sent PendingIntent, and the
 * following pass applies it to the row and the session record. Other tests check the attempt lock
 * that Dart shares with the engine over the method channel, and the heartbeat snapshot and engine
 * decisions written to the diagnostics file.
 */
package app.livelocation2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Looper
import android.telephony.SmsManager
import app.channels.DartSide
import app.livelocation.LocationStore
import com.android.internal.telephony.ISms
import com.pelreno.MainActivity
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import io.flutter.embedding.android.FlutterActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.util.ReflectionHelpers
import store.LiveLocationV2RuntimeStore
import java.io.File
import java.lang.reflect.Proxy
import java.time.Instant
import java.util.concurrent.TimeUnit

/** The native SMS fallback (LocationHandler kind 0 as the service builds it) and the native diagnostics. */
@RunWith(RobolectricTestRunner::class)
class NativeSmsFallbackTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = LiveLocationV2RuntimeStore(app)
    private val outbox = LocationStore(app, 12)
    /**
     * This is an hour before now, far beyond the 300 s smsFallbackAfterSeconds the record sets,
     * with no upload ack recorded.
     */
    private val startedAt = Instant.now().minusSeconds(3600).toString()

    /**
     * uploadError lets a test seed lastNativeUploadError, as the auth_required case does below.
     * Everything else describes a live, native-owned session with a number and signing configured.
     */
    private fun record(uploadError: String? = null) = LiveLocationV2Runtime(
        sessionId = "s1", clientSessionId = null, shareToken = "tok", smsSessionCode = null,
        uploadIntervalSeconds = 15, smsFallbackAfterSeconds = 300, currentNextSequence = 1, startedAt = startedAt,
        expiresAt = Instant.now().plusSeconds(3600).toString(), activityLabel = null, collectorReason = null, isActive = true,
        requiresBackgroundPointCollection = true, apiBaseUrl = "http://localhost:1", accessToken = "bearer-secret",
        nativeUploadEnabled = true, nativeUploadDesiredEnabled = true, uploadBatchLimit = 25, lastNativeUploadAckAt = null,
        lastNativeUploadError = uploadError, nativeSmsFallbackEnabled = true, smsOwner = "native", smsFallbackNumber = "+989120000000",
        smsSigningSecret = "signing-secret", lastNativeSmsSentAt = null, lastNativeSmsSequenceSent = null,
        physicalSource = PhysicalSource.STANDALONE_FUSED, sourceGeneration = 0,
    )

    @Before
    fun offlineWithSmsAllowed() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true)
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        // The telephony stack's SMS service, which Robolectric leaves out, answers with defaults.
        val binder = Binder()
        // The proxy hands back its own binder from asBinder and the default value for the return
        // type from every other method, so SmsManager's calls go through without a real service.
        ShadowServiceManager.addBinderService("isms", ISms::class.java, Proxy.newProxyInstance(ISms::class.java.classLoader, arrayOf(ISms::class.java)) { _, method, _ ->
            if (method.name == "asBinder") binder else ReflectionHelpers.defaultValueForType(method.returnType.name)
        } as ISms)
    }

    /** A session with one queued point, and the engine as the service builds it. */
    private fun engineFor(runtime: LiveLocationV2Runtime): LocationHandler {
        // lp_1 is enqueued only when absent, so a second call (as with the auth_required record)
        // reinitializes the runtime without adding a duplicate row.
        val guard = store.initializeRuntime(runtime, 0)
        if (outbox.findPoint("s1", "lp_1") == null) store.enqueuePoint(guard, point("s1", "lp_1", 1, battery = 64), outbox)
        return Robolectric.buildService(LiveLocationV2ForegroundService::class.java).create().get().smsFallbackEngine
    }

    /**
     * This is null until something is sent, or after a clear, which is how tests see that a pass
     * sent nothing.
     */
    private fun lastSms() = shadowOf(app.getSystemService(SmsManager::class.java)).lastSentTextMessageParams

    private fun sendResult(code: Int) {
        // Fires the sent PendingIntent with the result code, then idles the main looper so its
        // receiver runs. The outcome reaches the row only on the next engine pass.
        lastSms().sentIntent.send(app, code, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun offlineWithAnOldAckSendsTheSignedPointAndItsOkMarksTheRowSent() {
        val engine = engineFor(record())
        engine.handleSmsSession()

        val sms = lastSms()
        assertEquals("+989120000000", sms.destinationAddress)
        // The text must equal the signature of the stored session and row. The regex checks its
        // shape: token, sequence 1, the fixed recordedAt in epoch seconds, the helper's default
        // coordinates times 10^7, battery 64, and 12 URL-safe characters.
        assertEquals(LiveLocationHelper.signSmsPayload(store.getRuntimeSession()!!, outbox.findPoint("s1", "lp_1")!!), sms.text)
        assertTrue(sms.text, sms.text.matches(Regex("tok\\|1\\|1767323045\\|357000000\\|514000000\\|64\\|[A-Za-z0-9_-]{12}")))
        val sent = store.getRuntimeSession()!!
        assertNull("the attempt lock is released after the send", sent.smsAttemptId)
        assertEquals("AVAILABLE", sent.lastNativeSmsAvailability)
        assertTrue(sent.lastNativeSmsDecision!!.startsWith("dispatch_accepted_waiting_callback "))

        // OK should mark the row sent but unconfirmed and record sequence 1 as the last one sent.
        sendResult(Activity.RESULT_OK)
        shadowOf(app.getSystemService(SmsManager::class.java)).clearLastSentTextMessageParams()
        engine.handleSmsSession()
        val row = outbox.findPoint("s1", "lp_1")!!
        assertNotNull(row.smsSentAt)
        assertEquals("sms_sent_unconfirmed", row.uploadStatus)
        assertEquals(1, store.getRuntimeSession()!!.lastNativeSmsSequenceSent)
        assertNull("the pass that applies the result sends nothing", lastSms())
    }

    @Test
    fun anOfflineBackgroundPassRunsTheSmsStepOnce() {
        // Seeds the store directly and lets the recover action start the service, so the SMS step
        // runs inside the periodic pass rather than through a direct engine call.
        store.initializeRuntime(record(), 0)
        store.enqueuePoint(store.beginOperationGuard("s1")!!, point("s1", "lp_1", 1), outbox)
        val recover = Intent(app, LiveLocationV2ForegroundService::class.java)
            .setAction(LiveLocationV2ForegroundService.ACTION_RECOVER_PERSISTED_RUNTIME).putExtra("session_id", "s1")
        val service = Robolectric.buildService(LiveLocationV2ForegroundService::class.java, recover).create().startCommand(0, 1).get()
        // Runs one periodic pass on the upload executor and waits up to 30 s for it.
        service.uploadExecutor.submit(service.periodicUploadTask).get(30, TimeUnit.SECONDS)
        assertNotNull(lastSms())
        // A second run of the step in the same pass would leave its callback_pending decision last.
        assertTrue(store.getRuntimeSession()!!.lastNativeSmsDecision!!.startsWith("dispatch_accepted_waiting_callback "))
    }

    @Test
    fun aGenericFailureCountsAnAttemptAndAuthRequiredSendsNothing() {
        val engine = engineFor(record())
        engine.handleSmsSession()
        sendResult(SmsManager.RESULT_ERROR_GENERIC_FAILURE)
        engine.handleSmsSession()
        val row = outbox.findPoint("s1", "lp_1")!!
        assertEquals(1, row.smsAttemptCount)
        assertEquals("generic_failure", row.lastSmsError)
        assertNull(row.smsSentAt)
        assertEquals("generic_failure", store.getRuntimeSession()!!.lastNativeSmsError)
        // Clears the last send so the next two null checks cover only the passes after it: the
        // retry wait, then a record whose last upload error is auth_required.
        shadowOf(app.getSystemService(SmsManager::class.java)).clearLastSentTextMessageParams()
        engine.handleSmsSession()
        assertNull("the failed point waits before it is sent again", lastSms())

        engineFor(record(uploadError = "auth_required")).handleSmsSession()
        assertNull(shadowOf(app.getSystemService(SmsManager::class.java)).lastSentTextMessageParams)
    }

    @Test
    fun dartAndTheEngineShareOneAttemptLock() {
        val engine = engineFor(record())
        // A set-up MainActivity supplies a Flutter engine whose Dart executor DartSide calls
        // through, so calls reach the channel the activity registers.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = DartSide((activity as FlutterActivity).flutterEngine!!.dartExecutor)
        val channel = "payekooh/live_location_v2_native"
        // Each acquire asks for a lock that expires 120 s from now, under the given owner and
        // attempt id, and returns the channel's answer.
        fun acquire(owner: String, id: String) = dart.call(channel, "tryAcquireNativeSmsAttemptLock", mapOf(
            "sessionId" to "s1", "owner" to owner, "attemptId" to id, "expiresAt" to Instant.now().plusSeconds(120).toString(),
        )).get()

        assertEquals(true, acquire("flutter", "dart-1"))
        // A second attempt id is refused while dart-1 holds the lock, even for the same owner.
        assertEquals(false, acquire("flutter", "dart-2"))
        engine.handleSmsSession()
        assertNull("the engine sends nothing while Dart holds the lock", lastSms())

        dart.call(channel, "releaseNativeSmsAttemptLock", mapOf("sessionId" to "s1", "attemptId" to "dart-1"))
        engine.handleSmsSession()
        assertNotNull(lastSms())
        // dart-2 gets the lock after the engine's own send, so the engine released the lock it
        // took.
        assertEquals(true, acquire("flutter", "dart-2"))
    }

    @Test
    fun theHeartbeatWritesTheOperationalSnapshotToTheDiagnosticsFile() {
        val file = File(app.filesDir, "diagnostics/record.jsonl")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = DartSide((activity as FlutterActivity).flutterEngine!!.dartExecutor)
        // Points native diagnostics at this file for session d1 before the service starts, so the
        // heartbeat lands there.
        dart.call("payekooh/record_tracking_diagnostics", "setDiagnosticsFilePath", mapOf("path" to file.path, "sessionId" to "d1"))
        // The record has no signing secret, so the engine's later pass ends in missing_config.
        store.initializeRuntime(record().copy(smsSigningSecret = null), 0)
        store.enqueuePoint(store.beginOperationGuard("s1")!!, point("s1", "lp_1", 1), outbox)

        val recover = Intent(app, LiveLocationV2ForegroundService::class.java)
            .setAction(LiveLocationV2ForegroundService.ACTION_RECOVER_PERSISTED_RUNTIME).putExtra("session_id", "s1")
        val service = Robolectric.buildService(LiveLocationV2ForegroundService::class.java, recover).create().startCommand(0, 1).get()
        val deadline = System.currentTimeMillis() + 5_000
        // Takes the first complete snapshot line; the closing-brace check skips a line that has
        // not been fully written. The loop polls every 20 ms for up to 5 s.
        fun snapshot() = file.readLines().firstOrNull { "\"live_location.native_operational_snapshot\"" in it && it.endsWith("}") }?.let(::JSONObject)
        while (snapshot() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)

        val fields = snapshot()!!.getJSONObject("fields")
        assertEquals("heartbeat", fields.getString("reason"))
        // Both counts are 1, for the single point enqueued for s1.
        assertEquals(1, fields.getInt("current_session_queue_count"))
        assertEquals(1, fields.getInt("queue_depth"))
        // The engine's decisions go to the same file, with secret-named fields redacted.
        service.smsFallbackEngine.handleSmsSession()
        val text = file.readText()
        assertTrue(text, text.contains("\"decision\":\"missing_config\"") && text.contains("\"hasSigningSecret\":\"[REDACTED]\""))
        // The access token's value must not appear anywhere in the file.
        assertFalse(text.contains("bearer-secret"))
    }
}

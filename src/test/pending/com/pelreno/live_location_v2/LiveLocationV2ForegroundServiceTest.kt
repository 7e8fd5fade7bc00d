package com.pelreno.live_location_v2

import android.app.Service
import android.content.Context
import android.content.Intent
import app.livelocation2.LiveLocationV2Runtime
import app.livelocation2.PhysicalSource
import com.pelreno.PayekoohApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.LiveLocationV2RuntimeStore

// Parked: compiles once the live-location service and the merged classes it names are off the pom list.
@RunWith(RobolectricTestRunner::class)
class LiveLocationV2ForegroundServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val store = LiveLocationV2RuntimeStore(context)

    private fun record(sessionId: String, active: Boolean = true) = LiveLocationV2Runtime(
        sessionId = sessionId, clientSessionId = null, shareToken = null, smsSessionCode = null,
        uploadIntervalSeconds = 15, smsFallbackAfterSeconds = 900, currentNextSequence = 1, startedAt = "2026-01-02T03:00:00Z",
        expiresAt = "2026-01-02T05:00:00Z", activityLabel = null, collectorReason = null, isActive = active,
        requiresBackgroundPointCollection = true, apiBaseUrl = null, accessToken = null,
        nativeUploadEnabled = false, nativeUploadDesiredEnabled = false, uploadBatchLimit = 25, lastNativeUploadAckAt = null,
        nativeSmsFallbackEnabled = false, smsOwner = "none", smsFallbackNumber = null, smsSigningSecret = null,
        lastNativeSmsSentAt = null, lastNativeSmsSequenceSent = null, physicalSource = PhysicalSource.TRACELET_NATIVE_TAP,
        sourceGeneration = 1,
    )

    private fun intent(action: String?, sessionId: String?) =
        Intent(context, LiveLocationV2ForegroundService::class.java).setAction(action).putExtra("session_id", sessionId)

    @Test
    fun prepareThenActivateRunsTheCollectorWithAHeartbeatAndOnlyAnExactStopEndsIt() {
        val controller = Robolectric.buildService(LiveLocationV2ForegroundService::class.java).create()
        val service = controller.get()
        assertEquals(Service.START_STICKY, service.onStartCommand(intent(LiveLocationV2ForegroundService.ACTION_PREPARE_HANDOFF, "s1"), 0, 1))
        assertEquals("payekooh_live_location_v2", shadowOf(service).lastForegroundNotification.channelId)
        assertSame(service, LiveLocationV2ForegroundService.preparedService)

        val guard = store.initializeRuntime(record("s1"), 0)
        service.onStartCommand(intent(LiveLocationV2ForegroundService.ACTION_ACTIVATE_PREPARED, "s1"), 0, 2)
        assertTrue(service.isActiveFor("s1"))
        assertNull(LiveLocationV2ForegroundService.preparedService)
        val deadline = System.currentTimeMillis() + 5_000
        while (store.getRuntimeSession()?.lastServiceHeartbeatAt == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val running = store.getRuntimeSession()!!
        assertTrue(running.serviceReady && running.locationUpdatesRegistered && running.uploadLoopRunning)
        assertNotNull(running.lastServiceHeartbeatAt)

        val stop = intent(LiveLocationV2ForegroundService.ACTION_STOP_EXACT_SESSION, "s1")
            .putExtra("runtime_generation", guard.runtimeGeneration + 1).putExtra("terminal_generation", guard.terminalGeneration)
        service.onStartCommand(stop, 0, 3)
        assertFalse(shadowOf(service).isStoppedBySelf)
        service.onStartCommand(stop.putExtra("runtime_generation", guard.runtimeGeneration), 0, 4)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun refusedStartsLeaveNoCollector() {
        val service = Robolectric.buildService(LiveLocationV2ForegroundService::class.java).create().get()
        assertEquals(Service.START_STICKY, service.onStartCommand(intent(LiveLocationV2ForegroundService.ACTION_DEBUG_SMS_PROBE, "s1"), 0, 1))
        store.initializeRuntime(record("s1"), 0)
        // A recovery for another session id is ignored; an activation for a fenced session is refused.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent(LiveLocationV2ForegroundService.ACTION_RECOVER_PERSISTED_RUNTIME, "s2"), 0, 2))
        store.stopSession(preserveSensitiveState = false, markSessionTerminal = true, sessionId = "s1")
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent(LiveLocationV2ForegroundService.ACTION_ACTIVATE_PREPARED, "s1"), 0, 3))
        assertFalse(service.isActiveFor("s1"))
    }

    @Test
    fun aProcessStartRestartsOnlyAnActiveBackgroundSession() {
        val app = context as PayekoohApplication
        store.writeSessionLocked(record("s1", active = false))
        app.onCreate()
        assertNull(shadowOf(app).nextStartedService)

        store.initializeRuntime(record("s1"), 0)
        app.onCreate()
        val started = shadowOf(app).nextStartedService
        assertEquals(LiveLocationV2ForegroundService.ACTION_RECOVER_PERSISTED_RUNTIME, started.action)
        assertEquals("s1", started.getStringExtra("session_id"))

        val service = Robolectric.buildService(LiveLocationV2ForegroundService::class.java, started).create().get()
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1))
        assertTrue(store.getRuntimeSession()!!.serviceReady)
    }
}

/*
 * Tests LiveLocationV2ForegroundService by calling onStartCommand directly on Robolectric-built
 * instances, with the persisted runtime record written through LiveLocationV2RuntimeStore. Each
 * test writes or fences a record in the store, sends an intent, then checks the returned start
 * mode, the static preparedService and activeService, isActiveFor, isStoppedBySelf and the flags
 * the service writes back to the store. Every instance from `service()` is kept in `services` and
 * destroyed after the test. A test that destroys one part-way first removes it from the list, so
 * it is not destroyed twice. The last test reruns the Application's onCreate to play process
 * starts.
 */
package com.pelreno.live_location_v2

import android.app.Service
import android.content.Context
import android.content.Intent
import app.livelocation2.LiveLocationV2Runtime
import app.livelocation2.PhysicalSource
import com.pelreno.PayekoohApplication
import com.pelreno.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import store.LiveLocationV2RuntimeStore

/** The service's intents, its notification and heartbeat, and the Application's process recovery. */
@RunWith(RobolectricTestRunner::class)
class LiveLocationV2ForegroundServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Both the test and the service read and write the runtime record through this store, so what
     * one writes the other reads.
     */
    private val store = LiveLocationV2RuntimeStore(context)
    private val services = mutableListOf<ServiceController<LiveLocationV2ForegroundService>>()

    /**
     * A complete runtime record in which only the session id and isActive vary; native upload and
     * SMS fallback are off, and no tokens or numbers are set.
     */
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

    /**
     * The session goes under the extra key session_id; a null action or id still builds an intent,
     * with no action or a null extra.
     */
    private fun intent(action: String?, sessionId: String?) =
        Intent(context, LiveLocationV2ForegroundService::class.java).setAction(action).putExtra("session_id", sessionId)

    /**
     * create() runs only onCreate; the tests call onStartCommand themselves so they can assert the
     * start mode it returns.
     */
    private fun service(): LiveLocationV2ForegroundService =
        Robolectric.buildService(LiveLocationV2ForegroundService::class.java).create().also { services += it }.get()

    /** As Android would once a stopped service goes: the collector, registrations and statics are released. */
    @After
    fun destroyServices() = services.forEach { it.destroy() }

    @Test
    fun prepareThenActivateRunsTheCollectorWithAHeartbeatAndOnlyAnExactStopEndsIt() {
        val service = service()
        // Preparing alone puts the instance in the foreground and answers START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent(LiveLocationV2ForegroundService.ACTION_PREPARE_HANDOFF, "s1"), 0, 1))
        val notification = shadowOf(service).lastForegroundNotification
        // The notification's channel id, notification id and small icon are fixed values this test
        // pins down.
        assertEquals("payekooh_live_location_v2", notification.channelId)
        assertEquals(24052, shadowOf(service).lastForegroundNotificationId)
        assertEquals(R.drawable.ic_stat_logo, notification.smallIcon.resId)
        // A prepared but not yet active instance is published in the static preparedService.
        assertSame(service, LiveLocationV2ForegroundService.preparedService)

        // The returned guard holds the runtimeGeneration and terminalGeneration that an exact stop
        // must carry later.
        val guard = store.initializeRuntime(record("s1"), 0)
        assertEquals(Service.START_STICKY, service.onStartCommand(intent(LiveLocationV2ForegroundService.ACTION_ACTIVATE_PREPARED, "s1"), 0, 2))
        assertTrue(service.isActiveFor("s1"))
        // Activation takes the instance out of preparedService, since it is now active for s1.
        assertNull(LiveLocationV2ForegroundService.preparedService)
        // The heartbeat stamps the record on its own thread, after the start stamp.
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for at most 5 s; if no heartbeat comes, the loop gives up and the
        // assertNotEquals below fails.
        while (store.getRuntimeSession()!!.let { it.lastServiceHeartbeatAt == it.serviceStartedAt } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val running = store.getRuntimeSession()!!
        // The running service reports itself only through these persisted flags, so all four must
        // be set.
        assertTrue(running.serviceReady && running.locationUpdatesRegistered && running.uploadLoopRunning && running.tapActive)
        assertNotEquals(running.serviceStartedAt, running.lastServiceHeartbeatAt)

        // The first stop carries a runtime_generation one past the guard's, with the guard's
        // terminal_generation.
        val stop = intent(LiveLocationV2ForegroundService.ACTION_STOP_EXACT_SESSION, "s1")
            .putExtra("runtime_generation", guard.runtimeGeneration + 1).putExtra("terminal_generation", guard.terminalGeneration)
        service.onStartCommand(stop, 0, 3)
        // A stop whose runtime generation doesn't match the record's is ignored, and the service
        // keeps running.
        assertFalse(shadowOf(service).isStoppedBySelf)
        // putExtra overwrites runtime_generation on the same intent object and leaves
        // terminal_generation as it was, so only the runtime generation changes between the two
        // stops.
        service.onStartCommand(stop.putExtra("runtime_generation", guard.runtimeGeneration), 0, 4)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Removing the controller before destroying it keeps the @After cleanup from destroying it
        // a second time.
        services.removeAt(0).destroy()
        // Destroying the stopped instance clears serviceReady in the store and the static
        // activeService.
        assertFalse(store.getRuntimeSession()!!.serviceReady)
        assertNull(LiveLocationV2ForegroundService.activeService)
    }

    @Test
    fun refusedIntentsLeaveNoCollector() {
        val service = service()
        // The debug SMS probe still answers START_STICKY, yet the instance stops itself and writes
        // no runtime record.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent(LiveLocationV2ForegroundService.ACTION_DEBUG_SMS_PROBE, "s1"), 0, 1))
        // An instance that runs nothing doesn't stay in the foreground for it.
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertNull(store.getRuntimeSession())
        store.initializeRuntime(record("s1"), 0)
        // A recovery for another session id is ignored; an activation or a prepare for a fenced session is refused.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent(LiveLocationV2ForegroundService.ACTION_RECOVER_PERSISTED_RUNTIME, "s2"), 0, 2))
        // The fence marks s1 terminal but keeps its record, which is why getRuntimeSession below
        // is still non-null.
        store.stopSession(preserveSensitiveState = false, markSessionTerminal = true, sessionId = "s1")
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent(LiveLocationV2ForegroundService.ACTION_ACTIVATE_PREPARED, "s1"), 0, 3))
        // Once the session is fenced, neither an activation nor a prepare is accepted: the
        // instance isn't active and isn't published as prepared.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent(LiveLocationV2ForegroundService.ACTION_PREPARE_HANDOFF, "s1"), 0, 4))
        assertFalse(service.isActiveFor("s1"))
        assertNull(LiveLocationV2ForegroundService.preparedService)
        assertFalse(store.getRuntimeSession()!!.serviceReady)
        // A stop that reaches a service running nothing (its collector gone) ends the instance it created.
        val fresh = service()
        // Only runtime_generation is put; the fresh instance runs no collector and stops itself
        // when this stop reaches it.
        fresh.onStartCommand(intent(LiveLocationV2ForegroundService.ACTION_STOP_EXACT_SESSION, "s1").putExtra("runtime_generation", 1), 0, 1)
        assertTrue(shadowOf(fresh).isStoppedBySelf)
    }

    @Test
    fun aStickyRestartResumesTheActiveSessionAndFinalizesAFencedOne() {
        store.initializeRuntime(record("s1"), 0)
        val restarted = service()
        // A null intent plays Android restarting a sticky service; with an active record in the
        // store, the instance resumes that session and stays sticky.
        assertEquals(Service.START_STICKY, restarted.onStartCommand(null, Service.START_FLAG_RETRY, 1))
        assertTrue(restarted.isActiveFor("s1"))

        // The resumed instance is destroyed before the fence, so the next restart begins with no
        // collector running.
        services.removeAt(0).destroy()
        store.stopSession(preserveSensitiveState = false, markSessionTerminal = true, sessionId = "s1")
        val fenced = service()
        // For a fenced session the restart answers START_NOT_STICKY and the instance stops itself,
        // so Android does not keep bringing it back.
        assertEquals(Service.START_NOT_STICKY, fenced.onStartCommand(null, Service.START_FLAG_RETRY, 1))
        assertTrue(shadowOf(fenced).isStoppedBySelf)
        assertFalse(fenced.isActiveFor("s1"))
    }

    @Test
    fun aProcessStartRestartsOnlyAnActiveBackgroundSession() {
        // The manifest's Application already ran with nothing persisted; each onCreate below is a new process start.
        val app = context as PayekoohApplication
        // writeSessionLocked stores the record as given, here inactive, so onCreate has nothing to
        // recover.
        store.writeSessionLocked(record("s1", active = false))
        app.onCreate()
        assertNull(shadowOf(app).nextStartedService)

        store.initializeRuntime(record("s1"), 0)
        // With an active record, onCreate queues ACTION_RECOVER_PERSISTED_RUNTIME carrying the
        // session id.
        app.onCreate()
        val started = shadowOf(app).nextStartedService
        assertEquals(LiveLocationV2ForegroundService.ACTION_RECOVER_PERSISTED_RUNTIME, started.action)
        assertEquals("s1", started.getStringExtra("session_id"))

        // The recovery intent is handed to a service built with it, as Android would start it.
        val controller = Robolectric.buildService(LiveLocationV2ForegroundService::class.java, started).create().also { services += it }
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(started, 0, 1))
        assertTrue(controller.get().isActiveFor("s1"))
        assertTrue(store.getRuntimeSession()!!.serviceReady)

        store.stopSession(preserveSensitiveState = false, markSessionTerminal = true, sessionId = "s1")
        // The fenced record is forced back to isActive true; onCreate still queues no start, so
        // the terminal fence decides, not the active flag.
        store.writeSessionLocked(store.getRuntimeSession()!!.copy(isActive = true))
        app.onCreate()
        assertNull(shadowOf(app).nextStartedService)
    }
}

/*
 * Plays Dart's side of the live-location method channel over a real MainActivity engine, with
 * Robolectric playing Android's side. Each test sends method calls through `call`, which waits for
 * DartSide to leave PENDING. A call that starts or stops the service only queues an intent, and
 * the service acts on it once the test hands it over with `runStartedService`. The tests share one
 * service controller in `service`: the first intent handed over creates it, later ones reuse it,
 * and it is destroyed after each test. Permissions are granted on the shadow application before
 * any call that needs them.
 */
package com.pelreno.live_location_v2

import android.Manifest
import android.app.Application
import android.content.Intent
import android.provider.Settings
import app.channels.DartSide
import app.livelocation.LocationStore
import app.livelocation2.point
import com.pelreno.MainActivity
import io.flutter.plugin.common.FlutterException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import store.LiveLocationV2RuntimeStore

/** The 18 methods of payekooh/live_location_v2_native, played as Dart over MainActivity's engine. */
@RunWith(RobolectricTestRunner::class)
class LiveLocationV2ChannelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance of this class for each test, so each test gets a freshly set-up
     * activity and its own Flutter engine.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = DartSide(activity.flutterEngine!!.dartExecutor)
    /**
     * Stays null until runStartedService hands over the first intent; later intents reuse this
     * controller, so one service instance sees the whole start, restart and stop sequence, as on a
     * device.
     */
    private var service: ServiceController<LiveLocationV2ForegroundService>? = null

    private fun call(method: String, args: Map<String, Any?>? = null): Any? {
        // The reply arrives asynchronously and holds DartSide.PENDING until the handler answers.
        val reply = dart.call(CHANNEL, method, args)
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 10 ms for at most 5 s; a handler that never answers leaves PENDING as the
        // result, and the caller's assertion then fails on that value instead of hanging.
        while (reply.get() === DartSide.PENDING && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return reply.get()
    }

    /**
     * Only for calls expected to fail: if the handler answered with a success value instead, the
     * cast throws ClassCastException.
     */
    private fun errorCode(method: String, args: Map<String, Any?>? = null) = (call(method, args) as FlutterException).code

    @Suppress("UNCHECKED_CAST")
    private fun map(method: String, args: Map<String, Any?>? = null) = call(method, args) as Map<String, Any?>

    /** Android's part: the service the app asked to start gets the intent (one instance, as on a device). */
    private fun runStartedService(): Intent {
        // nextStartedService pops the oldest queued start intent, so each intent the app queued is
        // handed over once.
        val intent = shadowOf(app).nextStartedService
        // The controller is built and created with the first intent only; later calls go straight
        // to startCommand below.
        val controller = service ?: Robolectric.buildService(LiveLocationV2ForegroundService::class.java, intent).create().also { service = it }
        // withIntent swaps in the newest intent, so the reused controller sees that intent's
        // action; flags 0 and startId 1 are passed every time.
        controller.withIntent(intent).startCommand(0, 1)
        return intent
    }

    /**
     * Grants fine, background, notification and both foreground-service permissions; the first
     * test shows the environment status turning these grants into true flags.
     */
    private fun grantAll() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_LOCATION,
    )

    /**
     * Only sessionId and startPolicy vary between tests; the other arguments are fixed and valid,
     * and a null policy is still sent as a map entry with a null value.
     */
    private fun start(sessionId: String, policy: String?) = call(
        "startNativeCollector",
        mapOf(
            "sessionId" to sessionId, "currentNextSequence" to 1, "startedAt" to "2026-12-16T16:00:00Z",
            "expiresAt" to "2099-01-01T00:00:00Z", "startPolicy" to policy, "physicalSource" to "tracelet_native_tap", "sourceGeneration" to 1,
        ),
    )

    @After
    fun destroyService() {
        // Ends the shared service instance, if the test started one, so no running collector
        // carries over.
        service?.destroy()
    }

    @Test
    fun environmentStatusFollowsTheGrantsAndTheSettingsScreensOpen() {
        val before = map("getNativeEnvironmentStatus")
        assertEquals(false, before["locationPermissionGranted"])
        // Nothing has been granted yet, so both the permission flag and the ability to start the
        // foreground service read false.
        assertEquals(false, before["canStartForegroundLocationService"])
        grantAll()
        val after = map("getNativeEnvironmentStatus")
        assertEquals(true, after["backgroundLocationPermissionGranted"])
        assertEquals(true, after["canStartForegroundLocationService"])
        // sdkInt reports the SDK level the code runs at; under Robolectric that is the emulated
        // level, asserted here as 35.
        assertEquals(35, after["sdkInt"])

        // Drains every activity started before this point, so each nextStartedActivity below
        // returns exactly the one the settings call launched.
        while (shadowOf(app).nextStartedActivity != null) continue
        val screens = listOf(
            "openAppDetailsSettings" to Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            "openAppNotificationSettings" to Settings.ACTION_APP_NOTIFICATION_SETTINGS,
            "openAppLocationSettings" to Settings.ACTION_LOCATION_SOURCE_SETTINGS,
            "openBatteryOptimizationSettings" to Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
        )
        for ((method, action) in screens) {
            // The method name is the assertion message, so a failure names the settings call that
            // broke; each call must answer true.
            assertEquals(method, true, call(method))
            // Each call must have started an activity with its matching Settings action.
            assertEquals(method, action, shadowOf(app).nextStartedActivity.action)
        }
    }

    @Test
    fun aColdStartRunsTheServiceWithAHeartbeatUntilStopped() {
        grantAll()
        // With the cold-start policy the app may start the service on its own, and the call
        // answers null.
        assertNull(start("s1", "foreground_safe_cold_start"))
        // The intent queued for this start carries no action.
        assertNull(runStartedService().action)
        val status = map("getNativeCollectorStatus")
        assertEquals(true, status["isRunning"])
        assertEquals("s1", status["sessionId"])
        assertEquals(true, status["tapActive"])
        // The probe for the running session reports its collector active and a serviceInstanceId
        // that is checked again below.
        val probe = map("getNativeCollectorOwnershipProbe", mapOf("sessionId" to "s1"))
        assertEquals(true, probe["collectorActive"])
        // A probe naming a different session is still answered, with sessionMatches false.
        assertEquals(false, map("getNativeCollectorOwnershipProbe", mapOf("sessionId" to "s2"))["sessionMatches"])
        // Starting the running session again keeps its service instance.
        assertNull(start("s1", "foreground_safe_cold_start"))
        assertNull(shadowOf(app).nextStartedService)
        // A probe sent without a sessionId still reports the running instance's id, and it must
        // equal the one taken before the repeated start.
        assertEquals(probe["serviceInstanceId"], map("getNativeCollectorOwnershipProbe")["serviceInstanceId"])

        // The stop is split in two: the call persists the deactivation and queues a stop intent,
        // and the service stops only when that intent reaches it.
        val stop = map("stopNativeCollector", mapOf("sessionId" to "s1"))
        assertEquals(true, stop["sessionMatched"])
        assertEquals(true, stop["runtimeDeactivated"])
        assertEquals(true, stop["serviceStopRequested"])
        // Handing the queued intent to the service shows it is ACTION_STOP_EXACT_SESSION, after
        // which the service stops itself.
        assertEquals(LiveLocationV2ForegroundService.ACTION_STOP_EXACT_SESSION, runStartedService().action)
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
        assertEquals(false, map("getNativeCollectorStatus")["isRunning"])
    }

    @Test
    fun aPreparedServiceIsActivatedInProcessAndTerminatedForGood() {
        grantAll()
        // A service has not been prepared for s1 yet.
        assertEquals(false, call("isNativeCollectorServicePrepared", mapOf("sessionId" to "s1")))
        assertNull(call("prepareNativeCollectorService", mapOf("sessionId" to "s1")))
        // The prepare call queues ACTION_PREPARE_HANDOFF; the service counts as prepared only
        // after that intent reaches it.
        assertEquals(LiveLocationV2ForegroundService.ACTION_PREPARE_HANDOFF, runStartedService().action)
        assertEquals(true, call("isNativeCollectorServicePrepared", mapOf("sessionId" to "s1")))

        // A null policy is accepted here because a prepared instance exists; the refusal test
        // shows the same call refused when none does.
        assertNull(start("s1", null))
        // No intent is queued: the prepared instance in the same process is activated directly, as
        // isActiveFor shows.
        assertNull(shadowOf(app).nextStartedService)
        assertTrue(service!!.get().isActiveFor("s1"))
        assertEquals(true, map("getNativeCollectorStatus")["isRunning"])

        // Termination reports three steps: the target matched, a terminal fence was persisted and
        // the runtime was deactivated; it then queues the same exact-session stop as
        // stopNativeCollector.
        val terminated = map("terminateNativeSession", mapOf("sessionId" to "s1"))
        assertEquals(true, terminated["targetMatched"])
        assertEquals(true, terminated["terminalFencePersisted"])
        assertEquals(true, terminated["runtimeDeactivated"])
        assertEquals(LiveLocationV2ForegroundService.ACTION_STOP_EXACT_SESSION, runStartedService().action)
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
        // The persisted terminal fence outlives the service: even the cold-start policy is refused
        // for s1 afterwards, with invalid_runtime.
        assertEquals("invalid_runtime", (start("s1", "foreground_safe_cold_start") as FlutterException).code)
    }

    @Test
    fun queuedPointsAreHandedToDartAndTheSmsLockIsShared() {
        grantAll()
        start("s1", "foreground_safe_cold_start")
        // Points are queued straight into the runtime store, as the collector would queue them, so
        // the channel's read side can be tested without real fixes.
        val runtime = LiveLocationV2RuntimeStore(app)
        val outbox = LocationStore(app, 12)
        // The guard ties the enqueued points to s1; the !! expects it to be granted because s1 was
        // started just above.
        val guard = runtime.beginOperationGuard("s1")!!
        (1..2).forEach { runtime.enqueuePoint(guard, point("s1", "lp_$it", it), outbox) }

        // Two points were enqueued, and the highest queued sequence reported for s1 is 2.
        assertEquals(2, call("getNativeMaxQueuedSequenceForSession", mapOf("sessionId" to "s1")))
        @Suppress("UNCHECKED_CAST")
        val points = map("importNativeQueuedPoints")["points"] as List<Map<String, Any?>>
        // Import returns the queued points in order, identified by their clientPointId.
        assertEquals(listOf("lp_1", "lp_2"), points.map { it["clientPointId"] })
        assertNull(call("clearImportedNativePoints", mapOf("sessionId" to "s1", "clientPointIds" to listOf("lp_1"))))
        // After only lp_1 is cleared, one point is still imported, so importing alone does not
        // remove points; clearImportedNativePoints does.
        assertEquals(1, (map("importNativeQueuedPoints")["points"] as List<*>).size)

        fun acquire(owner: String, attempt: String) = call(
            "tryAcquireNativeSmsAttemptLock",
            mapOf("sessionId" to "s1", "owner" to owner, "attemptId" to attempt, "expiresAt" to "2099-01-01T00:00:00Z"),
        )
        // There is one lock per session whatever the owner: dart's a1 blocks native's a2 until a1
        // is released, and native's a2 then blocks dart's a3.
        assertEquals(true, acquire("dart", "a1"))
        assertEquals(false, acquire("native", "a2"))
        assertNull(call("releaseNativeSmsAttemptLock", mapOf("sessionId" to "s1", "attemptId" to "a1")))
        assertEquals(true, acquire("native", "a2"))
        assertEquals(false, acquire("dart", "a3"))
    }

    @Test
    fun refusedCallsAnswerTheirErrorCodes() {
        // No permissions are granted in this test, so a well-formed prepare is refused for the
        // location permission.
        assertEquals("location_permission_denied", errorCode("prepareNativeCollectorService", mapOf("sessionId" to "s1")))
        // Without a sessionId the call fails with invalid_arguments even though permission is
        // missing, so arguments are checked before permissions.
        assertEquals("invalid_arguments", errorCode("prepareNativeCollectorService"))
        // A start with most fields missing and currentNextSequence 0 is refused before any service
        // work.
        assertEquals("invalid_arguments", errorCode("startNativeCollector", mapOf("sessionId" to "s1", "currentNextSequence" to 0)))
        // Without a prepared or active service only the cold-start policy may start one.
        assertEquals("foreground_service_start_not_allowed", (start("s1", null) as FlutterException).code)
        // With the cold-start policy allowed, the missing permission is what refuses the start,
        // and neither refusal queues a service start.
        assertEquals("location_permission_denied", (start("s1", "foreground_safe_cold_start") as FlutterException).code)
        assertNull(shadowOf(app).nextStartedService)
        // debugInjectSmsProbePoint answers the error code disabled.
        assertEquals("disabled", errorCode("debugInjectSmsProbePoint"))
        // An expiresAt that is not a timestamp is not caught as an invalid argument; it fails as
        // internal_error.
        assertEquals(
            "internal_error",
            errorCode("tryAcquireNativeSmsAttemptLock", mapOf("sessionId" to "s1", "owner" to "dart", "attemptId" to "a", "expiresAt" to "soon")),
        )
        // Stopping a session that is not running is no error: it answers a normal map with
        // sessionMatched false.
        assertEquals(false, map("stopNativeCollector", mapOf("sessionId" to "s2"))["sessionMatched"])
        // An unknown method gets DartSide.NOT_IMPLEMENTED rather than an error code.
        assertEquals(DartSide.NOT_IMPLEMENTED, call("noSuchMethod"))
    }

    private companion object {
        const val CHANNEL = "payekooh/live_location_v2_native"
    }
}

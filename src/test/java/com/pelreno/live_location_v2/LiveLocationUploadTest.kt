/*
 * Runs the live location foreground service end to end. A session is started over the native
 * method channel, the service it asks for is built with a proxy fused client, and the test pushes
 * location results through the captured callback. Rows are read straight from the outbox table,
 * and the periodic pass runs on the service's upload executor. LiveLocationServer records each
 * POST and can fail the next one with a chosen status. Battery, power-saver and thermal state come
 * from shadows, so the cadence test sets them and then calls startNativeCollector again.
 */
package com.pelreno.live_location_v2

import android.Manifest
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.PowerManager
import app.channels.DartSide
import app.livelocation3.LocationMode
import app.server.LiveLocationServer
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.pelreno.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.lang.reflect.Proxy
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Fused fixes into the outbox, the power-aware cadence, and the upload to the app's server (the
 * stand-in on a loopback port, its address given as the session's apiBaseUrl), through the channel MainActivity
 * registers and the service it asks to start. Fixes come from a FusedLocationProviderClient played through Google
 * Play services' public API.
 */
@RunWith(RobolectricTestRunner::class)
class LiveLocationUploadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = LiveLocationServer()
    /**
     * Holds every LocationRequest the service passes to the fused client, newest last. callback
     * holds the latest callback, which fixes() feeds.
     */
    private val requests = CopyOnWriteArrayList<LocationRequest>()
    private var callback: LocationCallback? = null
    private lateinit var dart: DartSide
    private lateinit var controller: ServiceController<LiveLocationV2ForegroundService>
    /**
     * Advanced 1 s per location, so location times keep rising across calls.
     */
    private var fixTime = System.currentTimeMillis()

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.FOREGROUND_SERVICE,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION,
        )
        battery(50, charging = false)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Puts a Wi-Fi network with internet capability on the active network, so uploads see a
        // connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        // Matches the accessToken that session() sends.
        server.expectedToken = "t"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dart = DartSide(activity.flutterEngine!!.dartExecutor)
    }

    @After
    fun tearDown() {
        // Only tests that called start() have a controller to destroy.
        if (::controller.isInitialized) controller.destroy()
        server.close()
    }

    @Test
    fun fusedFixesBecomeOutboxRowsAndSpeedSelectsTheProfile() {
        // Native upload is off, so the rows stay pending.
        val service = start("nativeUploadEnabled" to false)
        fixes(Triple(35.7, 51.4, 0.3f), Triple(35.70001, 51.40001, 0.3f), Triple(35.70002, 51.40002, 1.0f))
        val rows = rows(service, 3)
        // Sequences start at the session's currentNextSequence of 1 and each location takes the
        // next one, so afterwards the record points at 4.
        assertEquals(listOf(1, 2, 3), rows.map { it[1].toInt() })
        assertTrue(rows.all { it[0].startsWith("lp_") && it[2] == "android_fused" && it[3] == "pending" })
        assertEquals(3, rows.map { it[0] }.toSet().size)
        assertEquals(4, service.runtimeStore.getRuntimeSession()!!.currentNextSequence)
        // The 1 m/s fix moves the request to the MOVING profile.
        ShadowLooper.idleMainLooper()
        assertEquals(5_000L, requests.last().intervalMillis)
    }

    @Test
    fun batteryPowerSaverAndThermalStateSetTheCadence() {
        val power = shadowOf(app.getSystemService(PowerManager::class.java))
        power.setIsPowerSaveMode(true)
        power.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE)
        val service = start("adaptiveApiCadenceEnabled" to true)
        assertEquals(LocationMode.THERMAL_RESTRICTED, service.powerMode)
        // Power saver and severe thermal status together give the thermal-restricted mode, with a
        // 40 s sample interval.
        assertEquals(40_000L, service.sampleIntervalMs)
        // Critical battery and charging switch at once (a new interval from Dart re-applies the cadence).
        power.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_NONE)
        battery(4, charging = false)
        call("startNativeCollector", session("adaptiveApiCadenceEnabled" to true, "uploadIntervalSeconds" to 16))
        assertEquals(LocationMode.CRITICAL_BATTERY, service.powerMode)
        battery(50, charging = true)
        call("startNativeCollector", session("adaptiveApiCadenceEnabled" to true, "uploadIntervalSeconds" to 17))
        assertEquals(LocationMode.CHARGING, service.powerMode)
        assertEquals(30_000L, service.sampleIntervalMs)
        // The mode is also persisted in the runtime store's preferences.
        assertEquals("CHARGING", service.runtimeStore.preferences.getString("powerMode", null))
        // Power saver is not urgent: it waits out the one-minute dwell after the last switch.
        battery(50, charging = false)
        call("startNativeCollector", session("adaptiveApiCadenceEnabled" to true, "uploadIntervalSeconds" to 18))
        assertEquals(LocationMode.CHARGING, service.powerMode)
    }

    @Test
    fun theUploadPostsTheBatchAndTheAcksSettleTheRows() {
        val service = start()
        Thread.sleep(2_500) // past the wakeup the network callback asked for at the start
        fixes(Triple(35.7, 51.4, 0.3f), Triple(35.70001, 51.40001, 0.3f), Triple(35.70002, 51.40002, 0.3f))
        // The new points wake the upload, after its 2 s coalescing delay.
        // The rows settle first, then the ack time is written to the session.
        until { rows(service, 3).all { it[3] == "uploaded" } && service.runtimeStore.getRuntimeSession()!!.lastNativeUploadAckAt != null }
        assertEquals(1, server.received.size)
        assertEquals("Bearer t", server.received[0].authorization)
        assertEquals(3, server.received[0].body.getJSONArray("points").length())
        assertEquals(3, server.points(SESSION).size)
        @Suppress("UNCHECKED_CAST")
        val status = call("getNativeCollectorStatus", mapOf("sessionId" to SESSION)) as Map<String, Any?>
        assertTrue(Instant.parse(status["lastNativeUploadAckAt"] as String) <= Instant.now())
        assertNull(status["lastNativeUploadError"])
        assertEquals(true, status["isRunning"])
    }

    @Test
    fun failedUploadsRetryReportOrStop() {
        val service = start()
        // 504: the server kept the point but the reply was lost; the retry after 5 s comes back duplicate.
        server.failNext(504)
        fixes(Triple(35.7, 51.4, 0.3f))
        rows(service, 1)
        pass(service)
        var record = service.runtimeStore.getRuntimeSession()!!
        assertEquals("http_5xx", record.lastNativeUploadError)
        assertEquals("retryable_failure", rows(service, 1)[0][3])
        // A pass before the retry time posts nothing, so the server still has one request.
        pass(service)
        assertEquals(1, server.received.size)
        // Sleeps until 50 ms past the retry time the record stores, so the next pass retries.
        Thread.sleep(record.nativeUploadRetryAfterEpochMs!! - System.currentTimeMillis() + 50)
        pass(service)
        assertEquals(2, server.received.size)
        // Two posts but one stored point: the server kept the point from the failed request.
        assertEquals(1, server.points(SESSION).size)
        assertEquals("uploaded", rows(service, 1)[0][3]) // the duplicate ack settles the row
        assertNull(service.runtimeStore.getRuntimeSession()!!.lastNativeUploadError)

        server.failNext(422)
        fixes(Triple(35.71, 51.41, 0.3f))
        rows(service, 2)
        pass(service)
        // A 422 is reported with the field path and error type, in the form formatValidationError
        // produces.
        assertEquals("payload_rejected:body.points.0.lat:value_error", service.runtimeStore.getRuntimeSession()!!.lastNativeUploadError)

        server.failNext(401)
        fixes(Triple(35.72, 51.42, 0.3f))
        rows(service, 3)
        pass(service)
        record = service.runtimeStore.getRuntimeSession()!!
        assertEquals("auth_required", record.lastNativeUploadError)
        // A 401 records auth_required and turns native upload off, so the next pass posts nothing.
        assertFalse(record.nativeUploadEnabled)
        val posts = server.received.size
        pass(service)
        assertEquals(posts, server.received.size)
    }

    /**
     * Later pairs win. start("nativeUploadEnabled" to false) replaces the default true, while
     * other extras just add keys.
     */
    private fun session(vararg extra: Pair<String, Any?>): Map<String, Any?> = mapOf(
        "sessionId" to SESSION, "currentNextSequence" to 1, "startedAt" to Instant.now().toString(),
        "expiresAt" to Instant.now().plusSeconds(3600).toString(), "startPolicy" to "foreground_safe_cold_start",
        "physicalSource" to "standalone_fused", "nativeUploadEnabled" to true, "apiBaseUrl" to server.url(),
        "accessToken" to "t",
    ) + extra

    /** Starts the session over the channel, then the service it asked for, with a fused client played here. */
    private fun start(vararg extra: Pair<String, Any?>): LiveLocationV2ForegroundService {
        // The channel answers null on success, and the service intent it started is taken from the
        // shadow application.
        assertNull(call("startNativeCollector", session(*extra)))
        val intent = shadowOf(app).nextStartedService
        controller = Robolectric.buildService(LiveLocationV2ForegroundService::class.java, intent).create()
        // The proxy client is set after create and before startCommand, so location requests from
        // startCommand on reach it.
        controller.get().fusedLocationClient = fusedClient()
        controller.startCommand(0, 1)
        ShadowLooper.idleMainLooper()
        return controller.get()
    }

    private fun call(method: String, args: Any?): Any? {
        val reply = dart.call("payekooh/live_location_v2_native", method, args)
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        // Idles the main looper until the reply is no longer pending or 10 s pass. sleep() returns
        // true, so it pauses 10 ms only after both other checks pass. On timeout, the pending
        // marker is returned.
        do ShadowLooper.idleMainLooper() while (reply.get() === DartSide.PENDING && System.nanoTime() < deadline && sleep())
        return reply.get()
    }

    /**
     * Always returns true, so it can sit inside a loop condition.
     */
    private fun sleep() = true.also { Thread.sleep(10) }

    private fun until(done: () -> Boolean) {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (!done() && System.nanoTime() < deadline) sleep()
        // Checks done once more, so a timeout fails the test.
        assertTrue(done())
    }

    private fun fusedClient(): FusedLocationProviderClient =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { proxy, method, args ->
            when (method.name) {
                "requestLocationUpdates" -> {
                    requests += args[0] as LocationRequest
                    callback = args[1] as LocationCallback
                }
                "equals" -> return@newProxyInstance proxy === args[0]
                "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
                "toString" -> return@newProxyInstance "FusedLocationProviderClient(test)"
            }
            // Any Task-returning call gets an already-completed Task with a null result; every
            // other call returns null.
            if (Task::class.java.isAssignableFrom(method.returnType)) Tasks.forResult<Any?>(null) else null
        } as FusedLocationProviderClient

    private fun fixes(vararg fixes: Triple<Double, Double, Float>) {
        // All locations arrive in one LocationResult, each with 8 m accuracy and a time 1 s after
        // the previous one.
        callback!!.onLocationResult(LocationResult.create(fixes.map { (lat, lon, speed) ->
            Location("fused").apply {
                latitude = lat
                longitude = lon
                this.speed = speed
                accuracy = 8f
                fixTime += 1_000
                time = fixTime
            }
        }))
    }

    /** The session's outbox rows (id, sequence, provider, status), once count of them are there. */
    private fun rows(service: LiveLocationV2ForegroundService, count: Int): List<List<String>> {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (true) {
            // Reads the outbox table directly, ordered by sequence. Every column comes back as a
            // string, so callers convert the sequence.
            val rows = service.queueStore.primary.readableDatabase.rawQuery(
                "SELECT client_point_id, sequence, provider, sync_status FROM live_location_outbox WHERE session_id=? ORDER BY sequence",
                arrayOf(SESSION),
            ).use { c -> buildList { while (c.moveToNext()) add(List(4) { c.getString(it) }) } }
            // Polls every 20 ms for up to 10 s, then asserts the exact count, so more rows than
            // expected also fail.
            if (rows.size >= count || System.nanoTime() > deadline) return rows.also { assertEquals(count, it.size) }
            Thread.sleep(20)
        }
    }

    /** Runs the service's periodic pass on its upload executor, as its schedule does. */
    private fun pass(service: LiveLocationV2ForegroundService) {
        // Blocks for up to 30 s until the pass finishes, so its effects are visible when this
        // returns.
        service.uploadExecutor.submit(service.periodicUploadTask).get(30, TimeUnit.SECONDS)
    }

    private fun battery(level: Int, charging: Boolean) {
        // Sends a sticky battery broadcast with scale 100, so the level reads as a percentage;
        // charging also reports AC power.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, if (charging) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, if (charging) BatteryManager.BATTERY_PLUGGED_AC else 0),
        )
    }

    private companion object {
        const val SESSION = "s1-live-session"
    }
}

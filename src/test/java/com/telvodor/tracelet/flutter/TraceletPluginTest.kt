/*
 * Runs the tracelet Flutter plugin end to end under Robolectric: a real FlutterEngine with every
 * generated plugin registered, Dart played by encoding Pigeon host calls into the engine's
 * executor, and Android played by the shadow location, sensor, alarm and power services. Most
 * tests call ready, start tracking, build LocationService from the queued intent, feed fixes or
 * sensor events, and read what reached Dart from the executor's sent messages. Local HTTP and
 * HTTPS servers stand in for the sync, remote config and telematics endpoints. After each test the
 * engine is destroyed and the SDK's static instance cleared.
 */
package com.telvodor.tracelet.flutter

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.PowerManager
import android.os.SystemClock
import com.telvodor.tracelet.TlConfig
import com.telvodor.tracelet.TlAuthorizationStatus
import com.telvodor.tracelet.TlCurrentPositionOptions
import com.telvodor.tracelet.TlDrivingEvent
import com.telvodor.tracelet.TlGeofence
import com.telvodor.tracelet.TlGeofenceAction
import com.telvodor.tracelet.TlGeofenceEvent
import com.telvodor.tracelet.TlGeofencesChangeEvent
import com.telvodor.tracelet.TlHttpEvent
import com.telvodor.tracelet.TlImpactEvent
import com.telvodor.tracelet.TlLocation
import com.telvodor.tracelet.TlLocationActivityType
import com.telvodor.tracelet.TlMotionDetectionMode
import com.telvodor.tracelet.TlNotificationAuthorizationStatus
import com.telvodor.tracelet.TlPersistMode
import com.telvodor.tracelet.TlProviderChangeEvent
import com.telvodor.tracelet.TlSpeedMotionEvent
import com.telvodor.tracelet.TlSpeedMotionState
import com.telvodor.tracelet.TlState
import com.telvodor.tracelet.TlTrackingMode
import com.telvodor.tracelet.TraceletHostApi
import com.telvodor.tracelet.flutter.sync.HeadlessSyncInterceptor
import com.telvodor.tracelet.sdk.TraceletSdk
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import android.app.PendingIntent
import com.telvodor.tracelet.sdk.service.LocationService
import app.server.TrackingServer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugins.GeneratedPluginRegistrant
import java.nio.ByteBuffer
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSensor
import android.app.NotificationManager
import com.telvodor.tracelet.TlNotificationPriority
import org.robolectric.shadows.ShadowAlarmManager
import com.telvodor.tracelet.TlLogLevel
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.util.Base64
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import com.telvodor.tracelet.TlHeartbeatEvent
import com.telvodor.tracelet.TlStationaryTrackingMode
import com.telvodor.tracelet.TlLocationOrderDirection

@RunWith(RobolectricTestRunner::class)
class TraceletPluginTest {
  private val app = RuntimeEnvironment.getApplication()
  private val codec = TraceletHostApi.codec
  /**
   * The startup provider is set up before the plugins register, so it has run by the time any
   * plugin attaches.
   */
  private val engine = FlutterEngine(app).also {
    // Android creates the manifest's providers when the process starts.
    Robolectric.setupContentProvider(TraceletStartupProvider::class.java, "com.pelreno.tracelet-startup")
    GeneratedPluginRegistrant.registerWith(it)
  }
  /**
   * simulateLocation on this shadow hands a fix to whatever listener the SDK registered with the
   * LocationManager.
   */
  private val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
  /**
   * Every config field starts zeroed by sample; then a one-minute periodic interval and a
   * one-second update interval are set. Tests derive their configs from this one with copy.
   */
  private val config = sample(TlConfig::class.java).let {
    it.copy(geo = it.geo.copy(periodicLocationInterval = 60_000L), android = it.android.copy(locationUpdateInterval = 1000L))
  }

  @After
  fun detach() {
    engine.destroy()
    // One SDK a process: the next test's process is a new one.
    TraceletSdk::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
  }

  /** Plays Dart: one host call through the engine's messenger; the decoded reply, once it comes. */
  private fun send(method: String, vararg args: Any?): () -> List<*>? {
    // Stays null until the reply callback runs; callers read null as not answered yet.
    var answer: List<*>? = null
    engine.dartExecutor.handleMessageFromDart(
      "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.$method", codec.encodeMessage(args.toList()).rewind() as ByteBuffer
    ) { answer = it?.let { codec.decodeMessage(it.rewind() as ByteBuffer) as List<*> } }
    // The returned poll idles the main looper first, so replies posted there are delivered before
    // answer is read.
    return { shadowOf(app.mainLooper).idle(); answer }
  }

  /** One host call and its reply; store and network calls answer from the SDK's worker, through the main thread. */
  private fun call(method: String, vararg args: Any?): List<*>? {
    val reply = send(method, *args)
    val deadline = System.currentTimeMillis() + 5000
    // Polls every millisecond for at most five seconds; a call still unanswered returns null, and
    // the caller's !! then fails.
    while (reply() == null && System.currentTimeMillis() < deadline) Thread.sleep(1)
    return reply()
  }

  /**
   * A GPS fix with 5 m accuracy and 3 m/s speed, stamped now on both the wall clock and the
   * elapsed-realtime clock.
   */
  private fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
    this.latitude = latitude
    this.longitude = longitude
    accuracy = 5f
    speed = 3f
    time = System.currentTimeMillis()
    elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
  }

  /** What the app sent to Dart on an event channel, decoded. */
  private fun sentToDart(event: String) = engine.dartExecutor.takeSentToDart()
    .filter { it.channel == "dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.$event" }
    .map { (codec.decodeMessage(it.data) as List<*>).single() }

  @Test
  fun trackingFromReadyToStopThroughThePigeonChannels() {
    val notReady = call("start")!!
    // Before ready, start fails with an IllegalStateException, answered in the error envelope
    // whose first two entries are the class name and toString.
    assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: Tracelet is not ready: call ready(config) first"), notReady.take(2))

    assertEquals(TlState(false, false, TlTrackingMode.LOCATION, false, 0.0), call("ready", config)!!.single())
    assertEquals(true, (call("start")!!.single() as TlState).enabled)
    // start only queues LocationService for the system to start; the test plays that start further
    // down.
    val started = shadowOf(app).nextStartedService
    assertEquals(LocationService::class.java.name, started.component!!.className)
    // Dart is told tracking was enabled on the onEnabledChange channel.
    assertEquals(listOf(true), sentToDart("onEnabledChange"))

    // The system starts the service; a fix fed to the platform reaches Dart and the live-location tap.
    val tapped = mutableListOf<TraceletLiveLocationRawFix>()
    // The fix handed to the tap carries this registration's session id, and its sourceGeneration
    // is the registration's third argument, 2.
    val tap = TraceletLiveLocationTapRegistration("s1", 1, 2) { tapped += it }
    TraceletLiveLocationPointTap.register(tap)
    val service = Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1).get()
    assertEquals(7701, shadowOf(service).lastForegroundNotificationId)
    // The fix reaches the SDK's listener, and idling the main looper lets the posted work send
    // onLocation and publish to the tap.
    locations.simulateLocation(fix(35.7, 51.4))
    shadowOf(app.mainLooper).idle()
    val sent = sentToDart("onLocation").single() as TlLocation
    assertEquals(listOf(35.7, 51.4, "location"), listOf(sent.coords.latitude, sent.coords.longitude, sent.event))
    assertEquals(listOf(35.7, 51.4, "s1", 2), tapped.map { listOf(it.latitude, it.longitude, it.sessionId, it.sourceGeneration) }.single())
    // The tap is removed so the later fixes in this test don't reach it.
    TraceletLiveLocationPointTap.remove(tap)

    val options = TlCurrentPositionOptions(null, 30L, 0L, false, 1L)
    // The answer is the fix reported above.
    val current = call("getCurrentPosition", options)!!.single() as TlLocation
    assertEquals(35.7, current.coords.latitude, 0.0)
    // setOdometer answers a location that carries the new odometer value, and getOdometer then
    // reads it back.
    val odometer = call("setOdometer", 1234.5)!!.single() as TlLocation
    assertEquals(1234.5, odometer.odometer, 0.0)
    assertEquals(listOf(1234.5), call("getOdometer"))
    // stop answers the state with tracking disabled, and getState agrees.
    assertEquals(false, (call("stop")!!.single() as TlState).enabled)
    assertEquals(false, (call("getState")!!.single() as TlState).enabled)
  }

  @Test
  fun periodicModeMovesTheOdometerByTheCoordsOfEachFix() {
    call("ready", config)
    // This fix comes before startPeriodic, and it becomes the first of the two periodic locations.
    locations.simulateLocation(fix(35.700, 51.400))
    assertEquals(TlTrackingMode.PERIODIC, (call("startPeriodic")!!.single() as TlState).trackingMode)
    // The next tick, a minute on, asks for a fix and gets the one the platform reports then.
    shadowOf(app.mainLooper).idleFor(Duration.ofMinutes(1))
    locations.simulateLocation(fix(35.701, 51.400))
    shadowOf(app.mainLooper).idle()
    val odometer = call("getOdometer")!!.single() as Double
    // 0.001 degree of latitude is about 111 m (40 008 km / 360 000), the odometer's only step
    // between the two periodic fixes.
    assertEquals(111.0, odometer, 1.0)
    assertEquals(listOf("periodic", "periodic"), sentToDart("onLocation").map { (it as TlLocation).event })
  }

  @Test
  fun aPeriodicFixAfterContinuousOnesCountsOnlyTheStretchSinceTheLastFix() {
    // stationaryPeriodicInterval is ten minutes, yet each changePace(false) below gives a periodic
    // fix at once, with no time passing.
    call("ready", config.copy(motion = config.motion.copy(stationaryPeriodicInterval = 600_000L)))
    call("start")
    Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    call("changePace", true)
    locations.simulateLocation(fix(35.700, 51.400))
    call("changePace", false)
    call("changePace", true)
    // The continuous fixes add 35.700 to 35.701, about 111 m.
    locations.simulateLocation(fix(35.701, 51.400))
    // The stop's periodic fix, where the last continuous one was, adds nothing to its 111 m.
    call("changePace", false)
    assertEquals(listOf("location", "periodic", "location", "periodic"), sentToDart("onLocation").map { (it as TlLocation).event })
    // The periodic fixes sit where the continuous fix before each of them did, so the odometer
    // stays at that one stretch.
    assertEquals(111.0, call("getOdometer")!!.single() as Double, 1.0)
  }

  @Test
  fun twoGeofencesAddedAndTheOneAFixFallsInIsEntered() {
    call("ready", config)
    call("start")
    Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    // home is a 200 m circle with extras; park has radius 0 but three vertices, so it is a
    // polygon.
    val home = TlGeofence("home", 35.7, 51.4, 200.0, true, true, false, 0L, mapOf("kind" to "flat"))
    val park = TlGeofence("park", 0.0, 0.0, 0.0, true, false, false, 0L, null, listOf(listOf(35.8, 51.5), listOf(35.8, 51.6), listOf(35.9, 51.6)))
    assertEquals(listOf(true), call("addGeofences", listOf(home, park)))
    assertEquals(listOf(home, park), call("getGeofences")!!.single())
    assertEquals(listOf(true), call("geofenceExists", "park"))
    // One onGeofencesChange lists both new geofences as on.
    assertEquals(listOf("home", "park"), (sentToDart("onGeofencesChange").single() as TlGeofencesChangeEvent).on!!.map { it.identifier })

    // 35.7005 is 0.0005 degree, about 56 m, north of home's centre, well inside its 200 m; park
    // lies further north-east.
    locations.simulateLocation(fix(35.7005, 51.4))
    shadowOf(app.mainLooper).idle()
    val entered = sentToDart("onGeofence").single() as TlGeofenceEvent
    // The enter event carries the fix and home's extras.
    assertEquals(listOf("home", TlGeofenceAction.ENTER, 35.7005, mapOf("kind" to "flat")), listOf(entered.identifier, entered.action, entered.location.coords.latitude, entered.extras))

    assertEquals(listOf(true), call("removeGeofence", "home"))
    // Removal answers whether anything was removed: true, then false; a missing geofence reads
    // back as null.
    assertEquals(listOf(false), call("removeGeofence", "home"))
    assertEquals(listOf(null), call("getGeofence", "home"))
    // A geofence with neither a radius nor vertices is refused.
    val refused = call("addGeofence", home.copy(identifier = "nowhere", radius = 0.0))!!
    assertEquals("IllegalArgumentException", refused[0])
    assertEquals(listOf(false), call("geofenceExists", "nowhere"))
  }

  @Test
  fun threeLocationsStoredReadBackAndSyncedToTheServer() {
    TrackingServer().use { server ->
      call("ready", config.copy(http = config.http.copy(url = server.url(), batchSync = true, maxBatchSize = 2L, headers = mapOf("X-App" to "pelreno"))))
      // The three latitudes are 35.701, 35.702 and 35.703 (35.7 + i/1000), inserted in that order.
      val uuids = (1..3).map { i ->
        call("insertLocation", mapOf("coords" to mapOf("latitude" to 35.7 + i / 1000.0, "longitude" to 51.4), "activity" to mapOf("type" to "walking")))!!.single() as String
      }
      assertEquals(listOf(3L), call("getCount", null))
      val newest = call("getLocations", mapOf("limit" to 2L, "order" to "DESC"))!!.single() as List<*>
      // DESC with limit 2 returns the two newest, newest first, so the first entry is uuids[2] at
      // 35.703.
      assertEquals(listOf(uuids[2], uuids[1]), newest.map { (it as Map<*, *>)["uuid"] })
      assertEquals(35.703, ((newest[0] as Map<*, *>)["coords"] as Map<*, *>)["latitude"])

      // These headers go on every request of the sync that follows.
      call("setDynamicHeaders", mapOf("Authorization" to "Bearer t1"))
      val synced = call("sync")!!.single() as List<*>
      // sync answers the synced records oldest first.
      assertEquals(uuids, synced.map { (it as Map<*, *>)["uuid"] })
      assertEquals(uuids, server.locations.map { it.getString("uuid") })
      assertEquals(listOf("walking", "walking", "walking"), server.locations.map { it.getJSONObject("activity").getString("type") })
      // maxBatchSize 2 splits three locations into requests of two and one, so the server sees the
      // header twice.
      assertEquals(listOf(listOf("Bearer t1"), listOf("Bearer t1")), server.headers.map { it["Authorization"] })
      // drop(1) skips the first batch's event; the server's reply to the second batch reports one
      // received and three in all.
      assertEquals(listOf(TlHttpEvent(true, 200L, "{\"received\":1,\"total\":3}")), sentToDart("onHttp").drop(1))
      // Nothing new: the next sync sends nothing.
      assertEquals(listOf(emptyList<Any>()), call("sync"))

      assertEquals(listOf(true), call("destroyLocation", uuids[0]))
      // Only the two synced locations are left after uuids[0] goes, so destroySyncedLocations
      // removes 2 and the count falls to 0.
      assertEquals(listOf(2L), call("destroySyncedLocations"))
      assertEquals(listOf(0L), call("getCount", null))
      // A location without coords is refused, and so is a sync to a server that isn't there.
      assertEquals("IllegalArgumentException", call("insertLocation", mapOf("uuid" to "x"))!![0])
      server.close()
      call("insertLocation", mapOf("coords" to mapOf("latitude" to 1.0, "longitude" to 2.0)))
      // With the server closed the sync fails with ConnectException, and the unsynced location
      // stays stored.
      assertEquals("ConnectException", call("sync")!![0])
      assertEquals(listOf(1L), call("getCount", null))
      // Extras holding a map and a list come back as they went in.
      val extras = mapOf("trip" to mapOf("name" to "home"), "stops" to listOf("a", "b"))
      call("insertLocation", mapOf("coords" to mapOf("latitude" to 1.0, "longitude" to 2.0), "extras" to extras))
      // Nested maps and lists in extras survive storage and the codec unchanged.
      assertEquals(extras, ((call("getLocations", mapOf("order" to "DESC"))!!.single() as List<*>)[0] as Map<*, *>)["extras"])
    }
  }

  @Test
  fun aNewestFirstSyncCutShortLeavesTheOlderLocationsToTheNext() {
    val taken = mutableListOf<String>()
    val server = com.sun.net.httpserver.HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
      // The second request fails.
      createContext("/") { exchange ->
        taken += org.json.JSONObject(exchange.requestBody.readAllBytes().decodeToString()).getJSONObject("location").getString("uuid")
        // The second request gets a 500; -1 tells the server that no response body follows.
        exchange.sendResponseHeaders(if (taken.size == 2) 500 else 200, -1)
        exchange.close()
      }
      start()
    }
    try {
      // batchSync keeps its zeroed false, so each location goes in its own request; DESCENDING
      // sends the newest first.
      call("ready", config.copy(http = config.http.copy(url = "http://127.0.0.1:${server.address.port}/", locationsOrderDirection = TlLocationOrderDirection.DESCENDING)))
      // A 5 ms sleep before each insert gives the two locations different timestamps, so their
      // newest-first order is fixed.
      val uuids = (1..2).map { i ->
        Thread.sleep(5)
        call("insertLocation", mapOf("coords" to mapOf("latitude" to 35.7 + i / 1000.0, "longitude" to 51.4)))!!.single() as String
      }
      // The first sync sends uuids[1], which is accepted, then uuids[0], which gets the 500, and
      // it fails with IOException.
      assertEquals("IOException", call("sync")!![0])
      assertEquals(2, (call("sync")!!.single() as List<*>).size)
      // The second sync sends both again, newest first, uuids[1] included.
      assertEquals(listOf(uuids[1], uuids[0], uuids[1], uuids[0]), taken)
    } finally {
      server.stop(0)
    }
  }

  @Test
  fun trackedFixesAreStoredAsPersistModeSaysAndAutoSyncedAtTheThreshold() {
    TrackingServer().use { server ->
      val http = config.http.copy(url = server.url(), autoSync = true, autoSyncThreshold = 2L, batchSync = true, maxBatchSize = 10L)
      // With locationUpdateInterval 0 the platform hands on back-to-back fixes.
      call("ready", config.copy(android = config.android.copy(locationUpdateInterval = 0L), http = http))
      call("start")
      Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
      for (latitude in listOf(35.71, 35.72)) {
        locations.simulateLocation(fix(latitude, 51.4))
        shadowOf(app.mainLooper).idle()
        // The store's work runs in order on the SDK's worker, so the count follows the fix.
        assertEquals(listOf(if (latitude == 35.71) 1L else 2L), call("getCount", null))
        // Below the threshold of 2 the first fix stays unsent; the second fix makes two stored
        // locations, and both go in one batch.
        assertEquals(if (latitude == 35.71) 0 else 2, server.locations.size)
      }
      assertEquals(listOf(35.71, 35.72), server.locations.map { it.getJSONObject("coords").getDouble("latitude") })
      call("setConfig", config.copy(persistence = config.persistence.copy(persistMode = TlPersistMode.NONE)))
      locations.simulateLocation(fix(35.73, 51.4))
      shadowOf(app.mainLooper).idle()
      // With persistMode NONE the third fix isn't stored; the count stays 2, so synced locations
      // are still counted.
      assertEquals(listOf(2L), call("getCount", null))
    }
  }

  @Test
  fun aPermissionAskedOnTheActivityAndAnswered() {
    val refused = call("requestPermission")!!
    // With no activity attached, the request fails at once instead of waiting.
    assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: Asking for a permission needs the app's activity"), refused.take(2))
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val listeners = mutableListOf<PluginRegistry.RequestPermissionsResultListener>()
    engine.attachToActivity(object : ActivityPluginBinding {
      override fun getActivity() = activity
      // Permission results are delivered by calling the listeners the plugin registers here.
      override fun addRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) { listeners += listener }
      override fun removeRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) { listeners -= listener }
    })
    assertEquals(listOf(TlAuthorizationStatus.NOT_DETERMINED), call("getPermissionStatus"))

    val location = send("requestPermission")
    // send returns before the user answers, so the reply stays null until a result arrives.
    assertNull(location())
    val asked = shadowOf(activity).lastRequestedPermission
    // Fine and coarse location are asked for together.
    assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    listeners.forEach { it.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0, -1)) }
    // With fine granted and no background permission, the status is WHEN_IN_USE.
    assertEquals(listOf(TlAuthorizationStatus.WHEN_IN_USE), location())
    // Precise location turned off: asked for again, refused, the accuracy stays reduced.
    shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val accuracy = send("requestTemporaryFullAccuracy", "purpose")
    assertNull(accuracy())
    listeners.forEach { it.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(-1)) }
    // The refused request for full accuracy answers 1.
    assertEquals(listOf(1L), accuracy())

    // Refused once, the prompt may come again; refused for good, it doesn't.
    val notifications = send("requestNotificationPermission")
    shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
    listeners.forEach { it.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(-1)) }
    // A refusal that still allows the rationale to show answers DENIED.
    assertEquals(listOf(TlNotificationAuthorizationStatus.DENIED), notifications())
    shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false)
    // Once the rationale may no longer show, a new request answers DENIED_FOREVER straight away,
    // with no result delivered.
    assertEquals(listOf(TlNotificationAuthorizationStatus.DENIED_FOREVER), call("requestNotificationPermission"))
  }

  @Test
  fun aScheduleStartsTrackingInItsWindowAndWakesAtTheNext() {
    // Midnight at the start of tomorrow.
    val tomorrow = Calendar.getInstance().apply {
      add(Calendar.DAY_OF_MONTH, 1)
      listOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND).forEach { set(it, 0) }
    }
    fun withSchedule(vararg entries: String) = config.copy(app = config.app.copy(schedule = entries.toList()))
    // DAY_OF_WEEK is Calendar's day number (Sunday 1 to Saturday 7), so this window covers
    // tomorrow only, and now falls outside it.
    call("ready", withSchedule("${tomorrow.get(Calendar.DAY_OF_WEEK)} 00:00-24:00"))
    val waiting = call("startSchedule")!!.single() as TlState
    // Outside the window, the scheduler is on but tracking is not.
    assertEquals(listOf(true, false), listOf(waiting.schedulerEnabled, waiting.enabled))
    val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    val alarm = alarms.nextScheduledAlarm!!
    // The alarm is set for the window's start, tomorrow at midnight.
    assertEquals(tomorrow.timeInMillis, alarm.triggerAtTime)

    // The alarm goes off in the window of the schedule now in force: tracking starts.
    call("setConfig", withSchedule("1-7 00:00-24:00"))
    // Firing the alarm's PendingIntent by hand plays the alarm going off; the handler uses the
    // schedule in force then, and 1-7 covers now.
    alarm.operation!!.send()
    shadowOf(app.mainLooper).idle()
    assertEquals(true, (call("getState")!!.single() as TlState).enabled)
    assertEquals(false, (call("stopSchedule")!!.single() as TlState).schedulerEnabled)
    // Dart hears the scheduler turn on, then off.
    assertEquals(listOf(true, false), sentToDart("onSchedule").map { (it as TlState).schedulerEnabled })
    // stopSchedule also cancels the pending alarm.
    assertNull(alarms.nextScheduledAlarm)

    call("setConfig", withSchedule("8 09:00-10:00"))
    // Day 8 is outside 1-7: setConfig accepts the entry, and the core rejects it only when
    // startSchedule runs, with its Config error.
    assertEquals(listOf("Config", "uniffi.tracelet_core.TraceletException\$Config: v1=Unreadable schedule entry: 8 09:00-10:00"), call("startSchedule")!!.take(2))
    assertEquals(false, (call("getState")!!.single() as TlState).schedulerEnabled)
    call("setConfig", withSchedule())
    // An empty schedule is refused with IllegalArgumentException.
    assertEquals("IllegalArgumentException", call("startSchedule")!![0])
  }

  @Test
  fun logsWrittenReadMailedAndClearedTheDeviceDescribedAndABackgroundTaskHeld() {
    // Taken before logging, so getLogs(start) returns only lines written from now on.
    val start = System.currentTimeMillis()
    assertEquals(listOf(true), call("log", "info", "hello from dart"))
    assertEquals(listOf("IllegalArgumentException", "java.lang.IllegalArgumentException: Unknown log level: loud"), call("log", "loud", "x")!!.take(2))
    val lines = call("getLogs", start)!!.single() as List<*>
    // Each line ends with the level, a [dart] tag and the message.
    assertTrue(lines.single().toString(), (lines.single() as String).endsWith(" INFO [dart] hello from dart"))
    // getLog with limit 1 gives that same line as one string.
    assertEquals(lines.single(), call("getLog", mapOf("limit" to 1L))!!.single())
    assertEquals(listOf(true), call("emailLog", "ops@example.com"))
    // The started activity wraps the mail intent in EXTRA_INTENT, as a chooser does; the mail's
    // text is the log.
    val mail = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    assertEquals(lines.single(), mail.getStringExtra(Intent.EXTRA_TEXT))
    assertEquals(listOf(true), call("destroyLog"))
    assertEquals(listOf(emptyList<String>()), call("getLogs", 0L))

    shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsPowerSaveMode(true)
    assertEquals(listOf(true), call("isPowerSaveMode"))
    locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
    val providers = call("getProviderState")!!.single() as TlProviderChangeEvent
    // GPS stays enabled and network is off; the status arrives as NOT_DETERMINED's raw value
    // widened to Long.
    assertEquals(listOf(true, false, TlAuthorizationStatus.NOT_DETERMINED.raw.toLong(), 1L), listOf(providers.gps, providers.network, providers.status, providers.accuracyAuthorization))
    assertEquals(listOf(true), call("showSettings", "android.settings.APPLICATION_DETAILS_SETTINGS"))
    // For the app-details screen, the started intent carries a package: Uri naming the app.
    assertEquals("package:${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
    val health = call("getSettingsHealth")!!.single() as Map<*, *>
    // The health map follows the shadows set above: power save is on, so powerSaveModeOff is
    // false.
    assertEquals(listOf(false, true, false), listOf(health["powerSaveModeOff"], health["locationEnabled"], health["backgroundLocation"]))

    // A background task holds a wake lock until it is stopped, once.
    val task = call("startBackgroundTask")!!.single() as Long
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
    assertEquals(listOf(task), call("stopBackgroundTask", task))
    assertEquals(false, ShadowPowerManager.getLatestWakeLock().isHeld)
    // A second stop of the same id is refused.
    assertEquals("IllegalArgumentException", call("stopBackgroundTask", task)!![0])
  }

  @Test
  fun privacyZonesKeepBackOrBlurTheFixesInThem() {
    call("ready", config.copy(privacyZone = config.privacyZone.copy(enabled = true)))
    call("start")
    Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    // home drops fixes within 100 m of its centre.
    assertEquals(listOf(true), call("addPrivacyZone", mapOf("identifier" to "home", "latitude" to 35.7, "longitude" to 51.4, "radius" to 100.0, "action" to "exclude")))
    val work = mapOf("identifier" to "work", "latitude" to 35.8, "longitude" to 51.5, "radius" to 300.0, "action" to "degrade", "obfuscationRadius" to 1000.0)
    assertEquals(listOf(true), call("addPrivacyZones", listOf(work)))
    assertEquals(listOf("home", "work"), (call("getPrivacyZones")!!.single() as List<*>).map { (it as Map<*, *>)["identifier"] })

    // The first fix is about 11 m from home and is dropped; the second is about 177 m from work's
    // centre (133 m north, 117 m east) and is blurred; the third is outside both zones and passes.
    for (at in listOf(35.7001 to 51.4, 35.8012 to 51.5013, 35.9 to 51.6)) {
      // The platform hands on a fix a second at most.
      shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(2))
      locations.simulateLocation(fix(at.first, at.second))
      shadowOf(app.mainLooper).idle()
    }
    val sent = sentToDart("onLocation").map { (it as TlLocation).coords }
    // The fix in home sent nothing, so only two arrive.
    assertEquals(2, sent.size)
    // The fix at work is moved to a point of a grid of about a kilometre, and is no more accurate than that.
    assertTrue(listOf(sent[0].latitude, sent[0].longitude).toString(), Math.abs(sent[0].latitude - 35.8012) in 0.0001..0.0045)
    assertEquals(1000.0, sent[0].accuracy, 0.0)
    assertEquals(35.9, sent[1].latitude, 0.0)

    assertEquals(listOf(true), call("removePrivacyZone", "home"))
    assertEquals(listOf(false), call("removePrivacyZone", "home"))
    // hide isn't a known action, so the zone is refused, and with home removed only work is left.
    assertEquals("IllegalArgumentException", call("addPrivacyZone", mapOf("identifier" to "x", "latitude" to 1.0, "longitude" to 1.0, "radius" to 5.0, "action" to "hide"))!![0])
    assertEquals(1, (call("getPrivacyZones")!!.single() as List<*>).size)
  }

  @Test
  fun attestationIsAskedOfPlayIntegrityAndItsFailureAnswered() {
    call("ready", config)
    // While attestation is disabled the request fails before Play Integrity is asked.
    assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: Attestation is not enabled in the config"), call("getAttestationToken")!!.take(2))
    call("setConfig", config.copy(attestation = config.attestation.copy(enabled = true)))
    val failed = call("getAttestationToken")!!
    // No Play Store here: Play Integrity's own failure is the answer.
    assertEquals("IntegrityServiceException", failed[0])
    assertTrue(failed[1].toString(), (failed[1] as String).contains("The Play Store app is either not installed"))
  }

  @Test
  fun anImpactFoundByTheCoreIsConfirmedOrCancelledByDartAndDrivingEventsAreKept() {
    // Before any detection is running, confirmImpact fails with an error rather than answering
    // false.
    assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: Impact detection is not running"), call("confirmImpact", 1L)!!.take(2))
    val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    shadowOf(sensors).addSensor(accelerometer)
    // Fall detection at 3 g, a confidence floor of 0.5 and one minute to confirm.
    call("ready", config.copy(impact = config.impact.copy(enableFallDetection = true, fallGThreshold = 3.0, crashMinSpeedKmh = 15.0, confirmWindowMs = 60_000L, minImpactConfidence = 0.5)))
    call("start")
    Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    // This fix gives the impacts and the driving event their latitude.
    locations.simulateLocation(fix(35.7, 51.4))
    shadowOf(app.mainLooper).idle()
    // The reading is g times GRAVITY_EARTH on the z axis only, so its magnitude is g in units of
    // gravity.
    fun jolt(g: Float) = shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, g * SensorManager.GRAVITY_EARTH)).build())

    jolt(1f)
    jolt(4f)
    jolt(4.5f)
    val impacts = sentToDart("onImpact").map { it as TlImpactEvent }
    // 1 g is under the 3 g threshold; 4 g and 4.5 g each raise a fall, numbered 1 and 2.
    assertEquals(listOf("fall" to 1L, "fall" to 2L), impacts.map { it.kind to it.id })
    assertEquals(listOf(35.7, 0.6667), listOf(impacts[0].latitude, Math.round(impacts[0].confidence * 10000) / 10000.0))
    assertEquals(listOf(true), call("confirmImpact", 1L))
    // A confirmed impact is settled, so confirming it again answers false.
    assertEquals(listOf(false), call("confirmImpact", 1L))
    assertEquals(listOf(true), call("cancelImpact", 2L))
    // A cancelled impact can't be confirmed afterwards.
    assertEquals(listOf(false), call("confirmImpact", 2L))

    // A driving event played in is kept at the last fix and told to Dart.
    assertEquals(listOf(true), call("simulateTelematicsEvent", "hard_brake", 0.8, 1500.0, 0.0))
    assertEquals(listOf("hard_brake" to 35.7), sentToDart("onDrivingEvent").map { (it as TlDrivingEvent).let { e -> e.kind to e.latitude } })
    val kept = call("getTelematicsEvents", 0L)!!.single() as List<*>
    // The event keeps its 0.8 severity and starts unsynced.
    assertEquals(listOf("hard_brake", 0.8, false), (kept.single() as Map<*, *>).let { listOf(it["type"], it["severity"], it["synced"]) })
    // The same event with severity 0 is refused.
    assertEquals("IllegalArgumentException", call("simulateTelematicsEvent", "hard_brake", 0.0, 1500.0, 0.0)!![0])
    assertEquals(listOf(true), call("destroyTelematicsEvents"))
    assertEquals(listOf(emptyList<Any>()), call("getTelematicsEvents", 0L))
  }

  @Test
  fun theAuditTrailChainsTheStoredLocationsAndFindsOneRemoved() {
    call("ready", config.copy(audit = config.audit.copy(enabled = true)))
    // Three inserts at 35.701, 35.702 and 35.703, chained in insertion order.
    val uuids = (1..3).map { i -> call("insertLocation", mapOf("coords" to mapOf("latitude" to 35.7 + i / 1000.0, "longitude" to 51.4)))!!.single() as String }
    val verified = call("verifyAuditTrail")!!.single() as Map<*, *>
    assertEquals(listOf(true, 3L, 3L, null), listOf(verified["isValid"], verified["totalRecords"], verified["verifiedRecords"], verified["error"]))
    val first = call("getAuditProof", uuids[0])!!.single() as Map<*, *>
    val second = call("getAuditProof", uuids[1])!!.single() as Map<*, *>
    // The second record's chainIndex is 1 and its previousHash is the first record's hash, so
    // indexes start at 0.
    assertEquals(listOf(1L, first["hash"]), listOf(second["chainIndex"], second["previousHash"]))
    // The canonical string starts with the previous hash, the index and the uuid, then latitude
    // and longitude to seven decimals: 35.702 as 35.7020000.
    assertTrue(second["canonical"].toString(), (second["canonical"] as String).startsWith("${first["hash"]}|1|${uuids[1]}|35.7020000|51.4000000|"))
    // An unknown uuid has no proof and reads back as null.
    assertEquals(listOf(null), call("getAuditProof", "nope"))

    call("destroyLocation", uuids[1])
    val broken = call("verifyAuditTrail")!!.single() as Map<*, *>
    // Removing the middle record breaks the chain at index 1, after one verified record, and the
    // error names the missing location.
    assertEquals(listOf(false, 1L, 1L, uuids[1], "The location is gone"), listOf(broken["isValid"], broken["verifiedRecords"], broken["brokenAtIndex"], broken["brokenAtUuid"], broken["error"]))
  }

  @Test
  fun theTapHoldsOneRegistrationAndHandsOnOnlyWellFormedFixes() {
    val got = mutableListOf<TraceletLiveLocationRawFix>()
    val first = TraceletLiveLocationTapRegistration("s1", 1, 1) { got += it }
    // A blank session id is Invalid.
    assertEquals(TraceletLiveLocationTapRegistrationResult.Invalid, TraceletLiveLocationPointTap.registerDetailed(TraceletLiveLocationTapRegistration(" ", 1, 1) {}))
    assertEquals(TraceletLiveLocationTapRegistrationResult.Registered, TraceletLiveLocationPointTap.registerDetailed(first))
    // Registering the same object again is Idempotent; another session while one is held is a
    // Conflict that names the holder.
    assertEquals(TraceletLiveLocationTapRegistrationResult.Idempotent, TraceletLiveLocationPointTap.registerDetailed(first))
    assertEquals(TraceletLiveLocationTapRegistrationResult.Conflict(first), TraceletLiveLocationPointTap.registerDetailed(TraceletLiveLocationTapRegistration("s2", 1, 1) {}))

    val fix = mapOf(
      "coords" to mapOf("latitude" to 35.7, "longitude" to 51.4, "speed" to 3.0, "heading" to 90.0),
      "timestamp" to "2024-01-01T00:00:00Z", "locationSource" to "gps", "mock" to true, "event" to "recovered",
      "battery" to mapOf("level" to 0.8, "is_charging" to true)
    )
    // sendLocation publishes to the tap as well as to Dart, so this well-formed fix reaches the
    // sink.
    TraceletAndroidPlugin.events.sendLocation(fix)
    // A fix without a timestamp is dropped, and so is one with a NaN latitude.
    TraceletLiveLocationPointTap.publish(fix - "timestamp")
    TraceletLiveLocationPointTap.publish(fix + ("coords" to mapOf("latitude" to Double.NaN, "longitude" to 51.4)))
    // Battery level 0.8 appears as 80; fields the map lacks are null, and the last fields repeat
    // the registration.
    assertEquals(
      TraceletLiveLocationRawFix("2024-01-01T00:00:00Z", 35.7, 51.4, null, null, 3.0, 90.0, "gps", true, 80, true, null, "s1", 1, 1, true),
      got.single()
    )
    // A failing sink does not stop the fix reaching the engines.
    TraceletLiveLocationPointTap.registerDetailed(TraceletLiveLocationTapRegistration("s1", 1, 1) { error("sink down") })
    TraceletAndroidPlugin.events.sendLocation(fix)
    // Both fixes sent through sendLocation reached Dart, the one whose sink threw included.
    assertEquals(2, sentToDart("onLocation").size)
    assertTrue(TraceletLiveLocationPointTap.remove("s1", 1, 1))
    // remove by session and generations answers true and leaves no registration.
    assertNull(TraceletLiveLocationPointTap.current())
  }

  @Test
  fun speedMotionGoesToTheMotionModeChannelAndEventsWithoutAChannelAreDropped() {
    TraceletAndroidPlugin.events.sendSpeedMotionChange(mapOf("state" to "moving", "previousState" to "stationary", "trackingMode" to "location"))
    // sendTrip sends nothing to Dart.
    TraceletAndroidPlugin.events.sendTrip(mapOf("distance" to 10.0))
    val sent = engine.dartExecutor.takeSentToDart()
    assertEquals(listOf("dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onMotionModeChange"), sent.map { it.channel })
    // The state strings in the map become TlSpeedMotionState and TlTrackingMode values.
    assertEquals(
      TlSpeedMotionEvent(TlSpeedMotionState.MOVING, TlSpeedMotionState.STATIONARY, TlTrackingMode.LOCATION),
      (codec.decodeMessage(sent.single().data) as List<*>).single()
    )
  }

  @Test
  fun anActivityTransitionFromPlayReachesDartAsAMotionChange() {
    call("ready", config)
    call("start")
    val service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    locations.simulateLocation(fix(35.7, 51.4))
    shadowOf(app.mainLooper).idle()
    // Play answers through the intent the SDK registered for transitions, with a vehicle entered.
    val registered = PendingIntent.getService(app, 1, Intent(app, LocationService::class.java).setAction(LocationService.ACTION_MOTION), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)!!
    val entered = ActivityTransitionResult(listOf(ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER, SystemClock.elapsedRealtimeNanos())))
    // The transition result is packed under the extra key that ActivityTransitionResult reads.
    registered.send(app, 0, Intent().also { SafeParcelableSerializer.serializeToIntentExtra(entered, it, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT") })
    // Sending the PendingIntent only queues a service start; handing that intent to the running
    // service makes it handle the transition.
    service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
    val moved = sentToDart("onMotionChange").single() as TlLocation
    // The motion change carries the last fix, now marked as moving.
    assertEquals(listOf(35.7, true, "motionchange"), listOf(moved.coords.latitude, moved.isMoving, moved.event))
    assertEquals(true, (call("getState")!!.single() as TlState).isMoving)
  }

  @Test
  fun fastFixesInSpeedModeWakeTheMotionModeInDart() {
    // In speed mode, fixes over 2 m/s count toward moving, and two in a row are needed; fix()
    // reports 3 m/s.
    call("ready", config.copy(motion = config.motion.copy(motionDetectionMode = TlMotionDetectionMode.SPEED, speedMovingThreshold = 2.0, speedWakeConfirmCount = 2L)))
    call("start")
    Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    locations.simulateLocation(fix(35.7, 51.4))
    shadowOf(app.mainLooper).idle()
    // A single fast fix is not enough yet.
    assertEquals(emptyList<Any>(), sentToDart("onMotionModeChange"))
    // The platform hands on at most one fix an update interval.
    shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(2))
    locations.simulateLocation(fix(35.7001, 51.4))
    shadowOf(app.mainLooper).idle()
    assertEquals(listOf(TlSpeedMotionEvent(TlSpeedMotionState.MOVING, TlSpeedMotionState.STATIONARY, TlTrackingMode.LOCATION)), sentToDart("onMotionModeChange"))
  }

  @Test
  fun withNoEngineAttachedAFixGoesToTheHeadlessDartTask() {
    // Both handles go with each event, and the first one is run as the dispatcher.
    assertEquals(listOf(true), call("registerHeadlessTask", listOf(1L, 2L)))
    call("ready", config)
    call("start")
    Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    // With the engine destroyed, no engine is attached to take the fix, so it goes to the headless
    // Dart task.
    engine.destroy()
    locations.simulateLocation(fix(35.7, 51.4))
    shadowOf(app.mainLooper).idle()
    val executor = (TraceletAndroidPlugin.events.headless as PluginCallInvoker).service.engine.dartExecutor
    // The headless engine runs Dart's callback dispatcher, the first handle, which takes the events.
    assertEquals(listOf("callback 1"), executor.executedCallbacks.map { it.callbackHandle.callbackName })
    val headless = executor.takeSentToDart()
    // The headless message is a standard method call, not a Pigeon message: method location,
    // carrying the handles and the fix as payload.
    val task = StandardMethodCodec.INSTANCE.decodeMethodCall(headless.single().data)
    assertEquals("location", task.method)
    val args = task.arguments as Map<*, *>
    assertEquals(listOf(1L, 2L), args["handles"])
    assertEquals(35.7, ((args["payload"] as Map<*, *>)["coords"] as Map<*, *>)["latitude"])
  }

  @Test
  fun theRemoteConfigIsFetchedWithItsHeadersWhenReady() {
    val asked = java.util.concurrent.LinkedBlockingQueue<String?>()
    val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0).apply {
      createContext("/config") { exchange ->
        asked += exchange.requestHeaders.getFirst("X-Key")
        // A config body setting distanceFilter to 25.
        val body = "{\"distanceFilter\":25}".toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
      }
      start()
    }
    try {
      val url = "http://127.0.0.1:${server.address.port}/config"
      // Log level INFO is needed for the "remote config" line to be kept; the last test shows
      // lower levels being dropped.
      call("ready", config.copy(app = config.app.copy(remoteConfigUrl = url, remoteConfigHeaders = mapOf("X-Key" to "k1"), remoteConfigTimeout = 5000L), logger = config.logger.copy(logLevel = TlLogLevel.INFO)))
      // The fetch starts from ready without further calls, and poll waits up to five seconds for
      // the request and its header.
      assertEquals("k1", asked.poll(5, java.util.concurrent.TimeUnit.SECONDS))
      val deadline = System.currentTimeMillis() + 5000
      // The config is applied after the request returns, so getLog is polled every 10 ms until the
      // line appears.
      while (!(call("getLog", null)!!.single() as String).contains("remote config: {distanceFilter=25}") && System.currentTimeMillis() < deadline) Thread.sleep(10)
      assertTrue((call("getLog", null)!!.single() as String).contains("remote config: {distanceFilter=25}"))
    } finally {
      // Stops the SDK's remote config before the server goes away.
      TraceletSdk.getInstance(app).remoteConfig.stop()
      server.stop(0)
    }
  }

  @Test
  fun aSyncAsksDartInHeadlessEnginesForFreshHeadersAndItsBody() {
    TrackingServer().use { server ->
      call("ready", config.copy(http = config.http.copy(url = server.url(), batchSync = true)))
      assertEquals(listOf(true), call("registerHeadlessSyncBodyBuilder", listOf(7L, 8L)))
      assertEquals(listOf(true), call("registerHeadlessHeadersCallback", listOf(5L, 6L)))
      val uuid = call("insertLocation", mapOf("coords" to mapOf("latitude" to 35.7, "longitude" to 51.4)))!!.single()
      // send rather than call: the sync can't finish until the headless Dart side answers below.
      val synced = send("sync")
      val methods = StandardMethodCodec.INSTANCE
      val deadline = System.currentTimeMillis() + 5000
      // Pumps the main looper until this interceptor's headless engine has sent one method call,
      // within the shared deadline.
      fun asked(interceptor: Any?): Pair<MethodCall, io.flutter.embedding.engine.dart.DartExecutor> {
        val headless = (interceptor as HeadlessSyncInterceptor).engine.dartExecutor
        var asked: MethodCall? = null
        while (asked == null && System.currentTimeMillis() < deadline) {
          shadowOf(app.mainLooper).idle()
          asked = headless.takeSentToDart().singleOrNull()?.let { methods.decodeMethodCall(it.data) }
        }
        return asked!! to headless
      }
      // Plays the headless Dart side: fresh headers set, then the request for a body and its answer.
      val (headers, headersEngine) = asked(TraceletSdk.getInstance(app).http.headersCallback)
      assertEquals(listOf("requestFreshHeaders", listOf(5L, 6L)), listOf(headers.method, (headers.arguments as Map<*, *>)["handles"]))
      send("setDynamicHeaders", mapOf("Authorization" to "Bearer fresh"))
      // The reply echoes the request's id; true lets the sync go on with the headers set just
      // before.
      headersEngine.handleMessageFromDart(HeadlessSyncInterceptor.CHANNEL, methods.encodeMethodCall(MethodCall("reply", mapOf("id" to (headers.arguments as Map<*, *>)["id"], "result" to true))).rewind() as ByteBuffer) {}
      // Only after the headers are answered does the body builder's engine get its request.
      val (asked, headless) = asked(TraceletSdk.getInstance(app).http.interceptor)
      // Each headless engine runs Dart's callback dispatcher, the first handle registered.
      assertEquals(listOf("callback 5"), headersEngine.executedCallbacks.map { it.callbackHandle.callbackName })
      assertEquals(listOf("callback 7"), headless.executedCallbacks.map { it.callbackHandle.callbackName })
      assertEquals("requestSyncBody", asked.method)
      val args = asked.arguments as Map<*, *>
      assertEquals(listOf(7L, 8L), args["handles"])
      val records = args["records"] as List<*>
      assertEquals(listOf(uuid), records.map { (it as Map<*, *>)["uuid"] })
      val body = "{\"location\":[{\"uuid\":\"$uuid\",\"built\":\"dart\"}]}"
      // A JSON string returned as the result becomes the request body.
      headless.handleMessageFromDart(HeadlessSyncInterceptor.CHANNEL, methods.encodeMethodCall(MethodCall("reply", mapOf("id" to args["id"], "result" to body))).rewind() as ByteBuffer) {}
      while (synced() == null && System.currentTimeMillis() < deadline) Thread.sleep(1)
      assertEquals(listOf(uuid), (synced()!!.single() as List<*>).map { (it as Map<*, *>)["uuid"] })
      assertEquals("dart", server.locations.single().getString("built"))
      // The server saw Dart's body and the fresh header, not the stored record or an older header.
      assertEquals(listOf("Bearer fresh"), server.headers.single()["Authorization"])
    }
  }

  @Test
  fun motionIsTakenAfterItsTriggerDelayAndStillnessStopsTrackingAfterTheStopTimeout() {
    val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { shadowOf(sensors).addSensor(it) }
    // motionTriggerDelay is 10 s with confidence 75 and walking only; stillSampleCount is 3;
    // stopDetectionDelay 1 and stopTimeout 2 add up to the 180 s counted below.
    call("ready", config.copy(motion = config.motion.copy(
      motionTriggerDelay = 10_000L, minimumActivityRecognitionConfidence = 75L, activityTypes = listOf(TlLocationActivityType.WALKING),
      shakeThreshold = 2.0, stillThreshold = 0.5, stillSampleCount = 3L, stopDetectionDelay = 1L, stopTimeout = 2L, stopOnStationary = true,
    )))
    call("start")
    val service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    locations.simulateLocation(fix(35.7, 51.4))
    shadowOf(app.mainLooper).idle()
    // Play's recognition results, through the intent the SDK asked them on: a vehicle (not one of activityTypes)
    // and an unsure walk are no motion; a sure walk is, once motionTriggerDelay has passed.
    val recognized = PendingIntent.getService(app, 2, Intent(app, LocationService::class.java).setAction(LocationService.ACTION_MOTION), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)!!
    fun detected(type: Int, confidence: Int) {
      val result = ActivityRecognitionResult(DetectedActivity(type, confidence), System.currentTimeMillis(), SystemClock.elapsedRealtime())
      recognized.send(app, 0, Intent().also { SafeParcelableSerializer.serializeToIntentExtra(result, it, "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT") })
      // As with transitions, the queued start is handed to the running service so that it handles
      // the result.
      service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
    }
    fun moving() = sentToDart("onMotionChange").map { (it as TlLocation).isMoving }
    detected(DetectedActivity.IN_VEHICLE, 90)
    detected(DetectedActivity.WALKING, 50)
    shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(20))
    // The sure walk comes 20 s after the start of the test's waiting.
    detected(DetectedActivity.WALKING, 90)
    shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(9))
    // Nine seconds after the sure walk is still inside the 10 s trigger delay.
    assertEquals(emptyList<Any>(), moving())
    shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(1))
    // At 10 s the walk becomes motion.
    assertEquals(listOf(true), moving())

    // The accelerometer: stillSampleCount still readings start stop detection, a shake calls it off; still again,
    // stopDetectionDelay and stopTimeout later the device is stationary and stopOnStationary stops tracking.
    fun reading(g: Float) = shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, g * SensorManager.GRAVITY_EARTH)).build())
    repeat(3) { reading(1f) }
    // Two minutes is short of the three needed, and the 1.5 g reading then calls detection off.
    shadowOf(app.mainLooper).idleFor(Duration.ofMinutes(2))
    reading(1.5f)
    // A reading between stillThreshold and shakeThreshold breaks the row of still ones.
    listOf(1f, 1f, 1.1f, 1f, 1f).forEach { reading(it) }
    shadowOf(app.mainLooper).idleFor(Duration.ofMinutes(3))
    // After 1.1 breaks the row only two still readings follow, so even three minutes bring no
    // stop.
    assertEquals(emptyList<Any>(), moving())
    // This third still reading in a row starts the clock again.
    reading(1f)
    shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(179))
    assertEquals(emptyList<Any>(), moving())
    shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(1))
    // At 180 s, stopDetectionDelay plus stopTimeout in minutes, the device is stationary.
    assertEquals(listOf(false), moving())
    // stopOnStationary turns tracking off.
    assertEquals(false, (call("getState")!!.single() as TlState).enabled)
  }

  @Test
  fun aGeofenceTheDeviceIsInIsEnteredAtOnceAndOnlyNearOnesAreWatched() {
    // With initial trigger entry, a geofence that already holds the device is entered as soon as
    // it is added; only geofences within 1000 m are watched.
    val ready = config.copy(geofence = config.geofence.copy(geofenceInitialTrigger = true, geofenceInitialTriggerEntry = true, geofenceProximityRadius = 1000L))
    call("ready", ready)
    call("start")
    Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    locations.simulateLocation(fix(35.7, 51.4))
    shadowOf(app.mainLooper).idle()
    // Drains what the fix sent, so told() below sees only geofence events from later on.
    sentToDart("onLocation")
    // "wide" holds the device too, but its centre is 5.5 km off, beyond geofenceProximityRadius.
    val here = TlGeofence("here", 35.7005, 51.4, 200.0, true, true, false, 0L, null)
    // wide is 0.05 degree, about 5.5 km, away; its 6 km radius holds the fix, but its centre is
    // beyond the 1000 m proximity.
    val wide = TlGeofence("wide", 35.75, 51.4, 6000.0, true, true, false, 0L, null)
    call("addGeofences", listOf(here, wide))
    fun told() = sentToDart("onGeofence").map { (it as TlGeofenceEvent).let { e -> e.identifier to e.action } }.toSet()
    assertEquals(setOf("here" to TlGeofenceAction.ENTER), told())
    // 500 m from its centre "wide" is watched, and entered; "here", the device was in, is left.
    shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(2))
    // 35.7455 is about 5 km from here's centre, so it is left, and about 500 m from wide's, so
    // wide is now watched and entered.
    locations.simulateLocation(fix(35.7455, 51.4))
    shadowOf(app.mainLooper).idle()
    assertEquals(setOf("here" to TlGeofenceAction.EXIT, "wide" to TlGeofenceAction.ENTER), told())
    // With maxMonitoredGeofences 1, of two new geofences the device is in only the nearest is entered.
    call("setConfig", ready.copy(geo = ready.geo.copy(maxMonitoredGeofences = 1)))
    // a sits exactly at the fix and b about 55 m further; both hold the device, but only the
    // nearest one, a, is monitored and entered.
    call("addGeofences", listOf(here.copy(identifier = "a", latitude = 35.7455), here.copy(identifier = "b", latitude = 35.746)))
    assertEquals(setOf("a" to TlGeofenceAction.ENTER), told())
  }

  @Test
  fun theTaskRemovedStopsTrackingWithStopOnTerminateAndABootResumesItWithStartOnBoot() {
    call("ready", config)
    call("start")
    val service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
    service.onTaskRemoved(Intent())
    // The sampled config has stopOnTerminate and startOnBoot false, so removing the task keeps
    // tracking and a boot starts nothing.
    assertEquals(true, (call("getState")!!.single() as TlState).enabled)
    app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    shadowOf(app.mainLooper).idle()
    assertNull(shadowOf(app).nextStartedService)

    call("setConfig", config.copy(app = config.app.copy(stopOnTerminate = true, startOnBoot = true)))
    app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    shadowOf(app.mainLooper).idle()
    // With startOnBoot, the boot broadcast starts LocationService again.
    assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    service.onTaskRemoved(Intent())
    // With stopOnTerminate, removing the task turns tracking off.
    assertEquals(false, (call("getState")!!.single() as TlState).enabled)
  }

  @Test
  fun theGeoConfigStopsAfterItsMinutesStretchesTheDistanceFilterLimitsTheGeofencesAndMarksTimes() {
    // Tracking stops after 2 minutes, the distance filter is 10 m at elasticity 1, one geofence is
    // monitored and fixes carry timestamp metadata.
    val geo = config.geo.copy(stopAfterElapsedMinutes = 2, distanceFilter = 10.0, elasticityMultiplier = 1.0, maxMonitoredGeofences = 1, enableTimestampMeta = true)
    // No minimum time between updates: the platform hands on each fix.
    val ready = config.copy(geo = geo, android = config.android.copy(locationUpdateInterval = 0L))
    call("ready", ready)
    call("start")
    Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    val near = TlGeofence("near", 35.7, 51.4, 500.0, true, false, false, 0L, null)
    // far is 0.003 degree, about 333 m, north of near; both 500 m circles hold the fix at 35.7.
    call("addGeofences", listOf(near, near.copy(identifier = "far", latitude = 35.703)))
    locations.simulateLocation(fix(35.7, 51.4))
    shadowOf(app.mainLooper).idle()
    // Both geofences hold the fix; only the nearest one is monitored.
    assertEquals(listOf("near"), sentToDart("onGeofence").map { (it as TlGeofenceEvent).identifier })
    // At 20 m/s the 10 m filter is 50 m: fixes 33 and 44 m on are kept back, unless elasticity is off.
    locations.simulateLocation(fix(35.7003, 51.4).apply { speed = 20f })
    // 35.7003 is about 33 m on, inside the stretched filter, so it is held back.
    shadowOf(app.mainLooper).idle()
    call("setConfig", ready.copy(geo = geo.copy(disableElasticity = true)))
    // With elasticity off, 35.7004 is about 44 m from the last kept fix, beyond the plain 10 m,
    // and is sent.
    locations.simulateLocation(fix(35.7004, 51.4).apply { speed = 20f })
    shadowOf(app.mainLooper).idle()
    val sent = sentToDart("onLocation").map { it as TlLocation }
    assertEquals(listOf(35.7004), sent.map { it.coords.latitude })
    // timestampMeta holds exactly these three clocks.
    assertEquals(setOf("time", "elapsedRealtime", "systemTime"), (sent[0].extras!!["timestampMeta"] as Map<*, *>).keys)

    shadowOf(app.mainLooper).idleFor(Duration.ofMinutes(2))
    // Two minutes on, stopAfterElapsedMinutes has turned tracking off.
    assertEquals(false, (call("getState")!!.single() as TlState).enabled)
  }

  @Test
  fun theNotificationTakesTheConfigsColourIconsPriorityAndActionButtons() {
    val settings = config.android.foregroundService.copy(
      channelId = "tracking", notificationColor = "#FF0000", notificationSmallIcon = "drawable/ic_stat_logo",
      notificationLargeIcon = "drawable/ic_stat_logo", notificationPriority = TlNotificationPriority.HIGH, actions = listOf("pause", "stop"),
    )
    call("ready", config.copy(android = config.android.copy(foregroundService = settings)))
    call("start")
    val service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
    val notification = shadowOf(service).lastForegroundNotification
    // #FF0000 parses to 0xFFFF0000, with alpha filled in as opaque; both icons resolve to the
    // named drawable.
    assertEquals(listOf(0xFFFF0000.toInt(), com.pelreno.R.drawable.ic_stat_logo, true), listOf(notification.color, notification.smallIcon.resId, notification.getLargeIcon() != null))
    // Priority HIGH sets the channel's importance, since the channel is what decides it on
    // Android.
    assertEquals(NotificationManager.IMPORTANCE_HIGH, app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("tracking").importance)
    val taps = notification.actions.map { shadowOf(it.actionIntent).savedIntent }
    assertEquals(listOf("pause", "stop"), taps.map { it.getStringExtra(LocationService.EXTRA_NOTIFICATION_ACTION) })
    // Each button's PendingIntent starts LocationService with ACTION_NOTIFICATION, and the action
    // name goes as an extra.
    assertEquals(listOf(LocationService.ACTION_NOTIFICATION, LocationService::class.java.name), listOf(taps[0].action, taps[0].component!!.className))
  }

  @Test
  fun theAndroidConfigDropsIdenticalFixesAndSetsExactAlarmsForPeriodicTicksAndTheSchedule() {
    val android = config.android.copy(locationUpdateInterval = 0L, periodicUseExactAlarms = true, scheduleUseAlarmManager = true)
    call("ready", config.copy(android = android))
    call("start")
    Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    val same = fix(35.7, 51.4)
    locations.simulateLocation(same)
    // The same Location object twice: the second is dropped as identical.
    locations.simulateLocation(same)
    shadowOf(app.mainLooper).idle()
    call("setConfig", config.copy(android = android.copy(allowIdenticalLocations = true)))
    // Once identical fixes are allowed, the third passes, so two in all reach Dart.
    locations.simulateLocation(same)
    shadowOf(app.mainLooper).idle()
    assertEquals(2, sentToDart("onLocation").size)
    call("stop")

    // Lets the shadow AlarmManager accept exact alarms.
    ShadowAlarmManager.setCanScheduleExactAlarms(true)
    val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    // Without the foreground service, periodic ticks are driven by an alarm.
    call("setConfig", config.copy(android = android.copy(periodicUseForegroundService = false)))
    call("startPeriodic")
    val tick = alarms.nextScheduledAlarm!!
    // The tick is tagged tracelet:periodic and has an exact window.
    assertEquals(listOf("tracelet:periodic", ShadowAlarmManager.WINDOW_EXACT), listOf(tick.tag, tick.windowLengthMs))
    call("stop")
    call("setConfig", config.copy(android = android, app = config.app.copy(schedule = listOf("1-7 00:00-24:00"))))
    call("startSchedule")
    // The schedule's alarm is the one with an operation PendingIntent; it is exact and allowed
    // while idle.
    val edge = alarms.scheduledAlarms.single { it.operation != null }
    assertEquals(listOf(true, ShadowAlarmManager.WINDOW_EXACT), listOf(edge.isAllowWhileIdle, edge.windowLengthMs))
  }

  @Test
  fun aSyncIsRetriedWithBackOffSendsDeltasAndIsRefusedByAServerMatchingNoPin() {
    TrackingServer().use { server ->
      val http = config.http.copy(url = server.url(), batchSync = true, maxRetries = 2L, retryBackoffBase = 100L, retryBackoffCap = 150L, enableDeltaCompression = true, deltaCoordinatePrecision = 3L)
      call("ready", config.copy(http = http))
      for (latitude in listOf(35.70012, 35.70261)) call("insertLocation", mapOf("coords" to mapOf("latitude" to latitude, "longitude" to 51.4)))
      // The first two attempts fail with 503 and 500, so the sync needs both retries.
      server.failNext(503)
      server.failNext(500)
      val started = System.currentTimeMillis()
      assertEquals(2, (call("sync")!!.single() as List<*>).size)
      // Waited 100 ms, then 150 (200 capped) before the third try.
      assertTrue(System.currentTimeMillis() - started >= 250)
      // Each attempt is reported to Dart with its status.
      assertEquals(listOf(503L, 500L, 200L), sentToDart("onHttp").map { (it as TlHttpEvent).status })
      // Each latitude is rounded to 3 decimals before the delta is taken: 35.70012 is sent as
      // 35.7, then 35.703 minus 35.700 is sent as 0.003.
      assertEquals(listOf(35.7, 0.003), server.locations.map { it.getJSONObject("coords").getDouble("latitude") })
    }
    // An https server whose certificate is not pinned is sent nothing; pinned, it takes the batch.
    val store = File.createTempFile("tracking", ".p12").apply { delete() }
    ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-keyalg", "EC", "-dname", "CN=localhost",
      "-ext", "san=ip:127.0.0.1", "-storepass", "secret", "-keystore", store.path).start().waitFor()
    val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
    val tls = SSLContext.getInstance("TLS").apply {
      init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, "secret".toCharArray()) }.keyManagers, TrustManagerFactory.getInstance("PKIX").apply { init(keys) }.trustManagers, null)
    }
    var taken = 0
    val https = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0).apply {
      httpsConfigurator = HttpsConfigurator(tls)
      createContext("/") { it.requestBody.readAllBytes(); taken++; it.sendResponseHeaders(200, -1); it.close() }
      start()
    }
    val trusted = HttpsURLConnection.getDefaultSSLSocketFactory()
    // The default socket factory is swapped for one that trusts this certificate, so only the pin
    // decides; the old one is restored in finally.
    HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
    try {
      val pinned = config.http.copy(url = "https://127.0.0.1:${https.address.port}/", sslPinningFingerprints = listOf("AAAA"))
      call("setConfig", config.copy(http = pinned))
      call("insertLocation", mapOf("coords" to mapOf("latitude" to 35.71, "longitude" to 51.4)))
      // The pin AAAA matches nothing, so the sync fails before any request reaches the server.
      assertEquals(listOf("SSLPeerUnverifiedException", 0), listOf(call("sync")!![0], taken))
      // The pin is the Base64 SHA-256 of the certificate's whole DER encoding.
      val fingerprint = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(keys.getCertificate(keys.aliases().nextElement()).encoded))
      call("setConfig", config.copy(http = pinned.copy(sslPinningFingerprints = listOf(fingerprint))))
      // With the matching pin, the one location is taken in one request.
      assertEquals(listOf(1, 1), listOf((call("sync")!!.single() as List<*>).size, taken))
    } finally {
      HttpsURLConnection.setDefaultSSLSocketFactory(trusted)
      https.stop(0)
    }
  }

  @Test
  fun theStoreKeepsOnlyTheNewestMaxRecordsToPersist() {
    call("ready", config.copy(persistence = config.persistence.copy(maxRecordsToPersist = 2L)))
    val uuids = (1..3).map { call("insertLocation", mapOf("coords" to mapOf("latitude" to 35.7 + it / 1000.0, "longitude" to 51.4)))!!.single() }
    // With at most 2 records kept, the oldest insert is gone.
    assertEquals(uuids.drop(1), (call("getLocations", null)!!.single() as List<*>).map { (it as Map<*, *>)["uuid"] })
  }

  @Test
  fun theLogKeepsOnlyTheLinesAtOrAboveItsLevel() {
    call("ready", config.copy(logger = config.logger.copy(logLevel = TlLogLevel.WARN)))
    call("log", "info", "not kept")
    call("log", "error", "kept")
    // substringAfter drops the line's first field; the [dart] filter keeps out the SDK's own
    // lines, and info falls below WARN.
    assertEquals(listOf("ERROR [dart] kept"), (call("getLogs", 0L)!!.single() as List<*>).map { it.toString().substringAfter(" ") }.filter { "[dart]" in it })
  }

  @Test
  fun aHardBrakeInTheTrackedFixesIsADrivingEventSyncedToTheTelematicsUrl() {
    TrackingServer().use { server ->
      val telematics = config.telematics.copy(enableDrivingEvents = true, harshBrakingG = 0.4, minSpeedForEventsKmh = 10.0)
      val http = config.http.copy(url = server.url(), syncTelematics = true, telematicsUrl = server.url())
      call("ready", config.copy(android = config.android.copy(locationUpdateInterval = 0L), telematics = telematics, http = http))
      call("start")
      Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
      val start = System.currentTimeMillis()
      // 0.2 g, then 0.6 g of braking.
      for ((i, speed) in listOf(20f, 18f, 12f).withIndex()) {
        // Fix times are set one second apart, so 20 to 18 m/s is 2 m/s² and 18 to 12 is 6 m/s²,
        // about 0.2 g and 0.6 g at 9.81 m/s² per g.
        locations.simulateLocation(fix(listOf(35.7, 35.701, 35.702)[i], 51.4).apply { this.speed = speed; time = start + i * 1000L })
        shadowOf(app.mainLooper).idle()
      }
      call("sync")
      // Only the second drop crosses 0.4 g, so one event is raised, at the third fix.
      assertEquals(listOf("harsh_braking" to 35.702), sentToDart("onDrivingEvent").map { (it as TlDrivingEvent).let { e -> e.kind to e.latitude } })
      assertEquals(listOf("harsh_braking"), server.telematics.map { it.getString("type") })
      // syncTelematics sends the event to the telematics URL and marks it synced.
      assertEquals(listOf(true), (call("getTelematicsEvents", 0L)!!.single() as List<*>).map { (it as Map<*, *>)["synced"] })
    }
  }

  @Test
  fun getCurrentPositionTimesOutOrAnswersTheBestOfItsSamplesPersistedWithItsExtras() {
    call("ready", config.copy(geo = config.geo.copy(enableTimestampMeta = true)))
    val none = send("getCurrentPosition", TlCurrentPositionOptions(null, 1000L, 0L, false, 1L))
    shadowOf(app.mainLooper).idleFor(Duration.ofMillis(1000))
    // A 1000 ms timeout passes with no fix, and the call fails with TimeoutException.
    assertEquals("TimeoutException", none()!![0])

    // Three samples are taken, the result is persisted, and the trip extra goes with it.
    val sampled = send("getCurrentPosition", TlCurrentPositionOptions(null, 60_000L, 0L, true, 3L, mapOf("trip" to "t1")))
    locations.simulateLocation(fix(35.70, 51.4).apply { accuracy = 20f })
    locations.simulateLocation(fix(35.71, 51.4))
    // The reply is still pending after two of the three samples.
    assertNull(sampled())
    locations.simulateLocation(fix(35.72, 51.4).apply { accuracy = 10f })
    val best = sampled()!!.single() as TlLocation
    // The best sample is the most accurate: 20, 5 and 10 m give the 5 m fix at 35.71, and it
    // carries both the trip extra and timestampMeta.
    assertEquals(listOf(35.71, setOf("timestampMeta", "trip"), "t1"), listOf(best.coords.latitude, best.extras!!.keys, best.extras!!["trip"]))
    assertEquals(listOf(best.uuid), sentToDart("onLocation").map { (it as TlLocation).uuid })
    // Only the chosen sample is sent and stored.
    assertEquals(listOf(1L), call("getCount", null))
  }

  @Test
  fun inGeofencesOnlyModeTheFixesThePlatformReportsEnterTheFences() {
    call("ready", config)
    call("addGeofence", TlGeofence("home", 35.7, 51.4, 200.0, true, true, false, 0L, null))
    // startGeofences switches to geofences-only mode and still queues LocationService.
    assertEquals(TlTrackingMode.GEOFENCES, (call("startGeofences")!!.single() as TlState).trackingMode)
    Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    locations.simulateLocation(fix(35.7005, 51.4))
    shadowOf(app.mainLooper).idle()
    assertEquals(listOf("home" to TlGeofenceAction.ENTER), sentToDart("onGeofence").map { (it as TlGeofenceEvent).identifier to it.action })
  }

  @Test
  fun anImpactNobodyConfirmsOrCancelsIsConfirmedWhenItsDeadlinePasses() {
    val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    shadowOf(sensors).addSensor(accelerometer)
    call("ready", config.copy(impact = config.impact.copy(enableFallDetection = true, fallGThreshold = 3.0, confirmWindowMs = 1000L, minImpactConfidence = 0.5), logger = config.logger.copy(logLevel = TlLogLevel.INFO)))
    call("start")
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 4 * SensorManager.GRAVITY_EARTH)).build())
    // No LocationService is started here; impact detection reads the accelerometer anyway.
    assertEquals(listOf(1L), sentToDart("onImpact").map { (it as TlImpactEvent).id })
    shadowOf(app.mainLooper).idleFor(Duration.ofMillis(1001))
    // After 1001 ms the 1000 ms window has closed and the impact is confirmed, so cancelling it
    // answers false.
    assertEquals(listOf(false), call("cancelImpact", 1L))
    val logs = call("getLogs", 0L)!!.single() as List<*>
    assertTrue(logs.toString(), logs.any { (it as String).endsWith("impact 1 (fall) confirmed: its deadline passed") })
  }

  @Test
  fun whileTrackingAHeartbeatCarriesTheLastFixAndPacePowerSavingAndProvidersReachDart() {
    call("ready", config.copy(app = config.app.copy(heartbeatInterval = 60L), motion = config.motion.copy(stationaryTrackingMode = TlStationaryTrackingMode.GEOFENCES)))
    call("start")
    Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    locations.simulateLocation(fix(35.7, 51.4))
    shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(121))
    // Heartbeats come every 60 s, so 121 s gives two, each carrying the last fix.
    assertEquals(listOf(35.7, 35.7), sentToDart("onHeartbeat").map { (it as TlHeartbeatEvent).location.coords.latitude })
    call("changePace", true)
    assertEquals(listOf(true), sentToDart("onMotionChange").map { (it as TlLocation).isMoving })
    // Stationary by the app's word, continuous fixes are held back (none while stationary); moving again, they come.
    call("changePace", false)
    // Stationary, with stationary tracking in geofences mode, this continuous fix is held back.
    locations.simulateLocation(fix(35.71, 51.4))
    // Two seconds pass so that the next fix isn't dropped by the update interval.
    shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(2))
    call("changePace", true)
    locations.simulateLocation(fix(35.72, 51.4))
    shadowOf(app.mainLooper).idle()
    // Only the fix taken while moving reached Dart.
    assertEquals(listOf(35.72), sentToDart("onLocation").map { (it as TlLocation).coords.latitude })
    shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
    // The broadcast makes the SDK read the new power-save state and tell Dart.
    app.sendBroadcast(Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
    shadowOf(app.mainLooper).idle()
    assertEquals(listOf(true), sentToDart("onPowerSaveChange"))
    // Robolectric broadcasts the provider change as Android does.
    locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
    shadowOf(app.mainLooper).idle()
    assertEquals(listOf(false), sentToDart("onProviderChange").map { (it as TlProviderChangeEvent).gps })
    call("stop")
    shadowOf(app.mainLooper).idleFor(Duration.ofMinutes(5))
    // After stop, five minutes bring no heartbeat.
    assertEquals(emptyList<Any>(), sentToDart("onHeartbeat"))
  }

  /** A pigeon value with every field at its zero: false, 0, "", empty, the first enum constant. */
  @Suppress("UNCHECKED_CAST")
  private fun <T> sample(type: Class<T>): T {
    // The constructor with the most parameters takes every field, so each field gets a value.
    val constructor = type.constructors.maxBy { it.parameterCount }
    return constructor.newInstance(*constructor.parameterTypes.map { p ->
      when {
        p == Boolean::class.javaPrimitiveType -> false
        p == Long::class.javaPrimitiveType -> 0L
        p == Double::class.javaPrimitiveType -> 0.0
        p == Int::class.javaPrimitiveType -> 0
        p == String::class.java -> ""
        // Lists and maps are matched on the interface types the constructor declares.
        p == List::class.java -> emptyList<Any>()
        p == Map::class.java -> emptyMap<String, Any>()
        p.isEnum -> p.enumConstants[0]
        // Nested tracelet types are sampled recursively; any other type, including the boxed
        // classes behind nullable Kotlin numbers, gets null.
        p.name.startsWith("com.telvodor") -> sample(p)
        else -> null
      }
    }.toTypedArray()) as T
  }
}

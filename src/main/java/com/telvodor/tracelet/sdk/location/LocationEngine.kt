package com.telvodor.tracelet.sdk.location

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.Priority
import com.telvodor.tracelet.TlDesiredAccuracy
import com.telvodor.tracelet.sdk.ConfigManager
import com.telvodor.tracelet.sdk.StateManager
import com.telvodor.tracelet.sdk.TraceletEventSender
import com.telvodor.tracelet.sdk.util.TraceletLog
import com.telvodor.tracelet.sdk.wrapper.TraceletCancellationTokenSource
import com.telvodor.tracelet.sdk.wrapper.TraceletLocationCallback
import com.telvodor.tracelet.sdk.wrapper.TraceletLocationClient
import com.telvodor.tracelet.sdk.wrapper.TraceletLocationRequest
import java.time.Instant
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * Returns true when the fix looks mocked. Level 0 skips all checks, level 1 uses only the platform
 * flag, and level 2 or higher adds the heuristics.
 */
fun isLocationMock(location: Location, level: Int, baseToleranceMs: Int, context: Context): Boolean {
    if (level == 0) return false

    // Level 1: Platform API check
    val platformFlag: Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            location.isMock
        } else {
            @Suppress("DEPRECATION")
            location.isFromMockProvider
        }
    TraceletLog.debug("isLocationMock: platformFlag=$platformFlag, level=$level")

    if (platformFlag) return true

    // Level 2: Heuristic checks with tolerance bands
    if (level >= 2) {
        val gpsEnabled = LocationEngine.isGpsProviderEnabled(context)
        // A missing extras bundle or key gives -1, which never triggers H1.
        val satellites =
            location.extras?.getInt("satellites", -1) ?: -1

        TraceletLog.debug("isLocationMock: heuristic check — satellites=$satellites, gpsEnabled=$gpsEnabled, accuracy=${location.accuracy}")

        // H1: 0 satellites is only flagged when GPS is enabled and
        // accuracy is better than 50 m.
        if (gpsEnabled && satellites == 0 && location.accuracy < 50f) {
            TraceletLog.debug("isLocationMock: detected via 0 satellites")
            return true
        }

        // H2: Negative elapsedRealtimeNanos drift beyond 500 ms – location from the future.
        val elapsedDriftNanos = SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos
        // Dividing by a Double keeps sub-millisecond drift. A positive value means the fix is
        // older than now.
        val elapsedDriftMs = elapsedDriftNanos / 1_000_000.0
        TraceletLog.debug("isLocationMock: driftMs=${elapsedDriftMs} ms")

        if (elapsedDriftMs < -500) {
            TraceletLog.debug("isLocationMock: detected via negative elapsedRealtime drift (location from the future: $elapsedDriftMs ms)")
            return true
        }

        // H3: Location timestamp vs elapsedRealtimeNanos mismatch beyond
        //     the base tolerance plus 10s.
        val locTimeMs = location.time
        val nowMs = System.currentTimeMillis()
        // Wall-clock age minus monotonic age. For example, a wall age of 3000 ms and a drift of
        // 1000 ms give 2000.
        val discrepancyMs = Math.abs((nowMs - locTimeMs) - elapsedDriftMs.toLong())
        // For example, a baseToleranceMs of 5000 gives a limit of 15000 ms.
        val timestampTolerance = baseToleranceMs + 10000L // 10s
        TraceletLog.debug("isLocationMock: discrepancyMs=${discrepancyMs} ms, maxDriftMs=$timestampTolerance ms")
        if (discrepancyMs > timestampTolerance) {
            TraceletLog.debug("isLocationMock: detected via timestamp/elapsed mismatch (>10s)")
            return true
        }
    }

    return false
}

/**
 * The location pipeline: one-shot and continuous fixes from Play services' fused provider, or from
 * the platform LocationManager where Play services is missing, each turned into the SDK's location
 * map (`coords`, `battery`, `timestamp`, `uuid`, `event`, `odometer`, `mock`...) and sent as events.
 */
internal class LocationEngine(
    private val context: Context,
    val config: ConfigManager,
    val state: StateManager,
    val events: TraceletEventSender,
    private val client: TraceletLocationClient,
) {
    val periodicHandler = Handler(Looper.getMainLooper())
    var speedMotionSpeedSink: ((Double) -> Unit)? = null
    var onLocationUpdate: ((Double, Double) -> Unit)? = null

    /** A fix's map as it may be sent, or null to keep it back. */
    var privacyFilter: (Map<String, Any?>) -> Map<String, Any?>? = { it }

    /** Keeps a fix that goes out as a location event in the store, as the persistence config says. */
    var store: (Map<String, Any?>) -> Unit = {}

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val playServices =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    internal var lastLocation: Location? = null
    private var periodicTask: PeriodicFixTask? = null
    private var updating = false
    private val watches = HashMap<Long, Pair<TraceletLocationCallback, LocationListener>>()
    private var nextWatchId = 1L

    private val fusedUpdates = object : TraceletLocationCallback {
        override fun onLocationResult(locations: List<Location>) = locations.forEach { handleLocation(it) }
        override fun onLocationAvailability(isAvailable: Boolean) =
            TraceletLog.debug("location availability: $isAvailable")
    }
    private val platformUpdates = LocationListener { handleLocation(it) }

    /** Geofences-only mode: a fix the platform reports anyway goes to the geofences only. */
    private val passiveUpdates = LocationListener { lastLocation = it; onLocationUpdate?.invoke(it.latitude, it.longitude) }

    /**
     * One fix as a location map, or null when none comes within the request's `timeout` (ms; the geo
     * config's locationTimeout when it gives none; neither: no limit). With `samples` above 1 the
     * request takes that many fixes and the most accurate answers. `persist` stores the answer and
     * sends it as a location event; the request's `extras` come back on it.
     */
    fun getCurrentPosition(options: Map<String, Any?>, callback: (Map<String, Any?>?) -> Unit) {
        val priority = priorityOf(options["desiredAccuracy"] as? TlDesiredAccuracy)
        val timeout = (options["timeout"] as? Number)?.toLong()?.takeIf { it > 0 } ?: config.current.geo.locationTimeout
        val samples = (options["samples"] as? Number)?.toInt() ?: 1
        val extras = options["extras"] as? Map<*, *>
        val request = HashMap<String?, Any?>(options)
        val owner = Ref.ObjectRef<Map<String, Any?>>()
        val fixes = ArrayList<Location>()
        val timer = Handler(Looper.getMainLooper())
        val platformCancel = CancellationSignal()
        val playCancel = TraceletCancellationTokenSource()
        val answer = LocationEngineCallback(options["persist"] == true, this, callback, 0)
        lateinit var finish: (Map<String, Any?>?) -> Unit
        // More than one sample: the request's own updates until it has them.
        val updates = object : TraceletLocationCallback, LocationListener {
            override fun onLocationResult(locations: List<Location>) = locations.forEach { onLocationChanged(it) }
            override fun onLocationAvailability(isAvailable: Boolean) = Unit
            override fun onLocationChanged(location: Location) {
                fixes += location
                if (fixes.size >= samples) EngineTask(owner, fixes, this@LocationEngine, false, request, finish).run()
            }
        }
        finish = { map ->
            timer.removeCallbacksAndMessages(null)
            platformCancel.cancel()
            playCancel.cancel()
            client.removeLocationUpdates(updates)
            locationManager.removeUpdates(updates)
            if (map == null) callback(null) else answer.invoke(if (extras == null) map else map + ("extras" to (map["extras"] as? Map<*, *>).orEmpty() + extras))
        }
        // One sample: the first fix answers.
        val first = LocationDispatchAction(owner, this, timeout.toInt(), finish, listOf(finish), priority, false, options, timer)
        val deliver = { location: Location? -> if (location != null) first(location) else finish(null) }
        when {
            samples > 1 && playServices -> client.requestLocationUpdates(
                TraceletLocationRequest(priority, 0L, 0f, 0L, 0L), updates, Looper.getMainLooper()
            )
            samples > 1 -> locationManager.requestLocationUpdates(platformProvider(), 0L, 0f, updates, Looper.getMainLooper())
            playServices -> client.getCurrentLocation(priority, playCancel.token) { deliver(it) }
            else -> LocationManagerCompat.getCurrentLocation(
                locationManager, platformProvider(), platformCancel, ContextCompat.getMainExecutor(context),
                androidx.core.util.Consumer<Location?> { location -> deliver(location) }
            )
        }
        // At the timeout the most accurate of the fixes so far answers, or null when there is none.
        if (timeout > 0) timer.postDelayed(EngineTask(owner, fixes, this, true, request, finish), timeout)
    }

    /** Hands getCurrentPosition's fix, enriched, to its callback; the fix becomes the last location. */
    fun deliverCurrentPosition(location: Location?, options: Map<String, Any?>, callback: (Map<String, Any?>?) -> Unit) {
        if (location != null) lastLocation = location
        callback(location?.let { enrichLocation(it, options["event"] as? String) })
    }

    /** The latest fix this engine or the platform holds, without waiting for a new one. */
    fun getLastLocation(): Location? = lastLocation ?: try {
        locationManager.allProviders.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    } catch (e: SecurityException) {
        null
    }

    fun startUpdates() {
        if (updating) return
        updating = true
        val geo = config.current.geo
        val android = config.current.android
        val priority = priorityOf(geo.desiredAccuracy)
        if (playServices) {
            client.requestLocationUpdates(
                TraceletLocationRequest(
                    priority, android.locationUpdateInterval, geo.distanceFilter.toFloat(),
                    android.fastestLocationUpdateInterval, android.deferTime
                ),
                fusedUpdates, Looper.getMainLooper()
            )
        } else {
            locationManager.requestLocationUpdates(
                platformProvider(), android.locationUpdateInterval, geo.distanceFilter.toFloat(),
                platformUpdates, Looper.getMainLooper()
            )
        }
    }

    /** Geofences-only mode: the fixes other requests have the platform make (its passive provider) feed the geofences. */
    fun startGeofenceUpdates() {
        if (updating) return
        updating = true
        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f, passiveUpdates, Looper.getMainLooper())
    }

    fun stopUpdates() {
        updating = false
        client.removeLocationUpdates(fusedUpdates)
        locationManager.removeUpdates(platformUpdates)
        locationManager.removeUpdates(passiveUpdates)
        stopPeriodic()
    }

    fun startPeriodic(intervalMs: Long = config.current.geo.periodicLocationInterval, accuracy: TlDesiredAccuracy = config.periodicDesiredAccuracy) {
        stopPeriodic()
        periodicTask = PeriodicFixTask(this, intervalMs, accuracy).also { periodicHandler.post(it) }
    }

    fun stopPeriodic() {
        periodicTask?.let { periodicHandler.removeCallbacks(it) }
        alarms.cancel(periodicAlarm)
        periodicTask = null
    }

    private val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val periodicAlarm = AlarmManager.OnAlarmListener { periodicTask?.run() }

    /** The next periodic tick in [delayMs]: an exact alarm where periodicUseExactAlarms asks and the device allows one, else the handler. */
    fun schedulePeriodic(task: PeriodicFixTask, delayMs: Long) {
        val exact = config.current.android.periodicUseExactAlarms &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarms.canScheduleExactAlarms())
        if (!exact) {
            periodicHandler.postDelayed(task, delayMs)
            return
        }
        alarms.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, "tracelet:periodic", periodicAlarm, periodicHandler)
    }

    /** Streams fixes as watch-position events until [stopWatchPosition]; returns the watch's id. */
    fun watchPosition(options: Map<String, Any?>): Long {
        val id = nextWatchId++
        val send = { location: Location -> events.sendWatchPosition(enrichLocation(location, "watchPosition")) }
        val fused = object : TraceletLocationCallback {
            override fun onLocationResult(locations: List<Location>) = locations.forEach(send)
            override fun onLocationAvailability(isAvailable: Boolean) = Unit
        }
        val platform = LocationListener { send(it) }
        watches[id] = fused to platform
        val interval = config.current.android.locationUpdateInterval
        if (playServices) {
            val priority = priorityOf(options["desiredAccuracy"] as? TlDesiredAccuracy)
            client.requestLocationUpdates(
                TraceletLocationRequest(priority, interval, 0f, interval, 0L), fused, Looper.getMainLooper()
            )
        } else {
            locationManager.requestLocationUpdates(platformProvider(), interval, 0f, platform, Looper.getMainLooper())
        }
        return id
    }

    fun stopWatchPosition(id: Long): Boolean {
        val (fused, platform) = watches.remove(id) ?: return false
        client.removeLocationUpdates(fused)
        locationManager.removeUpdates(platform)
        return true
    }

    /** A continuous-update fix: mock filter, odometer, then the location event. */
    private fun handleLocation(location: Location) {
        val filter = config.current.geo.filter
        val map = enrichLocation(location, "location")
        if (filter.rejectMockLocations && map["mock"] == true) {
            TraceletLog.debug("mock location rejected")
            return
        }
        val previous = lastLocation
        val geo = config.current.geo
        if (previous != null && !config.current.android.allowIdenticalLocations &&
            previous.time == location.time && previous.latitude == location.latitude && previous.longitude == location.longitude
        ) {
            TraceletLog.debug("identical location ignored")
            return
        }
        // Elasticity: the distance filter grows by elasticityMultiplier times itself for each 5 m/s of speed.
        val elastic = geo.distanceFilter * (1 + geo.elasticityMultiplier * Math.floor(location.speed / 5.0))
        if (previous != null && !geo.disableElasticity && elastic > geo.distanceFilter && previous.distanceTo(location) < elastic) {
            TraceletLog.debug("location within the elastic distance filter ($elastic m) ignored")
            return
        }
        val threshold = filter.odometerAccuracyThreshold
        if (previous != null && (threshold <= 0 || location.accuracy <= threshold)) {
            state.addOdometer(previous.distanceTo(location).toDouble())
        }
        lastLocation = location
        // A later periodic fix measures from this one, so the stretch is counted once.
        state.lastPeriodicLatitude = location.latitude
        state.lastPeriodicLongitude = location.longitude
        state.lastLocationTimestamp = map["timestamp"] as String
        privacyFilter(map + ("odometer" to state.odometer))?.let { store(it); events.sendLocation(it) }
        speedMotionSpeedSink?.invoke(location.speed.toDouble())
        onLocationUpdate?.invoke(location.latitude, location.longitude)
    }

    fun enrichLocation(location: Location, event: String?): Map<String, Any?> {
        val filter = config.current.geo.filter
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        val plugged = battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0
        return mapOf(
            "uuid" to UUID.randomUUID().toString(),
            "timestamp" to Instant.ofEpochMilli(location.time).toString(),
            "isMoving" to state.isMoving,
            "odometer" to state.odometer,
            "event" to event,
            "locationSource" to location.provider,
            "mock" to isLocationMock(
                location, filter.mockDetectionLevel.toInt(), config.current.android.locationUpdateInterval.toInt(), context
            ),
            "coords" to mapOf(
                "latitude" to location.latitude,
                "longitude" to location.longitude,
                "accuracy" to location.accuracy.toDouble(),
                "speed" to location.speed.toDouble(),
                "heading" to location.bearing.toDouble(),
                "altitude" to location.altitude,
                "altitudeAccuracy" to if (location.hasVerticalAccuracy()) location.verticalAccuracyMeters.toDouble() else -1.0,
                "speedAccuracy" to if (location.hasSpeedAccuracy()) location.speedAccuracyMetersPerSecond.toDouble() else -1.0,
                "headingAccuracy" to if (location.hasBearingAccuracy()) location.bearingAccuracyDegrees.toDouble() else -1.0,
            ),
            // A 0..1 fraction, as TlBattery.level; -1 when the device does not say.
            "battery" to mapOf(
                "level" to if (level >= 0 && scale > 0) level.toDouble() / scale else -1.0,
                "is_charging" to (plugged != 0),
            ),
        ) + if (!config.current.geo.enableTimestampMeta) emptyMap() else mapOf(
            // enableTimestampMeta: the fix's wall and monotonic times (ms) and the device's wall time when it was recorded.
            "extras" to mapOf("timestampMeta" to mapOf(
                "time" to location.time, "elapsedRealtime" to location.elapsedRealtimeNanos / 1_000_000, "systemTime" to System.currentTimeMillis(),
            )),
        )
    }

    private fun platformProvider() =
        if (isGpsProviderEnabled(context)) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER

    private fun priorityOf(accuracy: TlDesiredAccuracy?) = when (accuracy) {
        TlDesiredAccuracy.MEDIUM -> Priority.PRIORITY_BALANCED_POWER_ACCURACY
        TlDesiredAccuracy.LOW, TlDesiredAccuracy.VERY_LOW -> Priority.PRIORITY_LOW_POWER
        TlDesiredAccuracy.PASSIVE -> Priority.PRIORITY_PASSIVE
        else -> Priority.PRIORITY_HIGH_ACCURACY
    }

    companion object {
        /**
         * A merged lambda's body: takes a fix's location map for a caller waiting on [ref]; a null
         * map is made here from [location] and [event]. The fix becomes the engine's last location.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun takeFix(engine: LocationEngine, location: Location, event: String, ref: kotlin.jvm.internal.Ref.ObjectRef<*>, map: Map<*, *>?) {
            engine.lastLocation = location
            (ref as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = map ?: engine.enrichLocation(location, event)
        }

        fun isGpsProviderEnabled(context: Context): Boolean =
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)

        // Bodies of the merged StaticFunctionDispatcher (6, 7): a batch of fixes from Play or the platform is logged.
        @JvmStatic fun onLocationsResult(locations: List<*>): Any { TraceletLog.debug("location result: ${locations.size} fixes"); return Unit }
        @JvmStatic fun onLocationsUpdate(locations: List<*>): Any { TraceletLog.debug("location update: ${locations.size} fixes"); return Unit }

        // Merged lambdas' bodies of a one-shot fix (LocationEngineResultCallback, LocationMapTask).

        /** A one-shot fix arrived: enriched, it goes to [callback] on the main thread; with [persist] it becomes the last location. */
        @JvmStatic
        fun onLocationReceived(engine: LocationEngine, options: Map<*, *>, callback: Function1<*, *>, persist: Boolean, location: Location?): Any {
            if (location == null) return onLocationFailed(engine, options, persist, callback, IllegalStateException("no location"))
            if (persist) engine.lastLocation = location
            engine.periodicHandler.post(LocationMapTask(callback, engine.enrichLocation(location, options["event"] as? String), 0))
            return Unit
        }

        /** A one-shot fix failed: the error goes to [callback] on the main thread. */
        @JvmStatic
        fun onLocationFailed(engine: LocationEngine, options: Map<*, *>, persist: Boolean, callback: Function1<*, *>, error: Exception): Any {
            engine.periodicHandler.post(LocationMapTask(callback, mapOf("error" to error.toString()), 1))
            return Unit
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun deliverLocation(callback: Function1<*, *>, location: Map<*, *>) {
            (callback as (Any?) -> Any?)(location)
        }

        /** As getCurrentPosition's callback, a failed fix answers null; the error is logged. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun deliverError(callback: Function1<*, *>, error: Map<*, *>) {
            TraceletLog.warning("location error: ${error["error"]}")
            (callback as (Any?) -> Any?)(null)
        }

        // Merged lambdas' bodies of LocationEngineCallback: a request's location map goes on to
        // [callback]; with [persist] it is also sent as a location event.
        @JvmStatic
        fun handleCurrentResult(engine: LocationEngine, result: Map<*, *>, callback: Function1<*, *>, persist: Boolean): Any =
            forwardResult(engine, result, callback, persist)

        /** A watch's fix is also sent as a watch-position event. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun handleWatchResult(engine: LocationEngine, result: Map<*, *>, callback: Function1<*, *>, persist: Boolean): Any {
            engine.events.sendWatchPosition(result as Map<String, Any?>)
            return forwardResult(engine, result, callback, persist)
        }

        @JvmStatic
        fun handleFixResult(engine: LocationEngine, result: Map<*, *>, callback: Function1<*, *>, persist: Boolean): Any =
            forwardResult(engine, result, callback, persist)

        @JvmStatic
        fun handleCachedResult(engine: LocationEngine, result: Map<*, *>, callback: Function1<*, *>, persist: Boolean): Any =
            forwardResult(engine, result, callback, persist)

        @JvmStatic
        fun handleRetryResult(engine: LocationEngine, result: Map<*, *>, callback: Function1<*, *>, persist: Boolean): Any =
            forwardResult(engine, result, callback, persist)

        @Suppress("UNCHECKED_CAST")
        private fun forwardResult(engine: LocationEngine, result: Map<*, *>, callback: Function1<*, *>, persist: Boolean): Any {
            if (persist) {
                engine.store(result as Map<String, Any?>)
                engine.events.sendLocation(result)
            }
            deliverLocation(callback, result)
            return Unit
        }

        /**
         * A merged lambda's body (LocationDispatchAction): a fix for a pending request, whose answer
         * [owner] holds. The first fix answers it: the request's pending timeout on [handler] is
         * dropped, and the enriched fix goes to each of [listeners] and, with [useFallback], to [fallback].
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun handleLocation(
            owner: kotlin.jvm.internal.Ref.ObjectRef<*>, engine: LocationEngine, listeners: List<*>, timeoutMs: Int, useFallback: Boolean,
            options: Map<String, Any?>, fallback: Function1<*, *>, handler: Handler?, priority: Int, location: Location
        ): Any {
            if (owner.element != null) return Unit
            handler?.removeCallbacksAndMessages(null)
            engine.lastLocation = location
            val map = engine.enrichLocation(location, options["event"] as? String)
            (owner as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = map
            listeners.forEach { (it as (Any?) -> Any?)(map) }
            if (useFallback) (fallback as (Any?) -> Any?)(map)
            return Unit
        }

        /**
         * A merged lambda's body (EngineTask 0): a request's collected fixes. Unless [owner] holds its
         * answer already, the most accurate fix answers it through [callback]; with none, only a
         * [force]d dispatch answers, with null.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun dispatchLocations(
            owner: kotlin.jvm.internal.Ref.ObjectRef<*>, locations: ArrayList<*>, engine: LocationEngine, force: Boolean,
            options: Map<String?, Any?>, callback: Function1<*, *>
        ) {
            if (owner.element != null) return
            val best = locations.filterIsInstance<Location>().minByOrNull { it.accuracy }
            if (best == null && !force) return
            val map = best?.let { engine.lastLocation = it; engine.enrichLocation(it, options["event"] as? String) }
            (owner as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = map
            (callback as (Any?) -> Any?)(map)
        }
    }
}

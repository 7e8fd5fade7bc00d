package com.telvodor.tracelet.sdk

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.telvodor.tracelet.TlConfig
import com.telvodor.tracelet.TlPersistMode
import com.telvodor.tracelet.TlStationaryTrackingMode
import com.telvodor.tracelet.TlTrackingMode
import com.telvodor.tracelet.sdk.attestation.DeviceAttestor
import com.telvodor.tracelet.sdk.attestation.PlayIntegrityProvider
import com.telvodor.tracelet.sdk.geofence.GeofenceManager
import com.telvodor.tracelet.sdk.location.LocationEngine
import com.telvodor.tracelet.sdk.motion.MotionDetector
import com.telvodor.tracelet.sdk.motion.SmartMotionCoordinator
import com.telvodor.tracelet.sdk.motion.SpeedMotionManager
import com.telvodor.tracelet.sdk.service.SpeedMotionCallback
import com.telvodor.tracelet.TlMotionDetectionMode
import app.livelocation2.DispatchLambda
import com.telvodor.tracelet.sdk.location.LocationStore
import com.telvodor.tracelet.sdk.service.LocationService
import com.telvodor.tracelet.sdk.service.ScheduleAlarmReceiver
import com.telvodor.tracelet.sdk.sync.HttpSync
import com.telvodor.tracelet.sdk.telematics.ImpactMonitor
import com.telvodor.tracelet.sdk.telematics.TelematicsEvents
import com.telvodor.tracelet.sdk.util.TraceletLog
import com.telvodor.tracelet.sdk.wrapper.PlayServicesProvider
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import uniffi.tracelet_core.DatabaseManager
import uniffi.tracelet_core.ScheduleParser
import uniffi.tracelet_core.uniffiEnsureInitialized

/**
 * The SDK behind the host API, one per process: config and state, the location engine, and the
 * foreground [LocationService] that keeps location tracking alive. Its events go to the sender
 * that [TraceletBootstrap] makes (the plugin's shared sender).
 */
internal class TraceletSdk(val context: Context) {
    val config = ConfigManager(context)
    val state = StateManager(context)
    val events: TraceletEventSender = checkNotNull(TraceletBootstrap.INSTANCE.eventSenderFactory) {
        "TraceletStartupProvider has not set the event sender"
    }.invoke(context) as TraceletEventSender
    val engine = LocationEngine(context, config, state, events, PlayServicesProvider().getLocationClient(context))

    init {
        // The core's contract version and API checksums are checked once, before the SDK's first core call.
        uniffiEnsureInitialized()
    }

    val store = DatabaseManager(context.getDatabasePath("tracelet.db").path)
    val permissions = PermissionManager(context)
    val device = DeviceState(context, permissions)
    val audit by lazy {
        AuditTrail(store, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: context.packageName)
    }
    val locations by lazy { LocationStore(store, { config.config?.persistence }) { uuid -> if (config.current.audit.enabled) audit.append(uuid) } }
    val http by lazy { HttpSync(locations, state, events, telematics) }

    /** Store and network work, off the main thread; the delayed and the interval syncs too. */
    val worker: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var intervalSync: ScheduledFuture<*>? = null
    val geofences by lazy {
        GeofenceManager(context, events, PlayServicesProvider().getGeofencingClient(context), store, { config.current.geofence }) {
            engine.getLastLocation()?.let { engine.enrichLocation(it, "geofence") }
        }.also { it.maxMonitored = { config.current.geo.maxMonitoredGeofences } }
    }

    val privacyZones = PrivacyZones(store)
    val remoteConfig by lazy { RemoteConfigManager(config, events) }
    private var remoteConfigStarted = false
    private var watching = false
    val motion by lazy {
        MotionDetector(context, PlayServicesProvider().getActivityRecognitionClient(context), { config.current.motion }, { state.isMoving }, events::sendActivityChange) { moving ->
            decide(moving)
        }
    }
    val smartMotion: SmartMotionCoordinator by lazy {
        SmartMotionCoordinator { moving -> DispatchLambda(smartMotion, engine, events, context, 6).invoke(moving) }
    }
    val speedMotion by lazy { SpeedMotionManager({ config.current.motion }) { smartMotion.onMotion(it) } }
    val impacts = ImpactMonitor(context, events) { engine.getLastLocation() }
    val telematics = TelematicsEvents(store, events) { engine.getLastLocation() }
    val attestor by lazy { DeviceAttestor(PlayIntegrityProvider(context), config) }

    init {
        TraceletLog.store = store
        TraceletLog.config = { config.config?.logger }
        engine.privacyFilter = { if (config.current.privacyZone.enabled) privacyZones.filter(it) else it }
        engine.onLocationUpdate = { latitude, longitude -> geofences.onLocationUpdate(latitude, longitude) }
        engine.store = { location -> worker.execute { keep(location) } }
    }

    /**
     * Looks for driving events in [location], stores it unless persistMode leaves locations out;
     * autoSync then syncs once its threshold is stored, `autoSyncDelay` ms later.
     */
    private fun keep(location: Map<String, Any?>) {
        val current = config.current
        try {
            telematics.onFix(location, current.telematics)
            if (current.persistence.persistMode != TlPersistMode.ALL && current.persistence.persistMode != TlPersistMode.LOCATION) return
            locations.insert(location)
            val pending = locations.count(mapOf("start" to state.lastSyncedTime + 1))
            val delay = current.http.autoSyncDelay ?: 0L
            if (current.http.autoSync && pending >= current.http.autoSyncThreshold) if (delay > 0) worker.schedule({ autoSync() }, delay, TimeUnit.MILLISECONDS) else autoSync()
        } catch (e: Exception) {
            TraceletLog.warning("location not kept or synced: $e")
        }
    }

    /** An automatic sync, none with no url, nor on a cellular network when `disableAutoSyncOnCellular`; answers what it synced. */
    private fun autoSync(): List<Map<String, Any?>> {
        val current = config.current.http
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val cellular = connectivity.getNetworkCapabilities(connectivity.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        if (current.url.isNullOrBlank() || current.disableAutoSyncOnCellular && cellular) return emptyList()
        return try {
            http.sync(current)
        } catch (e: Exception) {
            TraceletLog.warning("auto sync failed: $e")
            emptyList()
        }
    }

    /** Takes Dart's config; tracking that was on before the process ended resumes with it. */
    fun ready(value: TlConfig): Map<String, Any?> {
        config.config = value
        TraceletLog.prune()
        if (state.enabled) begin(state.trackingMode)
        if (!watching) {
            watching = true
            device.watch(::providerChanged, events::sendPowerSaveChange) { connected -> events.sendConnectivityChange(mapOf("connected" to connected)) }
        }
        if (!value.app.remoteConfigUrl.isNullOrBlank() && !remoteConfigStarted) {
            remoteConfigStarted = true
            remoteConfig.start("config") { result -> result.onSuccess { TraceletLog.log("INFO", "remote config: $it") } }
        }
        return stateMap()
    }

    /** After a boot, tracking that was on starts again if the config's startOnBoot says so. */
    fun onBoot() {
        if (config.config?.app?.startOnBoot == true && state.enabled) begin(state.trackingMode)
    }

    fun setConfig(value: TlConfig): Map<String, Any?> {
        config.config = value
        TraceletLog.prune()
        return stateMap()
    }

    /** Stops tracking, zeroes the odometer and takes [value] as the config; null leaves the SDK not ready. */
    fun reset(value: TlConfig?): Map<String, Any?> {
        if (state.enabled) stop()
        state.odometer = 0.0
        config.config = value
        return stateMap()
    }

    fun start(mode: TlTrackingMode = TlTrackingMode.LOCATION): Map<String, Any?> {
        config.current
        val wasEnabled = state.enabled
        if (wasEnabled) end()
        if (state.trackingMode != mode) events.sendModeChange(mapOf("mode" to mode.name.lowercase(), "confidence" to 1.0))
        state.trackingMode = mode
        state.enabled = true
        begin(mode)
        if (!wasEnabled) events.sendEnabledChange(true)
        return stateMap()
    }

    fun stop(): Map<String, Any?> {
        config.current
        val wasEnabled = state.enabled
        state.enabled = false
        end()
        if (wasEnabled) events.sendEnabledChange(false)
        return stateMap()
    }

    /** Moving or stationary by the app's word, decided as the motion detector decides. */
    fun changePace(isMoving: Boolean): Boolean {
        config.current
        decide(isMoving)
        return true
    }

    /** Moving or stationary decided: the motion state follows it, and a change paces tracking. */
    private fun decide(moving: Boolean) {
        val changed = state.isMoving != moving
        DispatchLambda(engine, events, state, config, 7).invoke(moving)
        if (changed) pace(moving)
    }

    /** The providers or the location permission changed: Dart hears it, and the last fix is stored with it unless the config says not to. */
    fun providerChanged() {
        val provider = device.providerState()
        events.sendProviderChange(provider)
        if (config.config?.persistence?.disableProviderChangeRecord != false) return
        engine.getLastLocation()?.let { engine.enrichLocation(it, "providerchange") }?.let { worker.execute { keep(it) } }
    }

    private val heartbeats = Handler(Looper.getMainLooper())

    /** While tracking, every heartbeatInterval seconds: the last location as a heartbeat. */
    private val heartbeat: Runnable = Runnable {
        engine.getLastLocation()?.let { events.sendHeartbeat(mapOf("location" to engine.enrichLocation(it, "heartbeat"))) }
        beatLater()
    }

    private fun beatLater() {
        val seconds = config.current.app.heartbeatInterval
        heartbeats.removeCallbacks(heartbeat)
        if (seconds > 0) heartbeats.postDelayed(heartbeat, seconds * 1000)
    }

    /** Tracking follows the config's schedule from now on; an empty schedule is refused. */
    fun startSchedule(): Map<String, Any?> {
        require(config.current.app.schedule.filterNotNull().isNotEmpty()) { "The config has no schedule" }
        applySchedule()
        state.schedulerEnabled = true
        return stateMap().also { events.sendSchedule(it) }
    }

    fun stopSchedule(): Map<String, Any?> {
        config.current
        state.schedulerEnabled = false
        alarms.cancel(scheduleAlarm)
        return stateMap().also { events.sendSchedule(it) }
    }

    /** Starts or stops tracking by whether now is in a window, and wakes at the next start or stop. */
    fun applySchedule() {
        val schedule = config.current.app.schedule.filterNotNull()
        val now = System.currentTimeMillis()
        val offset = TimeZone.getDefault().getOffset(now) / 60_000
        val parser = ScheduleParser()
        val within = parser.isWithinSchedule(schedule, now, offset)
        if (within && !state.enabled) start(state.trackingMode) else if (!within && state.enabled) stop()
        val next = parser.calculateNextAlarms(schedule, now, offset).let { listOf(it.nextStartMs, it.nextStopMs) }.filter { it > 0 }
        // scheduleUseAlarmManager: an exact alarm, kept in Doze, where the device allows one; else an inexact one.
        next.minOrNull()?.let {
            if (config.current.android.scheduleUseAlarmManager && device.canScheduleExactAlarms()) {
                alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, it, scheduleAlarm)
            } else {
                alarms.set(AlarmManager.RTC_WAKEUP, it, scheduleAlarm)
            }
        }
    }

    private val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val scheduleAlarm = PendingIntent.getBroadcast(
        context, 0, Intent(context, ScheduleAlarmReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
    )

    fun stateMap(): Map<String, Any?> = mapOf(
        "enabled" to state.enabled,
        "isMoving" to state.isMoving,
        "trackingMode" to state.trackingMode.name,
        "schedulerEnabled" to state.schedulerEnabled,
        "odometer" to state.odometer,
        "lastLocationTimestamp" to state.lastLocationTimestamp,
    )

    /** stopAfterElapsedMinutes: tracking stops this long after it began. */
    private val elapsedStop = Runnable { if (state.enabled) stop() }

    /** Periodic mode runs in the foreground service only when the config asks for it. */
    private fun begin(mode: TlTrackingMode) {
        engine.periodicHandler.removeCallbacks(elapsedStop)
        config.current.geo.stopAfterElapsedMinutes.takeIf { it > 0 }?.let { engine.periodicHandler.postDelayed(elapsedStop, it * 60_000) }
        val interval = config.current.http.syncInterval
        intervalSync?.cancel(false)
        if (config.current.http.autoSync && interval > 0) {
            intervalSync = worker.scheduleWithFixedDelay({ autoSync().takeIf { it.isNotEmpty() }?.let { onSyncBatch(it) } }, interval, interval, TimeUnit.MILLISECONDS)
        }
        impacts.start(config.current.impact)
        beatLater()
        motion.start()
        // In the speed modes the fixes' speeds decide moving or stationary: continuous fixes as moving samples, periodic ones as stationary.
        engine.speedMotionSpeedSink = if (config.current.motion.motionDetectionMode == TlMotionDetectionMode.ACCELEROMETER) null
            else SpeedMotionCallback(speedMotion, if (mode == TlTrackingMode.PERIODIC) 1 else 0) as (Double) -> Unit
        if (mode == TlTrackingMode.PERIODIC && !config.current.android.periodicUseForegroundService) {
            engine.startPeriodic()
        } else {
            ContextCompat.startForegroundService(context, Intent(context, LocationService::class.java))
        }
    }

    /**
     * Continuous tracking turned stationary stops with stopOnStationary, else takes fixes as stationaryTrackingMode
     * says (periodic ones every stationaryPeriodicInterval ms at stationaryPeriodicAccuracy, or none) until moving.
     */
    private fun pace(moving: Boolean) {
        val motion = config.current.motion
        if (!state.enabled || state.trackingMode != TlTrackingMode.LOCATION) return
        if (!moving && motion.stopOnStationary) return run { stop() }
        paused = !moving
        engine.stopUpdates()
        if (moving) engine.startUpdates()
        else if (motion.stationaryTrackingMode == TlStationaryTrackingMode.PERIODIC) engine.startPeriodic(motion.stationaryPeriodicInterval, motion.stationaryPeriodicAccuracy)
    }

    /** Continuous fixes are held back while stationary. */
    var paused = false
        private set

    private fun end() {
        heartbeats.removeCallbacks(heartbeat)
        paused = false
        engine.periodicHandler.removeCallbacks(elapsedStop)
        intervalSync?.cancel(false)
        intervalSync = null
        impacts.stop()
        motion.stop()
        engine.stopUpdates()
        context.stopService(Intent(context, LocationService::class.java))
    }

    companion object {
        @Volatile
        private var instance: TraceletSdk? = null

        /**
         * A merged lambda's body whose work its one caller (channels.DispatchTask opcode 12) doesn't
         * show: it writes its three strings to the SDK's log.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun logMessage(message: String, sdk: TraceletSdk, tag: String, detail: String) {
            TraceletLog.debug("$tag: $message $detail")
        }

        @JvmStatic
        fun createSdkForContext(context: Context): TraceletSdk = TraceletSdk(context.applicationContext)

        fun getInstance(context: Context): TraceletSdk =
            instance ?: synchronized(this) { instance ?: createSdkForContext(context).also { instance = it } }

        // Bodies of the merged tables TraceletSdkTask and TraceletSdkSupplier, over the SDK's own calls.
        @JvmStatic fun startTracking(sdk: TraceletSdk) { sdk.start(sdk.state.trackingMode) }
        @JvmStatic fun stopTracking(sdk: TraceletSdk) { sdk.stop() }
        @JvmStatic fun syncNow(sdk: TraceletSdk) { sdk.http.sync(sdk.config.current.http) }
        @JvmStatic fun supplyConfig(sdk: TraceletSdk): Any = sdk.config.current
        @JvmStatic fun supplyState(sdk: TraceletSdk): Any = sdk.stateMap()
        @JvmStatic fun supplyStatus(sdk: TraceletSdk): Any = sdk.device.providerState()
        @JvmStatic fun supplyLocation(sdk: TraceletSdk): Any? = sdk.engine.getLastLocation()?.let { sdk.engine.enrichLocation(it, null) }
        @JvmStatic fun supplySettings(sdk: TraceletSdk): Any = sdk.device.settingsHealth()
        @JvmStatic fun supplyLog(sdk: TraceletSdk): Any = TraceletLog.lines()
        @JvmStatic fun supplyGeofences(sdk: TraceletSdk): Any = sdk.geofences.all()
        @JvmStatic fun supplyPermissions(sdk: TraceletSdk): Any = sdk.permissions.locationStatus()

        /** Body of the merged StaticFunctionDispatcher (5): each batch the interval sync sends is logged. */
        // Bodies of the merged CallbackTask: the callback hears the SDK's state once started, stopped or synced.
        @JvmStatic fun notifyStarted(callback: (Any?) -> Any?) { callback(checkNotNull(instance).stateMap()) }
        @JvmStatic fun notifyStopped(callback: (Any?) -> Any?) { callback(checkNotNull(instance).stateMap()) }
        @JvmStatic fun notifySynced(callback: (Any?) -> Any?) { callback(checkNotNull(instance).stateMap()) }

        @JvmStatic fun onSyncBatch(batch: List<*>): Any { TraceletLog.debug("interval sync sent ${batch.size} records"); return Unit }
    }
}

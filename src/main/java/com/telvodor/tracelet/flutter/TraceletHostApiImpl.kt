/*
 * Answers each host API call from Dart by calling into the SDK and turning its maps into pigeon
 * types through EventDispatcher's converters. Calls take one of several paths: answer runs the
 * body on the calling thread, and later runs it on the SDK's worker and replies through the
 * main-thread handler. status and prompt pass permission states through HostApiImplDispatcher, and
 * position turns a location callback into a TlLocation or a timeout error. In every path a thrown
 * exception becomes a failed Result instead of escaping. The companion's static methods convert
 * results for HostApiImplDispatcher's numbered cases, and the status and prompt pairs share their
 * case numbers: 3 location, 4 notification, 5 motion.
 */
package com.telvodor.tracelet.flutter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.telvodor.tracelet.*
import com.telvodor.tracelet.flutter.sync.HeadlessSyncInterceptor
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.model.AuthorizationStatus
import com.telvodor.tracelet.sdk.util.TraceletLog
import java.util.concurrent.TimeoutException

/**
 * The host API Dart calls, answered by the SDK. The methods whose work nothing in the tree holds (route
 * context, database encryption, dead reckoning, the carbon report, the crash model's debug run, sounds,
 * OEM settings screens) answer UNIMPLEMENTED.
 */
internal class TraceletHostApiImpl(private val sdk: TraceletSdk, private val activity: () -> Activity? = { null }) : TraceletHostApi {

    // The SDK returns a state map, which is converted to TlState; anything thrown becomes a
    // failure through answer.
    override fun ready(config: TlConfig, callback: (Result<TlState?>) -> Unit) = answer(callback) { state(sdk.ready(config)) }
    override fun start(callback: (Result<TlState>) -> Unit) = answer(callback) { state(sdk.start()) }
    override fun stop(callback: (Result<TlState>) -> Unit) = answer(callback) { state(sdk.stop()) }
    // startGeofences and startPeriodic are start with an explicit tracking mode, and each answers
    // the resulting state.
    override fun startGeofences(callback: (Result<TlState>) -> Unit) =
        answer(callback) { state(sdk.start(TlTrackingMode.GEOFENCES)) }

    override fun startPeriodic(callback: (Result<TlState>) -> Unit) =
        answer(callback) { state(sdk.start(TlTrackingMode.PERIODIC)) }

    // getState only reads the SDK's state map.
    override fun getState(callback: (Result<TlState>) -> Unit) = answer(callback) { state(sdk.stateMap()) }
    override fun setConfig(config: TlConfig, callback: (Result<TlState>) -> Unit) =
        answer(callback) { state(sdk.setConfig(config)) }

    // A null config is passed on to sdk.reset as it is.
    override fun reset(config: TlConfig?, callback: (Result<TlState>) -> Unit) = answer(callback) { state(sdk.reset(config)) }
    // The Boolean the SDK returns is answered as it is.
    override fun changePace(isMoving: Boolean, callback: (Result<Boolean>) -> Unit) =
        answer(callback) { sdk.changePace(isMoving) }

    /** Writes the state to disk now, so a process killed next keeps it. */
    override fun requestStateFlush() = sdk.state.flush()

    // The options are turned into the SDK's map form. The engine calls back with a map, or with
    // null, which position answers as a TimeoutException.
    override fun getCurrentPosition(options: TlCurrentPositionOptions, callback: (Result<TlLocation>) -> Unit) {
        position(callback) { sdk.engine.getCurrentPosition(options(options), it) }
    }

    // The last fix is enriched by the engine with a null second argument before conversion; with
    // no last fix the answer is a null location, not an error.
    override fun getLastKnownLocation(options: TlCurrentPositionOptions?, callback: (Result<TlLocation?>) -> Unit) =
        answer(callback) { sdk.engine.getLastLocation()?.let { EventDispatcher.location(sdk.engine.enrichLocation(it, null)) } }

    // The answer is the engine's subscription id, the same Long that stopWatchPosition expects.
    override fun watchPosition(options: TlCurrentPositionOptions, callback: (Result<Long>) -> Unit) =
        answer(callback) { sdk.engine.watchPosition(options(options)) }

    override fun stopWatchPosition(subscription: Long, callback: (Result<Boolean>) -> Unit) =
        answer(callback) { sdk.engine.stopWatchPosition(subscription) }

    // The odometer is read from the SDK's state on the calling thread.
    override fun getOdometer(callback: (Result<Double>) -> Unit) = answer(callback) { sdk.state.odometer }

    /** Sets the odometer, then answers a fresh fix that carries it. */
    override fun setOdometer(odometer: Double, callback: (Result<TlLocation>) -> Unit) {
        // The odometer is assigned first, so the fix requested next is built after the new value
        // is in state.
        position(callback) {
            sdk.config.current
            sdk.state.odometer = odometer
            // A fixed request of persist false and one sample is used instead of any options from
            // Dart.
            sdk.engine.getCurrentPosition(mapOf("persist" to false, "samples" to 1), it)
        }
    }

    // confirmImpact and cancelImpact return the SDK's Boolean directly, with no callback or thread
    // hop.
    override fun confirmImpact(impactId: Long): Boolean = sdk.impacts.confirm(impactId)
    override fun cancelImpact(impactId: Long): Boolean = sdk.impacts.cancel(impactId)
    // A single geofence is wrapped in a one-element list and goes through the same add as
    // addGeofences.
    override fun addGeofence(geofence: TlGeofence, callback: (Result<Boolean>) -> Unit) = answer(callback) { sdk.geofences.add(listOf(geofence)) }
    override fun addGeofences(geofences: List<TlGeofence>, callback: (Result<Boolean>) -> Unit) = answer(callback) { sdk.geofences.add(geofences) }
    override fun removeGeofence(identifier: String, callback: (Result<Boolean>) -> Unit) = answer(callback) { sdk.geofences.remove(identifier) }
    override fun removeGeofences(callback: (Result<Boolean>) -> Unit) = answer(callback) { sdk.geofences.removeAll() }
    // Each stored geofence map is converted with the same converter the geofence events use.
    override fun getGeofences(callback: (Result<List<TlGeofence>?>) -> Unit) = answer(callback) { sdk.geofences.all().map { EventDispatcher.geofence(it) } }
    override fun getGeofence(identifier: String, callback: (Result<TlGeofence?>) -> Unit) = answer(callback) { sdk.geofences.get(identifier)?.let { EventDispatcher.geofence(it) } }
    // A geofence exists when get finds one for the identifier.
    override fun geofenceExists(identifier: String, callback: (Result<Boolean>) -> Unit) = answer(callback) { sdk.geofences.get(identifier) != null }
    // Location database calls go through later, so the query runs on the SDK worker and the answer
    // arrives on the main thread.
    override fun getLocations(query: Map<String?, Any?>?, callback: (Result<List<Map<String?, Any?>?>?>) -> Unit) = later(callback) { maps(sdk.locations.query(query)) }
    override fun getCount(query: Map<String?, Any?>?, callback: (Result<Long?>) -> Unit) = later(callback) { sdk.locations.count(query) }
    override fun insertLocation(location: Map<String?, Any?>, callback: (Result<String?>) -> Unit) = later(callback) { sdk.locations.insert(location) }
    // true is answered once destroyAll returns without throwing.
    override fun destroyLocations(callback: (Result<Boolean?>) -> Unit) = later(callback) { sdk.locations.destroyAll(); true }
    // Deletes up to the last synced time held in state; the answer is the Long that destroyUpTo
    // returns.
    override fun destroySyncedLocations(callback: (Result<Long?>) -> Unit) = later(callback) { sdk.locations.destroyUpTo(sdk.state.lastSyncedTime) }
    override fun destroyLocation(uuid: String, callback: (Result<Boolean?>) -> Unit) = later(callback) { sdk.locations.destroy(uuid) }
    // The HTTP config is read at the time of the call. A successful sync result goes through
    // HostApiImplDispatcher case 0.
    override fun sync(callback: (Result<List<Map<String?, Any?>?>?>) -> Unit) = later(callback, 0) { sdk.http.sync(sdk.config.current.http) }
    // Entries with a null key or value are dropped, and the rest replace the SDK's header map. For
    // example, {"a":"1","b":null} becomes {"a":"1"}.
    override fun setDynamicHeaders(headers: Map<String?, String?>, callback: (Result<Boolean?>) -> Unit) =
        answer(callback) { sdk.http.dynamicHeaders = headers.entries.filter { it.key != null && it.value != null }.associate { it.key!! to it.value!! }; true }
    // setRouteContext and clearRouteContext answer the UNIMPLEMENTED error at once.
    override fun setRouteContext(context: Map<String?, Any?>, callback: (Result<Boolean?>) -> Unit) = callback(Result.failure(notYet("setRouteContext")))
    override fun clearRouteContext(callback: (Result<Boolean?>) -> Unit) = callback(Result.failure(notYet("clearRouteContext")))
    // Both registrations build a HeadlessSyncInterceptor from the handle list. This one becomes
    // the headers callback and the next one the interceptor, and each call replaces the previous
    // object.
    override fun registerHeadlessHeadersCallback(handles: List<Long?>, callback: (Result<Boolean?>) -> Unit) =
        answer(callback) { sdk.http.headersCallback = HeadlessSyncInterceptor(sdk.context, handles); true }
    override fun registerHeadlessSyncBodyBuilder(handles: List<Long?>, callback: (Result<Boolean?>) -> Unit) =
        answer(callback) { sdk.http.interceptor = HeadlessSyncInterceptor(sdk.context, handles); true }
    // The status is read synchronously with the current activity, which may be null when no
    // activity is attached.
    override fun getPermissionStatus(callback: (Result<TlAuthorizationStatus?>) -> Unit) = status(callback, 3) { sdk.permissions.locationStatus(activity()) }
    // The SDK calls back with the state after the prompt, and case 3 converts it as the status
    // read does.
    override fun requestPermission(callback: (Result<TlAuthorizationStatus?>) -> Unit) = prompt(callback, 3) { sdk.permissions.requestLocation(activity(), it) }
    override fun getNotificationPermissionStatus(callback: (Result<TlNotificationAuthorizationStatus?>) -> Unit) = status(callback, 4) { sdk.permissions.notificationStatus(activity()) }
    override fun requestNotificationPermission(callback: (Result<TlNotificationAuthorizationStatus?>) -> Unit) = prompt(callback, 4) { sdk.permissions.requestNotification(activity(), it) }
    // canScheduleExactAlarms and openExactAlarmSettings answer whatever the SDK's device helper
    // returns.
    override fun canScheduleExactAlarms(callback: (Result<Boolean?>) -> Unit) = answer(callback) { sdk.device.canScheduleExactAlarms() }
    override fun openExactAlarmSettings(callback: (Result<Boolean?>) -> Unit) = answer(callback) { sdk.device.openSettings(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM) }
    override fun getMotionPermissionStatus(callback: (Result<TlMotionAuthorizationStatus?>) -> Unit) = status(callback, 5) { sdk.permissions.motionStatus(activity()) }
    override fun requestMotionPermission(callback: (Result<TlMotionAuthorizationStatus?>) -> Unit) = prompt(callback, 5) { sdk.permissions.requestMotion(activity(), it) }
    /** Android has no purpose key: precise location is asked for as such. */
    override fun requestTemporaryFullAccuracy(purposeKey: String, callback: (Result<Long?>) -> Unit) =
        try { sdk.permissions.requestFullAccuracy(activity()) { callback(Result.success(it)) } } catch (e: Exception) { callback(Result.failure(e)) }
    // Power-save and provider state are read inline; the provider map reuses the converter of
    // provider-change events.
    override fun isPowerSaveMode(callback: (Result<Boolean?>) -> Unit) = answer(callback) { sdk.device.isPowerSaveMode() }
    override fun getProviderState(callback: (Result<TlProviderChangeEvent?>) -> Unit) = answer(callback) { EventDispatcher.providerState(sdk.device.providerState()) }
    // The device description is built on the worker and answered through case 6.
    override fun getDeviceInfo(callback: (Result<Map<String?, Any?>?>) -> Unit) = later(callback, 6) { sdk.device.info() }
    // Dart's log lines are passed to TraceletLog with "dart" as the third argument.
    override fun log(level: String, message: String, callback: (Result<Boolean?>) -> Unit) = answer(callback) { TraceletLog.log(level, message, "dart"); true }
    override fun playSound(soundId: String, callback: (Result<Boolean?>) -> Unit) = callback(Result.failure(notYet("playSound")))
    override fun isIgnoringBatteryOptimizations(callback: (Result<Boolean?>) -> Unit) = answer(callback) { sdk.device.isIgnoringBatteryOptimizations() }
    // requestSettings and showSettings behave the same: both open the given settings action.
    override fun requestSettings(action: String, callback: (Result<Boolean?>) -> Unit) = answer(callback) { sdk.device.openSettings(action) }
    override fun showSettings(action: String, callback: (Result<Boolean?>) -> Unit) = answer(callback) { sdk.device.openSettings(action) }
    override fun startSchedule(callback: (Result<TlState?>) -> Unit) = answer(callback) { state(sdk.startSchedule()) }
    override fun stopSchedule(callback: (Result<TlState?>) -> Unit) = answer(callback) { state(sdk.stopSchedule()) }
    // A headless service is created for the SDK's context and given the callback handles on each
    // call.
    override fun registerHeadlessTask(handles: List<Long?>, callback: (Result<Boolean?>) -> Unit) =
        answer(callback) { TraceletStartupProvider.createHeadlessService(sdk.context).register(handles); true }
    // startBackgroundTask answers the task id from the device helper; stopBackgroundTask takes
    // that id back.
    override fun startBackgroundTask(callback: (Result<Long?>) -> Unit) = answer(callback) { sdk.device.startTask() }
    override fun stopBackgroundTask(taskId: Long, callback: (Result<Long?>) -> Unit) = answer(callback) { sdk.device.stopTask(taskId) }
    // Sensor and settings-health maps are only retyped for the pigeon signature.
    override fun getSensors(callback: (Result<Map<String?, Any?>?>) -> Unit) = answer(callback) { map(sdk.device.sensors()) }
    override fun getSettingsHealth(callback: (Result<Map<String?, Any?>?>) -> Unit) = answer(callback) { map(sdk.device.settingsHealth()) }
    override fun openOemSettings(label: String, callback: (Result<Boolean?>) -> Unit) = callback(Result.failure(notYet("openOemSettings")))
    override fun showPowerManager(callback: (Result<Boolean?>) -> Unit) = answer(callback) { sdk.device.openSettings(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS) }
    // start and limit come from the query; a missing or non-numeric value becomes 0. The lines are
    // joined with newlines.
    override fun getLog(query: Map<String?, Any?>?, callback: (Result<String?>) -> Unit) =
        answer(callback) { TraceletLog.lines((query?.get("start") as? Number)?.toLong() ?: 0, (query?.get("limit") as? Number)?.toInt() ?: 0).joinToString("\n") }
    override fun destroyLog(callback: (Result<Boolean?>) -> Unit) = answer(callback) { TraceletLog.clear(); true }
    // The whole log, with no start or limit, is joined and handed to the device helper with the
    // address.
    override fun emailLog(email: String, callback: (Result<Boolean?>) -> Unit) = answer(callback) { sdk.device.emailLog(email, TraceletLog.lines().joinToString("\n")) }
    // Verification runs on the worker and its map result goes through case 1.
    override fun verifyAuditTrail(callback: (Result<Map<String?, Any?>?>) -> Unit) = later(callback, 1) { sdk.audit.verify() }
    // No proof for the uuid answers null rather than an error.
    override fun getAuditProof(uuid: String, callback: (Result<Map<String?, Any?>?>) -> Unit) =
        later(callback) { sdk.audit.proof(uuid)?.let { map(it) } }
    override fun addPrivacyZone(zone: Map<String?, Any?>, callback: (Result<Boolean?>) -> Unit) = answer(callback) { sdk.privacyZones.add(zone) }
    // all stops at the first zone whose add returns false, so later zones are not added and false
    // is answered. A null entry throws at !! and becomes a failure.
    override fun addPrivacyZones(zones: List<Map<String?, Any?>?>, callback: (Result<Boolean?>) -> Unit) = answer(callback) { zones.all { sdk.privacyZones.add(it!!) } }
    override fun removePrivacyZone(identifier: String, callback: (Result<Boolean?>) -> Unit) = answer(callback) { sdk.privacyZones.remove(identifier) }
    override fun removePrivacyZones(callback: (Result<Boolean?>) -> Unit) = answer(callback) { sdk.privacyZones.removeAll(); true }
    override fun getPrivacyZones(callback: (Result<List<Map<String?, Any?>?>?>) -> Unit) = answer(callback) { maps(sdk.privacyZones.all()) }
    override fun isDatabaseEncrypted(callback: (Result<Boolean?>) -> Unit) = callback(Result.failure(notYet("isDatabaseEncrypted")))
    override fun encryptDatabase(callback: (Result<Boolean?>) -> Unit) = callback(Result.failure(notYet("encryptDatabase")))
    // The attestor answers through the callback itself; only an exception thrown before it returns
    // is caught here.
    override fun getAttestationToken(callback: (Result<Map<String?, Any?>?>) -> Unit) =
        try { sdk.attestor.getAttestationToken(callback) } catch (e: Exception) { callback(Result.failure(e)) }
    override fun getDeadReckoningState(callback: (Result<Map<String?, Any?>?>) -> Unit) = callback(Result.failure(notYet("getDeadReckoningState")))
    override fun getCarbonReport(days: Map<String?, Any?>?, callback: (Result<Map<String?, Any?>?>) -> Unit) = callback(Result.failure(notYet("getCarbonReport")))
    // The four numbers are passed straight to the telematics simulator, and its Boolean is the
    // answer.
    override fun simulateTelematicsEvent(type: String, intensity: Double, durationMs: Double, headingChange: Double, callback: (Result<Boolean?>) -> Unit) =
        answer(callback) { sdk.telematics.simulate(type, intensity, durationMs, headingChange) }
    // The telematics query and its deletion run on the worker like the location database calls.
    override fun getTelematicsEvents(since: Long, callback: (Result<List<Map<String?, Any?>?>?>) -> Unit) = later(callback) { maps(sdk.telematics.since(since)) }
    override fun destroyTelematicsEvents(callback: (Result<Boolean?>) -> Unit) = later(callback) { sdk.telematics.clear(); true }
    // getLogs answers the raw lines as a list, while getLog joins them into one string.
    override fun getLogs(since: Long, callback: (Result<List<String?>?>) -> Unit) = answer(callback) { TraceletLog.lines(since) }
    override fun clearLogs(callback: (Result<Unit>) -> Unit) = answer(callback) { TraceletLog.clear() }
    override fun debugRunCrashModelInference(speedMs: Double, triggerG: Double, inVehicle: Boolean, callback: (Result<Map<String?, Any?>?>) -> Unit) = callback(Result.failure(notYet("debugRunCrashModelInference")))

    // runCatching catches every Throwable, not just Exception, and the callback runs on whatever
    // thread made the call.
    private fun <T> answer(callback: (Result<T>) -> Unit, body: () -> T) = callback(runCatching(body))

    /** Runs [body] on the SDK's worker and answers on the main thread. */
    private fun <T> later(callback: (Result<T>) -> Unit, body: () -> T) {
        // The body runs off the calling thread, so it must not touch anything that needs the main
        // thread.
        sdk.worker.execute {
            // The result is captured on the worker, and only the callback is posted, so Dart's
            // reply is always sent from the main looper.
            val result = runCatching(body)
            main.post { callback(result) }
        }
    }

    /** As [later], a success answered through [HostApiImplDispatcher] case [case]. */
    private fun <T> later(callback: (Result<T>) -> Unit, case: Int, body: () -> Any) = later<Any>({ result ->
        result.fold({ HostApiImplDispatcher(callback, this, case).invoke(it) }, { callback(Result.failure(it)) })
    }, body)

    // Bound to the main looper and shared by every later call. Property initialisers run at
    // construction, so it is set before any host method can run.
    private val main = Handler(Looper.getMainLooper())

    /** A permission state, answered as the pigeon status that [HostApiImplDispatcher] case [case] maps it to. */
    private fun <T> status(callback: (Result<T>) -> Unit, case: Int, body: () -> AuthorizationStatus) =
        try {
            // The dispatcher is invoked with the status read synchronously, so the answer is sent
            // before status returns.
            HostApiImplDispatcher(callback, this, case).invoke(body())
            // Unit makes the try and catch branches agree, so the expression fits the
            // Unit-returning overrides that use it.
            Unit
        } catch (e: Exception) {
            // Only an Exception is caught here, unlike answer's runCatching.
            callback(Result.failure(e))
        }

    /** A prompt: the state after the answer goes through [HostApiImplDispatcher] case [case]. */
    private fun <T> prompt(callback: (Result<T>) -> Unit, case: Int, body: ((AuthorizationStatus) -> Unit) -> Unit) =
        try {
            // The dispatcher is built before the prompt starts, so the SDK's later callback uses a
            // converter bound to this call's callback and case.
            val dispatcher = HostApiImplDispatcher(callback, this, case)
            // An exception thrown after body returns, inside the SDK's own callback, is not caught
            // here.
            body { dispatcher.invoke(it) }
        } catch (e: Exception) {
            callback(Result.failure(e))
        }

    /** The SDK's maps as the pigeon signatures type them. */
    @Suppress("UNCHECKED_CAST")
    private fun maps(list: List<Map<String, Any?>>) = list as List<Map<String?, Any?>?>

    // The cast re-types the same map object; nothing is copied.
    @Suppress("UNCHECKED_CAST")
    private fun map(map: Map<String, Any?>) = map as Map<String?, Any?>

    /** Runs [request] and answers its location map as a TlLocation; no fix in the timeout, or a throw, answers an error. */
    private fun position(callback: (Result<TlLocation>) -> Unit, request: ((Map<String, Any?>?) -> Unit) -> Unit) {
        // Only exceptions thrown while request sets up the fix are caught; the answer itself comes
        // through the lambda.
        try {
            // A null map is the engine's signal that no fix arrived before the timeout, and it is
            // answered as a TimeoutException.
            request { map ->
                callback(
                    if (map != null) Result.success(EventDispatcher.location(map))
                    else Result.failure(TimeoutException("No location fix within the timeout"))
                )
            }
        } catch (e: Exception) {
            callback(Result.failure(e))
        }
    }

    // TlState conversion is shared with EventDispatcher, so schedule events and state answers
    // agree field by field.
    private fun state(map: Map<String, Any?>) = EventDispatcher.state(map)

    // The keys are the names the SDK's engine reads; nullable options are passed through as null.
    private fun options(options: TlCurrentPositionOptions): Map<String, Any?> = mapOf(
        "desiredAccuracy" to options.desiredAccuracy,
        "timeout" to options.timeout,
        "maximumAge" to options.maximumAge,
        "persist" to options.persist,
        "samples" to options.samples,
        "extras" to options.extras,
    )

    // Every unimplemented method answers this error code with null details.
    private fun notYet(method: String) = FlutterError("UNIMPLEMENTED", "$method is not available on Android yet", null)

    // Static conversions that HostApiImplDispatcher calls for its numbered cases, each finishing
    // with a success Result.
    companion object {
        /** A map answered as a success. */
        @JvmStatic
        fun forwardMapResult(delegate: (Result<Map<String?, Any?>?>) -> Unit, map: Map<String?, Any?>): Any =
            delegate(Result.success(map))

        // The SDK's list of maps is retyped with maps before it is answered.
        @JvmStatic
        fun completeWithList(delegate: (Result<List<Map<String?, Any?>?>?>) -> Unit, hostApi: TraceletHostApiImpl, list: List<Map<String, Any?>>): Any =
            delegate(Result.success(hostApi.maps(list)))

        /** Map results, answered as they are: case 1 the audit trail's verification, case 6 the device's description. */
        @JvmStatic
        fun completeWithMap1(delegate: (Result<Map<String?, Any?>?>) -> Unit, hostApi: TraceletHostApiImpl, map: Map<String, Any?>): Any =
            delegate(Result.success(hostApi.map(map)))

        // completeWithMap2 and completeWithMap3 do the same as completeWithMap1: retype the map
        // and answer it.
        @JvmStatic
        fun completeWithMap2(delegate: (Result<Map<String?, Any?>?>) -> Unit, hostApi: TraceletHostApiImpl, map: Map<String, Any?>): Any =
            delegate(Result.success(hostApi.map(map)))

        @JvmStatic
        fun completeWithMap3(delegate: (Result<Map<String?, Any?>?>) -> Unit, hostApi: TraceletHostApiImpl, map: Map<String, Any?>): Any =
            delegate(Result.success(hostApi.map(map)))

        // Statuses map by name, so valueOf throws IllegalArgumentException when
        // TlAuthorizationStatus has no member of that name.
        @JvmStatic
        fun completeWithStatus1(delegate: (Result<TlAuthorizationStatus?>) -> Unit, hostApi: TraceletHostApiImpl, status: AuthorizationStatus): Any =
            delegate(Result.success(TlAuthorizationStatus.valueOf(status.name)))

        @JvmStatic
        fun completeWithStatus2(delegate: (Result<TlNotificationAuthorizationStatus?>) -> Unit, hostApi: TraceletHostApiImpl, status: AuthorizationStatus): Any =
            delegate(Result.success(when (status) {
                // Both location grants collapse to AUTHORIZED; any other status must share its
                // name with a TlNotificationAuthorizationStatus member, or valueOf throws.
                AuthorizationStatus.ALWAYS, AuthorizationStatus.WHEN_IN_USE -> TlNotificationAuthorizationStatus.AUTHORIZED
                else -> TlNotificationAuthorizationStatus.valueOf(status.name)
            }))

        @JvmStatic
        fun completeWithStatus3(delegate: (Result<TlMotionAuthorizationStatus?>) -> Unit, hostApi: TraceletHostApiImpl, status: AuthorizationStatus): Any =
            delegate(Result.success(when (status) {
                // Same rule for motion: ALWAYS and WHEN_IN_USE both answer AUTHORIZED, and other
                // names are matched one to one.
                AuthorizationStatus.ALWAYS, AuthorizationStatus.WHEN_IN_USE -> TlMotionAuthorizationStatus.AUTHORIZED
                else -> TlMotionAuthorizationStatus.valueOf(status.name)
            }))
    }
}

/*
 * Routes calls made from Dart to a native TraceletHostApi implementation over Flutter
 * BasicMessageChannels, one channel per method. setUp names each channel from a fixed prefix, the
 * method name and an optional suffix. It installs a handler that passes the message and reply,
 * with the api, to a dispatch helper. Each dispatch helper casts its arguments by position from
 * the decoded list and calls the api. Most pass a callback whose Result a reply helper turns into
 * a success or error envelope, while three methods return directly and are wrapped in place. All
 * channels share one lazily built codec, and a null api clears every handler.
 */
package com.telvodor.tracelet

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Implemented by the native side and handed to setUp, after which the dispatch helpers in the
 * companion call it with arguments decoded from Dart. Each time a callback is invoked, its reply
 * helper sends one answer to the Dart caller, which waits for that reply. requestStateFlush,
 * confirmImpact and cancelImpact take no callback and return directly instead.
 */
internal interface TraceletHostApi {

    /**
     * dispatchReady passes the TlConfig from the first message entry. Because the result type is
     * nullable, an implementation can succeed without a state, and replyReady then sends a null
     * payload rather than an error.
     */
    fun ready(config: TlConfig, callback: (Result<TlState?>) -> Unit)

    /**
     * Succeeds with a non-null TlState, unlike ready; a failed Result becomes an error reply
     * through replyStart.
     */
    fun start(callback: (Result<TlState>) -> Unit)

    /**
     * Dart sends no arguments for stop, so dispatchStop ignores the message and only supplies the
     * callback.
     */
    fun stop(callback: (Result<TlState>) -> Unit)

    /**
     * Takes no arguments; its non-null TlState result goes back through replyStartGeofences.
     */
    fun startGeofences(callback: (Result<TlState>) -> Unit)

    /**
     * Takes no arguments and follows the same callback-and-reply path as startGeofences, through
     * replyStartPeriodic.
     */
    fun startPeriodic(callback: (Result<TlState>) -> Unit)

    /**
     * Takes no arguments and reports a non-null TlState through replyGetState; a failed Result
     * becomes an error reply instead.
     */
    fun getState(callback: (Result<TlState>) -> Unit)

    /**
     * dispatchSetConfig casts the first entry to a non-null TlConfig, so a null entry makes the
     * cast throw before this method is reached.
     */
    fun setConfig(config: TlConfig, callback: (Result<TlState>) -> Unit)

    /**
     * config is nullable here, unlike in setConfig. dispatchReset casts with TlConfig?, so a
     * message of [null] reaches this method with config set to null, and the implementation has to
     * handle that case.
     */
    fun reset(config: TlConfig?, callback: (Result<TlState>) -> Unit)

    /**
     * options must be non-null and the success type is a non-null TlLocation, so a failed Result
     * is the only way to answer without a location.
     */
    fun getCurrentPosition(
        options: TlCurrentPositionOptions,
        callback: (Result<TlLocation>) -> Unit,
    )

    /**
     * Both options and the result may be null. dispatchGetLastKnownLocation casts with a nullable
     * type, and a null success reaches Dart as a null payload rather than an error.
     */
    fun getLastKnownLocation(
        options: TlCurrentPositionOptions?,
        callback: (Result<TlLocation?>) -> Unit,
    )

    /**
     * Succeeds with a Long, the same type stopWatchPosition takes as subscription;
     * replyWatchPosition sends that number back to Dart.
     */
    fun watchPosition(
        options: TlCurrentPositionOptions,
        callback: (Result<Long>) -> Unit,
    )

    /**
     * Receives the Long that dispatchStopWatchPosition casts from the first entry; the Boolean
     * result goes back through replyStopWatchPosition.
     */
    fun stopWatchPosition(subscription: Long, callback: (Result<Boolean>) -> Unit)

    /**
     * isMoving comes from a non-null Boolean cast on the first entry, so Dart has to send true or
     * false, not null.
     */
    fun changePace(isMoving: Boolean, callback: (Result<Boolean>) -> Unit)

    /**
     * Answers synchronously. dispatchConfirmImpact puts the returned Boolean into a one-element
     * list, and its catch block turns any Throwable thrown here into an error reply.
     */
    fun confirmImpact(impactId: Long): Boolean

    /**
     * Follows the same synchronous path as confirmImpact, through dispatchCancelImpact and its own
     * try/catch.
     */
    fun cancelImpact(impactId: Long): Boolean

    /**
     * Takes no arguments and succeeds with a non-null Double, which replyGetOdometer sends.
     */
    fun getOdometer(callback: (Result<Double>) -> Unit)

    /**
     * Takes the new value as a Double and, unlike getOdometer, answers with a TlLocation rather
     * than a number.
     */
    fun setOdometer(odometer: Double, callback: (Result<TlLocation>) -> Unit)

    /**
     * The single geofence arrives as a TlGeofence already decoded by the codec;
     * dispatchAddGeofence only casts it.
     */
    fun addGeofence(geofence: TlGeofence, callback: (Result<Boolean>) -> Unit)

    /**
     * The cast to List<TlGeofence> in dispatchAddGeofences checks only that the entry is a List,
     * because generic element types are erased on the JVM. An element of another type surfaces
     * only when the implementation reads it.
     */
    fun addGeofences(geofences: List<TlGeofence>, callback: (Result<Boolean>) -> Unit)

    /**
     * identifier comes from a non-null String cast, and replyRemoveGeofence sends the Boolean
     * result.
     */
    fun removeGeofence(identifier: String, callback: (Result<Boolean>) -> Unit)

    /**
     * Takes no arguments; replyRemoveGeofences sends the Boolean outcome.
     */
    fun removeGeofences(callback: (Result<Boolean>) -> Unit)

    /**
     * The list itself is nullable, so a success holding null reaches Dart as a null payload.
     */
    fun getGeofences(callback: (Result<List<TlGeofence>?>) -> Unit)

    /**
     * The nullable result type lets a successful lookup answer null, which replyGetGeofence
     * forwards as a null payload.
     */
    fun getGeofence(
        identifier: String,
        callback: (Result<TlGeofence?>) -> Unit,
    )

    /**
     * Uses the same String identifier cast as getGeofence, but the answer is a non-null Boolean.
     */
    fun geofenceExists(identifier: String, callback: (Result<Boolean>) -> Unit)

    /**
     * query is an untyped, nullable map, and the rows come back as raw maps, so this bridge checks
     * neither key names nor value types.
     */
    fun getLocations(
        query: Map<String?, Any?>?,
        callback: (Result<List<Map<String?, Any?>?>?>) -> Unit,
    )

    /**
     * Takes the same nullable map shape as getLocations and answers with a nullable Long.
     */
    fun getCount(query: Map<String?, Any?>?, callback: (Result<Long?>) -> Unit)

    /**
     * location must be a non-null map; replyInsertLocation sends back the nullable String result.
     */
    fun insertLocation(
        location: Map<String?, Any?>,
        callback: (Result<String?>) -> Unit,
    )

    /**
     * Takes no arguments; replyDestroyLocations sends the nullable Boolean result.
     */
    fun destroyLocations(callback: (Result<Boolean?>) -> Unit)

    /**
     * Answers with a nullable Long rather than a Boolean, unlike destroyLocations.
     */
    fun destroySyncedLocations(callback: (Result<Long?>) -> Unit)

    /**
     * uuid is cast as a non-null String from the first entry, and replyDestroyLocation sends the
     * nullable Boolean result.
     */
    fun destroyLocation(
        uuid: String,
        callback: (Result<Boolean?>) -> Unit,
    )

    /**
     * Takes no arguments; the result has the same list-of-maps shape as getLocations and goes
     * through replySync.
     */
    fun sync(callback: (Result<List<Map<String?, Any?>?>?>) -> Unit)

    /**
     * headers is cast to Map<String?, String?>, but because of erasure only the Map type is
     * checked, so values that are not Strings pass the cast.
     */
    fun setDynamicHeaders(headers: Map<String?, String?>, callback: (Result<Boolean?>) -> Unit)

    /**
     * context must be a non-null map, but its values are untyped, so this bridge checks nothing
     * inside it.
     */
    fun setRouteContext(context: Map<String?, Any?>, callback: (Result<Boolean?>) -> Unit)

    /**
     * Takes no arguments; replyClearRouteContext sends the nullable Boolean result.
     */
    fun clearRouteContext(callback: (Result<Boolean?>) -> Unit)

    /**
     * Returns nothing and takes no callback. dispatchRequestStateFlush calls it and then replies
     * with a one-element list holding null, or with an error if it throws.
     */
    fun requestStateFlush()

    /**
     * handles is a list of nullable Longs taken with an unchecked generic cast; the Boolean result
     * goes through replyRegisterHeadlessHeadersCallback.
     */
    fun registerHeadlessHeadersCallback(
        handles: List<Long?>,
        callback: (Result<Boolean?>) -> Unit,
    )

    /**
     * Has the same argument shape as registerHeadlessHeadersCallback, a List<Long?> from the first
     * entry.
     */
    fun registerHeadlessSyncBodyBuilder(
        handles: List<Long?>,
        callback: (Result<Boolean?>) -> Unit,
    )

    /**
     * Takes no arguments. replyGetPermissionStatus sends the nullable TlAuthorizationStatus, or an
     * error for a failed Result.
     */
    fun getPermissionStatus(callback: (Result<TlAuthorizationStatus?>) -> Unit)

    /**
     * Has the same result type as getPermissionStatus; only the channel and the api method differ.
     */
    fun requestPermission(callback: (Result<TlAuthorizationStatus?>) -> Unit)

    /**
     * Takes no arguments and answers with a nullable TlNotificationAuthorizationStatus.
     */
    fun getNotificationPermissionStatus(
        callback: (Result<TlNotificationAuthorizationStatus?>) -> Unit,
    )

    /**
     * Has the same result type as getNotificationPermissionStatus, returned through
     * replyRequestNotificationPermission.
     */
    fun requestNotificationPermission(
        callback: (Result<TlNotificationAuthorizationStatus?>) -> Unit,
    )

    /**
     * Takes no arguments; the nullable Boolean answer goes through replyCanScheduleExactAlarms.
     */
    fun canScheduleExactAlarms(callback: (Result<Boolean?>) -> Unit)

    /**
     * Takes no arguments; its nullable Boolean result goes through replyOpenExactAlarmSettings.
     */
    fun openExactAlarmSettings(callback: (Result<Boolean?>) -> Unit)

    /**
     * Takes no arguments and answers with a nullable TlMotionAuthorizationStatus.
     */
    fun getMotionPermissionStatus(
        callback: (Result<TlMotionAuthorizationStatus?>) -> Unit,
    )

    /**
     * Has the same result type as getMotionPermissionStatus, sent by replyRequestMotionPermission.
     */
    fun requestMotionPermission(
        callback: (Result<TlMotionAuthorizationStatus?>) -> Unit,
    )

    /**
     * purposeKey is a non-null String from the first entry, and the result is a nullable Long.
     */
    fun requestTemporaryFullAccuracy(
        purposeKey: String,
        callback: (Result<Long?>) -> Unit,
    )

    /**
     * Takes no arguments; replyIsPowerSaveMode sends the nullable Boolean result.
     */
    fun isPowerSaveMode(callback: (Result<Boolean?>) -> Unit)

    /**
     * Takes no arguments; the result is a nullable TlProviderChangeEvent, which the shared codec
     * encodes for the reply.
     */
    fun getProviderState(
        callback: (Result<TlProviderChangeEvent?>) -> Unit,
    )

    /**
     * Takes no arguments and answers with an untyped nullable map.
     */
    fun getDeviceInfo(callback: (Result<Map<String?, Any?>?>) -> Unit)

    /**
     * dispatchLog reads the first entry into a local named tagArg and passes it as level, and
     * passes the second entry as message, so the order of the Dart list decides which is which.
     */
    fun log(
        level: String,
        message: String,
        callback: (Result<Boolean?>) -> Unit,
    )

    /**
     * soundId is a non-null String from the first entry.
     */
    fun playSound(soundId: String, callback: (Result<Boolean?>) -> Unit)

    /** OEM compatibility */
    fun isIgnoringBatteryOptimizations(
        callback: (Result<Boolean?>) -> Unit,
    )

    /**
     * action comes from a non-null String cast on the first entry; showSettings takes the same
     * shape.
     */
    fun requestSettings(action: String, callback: (Result<Boolean?>) -> Unit)

    /**
     * Has the same argument and result types as requestSettings, on its own channel.
     */
    fun showSettings(action: String, callback: (Result<Boolean?>) -> Unit)

    /** Scheduling */
    fun startSchedule(callback: (Result<TlState?>) -> Unit)

    /**
     * Like startSchedule, takes no arguments and may succeed with a null TlState.
     */
    fun stopSchedule(callback: (Result<TlState?>) -> Unit)

    /** Headless */
    fun registerHeadlessTask(
        handles: List<Long?>,
        callback: (Result<Boolean?>) -> Unit,
    )

    /** Background task */
    fun startBackgroundTask(callback: (Result<Long?>) -> Unit)

    /**
     * taskId is cast as a non-null Long. The nullable Long result goes through
     * replyStopBackgroundTask and has the same result type that startBackgroundTask uses.
     */
    fun stopBackgroundTask(
        taskId: Long,
        callback: (Result<Long?>) -> Unit,
    )

    /** Sensors / diagnostics */
    fun getSensors(callback: (Result<Map<String?, Any?>?>) -> Unit)

    /**
     * Takes no arguments and answers with an untyped nullable map, like getSensors.
     */
    fun getSettingsHealth(
        callback: (Result<Map<String?, Any?>?>) -> Unit,
    )

    /**
     * label is a non-null String taken from the first entry.
     */
    fun openOemSettings(label: String, callback: (Result<Boolean?>) -> Unit)

    /**
     * Takes no arguments; the nullable Boolean result goes through replyShowPowerManager.
     */
    fun showPowerManager(callback: (Result<Boolean?>) -> Unit)

    /** Logging */
    fun getLog(
        query: Map<String?, Any?>?,
        callback: (Result<String?>) -> Unit,
    )

    /**
     * Takes no arguments; the nullable Boolean result goes through replyDestroyLog.
     */
    fun destroyLog(callback: (Result<Boolean?>) -> Unit)

    /**
     * email is a non-null String from the first entry, and the result is a nullable Boolean.
     */
    fun emailLog(email: String, callback: (Result<Boolean?>) -> Unit)

    /** Audit trail */
    fun verifyAuditTrail(callback: (Result<Map<String?, Any?>?>) -> Unit)

    /**
     * uuid is a non-null String from the first entry; the answer is an untyped nullable map, like
     * the one from verifyAuditTrail.
     */
    fun getAuditProof(
        uuid: String,
        callback: (Result<Map<String?, Any?>?>) -> Unit,
    )

    /** Privacy Zones */
    fun addPrivacyZone(zone: Map<String?, Any?>, callback: (Result<Boolean?>) -> Unit)

    /**
     * The list may hold null maps and is cast without element checks; addPrivacyZone takes a
     * single non-null map instead.
     */
    fun addPrivacyZones(zones: List<Map<String?, Any?>?>, callback: (Result<Boolean?>) -> Unit)

    /**
     * identifier is a non-null String from the first entry.
     */
    fun removePrivacyZone(identifier: String, callback: (Result<Boolean?>) -> Unit)

    /**
     * Takes no arguments; replyRemovePrivacyZones sends the nullable Boolean result.
     */
    fun removePrivacyZones(callback: (Result<Boolean?>) -> Unit)

    /**
     * Takes no arguments and answers with a nullable list of nullable maps.
     */
    fun getPrivacyZones(callback: (Result<List<Map<String?, Any?>?>?>) -> Unit)

    /** Encryption */
    fun isDatabaseEncrypted(callback: (Result<Boolean?>) -> Unit)

    /**
     * Takes no arguments and returns a nullable Boolean, the same type that isDatabaseEncrypted
     * reports.
     */
    fun encryptDatabase(callback: (Result<Boolean?>) -> Unit)

    /**
     * Takes no arguments and answers with an untyped nullable map.
     */
    fun getAttestationToken(callback: (Result<Map<String?, Any?>?>) -> Unit)

    /**
     * Takes no arguments and answers with an untyped nullable map, sent by
     * replyGetDeadReckoningState.
     */
    fun getDeadReckoningState(
        callback: (Result<Map<String?, Any?>?>) -> Unit,
    )

    /**
     * The parameter named days is a nullable map, not a number. dispatchGetCarbonReport casts the
     * first entry with Map<String?, Any?>?, so null is accepted.
     */
    fun getCarbonReport(
        days: Map<String?, Any?>?,
        callback: (Result<Map<String?, Any?>?>) -> Unit,
    )

    /** Telematics */
    fun simulateTelematicsEvent(
        type: String,
        intensity: Double,
        durationMs: Double,
        headingChange: Double,
        callback: (Result<Boolean?>) -> Unit,
    )

    /**
     * since is a non-null Long cast from the first entry, and the events come back as a nullable
     * list of nullable maps.
     */
    fun getTelematicsEvents(
        since: Long,
        callback: (Result<List<Map<String?, Any?>?>?>) -> Unit,
    )

    /**
     * Takes no arguments; replyDestroyTelematicsEvents sends the nullable Boolean result.
     */
    fun destroyTelematicsEvents(callback: (Result<Boolean?>) -> Unit)

    /** Returns the log entries recorded since [since]. */
    fun getLogs(since: Long, callback: (Result<List<String?>?>) -> Unit)

    /** Clears the log entries. */
    fun clearLogs(callback: (Result<Unit>) -> Unit)

    /** Debug diagnostic: runs the crash model once with the given inputs. */
    fun debugRunCrashModelInference(
        speedMs: Double,
        triggerG: Double,
        inVehicle: Boolean,
        callback: (Result<Map<String?, Any?>?>) -> Unit,
    )

    /**
     * Holds the shared codec and channel registration. The dispatch and reply helpers are reached
     * through the handlers that setUp installs and through the Java handler and result tables, which
     * hold a boxed Result: JvmExposeBoxed gives each reply helper a variant that takes it.
     */
    @OptIn(ExperimentalStdlibApi::class)
    @JvmExposeBoxed
    companion object {
        // Created on first access through lazy, whose default mode synchronizes initialization,
        // and then reused by every channel that setUp creates, so each message and reply for this
        // api goes through the same TraceletApiPigeonCodec instance.
        val codec: MessageCodec<Any?> by lazy { TraceletApiPigeonCodec() }

        // Registers one handler per api method on binaryMessenger, or clears them all when api is
        // null. A later call with the same messenger and suffix replaces the handlers on those
        // names. @JvmOverloads adds a Java overload that omits messageChannelSuffix and uses the
        // empty default.
        @JvmOverloads
        fun setUp(binaryMessenger: BinaryMessenger, api: TraceletHostApi?, messageChannelSuffix: String = "") {
            // An empty suffix adds nothing; otherwise a dot is prepended. For example, suffix
            // tracker turns the start channel into
            // dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.start.tracker, and
            // Dart must use the same suffix to reach these handlers.
            val channelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
            // Each run block only scopes its channel local. The handler stays registered on the
            // messenger after the BasicMessageChannel object goes out of scope.
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.requestStateFlush" + channelSuffix, codec)
                // When api is non-null, the handler is a lambda that captures api and forwards
                // each incoming message and its reply to the dispatch helper. When api is null,
                // passing null removes any handler on this name.
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRequestStateFlush(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.ready" + channelSuffix, codec)
                // This block and the ones below follow the same pattern, with only the channel
                // name and dispatch helper changing. Each name is distinct, so the blocks do not
                // depend on one another's order.
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchReady(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.start" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchStart(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.stop" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchStop(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.startGeofences" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchStartGeofences(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.startPeriodic" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchStartPeriodic(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getState" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetState(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.setConfig" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchSetConfig(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.reset" + channelSuffix, codec)
                // The reset handler accepts a message whose single entry is null, because
                // dispatchReset casts with a nullable type.
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchReset(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getCurrentPosition" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetCurrentPosition(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getLastKnownLocation" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetLastKnownLocation(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.watchPosition" + channelSuffix, codec)
                // The Long that this channel's reply carries is of the type the stopWatchPosition
                // channel below expects as its argument.
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchWatchPosition(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.stopWatchPosition" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchStopWatchPosition(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.changePace" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchChangePace(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.confirmImpact" + channelSuffix, codec)
                // confirmImpact is answered within the handler call itself, because
                // dispatchConfirmImpact calls a synchronous method and replies before returning.
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchConfirmImpact(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.cancelImpact" + channelSuffix, codec)
                // cancelImpact is answered within the handler call as well, through the same
                // synchronous try/catch pattern.
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchCancelImpact(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getOdometer" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetOdometer(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.setOdometer" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchSetOdometer(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.addGeofence" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchAddGeofence(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.addGeofences" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchAddGeofences(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.removeGeofence" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRemoveGeofence(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.removeGeofences" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRemoveGeofences(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getGeofences" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetGeofences(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getGeofence" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetGeofence(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.geofenceExists" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGeofenceExists(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getLocations" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetLocations(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getCount" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetCount(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.insertLocation" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchInsertLocation(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.destroyLocations" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchDestroyLocations(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.destroySyncedLocations" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchDestroySyncedLocations(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.destroyLocation" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchDestroyLocation(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.sync" + channelSuffix, codec)
                // sync is answered only when the implementation invokes its callback, which may
                // happen after this handler has returned.
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchSync(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.setDynamicHeaders" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchSetDynamicHeaders(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.setRouteContext" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchSetRouteContext(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.clearRouteContext" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchClearRouteContext(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.registerHeadlessHeadersCallback" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRegisterHeadlessHeadersCallback(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.registerHeadlessSyncBodyBuilder" + channelSuffix, codec)
                // The headless registration channels here, the one above and registerHeadlessTask
                // below all carry a single List<Long?> entry.
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRegisterHeadlessSyncBodyBuilder(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getPermissionStatus" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetPermissionStatus(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.requestPermission" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRequestPermission(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getNotificationPermissionStatus" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetNotificationPermissionStatus(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.requestNotificationPermission" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRequestNotificationPermission(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.canScheduleExactAlarms" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchCanScheduleExactAlarms(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.openExactAlarmSettings" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchOpenExactAlarmSettings(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getMotionPermissionStatus" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetMotionPermissionStatus(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.requestMotionPermission" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRequestMotionPermission(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.requestTemporaryFullAccuracy" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRequestTemporaryFullAccuracy(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.isPowerSaveMode" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchIsPowerSaveMode(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getProviderState" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetProviderState(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getDeviceInfo" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetDeviceInfo(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.log" + channelSuffix, codec)
                // The log channel carries two positional entries, read as level and message.
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchLog(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.playSound" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchPlaySound(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.isIgnoringBatteryOptimizations" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchIsIgnoringBatteryOptimizations(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.requestSettings" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRequestSettings(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.showSettings" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchShowSettings(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.startSchedule" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchStartSchedule(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.stopSchedule" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchStopSchedule(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.registerHeadlessTask" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRegisterHeadlessTask(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.startBackgroundTask" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchStartBackgroundTask(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.stopBackgroundTask" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchStopBackgroundTask(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getSensors" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetSensors(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getSettingsHealth" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetSettingsHealth(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.openOemSettings" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchOpenOemSettings(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.showPowerManager" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchShowPowerManager(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getLog" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetLog(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.destroyLog" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchDestroyLog(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.emailLog" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchEmailLog(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.verifyAuditTrail" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchVerifyAuditTrail(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getAuditProof" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetAuditProof(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.addPrivacyZone" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchAddPrivacyZone(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.addPrivacyZones" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchAddPrivacyZones(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.removePrivacyZone" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRemovePrivacyZone(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.removePrivacyZones" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchRemovePrivacyZones(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getPrivacyZones" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetPrivacyZones(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.isDatabaseEncrypted" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchIsDatabaseEncrypted(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.encryptDatabase" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchEncryptDatabase(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getAttestationToken" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetAttestationToken(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getDeadReckoningState" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetDeadReckoningState(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getCarbonReport" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetCarbonReport(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.simulateTelematicsEvent" + channelSuffix, codec)
                // simulateTelematicsEvent carries four positional entries, the most of any channel
                // registered here.
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchSimulateTelematicsEvent(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getTelematicsEvents" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetTelematicsEvents(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.destroyTelematicsEvents" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchDestroyTelematicsEvents(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.getLogs" + channelSuffix, codec)
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchGetLogs(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.clearLogs" + channelSuffix, codec)
                // clearLogs replies through replyClearLogs, which sends a null payload on success
                // because its Result carries Unit.
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchClearLogs(api, message, reply) } else null)
            }
            run {
                val channel = BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi.debugRunCrashModelInference" + channelSuffix, codec)
                // This is the last registration, and its dispatcher reads three positional
                // entries.
                channel.setMessageHandler(if (api != null) BasicMessageChannel.MessageHandler<Any?> { message, reply -> dispatchDebugRunCrashModelInference(api, message, reply) } else null)
            }
        }

        // Handles the one method that takes no arguments and returns no value. The incoming
        // message is ignored, and the reply is sent synchronously once requestStateFlush returns
        // or throws.
        fun dispatchRequestStateFlush(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            // Assigned on both paths below, so reply.reply at the end always has an envelope to
            // send.
            var wrapped: List<Any?>
            try {
                target.requestStateFlush()
                // A one-element list holding null is the success envelope for a call with no
                // return value.
                wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
                // Catching Throwable also turns Errors, not only Exceptions, into an error
                // envelope instead of letting them escape the message handler.
                wrapped = TraceletApiPigeonUtils.wrapError(exception)
            }
            // Sent after the try/catch, so exactly one reply goes out whichever branch ran.
            reply.reply(wrapped)
        }

        // Unpacks the single TlConfig argument and hands a callback to ready. The reply is
        // deferred until the implementation invokes that callback, which may happen after this
        // method returns.
        fun dispatchReady(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            // The codec delivers arguments as a list in the order Dart declared them; a message
            // that is not a list makes this cast throw.
            val args = argument as List<Any?>
            // This is a non-null cast, so an entry that is null or not a TlConfig throws before
            // ready is called.
            val configArg = args[0] as TlConfig
            // The lambda closes over reply, so replyReady can answer the Dart call whenever the
            // implementation completes.
            target.ready(configArg, { result -> replyReady(reply, result) })
        }

        // There are no arguments to unpack. The message is ignored, and start receives a callback
        // that forwards its Result to replyStart.
        fun dispatchStart(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.start({ result -> replyStart(reply, result) })
        }

        // Has the same shape as dispatchStart, with replyStop handling the Result.
        fun dispatchStop(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.stop({ result -> replyStop(reply, result) })
        }

        // Ignores the message and hands startGeofences a callback wired to replyStartGeofences.
        fun dispatchStartGeofences(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.startGeofences(
                { result -> replyStartGeofences(reply, result) },
            )
        }

        // Ignores the message; startPeriodic's Result is forwarded to replyStartPeriodic.
        fun dispatchStartPeriodic(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.startPeriodic({ result -> replyStartPeriodic(reply, result) })
        }

        // Ignores the message; getState answers through replyGetState.
        fun dispatchGetState(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getState(
                { result -> replyGetState(reply, result) },
            )
        }

        // Unpacks one TlConfig exactly as dispatchReady does, but calls setConfig and answers
        // through replySetConfig.
        fun dispatchSetConfig(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // This non-null cast differs from the TlConfig? cast in dispatchReset, so a message of
            // [null] throws here.
            val configArg = args[0] as TlConfig
            target.setConfig(configArg, { result -> replySetConfig(reply, result) })
        }

        // Accepts a missing configuration, because the nullable cast below lets an entry of null
        // through to reset.
        fun dispatchReset(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // For example, a message [null] yields configArg = null and [config] yields that
            // TlConfig, while a non-null entry of any other type still makes the cast throw.
            val configArg = args[0] as TlConfig?
            target.reset(configArg, { result -> replyReset(reply, result) })
        }

        // Casts the first entry to a non-null TlCurrentPositionOptions and forwards the TlLocation
        // result through replyGetCurrentPosition.
        fun dispatchGetCurrentPosition(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val optionsArg = args[0] as TlCurrentPositionOptions
            target.getCurrentPosition(
                optionsArg,
                { result -> replyGetCurrentPosition(reply, result) },
            )
        }

        // Works like dispatchGetCurrentPosition, but tolerates null options and a null location.
        fun dispatchGetLastKnownLocation(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // This is a nullable cast, so an entry of null is passed on as null options.
            val optionsArg = args[0] as TlCurrentPositionOptions?
            target.getLastKnownLocation(
                optionsArg,
                { result -> replyGetLastKnownLocation(reply, result) },
            )
        }

        // Unpacks the options and forwards the Long that the implementation reports back through
        // replyWatchPosition.
        fun dispatchWatchPosition(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val optionsArg = args[0] as TlCurrentPositionOptions
            target.watchPosition(
                optionsArg,
                { result -> replyWatchPosition(reply, result) },
            )
        }

        // Takes the Long from the first entry and passes it as subscription to stopWatchPosition.
        fun dispatchStopWatchPosition(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // The entry must already be a Long after decoding; null or any other type makes the
            // cast throw.
            val subscriptionArg = args[0] as Long
            target.stopWatchPosition(
                subscriptionArg,
                { result -> replyStopWatchPosition(reply, result) },
            )
        }

        // Unpacks one Boolean and hands it to changePace as isMoving.
        fun dispatchChangePace(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // This is a non-null Boolean cast, so a null entry throws rather than being read as
            // false.
            val isMovingArg = args[0] as Boolean
            target.changePace(isMovingArg, { result -> replyChangePace(reply, result) })
        }

        // Synchronous dispatcher with no callback: it reads the Long identifier, calls
        // confirmImpact and replies before returning.
        fun dispatchConfirmImpact(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // The casts run outside the try block, so only failures inside confirmImpact itself
            // reach the catch below.
            val identifierArg = args[0] as Long
            var wrapped: List<Any?>
            try {
                // The returned Boolean becomes the single element of the success list; for
                // example, true is sent as [true].
                wrapped = listOf<Any?>(target.confirmImpact(identifierArg))
            } catch (exception: Throwable) {
                // Any Throwable from confirmImpact is wrapped instead, so the Dart caller still
                // gets exactly one answer.
                wrapped = TraceletApiPigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
        }

        // Mirrors dispatchConfirmImpact for cancelImpact, with the same Long cast, the same
        // synchronous try/catch and a single reply.
        fun dispatchCancelImpact(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val identifierArg = args[0] as Long
            var wrapped: List<Any?>
            try {
                // A false return is sent as [false], a success like any other; only a thrown
                // Throwable produces an error envelope.
                wrapped = listOf<Any?>(target.cancelImpact(identifierArg))
            } catch (exception: Throwable) {
                wrapped = TraceletApiPigeonUtils.wrapError(exception)
            }
            reply.reply(wrapped)
        }

        // Ignores the message; getOdometer's Double result goes through replyGetOdometer.
        fun dispatchGetOdometer(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getOdometer(
                { result -> replyGetOdometer(reply, result) },
            )
        }

        // Reads the new odometer value as a Double. Its Result is a TlLocation, not a number, and
        // goes through replySetOdometer.
        fun dispatchSetOdometer(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // This is a non-null Double cast, so null or any non-Double entry throws.
            val odometerArg = args[0] as Double
            target.setOdometer(odometerArg, { result -> replySetOdometer(reply, result) })
        }

        // Casts one decoded TlGeofence and passes it to addGeofence.
        fun dispatchAddGeofence(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val geofenceArg = args[0] as TlGeofence
            target.addGeofence(
                geofenceArg,
                { result -> replyAddGeofence(reply, result) },
            )
        }

        // Unpacks a list of geofences for addGeofences.
        fun dispatchAddGeofences(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // This is an unchecked generic cast that verifies only the List type, so each
            // element's type is checked only when the implementation reads it as a TlGeofence.
            val geofencesArg = args[0] as List<TlGeofence>
            target.addGeofences(
                geofencesArg,
                { result -> replyAddGeofences(reply, result) },
            )
        }

        // Reads a String identifier and forwards the Boolean result through replyRemoveGeofence.
        fun dispatchRemoveGeofence(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val identifierArg = args[0] as String
            target.removeGeofence(
                identifierArg,
                { result -> replyRemoveGeofence(reply, result) },
            )
        }

        // Ignores the message; removeGeofences answers through replyRemoveGeofences.
        fun dispatchRemoveGeofences(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.removeGeofences(
                { result -> replyRemoveGeofences(reply, result) },
            )
        }

        // Ignores the message; getGeofences may succeed with null, which replyGetGeofences
        // forwards.
        fun dispatchGetGeofences(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getGeofences(
                { result -> replyGetGeofences(reply, result) },
            )
        }

        // Reads a String identifier for getGeofence; replyGetGeofence forwards a null success as
        // it is.
        fun dispatchGetGeofence(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val identifierArg = args[0] as String
            target.getGeofence(
                identifierArg,
                { result -> replyGetGeofence(reply, result) },
            )
        }

        // Reads a String identifier for geofenceExists, whose Boolean result is non-null.
        fun dispatchGeofenceExists(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val identifierArg = args[0] as String
            target.geofenceExists(
                identifierArg,
                { result -> replyGeofenceExists(reply, result) },
            )
        }

        // Passes the optional query map through to getLocations.
        fun dispatchGetLocations(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // This is a nullable, unchecked map cast, so null passes through and key and value
            // types are not verified.
            val queryArg = args[0] as Map<String?, Any?>?
            target.getLocations(
                queryArg,
                { result -> replyGetLocations(reply, result) },
            )
        }

        // Handles the nullable query the same way as dispatchGetLocations and feeds it to
        // getCount.
        fun dispatchGetCount(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val queryArg = args[0] as Map<String?, Any?>?
            target.getCount(
                queryArg,
                { result -> replyGetCount(reply, result) },
            )
        }

        // Reads one non-null map for insertLocation; a null entry makes the cast throw.
        fun dispatchInsertLocation(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val locationArg = args[0] as Map<String?, Any?>
            target.insertLocation(
                locationArg,
                { result -> replyInsertLocation(reply, result) },
            )
        }

        // Ignores the message; destroyLocations answers through replyDestroyLocations.
        fun dispatchDestroyLocations(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.destroyLocations(
                { result -> replyDestroyLocations(reply, result) },
            )
        }

        // Ignores the message; the Long result of destroySyncedLocations goes through
        // replyDestroySyncedLocations.
        fun dispatchDestroySyncedLocations(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.destroySyncedLocations(
                { result -> replyDestroySyncedLocations(reply, result) },
            )
        }

        // Reads the uuid as a non-null String for destroyLocation.
        fun dispatchDestroyLocation(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val uuidArg = args[0] as String
            target.destroyLocation(
                uuidArg,
                { result -> replyDestroyLocation(reply, result) },
            )
        }

        // Ignores the message; replySync forwards the list of maps that sync returns.
        fun dispatchSync(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.sync(
                { result -> replySync(reply, result) },
            )
        }

        // Reads the headers map for setDynamicHeaders.
        fun dispatchSetDynamicHeaders(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // Erasure leaves only the Map type checked, so non-String values in the map are not
            // caught here.
            val headersArg = args[0] as Map<String?, String?>
            target.setDynamicHeaders(
                headersArg,
                { result -> replySetDynamicHeaders(reply, result) },
            )
        }

        // Reads a non-null context map for setRouteContext.
        fun dispatchSetRouteContext(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val contextArg = args[0] as Map<String?, Any?>
            target.setRouteContext(
                contextArg,
                { result -> replySetRouteContext(reply, result) },
            )
        }

        // Ignores the message; clearRouteContext answers through replyClearRouteContext.
        fun dispatchClearRouteContext(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.clearRouteContext(
                { result -> replyClearRouteContext(reply, result) },
            )
        }

        // Reads the list of nullable Long handles for registerHeadlessHeadersCallback.
        fun dispatchRegisterHeadlessHeadersCallback(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // This is an unchecked cast, so the elements are not checked to be Long or null at
            // this point.
            val handlesArg = args[0] as List<Long?>
            target.registerHeadlessHeadersCallback(
                handlesArg,
                { result -> replyRegisterHeadlessHeadersCallback(reply, result) },
            )
        }

        // Unpacks the handle list the same way as dispatchRegisterHeadlessHeadersCallback, this
        // time for registerHeadlessSyncBodyBuilder.
        fun dispatchRegisterHeadlessSyncBodyBuilder(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val handlesArg = args[0] as List<Long?>
            target.registerHeadlessSyncBodyBuilder(
                handlesArg,
                { result ->
                    replyRegisterHeadlessSyncBodyBuilder(reply, result)
                },
            )
        }

        // Ignores the message; getPermissionStatus answers through replyGetPermissionStatus.
        fun dispatchGetPermissionStatus(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getPermissionStatus(
                { result -> replyGetPermissionStatus(reply, result) },
            )
        }

        // Ignores the message; requestPermission's status goes through replyRequestPermission.
        fun dispatchRequestPermission(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.requestPermission({ result -> replyRequestPermission(reply, result) })
        }

        // Ignores the message and forwards the notification status through
        // replyGetNotificationPermissionStatus.
        fun dispatchGetNotificationPermissionStatus(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getNotificationPermissionStatus(
                { result ->
                    replyGetNotificationPermissionStatus(reply, result)
                },
            )
        }

        // Ignores the message; requestNotificationPermission answers through
        // replyRequestNotificationPermission.
        fun dispatchRequestNotificationPermission(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.requestNotificationPermission(
                { result -> replyRequestNotificationPermission(reply, result) },
            )
        }

        // Ignores the message; canScheduleExactAlarms answers through replyCanScheduleExactAlarms.
        fun dispatchCanScheduleExactAlarms(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.canScheduleExactAlarms(
                { result -> replyCanScheduleExactAlarms(reply, result) },
            )
        }

        // Ignores the message; openExactAlarmSettings answers through replyOpenExactAlarmSettings.
        fun dispatchOpenExactAlarmSettings(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.openExactAlarmSettings(
                { result -> replyOpenExactAlarmSettings(reply, result) },
            )
        }

        // Ignores the message; the motion status goes through replyGetMotionPermissionStatus.
        fun dispatchGetMotionPermissionStatus(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getMotionPermissionStatus(
                { result -> replyGetMotionPermissionStatus(reply, result) },
            )
        }

        // Ignores the message; requestMotionPermission answers through
        // replyRequestMotionPermission.
        fun dispatchRequestMotionPermission(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.requestMotionPermission(
                { result -> replyRequestMotionPermission(reply, result) },
            )
        }

        // Reads the purposeKey String for requestTemporaryFullAccuracy, whose nullable Long result
        // goes through replyRequestTemporaryFullAccuracy.
        fun dispatchRequestTemporaryFullAccuracy(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val purposeKeyArg = args[0] as String
            target.requestTemporaryFullAccuracy(
                purposeKeyArg,
                { result -> replyRequestTemporaryFullAccuracy(reply, result) },
            )
        }

        // Ignores the message; isPowerSaveMode answers through replyIsPowerSaveMode.
        fun dispatchIsPowerSaveMode(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.isPowerSaveMode({ result -> replyIsPowerSaveMode(reply, result) })
        }

        // Ignores the message; getProviderState answers through replyGetProviderState.
        fun dispatchGetProviderState(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getProviderState({ result -> replyGetProviderState(reply, result) })
        }

        // Ignores the message; getDeviceInfo answers through replyGetDeviceInfo.
        fun dispatchGetDeviceInfo(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getDeviceInfo(
                { result -> replyGetDeviceInfo(reply, result) },
            )
        }

        // Unpacks two positional Strings and passes them to log in list order.
        fun dispatchLog(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // args[0] goes into tagArg and is passed as log's level parameter; for example, the
            // message ["info", "started"] calls log("info", "started", ...).
            val tagArg = args[0] as String
            // Reading index 1 needs a list of at least two entries; a shorter list throws
            // IndexOutOfBoundsException.
            val messageArg = args[1] as String
            target.log(
                tagArg,
                messageArg,
                { result -> replyLog(reply, result) },
            )
        }

        // Reads a soundId String for playSound.
        fun dispatchPlaySound(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val soundIdArg = args[0] as String
            target.playSound(soundIdArg, { result -> replyPlaySound(reply, result) })
        }

        // Ignores the message; isIgnoringBatteryOptimizations answers through
        // replyIsIgnoringBatteryOptimizations.
        fun dispatchIsIgnoringBatteryOptimizations(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.isIgnoringBatteryOptimizations(
                { result ->
                    replyIsIgnoringBatteryOptimizations(reply, result)
                },
            )
        }

        // Reads an action String for requestSettings.
        fun dispatchRequestSettings(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val actionArg = args[0] as String
            target.requestSettings(
                actionArg,
                { result -> replyRequestSettings(reply, result) },
            )
        }

        // Reads an action String for showSettings, the same way dispatchRequestSettings does.
        fun dispatchShowSettings(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val actionArg = args[0] as String
            target.showSettings(
                actionArg,
                { result -> replyShowSettings(reply, result) },
            )
        }

        // Ignores the message; startSchedule may succeed with a null TlState, which
        // replyStartSchedule forwards.
        fun dispatchStartSchedule(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.startSchedule(
                { result -> replyStartSchedule(reply, result) },
            )
        }

        // Ignores the message; stopSchedule answers through replyStopSchedule.
        fun dispatchStopSchedule(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.stopSchedule(
                { result -> replyStopSchedule(reply, result) },
            )
        }

        // Reads the handle list for registerHeadlessTask with the same unchecked List<Long?> cast
        // as the other headless registrations.
        fun dispatchRegisterHeadlessTask(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val handlesArg = args[0] as List<Long?>
            target.registerHeadlessTask(
                handlesArg,
                { result -> replyRegisterHeadlessTask(reply, result) },
            )
        }

        // Ignores the message; the Long from startBackgroundTask goes through
        // replyStartBackgroundTask.
        fun dispatchStartBackgroundTask(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.startBackgroundTask(
                { result -> replyStartBackgroundTask(reply, result) },
            )
        }

        // Reads a non-null Long taskId for stopBackgroundTask.
        fun dispatchStopBackgroundTask(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val taskIdArg = args[0] as Long
            target.stopBackgroundTask(
                taskIdArg,
                { result -> replyStopBackgroundTask(reply, result) },
            )
        }

        // Ignores the message; getSensors answers through replyGetSensors.
        fun dispatchGetSensors(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getSensors(
                { result -> replyGetSensors(reply, result) },
            )
        }

        // Ignores the message; getSettingsHealth answers through replyGetSettingsHealth.
        fun dispatchGetSettingsHealth(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getSettingsHealth(
                { result -> replyGetSettingsHealth(reply, result) },
            )
        }

        // Reads a label String for openOemSettings.
        fun dispatchOpenOemSettings(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val labelArg = args[0] as String
            target.openOemSettings(
                labelArg,
                { result -> replyOpenOemSettings(reply, result) },
            )
        }

        // Ignores the message; showPowerManager answers through replyShowPowerManager.
        fun dispatchShowPowerManager(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.showPowerManager({ result -> replyShowPowerManager(reply, result) })
        }

        // Passes the optional query map to getLog, accepting null just as dispatchGetLocations
        // does.
        fun dispatchGetLog(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val queryArg = args[0] as Map<String?, Any?>?
            target.getLog(
                queryArg,
                { result -> replyGetLog(reply, result) },
            )
        }

        // Ignores the message; destroyLog answers through replyDestroyLog.
        fun dispatchDestroyLog(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.destroyLog({ result -> replyDestroyLog(reply, result) })
        }

        // Reads the email String for emailLog.
        fun dispatchEmailLog(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val emailArg = args[0] as String
            target.emailLog(
                emailArg,
                { result -> replyEmailLog(reply, result) },
            )
        }

        // Ignores the message; verifyAuditTrail answers through replyVerifyAuditTrail.
        fun dispatchVerifyAuditTrail(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.verifyAuditTrail(
                { result -> replyVerifyAuditTrail(reply, result) },
            )
        }

        // Reads a uuid String for getAuditProof.
        fun dispatchGetAuditProof(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val uuidArg = args[0] as String
            target.getAuditProof(
                uuidArg,
                { result -> replyGetAuditProof(reply, result) },
            )
        }

        // Reads one non-null zone map for addPrivacyZone.
        fun dispatchAddPrivacyZone(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val zoneArg = args[0] as Map<String?, Any?>
            target.addPrivacyZone(zoneArg, { result -> replyAddPrivacyZone(reply, result) })
        }

        // Reads a list of nullable maps for addPrivacyZones.
        fun dispatchAddPrivacyZones(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // Only the outer List type is checked here. The declared type allows null elements,
            // and element contents are not inspected.
            val zonesArg = args[0] as List<Map<String?, Any?>?>
            target.addPrivacyZones(
                zonesArg,
                { result -> replyAddPrivacyZones(reply, result) },
            )
        }

        // Reads an identifier String for removePrivacyZone.
        fun dispatchRemovePrivacyZone(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val identifierArg = args[0] as String
            target.removePrivacyZone(
                identifierArg,
                { result -> replyRemovePrivacyZone(reply, result) },
            )
        }

        // Ignores the message; removePrivacyZones answers through replyRemovePrivacyZones.
        fun dispatchRemovePrivacyZones(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.removePrivacyZones(
                { result -> replyRemovePrivacyZones(reply, result) },
            )
        }

        // Ignores the message; getPrivacyZones answers through replyGetPrivacyZones.
        fun dispatchGetPrivacyZones(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getPrivacyZones(
                { result -> replyGetPrivacyZones(reply, result) },
            )
        }

        // Ignores the message; isDatabaseEncrypted answers through replyIsDatabaseEncrypted.
        fun dispatchIsDatabaseEncrypted(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.isDatabaseEncrypted(
                { result -> replyIsDatabaseEncrypted(reply, result) },
            )
        }

        // Ignores the message; encryptDatabase answers through replyEncryptDatabase.
        fun dispatchEncryptDatabase(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.encryptDatabase(
                { result -> replyEncryptDatabase(reply, result) },
            )
        }

        // Ignores the message; getAttestationToken answers through replyGetAttestationToken.
        fun dispatchGetAttestationToken(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getAttestationToken(
                { result -> replyGetAttestationToken(reply, result) },
            )
        }

        // Ignores the message; getDeadReckoningState answers through replyGetDeadReckoningState.
        fun dispatchGetDeadReckoningState(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.getDeadReckoningState(
                { result -> replyGetDeadReckoningState(reply, result) },
            )
        }

        // Passes the optional days map to getCarbonReport.
        fun dispatchGetCarbonReport(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            // This is a nullable cast, so a null entry reaches getCarbonReport as null.
            val daysArg = args[0] as Map<String?, Any?>?
            target.getCarbonReport(
                daysArg,
                { result -> replyGetCarbonReport(reply, result) },
            )
        }

        // Unpacks four positional arguments for simulateTelematicsEvent, which the Dart list must
        // hold in this order.
        fun dispatchSimulateTelematicsEvent(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val typeArg = args[0] as String
            // Indexes 1 through 3 are each cast to a non-null Double. For example, ["t", 0.5,
            // 1200.0, 0.0] yields type "t", intensity 0.5, durationMs 1200.0 and headingChange
            // 0.0.
            val intensityArg = args[1] as Double
            val durationMsArg = args[2] as Double
            val headingChangeArg = args[3] as Double
            target.simulateTelematicsEvent(
                typeArg,
                intensityArg,
                durationMsArg,
                headingChangeArg,
                { result -> replySimulateTelematicsEvent(reply, result) },
            )
        }

        // Reads the since Long for getTelematicsEvents.
        fun dispatchGetTelematicsEvents(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val sinceArg = args[0] as Long
            target.getTelematicsEvents(
                sinceArg,
                { result -> replyGetTelematicsEvents(reply, result) },
            )
        }

        // Ignores the message; destroyTelematicsEvents answers through
        // replyDestroyTelematicsEvents.
        fun dispatchDestroyTelematicsEvents(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.destroyTelematicsEvents(
                { result -> replyDestroyTelematicsEvents(reply, result) },
            )
        }

        // Reads since as a Long for getLogs; the String list comes back through replyGetLogs.
        fun dispatchGetLogs(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val sinceArg = args[0] as Long
            target.getLogs(sinceArg, { result -> replyGetLogs(reply, result) })
        }

        // Ignores the message; clearLogs answers with a Unit Result that replyClearLogs handles.
        fun dispatchClearLogs(
            target: TraceletHostApi,
            _argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            target.clearLogs({ result -> replyClearLogs(reply, result) })
        }

        // Unpacks speedMs, triggerG and inVehicle by position for debugRunCrashModelInference.
        fun dispatchDebugRunCrashModelInference(
            target: TraceletHostApi,
            argument: Any?,
            reply: BasicMessageChannel.Reply<Any?>,
        ) {
            val args = argument as List<Any?>
            val speedMsArg = args[0] as Double
            val triggerGArg = args[1] as Double
            // Index 2 is a Boolean, not a Double like the first two entries; for example, [12.0,
            // 3.5, true].
            val inVehicleArg = args[2] as Boolean
            target.debugRunCrashModelInference(
                speedMsArg,
                triggerGArg,
                inVehicleArg,
                { result -> replyDebugRunCrashModelInference(reply, result) },
            )
        }

        // Turns the Result given to ready's callback into the reply envelope. A failure takes
        // precedence over any value, and a success holding null is still a success.
        fun replyReady(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlState?>,
        ) {
            // exceptionOrNull is non-null only for a failed Result. let then sends the error and
            // yields Unit, which is non-null, so the elvis branch runs only for a success and one
            // reply is sent either way.
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Uses the same failure-first logic as replyReady; here the TlState is non-null on
        // success.
        fun replyStart(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlState>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Uses the same failure-first logic for the TlState that stop reports.
        fun replyStop(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlState>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Uses the same failure-first logic for the TlState that startGeofences reports.
        fun replyStartGeofences(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlState>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Uses the same failure-first logic for the TlState that startPeriodic reports.
        fun replyStartPeriodic(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlState>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Uses the same failure-first logic for the TlState that getState reports.
        fun replyGetState(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlState>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Uses the same failure-first logic for the TlState that setConfig reports.
        fun replySetConfig(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlState>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Uses the same failure-first logic for the TlState that reset reports, whether or not
        // reset was given a config.
        fun replyReset(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlState>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // A failed getCurrentPosition reaches Dart as an error, and a success as the TlLocation.
        fun replyGetCurrentPosition(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlLocation>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // A success holding null is passed to wrapResult as a null value, which is separate from
        // the error branch.
        fun replyGetLastKnownLocation(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlLocation?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the Long from watchPosition, a value of the type that stopWatchPosition takes.
        fun replyWatchPosition(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Long>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends stopWatchPosition's Boolean, or its failure as an error.
        fun replyStopWatchPosition(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends changePace's Boolean, or its failure as an error.
        fun replyChangePace(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the Double from getOdometer, or its failure as an error.
        fun replyGetOdometer(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Double>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the TlLocation that setOdometer reports, not the Double it was given.
        fun replySetOdometer(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlLocation>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends addGeofence's Boolean, or its failure as an error.
        fun replyAddGeofence(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends addGeofences' Boolean for the whole list, or its failure as an error.
        fun replyAddGeofences(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends removeGeofence's Boolean, or its failure as an error.
        fun replyRemoveGeofence(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends removeGeofences' Boolean, or its failure as an error.
        fun replyRemoveGeofences(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the geofence list, which may be null on success.
        fun replyGetGeofences(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<List<TlGeofence>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the single geofence, which may be null on success.
        fun replyGetGeofence(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlGeofence?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends geofenceExists' non-null Boolean, or its failure as an error.
        fun replyGeofenceExists(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the raw list of location maps that getLocations produced.
        fun replyGetLocations(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<List<Map<String?, Any?>?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable count from getCount.
        fun replyGetCount(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Long?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable String that insertLocation reports.
        fun replyInsertLocation(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<String?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends destroyLocations' nullable Boolean.
        fun replyDestroyLocations(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable Long from destroySyncedLocations.
        fun replyDestroySyncedLocations(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Long?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends destroyLocation's nullable Boolean for the given uuid.
        fun replyDestroyLocation(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the list of maps that sync reports, or its failure as an error.
        fun replySync(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<List<Map<String?, Any?>?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends setDynamicHeaders' nullable Boolean.
        fun replySetDynamicHeaders(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends setRouteContext's nullable Boolean.
        fun replySetRouteContext(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends clearRouteContext's nullable Boolean.
        fun replyClearRouteContext(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable Boolean from registerHeadlessHeadersCallback.
        fun replyRegisterHeadlessHeadersCallback(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable Boolean from registerHeadlessSyncBodyBuilder.
        fun replyRegisterHeadlessSyncBodyBuilder(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable TlAuthorizationStatus from getPermissionStatus.
        fun replyGetPermissionStatus(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlAuthorizationStatus?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable TlAuthorizationStatus from requestPermission.
        fun replyRequestPermission(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlAuthorizationStatus?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable TlNotificationAuthorizationStatus from
        // getNotificationPermissionStatus.
        fun replyGetNotificationPermissionStatus(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlNotificationAuthorizationStatus?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable TlNotificationAuthorizationStatus from requestNotificationPermission.
        fun replyRequestNotificationPermission(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlNotificationAuthorizationStatus?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends canScheduleExactAlarms' nullable Boolean.
        fun replyCanScheduleExactAlarms(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends openExactAlarmSettings' nullable Boolean.
        fun replyOpenExactAlarmSettings(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable TlMotionAuthorizationStatus from getMotionPermissionStatus.
        fun replyGetMotionPermissionStatus(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlMotionAuthorizationStatus?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable TlMotionAuthorizationStatus from requestMotionPermission.
        fun replyRequestMotionPermission(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlMotionAuthorizationStatus?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable Long from requestTemporaryFullAccuracy.
        fun replyRequestTemporaryFullAccuracy(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Long?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends isPowerSaveMode's nullable Boolean.
        fun replyIsPowerSaveMode(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable TlProviderChangeEvent from getProviderState.
        fun replyGetProviderState(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlProviderChangeEvent?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the untyped device map, which may be null on success.
        fun replyGetDeviceInfo(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Map<String?, Any?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends log's nullable Boolean.
        fun replyLog(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends playSound's nullable Boolean.
        fun replyPlaySound(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends isIgnoringBatteryOptimizations' nullable Boolean.
        fun replyIsIgnoringBatteryOptimizations(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends requestSettings' nullable Boolean.
        fun replyRequestSettings(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends showSettings' nullable Boolean.
        fun replyShowSettings(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable TlState from startSchedule, where null is a success and not an error.
        fun replyStartSchedule(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlState?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable TlState from stopSchedule.
        fun replyStopSchedule(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<TlState?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends registerHeadlessTask's nullable Boolean.
        fun replyRegisterHeadlessTask(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable Long from startBackgroundTask, of the same type that
        // stopBackgroundTask takes as taskId.
        fun replyStartBackgroundTask(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Long?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable Long from stopBackgroundTask.
        fun replyStopBackgroundTask(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Long?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the untyped sensor map, which may be null on success.
        fun replyGetSensors(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Map<String?, Any?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the untyped settings map, which may be null on success.
        fun replyGetSettingsHealth(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Map<String?, Any?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends openOemSettings' nullable Boolean.
        fun replyOpenOemSettings(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends showPowerManager's nullable Boolean.
        fun replyShowPowerManager(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable String from getLog.
        fun replyGetLog(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<String?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends destroyLog's nullable Boolean.
        fun replyDestroyLog(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends emailLog's nullable Boolean.
        fun replyEmailLog(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the untyped map from verifyAuditTrail.
        fun replyVerifyAuditTrail(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Map<String?, Any?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the untyped map from getAuditProof for the requested uuid.
        fun replyGetAuditProof(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Map<String?, Any?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends addPrivacyZone's nullable Boolean.
        fun replyAddPrivacyZone(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends addPrivacyZones' nullable Boolean for the whole list.
        fun replyAddPrivacyZones(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends removePrivacyZone's nullable Boolean.
        fun replyRemovePrivacyZone(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends removePrivacyZones' nullable Boolean.
        fun replyRemovePrivacyZones(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable list of zone maps from getPrivacyZones.
        fun replyGetPrivacyZones(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<List<Map<String?, Any?>?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends isDatabaseEncrypted's nullable Boolean.
        fun replyIsDatabaseEncrypted(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends encryptDatabase's nullable Boolean.
        fun replyEncryptDatabase(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the untyped map from getAttestationToken.
        fun replyGetAttestationToken(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Map<String?, Any?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the untyped map from getDeadReckoningState.
        fun replyGetDeadReckoningState(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Map<String?, Any?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the untyped map from getCarbonReport.
        fun replyGetCarbonReport(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Map<String?, Any?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends simulateTelematicsEvent's nullable Boolean.
        fun replySimulateTelematicsEvent(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable list of event maps from getTelematicsEvents.
        fun replyGetTelematicsEvents(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<List<Map<String?, Any?>?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends destroyTelematicsEvents' nullable Boolean.
        fun replyDestroyTelematicsEvents(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Boolean?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Sends the nullable list of log Strings from getLogs.
        fun replyGetLogs(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<List<String?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }

        // Unit carries no payload, so a success is sent as wrapResult(null) rather than through
        // getOrNull as the other helpers do.
        fun replyClearLogs(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Unit>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(null))
        }

        // Sends the untyped map from debugRunCrashModelInference, or its failure as an error.
        fun replyDebugRunCrashModelInference(
            reply: BasicMessageChannel.Reply<Any?>,
            result: Result<Map<String?, Any?>?>,
        ) {
            result.exceptionOrNull()?.let { error ->
                reply.reply(TraceletApiPigeonUtils.wrapError(error))
            } ?: reply.reply(TraceletApiPigeonUtils.wrapResult(result.getOrNull()))
        }
    }
}

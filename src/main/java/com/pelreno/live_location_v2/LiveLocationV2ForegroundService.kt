/*
 * Runs an Android foreground service that, for one persisted live-location session, collects
 * points either through a Tracelet tap registration or through fused location updates, queues
 * them, and uploads them in batches over HTTP. onStartCommand picks a path from the intent action:
 * recover, exact stop, activate prepared, prepare handoff, or a default restart path that reads
 * the persisted runtime from LiveLocationV2RuntimeStore. activateRuntime obtains an operation
 * guard and commits the service start. It then registers the collector, sets the upload cadence,
 * the network callback and a heartbeat, and publishes the instance in activeService and
 * LiveLocationHelper.registration. Later writes are checked against that guard, the runtime
 * generation and the random service instance id, so a superseded instance does not overwrite newer
 * state. onDestroy tears this down and waits briefly for the executors and the queue database
 * before recording a final diagnostic.
 */
package com.pelreno.live_location_v2

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.os.Process
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import capture.CaptureNode
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.telvodor.tracelet.flutter.TraceletLiveLocationPointTap
import com.telvodor.tracelet.flutter.TraceletLiveLocationTapRegistration
import com.telvodor.tracelet.flutter.TraceletLiveLocationTapRegistrationResult
import com.pelreno.R
import app.camera.PropertyMapper
import concurrency.Context2
import listeners.LocationRequestFailure
import livelocation.BatteryStatusProvider
import livelocation.CoalescedUploadScheduler
import app.livelocation2.NetworkCapabilityCallback
import livelocation.HeartbeatTask
import app.livelocation2.LiveLocationHelper
import app.livelocation2.DispatchLambda
import app.livelocation2.NetworkCallbackRegistration
import livelocation.NetworkChangeAction
import app.livelocation2.NetworkStatus
import app.livelocation2.NoOpResource
import app.livelocation2.NativeDiagnosticsReporter
import app.livelocation2.LiveLocationV2OperationGuard
import app.livelocation2.LiveLocationV2Runtime
import app.livelocation2.PhysicalSource
import app.livelocation2.LocationHandler
import app.livelocation2.DatabaseSessionTask
import app.livelocation2.SessionLifecycle
import app.livelocation2.Snapshot
import app.livelocation2.CloseState
import app.livelocation2.SessionOutboxQuery
import app.livelocation2.LiveLocationV2UploadCoordinator
import app.livelocation2.LiveLocationDiagnostics
import app.livelocation2.LiveLocationV2Identity
import app.livelocation2.LocationResultCallback
import app.livelocation2.Registration
import livelocation.ServiceStartUpdate
import livelocation.StallDecision
import org.json.JSONObject
import app.livelocation2.AcceptedOutcome
import app.livelocation2.FailedResult
import app.livelocation2.LiveLocationTask
import app.livelocation2.LiveLocationV2AuthRequired
import app.livelocation2.LiveLocationV2PayloadRejected
import app.livelocation2.LiveLocationV2UploadException
import app.livelocation2.LiveLocationV2UploadOutcome
import app.livelocation2.LocationSyncCodec
import app.livelocation2.OutboxCleanup
import app.livelocation2.PointResult
import app.livelocation2.QueuedLocationPoint
import app.livelocation2.Retryable
import app.livelocation2.Success
import app.livelocation2.TerminalSession
import org.json.JSONArray
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import power.CadenceTier
import power.FusedProfile
import app.livelocation3.LiveLocationV2PowerCheckpoint
import app.livelocation3.LocationMode
import app.livelocation3.ThermalState
import app.livelocation3.ThrottleMode
import app.livelocation.LocationStore
import store.LiveLocationV2RuntimeStore
import app.dispatch.CallbackHandler
import app.livelocation2.BackgroundTransportTask
import java.time.Instant
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class LiveLocationV2ForegroundService : Service() {
    internal var sequenceNumber: Long? = null
    /**
     * Guard of the running activation; null while idle, while prepared for handoff, or when
     * beginOperationGuard returned null. It is compared with == in isCurrent and in the exact-stop
     * check.
     */
    internal var runtimeSession: LiveLocationV2OperationGuard? = null
    /**
     * Random UUID created per activation and written into the persisted runtime and the power
     * checkpoint; onDestroy clears persisted service state only while it still carries this id.
     */
    internal var serviceInstanceId: String? = null
    /**
     * Holds the fixed-delay schedule of periodicUploadTask on uploadExecutor;
     * applyPowerAwareCadence replaces it and cancelWatchdog cancels it.
     */
    internal var watchdogFuture: ScheduledFuture<*>? = null
    /**
     * Holds the HeartbeatTask schedule on healthExecutor, which runs every HEARTBEAT_INTERVAL_MS
     * from the moment of activation.
     */
    internal var heartbeatFuture: ScheduledFuture<*>? = null
    /**
     * Cancelled with interruption in onDestroy.
     */
    internal var pendingFuture: ScheduledFuture<*>? = null
    internal var pendingCount = 0
    /**
     * Handle returned by registerNetworkCallback; it is closed before each new registration, in
     * stopActiveSession and in onDestroy.
     */
    internal var networkCallbackHandle: AutoCloseable? = null
    /**
     * Set when evaluateUploadWatchdog first sees a stall and cleared when it sees recovery, so the
     * stall-started and stall-recovered events are each recorded once per stall.
     */
    internal var backgroundStallActive = false
    /**
     * True from a PREPARE_HANDOFF until clearActivationState; while true, isActiveFor is false and
     * a stop intent with no active guard does not end the prepared shell.
     */
    internal var preparing = false
    /**
     * Session id named by the last prepare command, kept for diagnostics until activation or
     * destroy clears it.
     */
    internal var requestedSessionId: String? = null
    /**
     * At most one collector is expected: registerLocationOrTap returns at once if either this
     * callback or tapRegistration is already set.
     */
    internal var locationCallback: LocationResultCallback? = null
    internal var tapRegistration: TraceletLiveLocationTapRegistration? = null
    /**
     * Wall-clock time of the last power mode switch; applyPowerAwareCadence uses it for the
     * one-minute dwell and restores it from the checkpoint.
     */
    internal var powerTransitionMs: Long? = null
    /**
     * These are assigned in onCreate, which the platform runs before onStartCommand and onDestroy,
     * so every entry point below can read them.
     */
    internal lateinit var fusedLocationClient: FusedLocationProviderClient
    internal lateinit var runtimeStore: LiveLocationV2RuntimeStore
    internal lateinit var queueStore: LocationStore
    internal lateinit var recoveryCoordinator: LiveLocationV2UploadCoordinator
    internal lateinit var smsFallbackEngine: LocationHandler
    internal lateinit var networkStatus: NetworkStatus
    internal lateinit var batteryStatusProvider: BatteryStatusProvider
    internal lateinit var observabilityRecorder: NativeDiagnosticsReporter
    /**
     * True while the periodic upload task is scheduled; it is one of the conditions of isActiveFor
     * and is mirrored into the store and LiveLocationHelper.
     */
    internal var uploadLoopRunning = false
    /**
     * Set first in onDestroy and cleared on activation; requestUpload, isCurrent and
     * applyLocationProfile all do nothing while it is true.
     */
    internal var isStopping = false
    /**
     * Only reported in the destroy diagnostic, as both stopSelfRequested and
     * stopForegroundRequested.
     */
    internal var stopSelfRequested = false
    /**
     * Single thread: the periodic upload task runs here and the coalesced upload scheduler is
     * given this same executor.
     */
    internal val uploadExecutor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    internal val collectionExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    internal val collectionQueue: Context2 = Context2(13, collectionExecutor)
    /**
     * Runs only the heartbeat; it is shut down separately in onDestroy and its drain result is
     * reported on its own.
     */
    internal val healthExecutor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Label of the last stop step, carried into the stop and destroy diagnostics.
     */
    internal var stopPhase: String = "none"
    /**
     * Period of the upload task in milliseconds; applyPowerAwareCadence never sets it below
     * MIN_SAMPLE_INTERVAL_MS, which equals this starting value.
     */
    internal var sampleIntervalMs = 15_000L
    /**
     * Fused request profile in use; applyLocationProfile compares its profile field to skip
     * re-requests that would change nothing.
     */
    internal var locationProfile: ThrottleMode = ThrottleMode.DEFAULT

    internal val tapStateRegistry: LiveLocationHelper = LiveLocationHelper
    internal val gateRunner: Context2 = Context2(14)

    /**
     * Scheduled by applyPowerAwareCadence with a fixed delay of sampleIntervalMs.
     */
    internal val periodicUploadTask: BackgroundTransportTask = BackgroundTransportTask(this)

    /**
     * requestUpload schedules through this scheduler, whose worker is runCoalescedUploadWorker.
     */
    internal val coalescedUploader: CoalescedUploadScheduler =
        CoalescedUploadScheduler(uploadExecutor, ::runCoalescedUploadWorker)

    internal val sessionPolicy: CaptureNode = CaptureNode()
    /**
     * Current power mode; it may be replaced by the persisted checkpoint and then by the mode
     * chosen in applyPowerAwareCadence.
     */
    internal var powerMode: LocationMode = LocationMode.NORMAL

    /**
     * The service is only started, never bound, so binding yields no interface.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * The notification goes up before any store is built, so the foreground promotion does not
     * wait on store or client setup.
     */
    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "service_on_create pid=${Process.myPid()}")
        startForegroundNotification("on_create")
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        runtimeStore = LiveLocationV2RuntimeStore(this)
        queueStore = LocationStore(this, 12)
        networkStatus = NetworkStatus(this)
        batteryStatusProvider = BatteryStatusProvider(applicationContext, 0)
        // The diagnostics reporter and the upload coordinator share the same queue store instance
        // as the service.
        observabilityRecorder = NativeDiagnosticsReporter(queueStore, applicationContext)
        recoveryCoordinator = LiveLocationV2UploadCoordinator(
            this,
            queueStore,
            observabilityRecorder,
        )
        smsFallbackEngine = LocationHandler(this, queueStore)
    }

    /**
     * Actions are checked in a fixed order: debug probe, recover, exact stop, activate prepared,
     * then any other or missing action, and last the prepare handoff. START_STICKY is returned
     * where a runtime is active or a prepared shell stays in the foreground, START_NOT_STICKY
     * where the command ends the service or is refused.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // Only the first eight characters of session ids are logged here and in most events below.
        val startSessionPreview = intent?.getStringExtra(EXTRA_SESSION_ID)?.take(8)
        Log.i(
            TAG,
            "service_on_start action=$action startId=$startId sessionId=$startSessionPreview",
        )
        // The probe is refused; the service stops only if it neither runs a session nor holds a
        // prepared shell, so a probe cannot end live collection.
        if (intent?.action == ACTION_DEBUG_SMS_PROBE) {
            Log.w(TAG, "sms_probe_rejected reason=disabled_build")
            if (runtimeSession == null && !preparing) stopSelf(startId)
            return START_STICKY
        }
        // Recovery proceeds only when the persisted runtime is active, names exactly the requested
        // session and carries no terminal fence; a missing extra gives a null id, which never
        // equals the persisted non-null id.
        if (intent != null && intent.action == ACTION_RECOVER_PERSISTED_RUNTIME) {
            val recovered = runtimeStore.getRuntimeSession()
            val requestedSessionId =
                intent.getStringExtra(EXTRA_SESSION_ID)?.trim()
            Log.i(
                TAG,
                "process_recovery_runtime sessionId=${recovered?.sessionId?.take(8)} " +
                    "requested=${requestedSessionId?.take(8)} " +
                    "active=${recovered?.isActive} background=${recovered?.requiresBackgroundPointCollection} " +
                    "serviceReady=${recovered?.serviceReady}",
            )
            if (
                recovered != null &&
                recovered.isActive &&
                recovered.sessionId == requestedSessionId &&
                !runtimeStore.hasTerminalFence(recovered.sessionId)
            ) {
                runtimeStore.recordEvent(
                    "live_location.native_process_recovery_started",
                    mapOf(
                        "sessionId" to recovered.sessionId.take(8),
                        "runtimeGeneration" to recovered.runtimeGeneration,
                        "serviceReadyBeforeRecovery" to recovered.serviceReady,
                    ),
                )
                Log.i(
                    TAG,
                    "process_recovery_activate sessionId=${recovered.sessionId.take(8)}",
                )
                // On failure activateRuntime has already marked the runtime failed and called
                // stopSelf, so only the restart policy is decided here.
                return if (activateRuntime(session = recovered, startId = startId)) {
                    START_STICKY
                } else {
                    Log.e(
                        TAG,
                        "process_recovery_activate_failed " +
                            "sessionId=${recovered.sessionId.take(8)}",
                    )
                    START_NOT_STICKY
                }
            }
            // Any mismatch, including no persisted runtime at all, is recorded and ends this start
            // without a restart.
            Log.w(TAG, "process_recovery_ignored reason=runtime_mismatch")
            runtimeStore.recordEvent(
                "live_location.native_process_recovery_ignored",
                mapOf(
                    "requestedSessionId" to requestedSessionId?.take(8),
                    "runtimeSessionId" to recovered?.sessionId?.take(8),
                    "runtimeActive" to recovered?.isActive,
                ),
            )
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // A missing session extra becomes an empty string and missing generations become
        // Int.MIN_VALUE; these defaults then take part in the guard equality like any other value.
        if (intent != null && intent.action == ACTION_STOP_EXACT_SESSION) {
            val requestedSessionId = intent.getStringExtra(EXTRA_SESSION_ID) ?: ""
            val runtimeGeneration =
                intent.getIntExtra(
                    EXTRA_RUNTIME_GENERATION,
                    Int.MIN_VALUE,
                )
            val terminalGeneration =
                intent.getIntExtra(
                    EXTRA_TERMINAL_GENERATION,
                    Int.MIN_VALUE,
                )
            // The expected guard is built positionally from session id, runtime generation and
            // terminal generation, and matching relies on the equality of
            // LiveLocationV2OperationGuard.
            val expectedService =
                LiveLocationV2OperationGuard(
                    requestedSessionId,
                    runtimeGeneration,
                    terminalGeneration,
                )
            val activeService = runtimeSession
            // Only a stop intent for exactly this session and generation stops the service.
            val exactActiveGenerationMatch =
                activeService != null && activeService == expectedService
            if (exactActiveGenerationMatch) {
                stopPhase = "exact_stop_requested"
                // Recorded later in the destroy diagnostic to show the stop came through an exact
                // match.
                stopSelfRequested = true
                runtimeStore.recordEvent(
                    "live_location.native_stop_diagnostic",
                    LiveLocationDiagnostics.buildGuardedStopSummary(
                        requestedSessionId.takeLast(8),
                        this.requestedSessionId?.takeLast(8),
                        runtimeStore.getRuntimeSession()?.sessionId?.takeLast(8),
                        serviceInstanceId?.takeLast(8),
                        runtimeGeneration,
                        terminalGeneration,
                        true,
                        true,
                        stopPhase,
                        "service_guard_exact_match",
                        true,
                    ),
                )
                // stopSelf with a start id ends the service only if no newer start command has
                // arrived since, so a later start keeps it alive.
                stopSelf(startId)
            } else {
                stopPhase = "exact_stop_skipped"
                runtimeStore.recordEvent(
                    "live_location.native_stop_diagnostic",
                    LiveLocationDiagnostics.buildGuardedStopSummary(
                        requestedSessionId.takeLast(8),
                        this.requestedSessionId?.takeLast(8),
                        runtimeStore.getRuntimeSession()?.sessionId?.takeLast(8),
                        serviceInstanceId?.takeLast(8),
                        activeService?.runtimeGeneration,
                        terminalGeneration,
                        activeService != null,
                        false,
                        stopPhase,
                        if (activeService == null) {
                            "service_guard_missing_prepared_shell"
                        } else {
                            "service_guard_mismatch"
                        },
                        false,
                    ),
                )
                // An instance that this stop itself created runs nothing and holds no prepared
                // shell: it ends again instead of staying in the foreground.
                if (activeService == null && !preparing) stopSelf(startId)
            }
            // Stop commands never ask for a restart, matched or not.
            return START_NOT_STICKY
        }
        // Activation of a prepared shell needs a non-blank id equal to the active, unfenced
        // persisted runtime; a rejection returns without stopSelf, so the prepared shell stays in
        // the foreground.
        if (intent != null && intent.action == ACTION_ACTIVATE_PREPARED) {
            val requestedSessionId = intent.getStringExtra(EXTRA_SESSION_ID)?.trim()
            // This local shadows the field: it is the persisted runtime record, not the running
            // guard.
            val runtimeSession = runtimeStore.getRuntimeSession()
            Log.i(
                TAG,
                "activate_prepared_command sessionId=${requestedSessionId?.take(8)} " +
                    "runtimeSessionId=${runtimeSession?.sessionId?.take(8)} " +
                    "active=${runtimeSession?.isActive}",
            )
            if (
                requestedSessionId.isNullOrBlank() ||
                runtimeSession == null ||
                !runtimeSession.isActive ||
                runtimeSession.sessionId != requestedSessionId ||
                runtimeStore.hasTerminalFence(requestedSessionId)
            ) {
                runtimeStore.recordEvent(
                    "live_location.native_prepared_activation_rejected",
                    mapOf(
                        "sessionId" to requestedSessionId?.take(8),
                        "reason" to "activate_command_runtime_mismatch",
                        "runtimeSessionId" to runtimeSession?.sessionId?.take(8),
                        "runtimeActive" to runtimeSession?.isActive,
                    ),
                )
                return START_NOT_STICKY
            }
            return if (activateRuntime(session = runtimeSession, startId = startId)) {
                START_STICKY
            } else {
                START_NOT_STICKY
            }
        }

        // Reached for every non-prepare action and for a null intent, which the platform passes
        // when it restarts a sticky service. An active, unfenced persisted runtime is reused if
        // this instance already runs it, otherwise activated; a fenced one is terminated together
        // with its queued points.
        if (intent == null || intent.action != ACTION_PREPARE_HANDOFF) {
            val persisted = runtimeStore.getRuntimeSession()

            if (persisted != null && persisted.isActive && !runtimeStore.hasTerminalFence(persisted.sessionId)) {
                // Reuse keeps the existing callbacks and upload loop; its boolean result is not
                // needed because the service stays sticky either way.
                if (isActiveFor(persisted.sessionId)) {
                    reuseActiveService(persisted.sessionId)
                    return START_STICKY
                }
                return if (activateRuntime(session = persisted, startId = startId)) {
                    START_STICKY
                } else {
                    START_NOT_STICKY
                }
            } else if (
                persisted != null &&
                    runtimeStore.hasTerminalFence(persisted.sessionId)
            ) {
                runtimeStore.terminateSession(
                    persisted.sessionId,
                    queueStore,
                )
            }
            // stopSelf without a start id ends the service regardless of later start commands.
            stopSelf()
            return START_NOT_STICKY
        }
        // From here on the intent is a PREPARE_HANDOFF; a blank or missing id stops this start.
        val sessionId = intent.getStringExtra(EXTRA_SESSION_ID)?.trim()
        if (sessionId.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val persistedSession = runtimeStore.getRuntimeSession()
        // A prepare for a session that is already active, needs background collection and was
        // marked serviceReady is treated as a restart, for example after the process died with
        // serviceReady still true, and is activated directly instead of becoming a prepared shell.
        if (
            persistedSession != null &&
                persistedSession.sessionId == sessionId &&
                persistedSession.isActive &&
                persistedSession.requiresBackgroundPointCollection &&
                persistedSession.serviceReady &&
                !runtimeStore.hasTerminalFence(sessionId)
        ) {
            runtimeStore.recordEvent(
                "live_location.native_service_restart_recovery_requested",
                mapOf(
                    "sessionId" to sessionId.take(8),
                    "persistedServiceReady" to persistedSession.serviceReady,
                    "persistedLocationRegistered" to persistedSession.locationUpdatesRegistered,
                    "persistedUploadLoopRunning" to persistedSession.uploadLoopRunning,
                    "lastHeartbeatAt" to persistedSession.lastServiceHeartbeatAt,
                ),
            )
            return if (
                activateRuntime(
                    session = persistedSession,
                    startId = startId,
                )
            ) {
                START_STICKY
            } else {
                START_NOT_STICKY
            }
        }
        // A fenced session is never prepared; the whole service stops.
        if (runtimeStore.hasTerminalFence(sessionId)) {
            runtimeStore.recordEvent(
                "live_location.native_prepare_rejected_terminal_session",
                mapOf(
                    "sessionId" to sessionId.take(8),
                    "reason" to "terminal_fence_present",
                ),
            )
            stopSelf()
            return START_NOT_STICKY
        }
        // A prepare for the session this instance already runs changes nothing and keeps the
        // service sticky.
        if (isActiveFor(sessionId)) {
            runtimeStore.recordEvent(
                "live_location.native_active_service_reused",
                mapOf(
                    "sessionId" to sessionId.take(8),
                    "reason" to "prepare_request_while_active",
                ),
            )
            return START_STICKY
        }

        // Entering the prepared state drops any collector, upload loop and heartbeat this instance
        // had, and clears the guard and instance id so isActiveFor is false and isCurrent rejects
        // the old guard.
        isStopping = false
        preparing = true
        requestedSessionId = sessionId
        stopActiveSession()
        runtimeSession = null
        serviceInstanceId = null
        return try {
            startForegroundNotification("prepare_for_handoff")
            // Published process-wide so clearActivationState on this instance, and only on this
            // instance, can withdraw it later.
            preparedService = this
            runtimeStore.recordEvent(
                "live_location.native_service_prepared",
                mapOf(
                    "sessionId" to sessionId.take(8),
                    "collectorActive" to false,
                ),
            )
            START_STICKY
        } catch (throwable: Exception) {
            reportFailure(
                stage = "live_location.native_service_prepare_failed",
                throwable = throwable,
                metadata =
                    mapOf(
                        "sessionId" to sessionId.take(8),
                        "phase" to "prepare_for_handoff",
                    ),
            )
            clearActivationState()
            stopSelf()
            START_NOT_STICKY
        }
    }

    /**
     * Field values are copied into locals first because the teardown calls below change them; the
     * final diagnostic reports the state as it was before teardown began.
     */
    override fun onDestroy() {
        val session = runtimeSession
        val localServiceInstanceId = serviceInstanceId
        val localRequestedSessionId = requestedSessionId
        val persisted = runtimeStore.getRuntimeSession()
        val localStopPhase = stopPhase
        val localStopRequested = stopSelfRequested
        val localCollectorActive =
            locationCallback != null ||
                tapRegistration != null
        val localUploadLoopRunning = uploadLoopRunning
        val localPreparing = preparing
        // Set before any teardown so isCurrent, requestUpload and applyLocationProfile already
        // refuse work while tasks are being stopped.
        isStopping = true
        clearActivationState()
        // cancelWatchdog still sees runtimeSession and serviceInstanceId here, so it can mark the
        // upload loop stopped in the store and in LiveLocationHelper.
        cancelWatchdog()
        networkCallbackHandle?.close()
        networkCallbackHandle = null
        pendingFuture?.cancel(true)
        pendingFuture = null
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationCallback = null
        unregisterTapRegistration()
        // shutdownNow interrupts running tasks; each executor then gets up to 250 ms to finish, so
        // this part of teardown can block for about 750 ms.
        collectionExecutor.shutdownNow()
        uploadExecutor.shutdownNow()
        // The heartbeat is cancelled with interruption before its executor shuts down.
        heartbeatFuture?.cancel(true)
        healthExecutor.shutdownNow()
        val collectorTerminated = awaitExecutorTermination(collectionExecutor)
        val uploadTerminated = awaitExecutorTermination(uploadExecutor)
        val healthTerminated = awaitExecutorTermination(healthExecutor)
        // Only an instance that completed a guard and instance id has persisted service state to
        // clear.
        if (session != null && localServiceInstanceId != null) {
            val expected =
                LiveLocationV2Identity(
                    session.sessionId,
                    session.runtimeGeneration,
                    localServiceInstanceId,
                )
            // The shared registration is cleared only while it still names this identity, so a
            // newer instance's registration survives this destroy.
            synchronized(LiveLocationHelper) {
                if (LiveLocationHelper.registration?.identity == expected) {
                    LiveLocationHelper.registration = null
                }
            }
            // Clear the persisted service state only while it still belongs to this instance.
            synchronized(LiveLocationV2RuntimeStore.LOCK) {
                val current = runtimeStore.getRuntimeSession()
                if (
                    current != null &&
                    current.sessionId == session.sessionId &&
                    current.runtimeGeneration == session.runtimeGeneration &&
                    current.serviceInstanceId == localServiceInstanceId
                ) {
                    // Service fields are reset while the session itself stays active in the store,
                    // which leaves it available to the recovery and restart paths above.
                    runtimeStore.writeSessionLocked(
                        current.copy(
                            serviceReady = false,
                            serviceInstanceId = null,
                            serviceStartedAt = null,
                            lastServiceHeartbeatAt = null,
                            locationUpdatesRegistered = false,
                            uploadLoopRunning = false,
                        ),
                    )
                }
            }
        }

        // Identity comparison keeps a newer active instance published.
        if (activeService === this) {
            activeService = null
        }
        // Wait up to two seconds for in-flight queue operations before closing the queue database.
        val lifecycle = queueStore.lifecycle as SessionLifecycle
        // The close action is stored as lifecycle.onClosed and is run here once no queue operation
        // still holds a reference.
        val closeAction = DatabaseSessionTask(queueStore, 1)
        val deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(2000L)
        synchronized(lifecycle.lock) {
            lifecycle.closeRequested = true
            // An already closed queue only takes a snapshot for the diagnostic.
            if (lifecycle.state != CloseState.CLOSED) {
                lifecycle.state = CloseState.CLOSING
                lifecycle.onClosed = closeAction
                while (true) {
                    // A reference count of zero or below means no queue operation is in progress,
                    // so the close action runs and the lifecycle is marked closed.
                    if (lifecycle.refCount <= 0) {
                        lifecycle.onClosed?.invoke()
                        lifecycle.onClosed = null
                        lifecycle.state = CloseState.CLOSED
                        lifecycle.closed = true
                        lifecycle.snapshot()
                        break
                    }
                    // The two-second deadline is fixed before the loop; for example, after 1 800
                    // ms of waiting the next wait is at most 200 ms.
                    val remainingNanos = deadline - System.nanoTime()
                    if (remainingNanos <= 0L) {
                        lifecycle.failed = true
                        lifecycle.snapshot()
                        break
                    }
                    // toMillis truncates, so 500 000 ns becomes 0 ms; the clamp to 1 ms avoids
                    // wait(0), which would wait without any time limit.
                    var waitMs = TimeUnit.NANOSECONDS.toMillis(remainingNanos)
                    if (waitMs < 1L) {
                        waitMs = 1L
                    }
                    // wait releases lifecycle.lock so threads holding references can change
                    // refCount; the loop rechecks after every wake-up or timeout.
                    try {
                        (lifecycle.lock as java.lang.Object).wait(waitMs)
                    } catch (exception: InterruptedException) {
                        Thread.currentThread().interrupt()
                        lifecycle.failed = true
                        lifecycle.snapshot()
                        break
                    }
                }
            } else {
                lifecycle.snapshot()
            }
        }
        // The lifecycle is read again and snapshotted under its lock for the counts reported in
        // the destroy event.
        val closedLifecycle = queueStore.lifecycle as SessionLifecycle
        val queueShutdown: Snapshot =
            synchronized(closedLifecycle.lock) {
                closedLifecycle.snapshot()
            }
        // Two maps are joined with +; their keys are all distinct, so no value replaces another.
        runtimeStore.recordEvent(
            "live_location.native_service_destroyed",
            mapOf(
                "requestedSessionId" to
                    (session?.sessionId ?: localRequestedSessionId)?.takeLast(8),
                "runtimeSessionId" to persisted?.sessionId?.takeLast(8),
                "serviceInstanceId" to localServiceInstanceId?.takeLast(8),
                "runtimeGeneration" to
                    (session?.runtimeGeneration
                        ?: persisted?.runtimeGeneration),
                "stopPhase" to "service_destroy",
                "previousStopPhase" to localStopPhase,
                "stopSelfRequested" to localStopRequested,
                "stopForegroundRequested" to localStopRequested,
                "collectorActive" to localCollectorActive,
                "uploadLoopRunning" to localUploadLoopRunning,
                "preparedForHandoff" to localPreparing,
            ) +
                mapOf(
                    "isStopping" to isStopping,
                    "reason" to "android_service_on_destroy",
                    "collectionExecutorDrained" to
                        collectorTerminated,
                    "uploadExecutorDrained" to uploadTerminated,
                    "healthExecutorDrained" to healthTerminated,
                    "queueDbActiveOperationCount" to
                        queueShutdown.activeOperations,
                    "queueDbCloseRequested" to
                        queueShutdown.closeRequested,
                    "queueDbCloseCompleted" to
                        queueShutdown.closeCompleted,
                    "queueDbCloseTimedOut" to
                        queueShutdown.closeTimedOut,
                ),
        )
        // The platform callback runs last, after the queue database has had its chance to close.
        super.onDestroy()
    }

    /**
     * Removing the task only records what was running; nothing here stops collection or uploads.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        runtimeStore.recordEvent(
            "live_location.native_service_task_removed",
            mapOf(
                "sessionId" to runtimeSession?.sessionId?.take(8),
                "runtimeGeneration" to runtimeSession?.runtimeGeneration,
                "serviceInstanceId" to serviceInstanceId?.take(8),
                "collectorActive" to
                    (
                        locationCallback != null ||
                            tapRegistration != null
                    ),
                "uploadLoopRunning" to uploadLoopRunning,
                "rootAction" to rootIntent?.action,
            ),
        )
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Starts collection and uploads for a persisted runtime. If another published instance already
     * runs this session, that instance is reused instead. Otherwise this instance drops its
     * previous work, takes a new guard and instance id and commits the service start under the
     * guard; a null startId means no start command is attached, so failures call stopSelf without
     * an id.
     */
    internal fun activateRuntime(
        session: LiveLocationV2Runtime,
        startId: Int?,
    ): Boolean {
        val preparedService = activeService
        if (
            preparedService != null &&
                preparedService !== this &&
                preparedService.isActiveFor(session.sessionId)
        ) {
            // The result of reuse decides success, and this instance is left as it was.
            return preparedService.reuseActiveService(session.sessionId)
        }
        isStopping = false
        clearActivationState()
        stopActiveSession()

        // The guard may be null; it is stored anyway, so a refused activation leaves
        // runtimeSession null.
        val operationGuard = runtimeStore.beginOperationGuard(session.sessionId)
        runtimeSession = operationGuard
        val instanceId = UUID.randomUUID().toString()
        serviceInstanceId = instanceId
        // A null guard or a refused commit both fall through to the rejection at the end of this
        // method.
        if (
            operationGuard != null &&
            runtimeStore.commitIfGuarded(
                operationGuard,
                "service_start",
                ServiceStartUpdate(1, instanceId, Instant.now().toString()),
            )
        ) {
            runtimeStore.recordEvent(
                "live_location.native_service_on_start_command",
                mapOf(
                    "sessionId" to session.sessionId.take(8),
                    "runtimeGeneration" to operationGuard.runtimeGeneration,
                    "serviceInstanceId" to instanceId.take(8),
                    "activatedFromPreparedService" to
                        (startId == null),
                ),
            )
            try {
                runtimeStore.recordEvent(
                    "live_location.native_service_start_requested",
                    mapOf(
                        "sessionId" to session.sessionId.take(8),
                        "runtimeGeneration" to operationGuard.runtimeGeneration,
                        "serviceInstanceId" to instanceId.take(8),
                        "activatedFromPreparedService" to
                            (startId == null),
                    ),
                )
                // The foreground notification is posted again for this activation phase before any
                // collector is registered.
                startForegroundNotification(phase = "activate_runtime")
                runtimeStore.updateServiceState(
                    operationGuard,
                    instanceId,
                    PropertyMapper(6),
                )
                // Collector failures such as missing permission are reported through failRuntime
                // and stopSelf inside this call rather than by throwing.
                registerLocationOrTap(
                    session = session,
                    operationGuard = operationGuard,
                    instanceId = instanceId,
                )
                // This schedules the periodic upload task and sets uploadLoopRunning, which the
                // registration built below records.
                applyPowerAwareCadence(
                    intervalSeconds = session.uploadIntervalSeconds,
                    operationGuard = operationGuard,
                    serviceInstanceId = instanceId,
                )
                registerNetworkCallback(
                    operationGuard = operationGuard,
                    instanceId = instanceId,
                )
                // Any previous heartbeat is cancelled; the new one fires at once (zero initial
                // delay) and then every 10 000 ms.
                heartbeatFuture?.cancel(false)

                val heartbeatTask =
                    HeartbeatTask(this, operationGuard, instanceId, 0)
                heartbeatFuture =
                    healthExecutor.scheduleAtFixedRate(
                        heartbeatTask,
                        0L,
                        HEARTBEAT_INTERVAL_MS,
                        TimeUnit.MILLISECONDS,
                    )

                activeService = this
                // The registration captures the collector and upload-loop flags at this moment;
                // for fused sources locationCallback is already set even though the request may
                // still be pending.
                val registration =
                    Registration(
                        LiveLocationV2Identity(
                            operationGuard.sessionId,
                            operationGuard.runtimeGeneration,
                            instanceId,
                        ),
                        locationCallback != null || tapRegistration != null,
                        uploadLoopRunning,
                    )
                synchronized(LiveLocationHelper) {
                    LiveLocationHelper.registration = registration
                }
                return true
            } catch (throwable: Exception) {
                Log.e(
                    TAG,
                    "native_activation_failed " +
                        "sessionId=${session.sessionId.take(8)} " +
                        "runtimeGeneration=${operationGuard.runtimeGeneration} " +
                        "instance=${instanceId.take(8)} " +
                        "message=${throwable.message}",
                    throwable,
                )
                reportFailure(
                    stage = "live_location.native_service_activation_failed",
                    throwable = throwable,
                    metadata =
                        mapOf(
                            "sessionId" to session.sessionId.take(8),
                            "runtimeGeneration" to operationGuard.runtimeGeneration,
                            "serviceInstanceId" to instanceId.take(8),
                            "phase" to "activate_runtime",
                        ),
                )
                runtimeStore.failRuntime(
                    operationGuard,
                    instanceId,
                    "foreground_service_start_failed",
                )
                if (startId == null) {
                    stopSelf()
                } else {
                    stopSelf(startId)
                }
                return false
            }
        }
        // Rejection is recorded together with the generation of the guard, which is null when no
        // guard was issued.
        Log.e(
            TAG,
            "native_activation_rejected " +
                "sessionId=${session.sessionId.take(8)} " +
                "reason=operation_guard_invalid " +
                "runtimeGeneration=${session.runtimeGeneration}",
        )
        runtimeStore.recordEvent(
            "live_location.native_service_activation_rejected",
            mapOf(
                "sessionId" to session.sessionId.take(8),
                "reason" to "operation_guard_invalid",
                "runtimeGeneration" to operationGuard?.runtimeGeneration,
                "serviceInstanceId" to instanceId.take(8),
                "activatedFromPreparedService" to
                    (startId == null),
            ),
        )
        if (startId == null) {
            stopSelf()
        } else {
            stopSelf(startId)
        }
        return false
    }

    /**
     * Returns false when the store has no flags JSON, when the JSON cannot be parsed or when the
     * key is absent; for example, a flags string with adaptive_api_cadence set to true yields
     * true.
     */
    internal fun readRuntimeFlag(
        operationGuard: LiveLocationV2OperationGuard,
        key: String,
    ): Boolean {
        val state = runtimeStore.runtimeFlagsJson(operationGuard) ?: return false
        return runCatching { JSONObject(state).optBoolean(key, false) }.getOrDefault(false)
    }

    /**
     * preparedService is cleared only when it points to this instance, so another instance's
     * prepared shell stays published.
     */
    internal fun clearActivationState() {
        preparing = false
        requestedSessionId = null
        if (preparedService === this) preparedService = null
    }

    /**
     * All six conditions must hold; for example, a prepared shell or an instance whose upload loop
     * was cancelled reports false even for the right session.
     */
    internal fun isActiveFor(sessionId: String): Boolean {
        return !isStopping &&
            !preparing &&
            runtimeSession?.sessionId == sessionId &&
            serviceInstanceId != null &&
            (locationCallback != null || tapRegistration != null) &&
            uploadLoopRunning
    }

    /**
     * Picks the collector by the ordinal of physicalSource: 0 registers a tap, 1 requests fused
     * updates, 2 fails the runtime. This depends on the declaration order of that enum.
     */
    internal fun registerLocationOrTap(
        session: LiveLocationV2Runtime,
        operationGuard: LiveLocationV2OperationGuard,
        instanceId: String,
    ) {
        if (locationCallback != null || tapRegistration != null) return
        val sessionId = session.sessionId
        val runtimeGeneration = operationGuard.runtimeGeneration
        when (session.physicalSource.ordinal) {
            0 -> {
                val generation = session.sourceGeneration
                // A tap needs a positive source generation; zero or below fails the runtime
                // without registering anything.
                if (generation <= 0) {
                    runtimeStore.failRuntime(
                        operationGuard,
                        instanceId,
                        "tracelet_tap_generation_invalid",
                    )
                    return
                }
                val registration =
                    TraceletLiveLocationTapRegistration(
                        sessionId,
                        runtimeGeneration,
                        generation,
                        CallbackHandler(
                            this,
                            operationGuard,
                            instanceId,
                            4,
                        ),
                    )
                // Registered and Idempotent are both accepted as success; Conflict is reported as
                // a foreign owner, and every other result as a generic registration failure.
                val status =
                    TraceletLiveLocationPointTap.registerDetailed(
                        registration,
                    )
                if (
                    status !is TraceletLiveLocationTapRegistrationResult.Registered &&
                    status !is TraceletLiveLocationTapRegistrationResult.Idempotent
                ) {
                    val reason =
                        if (
                            status is TraceletLiveLocationTapRegistrationResult.Conflict
                        ) {
                            "tracelet_tap_foreign_owner"
                        } else {
                            "tracelet_tap_registration_failed"
                        }
                    runtimeStore.recordEvent(
                        "live_location.tracelet_native_tap_registration_failed",
                        mapOf(
                            "sessionId" to sessionId.take(8),
                            "runtimeGeneration" to runtimeGeneration,
                            "sourceGeneration" to generation,
                            "serviceInstanceId" to instanceId.take(8),
                            "reason" to reason,
                            "registrationResult" to status.toString(),
                        ),
                    )
                    runtimeStore.failRuntime(
                        operationGuard,
                        instanceId,
                        reason,
                    )
                    stopSelf()
                    return
                }
                // The registration is kept only after success, so unregisterTapRegistration never
                // removes a tap that was not accepted.
                tapRegistration = registration
                runtimeStore.markCollectorRegistered(operationGuard, instanceId)
                LiveLocationHelper.updateRegistration(
                    LiveLocationV2Identity(
                        operationGuard.sessionId,
                        runtimeGeneration,
                        instanceId,
                    ),
                    collectorActive = true,
                )
                runtimeStore.recordEvent(
                    "live_location.tracelet_native_tap_registered",
                    mapOf(
                        "sessionId" to sessionId.take(8),
                        "runtimeGeneration" to runtimeGeneration,
                        "sourceGeneration" to generation,
                        "serviceInstanceId" to instanceId.take(8),
                    ),
                )
            }

            // Either fine or coarse location permission is enough; only when both are missing does
            // the runtime fail.
            1 -> {
                if (
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    ) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    runtimeStore.failRuntime(
                        operationGuard,
                        instanceId,
                        "permission_denied",
                    )
                    stopSelf()
                    return
                }
                val persisted = runtimeStore.getRuntimeSession()
                // The first profile is ELEVATED when the outbox query for the persisted session
                // returns true, and DEFAULT when it returns false or no runtime is persisted.
                val initialProfile =
                    if (persisted == null) {
                        ThrottleMode.DEFAULT
                    } else if (
                        queueStore.runInTransaction(
                            SessionOutboxQuery(queueStore, persisted.sessionId, 4),
                        ) as Boolean
                    ) {
                        ThrottleMode.ELEVATED
                    } else {
                        ThrottleMode.DEFAULT
                    }
                locationProfile = initialProfile
                // Interval, minimum update interval and maximum update delay all come from the
                // chosen profile; the maximum delay lets the provider batch fixes.
                val request =
                    LocationRequest.Builder(
                        initialProfile.priority,
                        initialProfile.intervalMs,
                    )
                        .setMinUpdateIntervalMillis(initialProfile.minUpdateIntervalMs)
                        .setMaxUpdateDelayMillis(initialProfile.maxUpdateDelayMs)
                        .build()
                // The callback is assigned before the request is sent, so isActiveFor already sees
                // a collector while the request is pending; fixes are delivered on the main
                // looper.
                locationCallback = LocationResultCallback(this, operationGuard)
                runtimeStore.recordEvent(
                    "live_location.native_location_registration_started",
                    mapOf(
                        "sessionId" to sessionId.take(8),
                        "runtimeGeneration" to runtimeGeneration,
                        "serviceInstanceId" to instanceId.take(8),
                        "locationSampleIntervalMs" to
                            locationProfile.intervalMs,
                        "locationMinUpdateIntervalMs" to
                            locationProfile.minUpdateIntervalMs,
                        "locationBatchingDelayMs" to
                            locationProfile.maxUpdateDelayMs,
                        "locationProfile" to
                            locationProfile.profile.name.lowercase(Locale.ROOT),
                        "uploadIntervalSeconds" to
                            session.uploadIntervalSeconds,
                    ),
                )
                // The success and failure listeners are given the guard, the instance id and the
                // session, so each can tie its result to this activation.
                fusedLocationClient
                    .requestLocationUpdates(
                        request,
                        locationCallback!!,
                        mainLooper,
                    )
                    .addOnSuccessListener(
                        TaskExecutors.MAIN_THREAD,
                        OnSuccessListener(
                            DispatchLambda(
                                this,
                                operationGuard,
                                instanceId,
                                session,
                                1,
                            )::invoke,
                        ),
                    )
                    .addOnFailureListener(LocationRequestFailure(this, operationGuard, instanceId, session, 2))
            }

            // A session with no physical source fails the runtime and stops the service.
            2 -> {
                runtimeStore.failRuntime(
                    operationGuard,
                    instanceId,
                    "physical_source_unavailable",
                )
                runtimeStore.recordEvent(
                    "live_location.native_location_registration_blocked",
                    mapOf("reason" to "physical_source_none"),
                )
                stopSelf()
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Switches the fused request to another profile by removing updates and requesting them again
     * with the same callback object. It does nothing for an unchanged profile, while stopping,
     * without a fused callback (so tap sources are skipped), without an instance id, or when the
     * guard is no longer current.
     */
    internal fun applyLocationProfile(
        profile: ThrottleMode,
        operationGuard: LiveLocationV2OperationGuard,
    ) {
        if (profile.profile == locationProfile.profile || isStopping) return

        val callback = locationCallback ?: return
        val instanceId = serviceInstanceId ?: return
        if (!runtimeStore.checkGuard(operationGuard).isCurrent) {
            return
        }

        fusedLocationClient.removeLocationUpdates(callback)
        locationProfile = profile
        val request =
            LocationRequest.Builder(
                    profile.priority,
                    profile.intervalMs,
                )
                .setMinUpdateIntervalMillis(profile.minUpdateIntervalMs)
                .setMaxUpdateDelayMillis(profile.maxUpdateDelayMs)
                .build()
        fusedLocationClient
            .requestLocationUpdates(request, callback, mainLooper)
            .addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                OnSuccessListener(DispatchLambda(this, operationGuard, instanceId, profile, 0)::invoke),
            )
            .addOnFailureListener(LocationRequestFailure(this, operationGuard, instanceId, profile, 1))
    }

    /**
     * Only one network callback is kept: the previous handle is closed first. Without a
     * ConnectivityManager a no-op handle is stored, so later close calls still work.
     */
    private fun registerNetworkCallback(
        operationGuard: LiveLocationV2OperationGuard,
        instanceId: String,
    ) {
        networkCallbackHandle?.close()
        val onNetworkChange = NetworkChangeAction(this, operationGuard, instanceId, 2)
        val status = networkStatus
        val manager =
            (status.context as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val handle: AutoCloseable =
            if (manager == null) {
                NoOpResource()
            } else {
                // The online state is read before taking status.lock and is used to seed
                // status.online.
                val connected = status.snapshot().isOnline
                // Under the lock the old callback is unregistered, the current network and online
                // state are seeded and the new default-network callback is registered, so these
                // fields change together.
                synchronized(status.lock) {
                    val previous = status.callback as NetworkCapabilityCallback?
                    if (previous != null) {
                        manager.unregisterNetworkCallback(previous)
                    }
                    status.activeNetwork = manager.activeNetwork
                    status.online = connected
                    val callback = NetworkCapabilityCallback(status, onNetworkChange)
                    status.callback = callback
                    manager.registerDefaultNetworkCallback(callback)
                    NetworkCallbackRegistration(status, callback, manager)
                }
            }
        networkCallbackHandle = handle
        // The action runs once at once, so the current network state is acted on without waiting
        // for the first change.
        onNetworkChange.invoke()
    }

    /**
     * Creating a channel that already exists is accepted by the platform, and the fixed
     * notification id means repeated calls replace one notification instead of adding more.
     */
    internal fun startForegroundNotification(phase: String) {
        Log.i(TAG, "service_start_foreground_attempt phase=$phase")
        val notificationManager = getSystemService(NotificationManager::class.java)
        val channel =
            NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "Live Location",
                NotificationManager.IMPORTANCE_LOW,
            )
        notificationManager?.createNotificationChannel(channel)
        val notification: Notification =
            NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_logo)
                .setContentTitle("موقعیت زنده نمونه فعال است")
                .setContentText("آخرین موقعیت\u200cها در پس\u200cزمینه ذخیره می\u200cشوند.")
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build()
        startForeground(NOTIFICATION_ID, notification)
        Log.i(TAG, "service_start_foreground_success phase=$phase")
    }

    /**
     * Chooses a power mode, derives the upload interval from it and persists both as a checkpoint
     * tied to this runtime, then restarts the upload loop if it is not running or its period
     * changed. Inputs are the outbox cadence tier, the battery state, power-saver mode and, from
     * Android Q on, the thermal status.
     */
    internal fun applyPowerAwareCadence(
        intervalSeconds: Int,
        operationGuard: LiveLocationV2OperationGuard?,
        serviceInstanceId: String,
    ) {
        if (operationGuard == null) return
        // The old interval is kept so the loop is rescheduled only when the new value differs.
        val intervalMs = sampleIntervalMs
        val tierName =
            queueStore.runInTransaction(
                SessionOutboxQuery(queueStore, operationGuard.sessionId, 8),
            ) as String?
        val cadenceTier =
            if (tierName != null) {
                // The tier name is matched case-insensitively; an unknown or missing name becomes
                // CadenceTier.UNKNOWN.
                CadenceTier.entries.firstOrNull { it.name.equals(tierName, ignoreCase = true) }
                    ?: CadenceTier.UNKNOWN
            } else {
                CadenceTier.UNKNOWN
            }
        val battery =
            batteryStatusProvider
                .current()
        val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager
        val powerSaver = powerManager != null && powerManager.isPowerSaveMode
        // The Boolean says whether the thermal reading can be used; before Android Q, and for
        // unknown statuses, it is false and the state is UNKNOWN.
        val thermal: Pair<ThermalState, Boolean> =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                ThermalState.UNKNOWN to false
            } else {
                val thermalPowerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager
                if (thermalPowerManager != null) {
                    when (thermalPowerManager.currentThermalStatus) {
                        PowerManager.THERMAL_STATUS_NONE ->
                            ThermalState.NOMINAL to true
                        PowerManager.THERMAL_STATUS_LIGHT ->
                            ThermalState.FAIR to true
                        // Moderate and severe both count as SERIOUS; critical, emergency and
                        // shutdown all count as CRITICAL.
                        PowerManager.THERMAL_STATUS_MODERATE,
                        PowerManager.THERMAL_STATUS_SEVERE ->
                            ThermalState.SERIOUS to true
                        PowerManager.THERMAL_STATUS_CRITICAL,
                        PowerManager.THERMAL_STATUS_EMERGENCY,
                        PowerManager.THERMAL_STATUS_SHUTDOWN ->
                            ThermalState.CRITICAL to true
                        else -> ThermalState.UNKNOWN to false
                    }
                } else {
                    ThermalState.UNKNOWN to false
                }
            }

        // Restore the persisted power checkpoint only if it was written by this exact runtime.
        val persistedSession = runtimeStore.getRuntimeSession()
        val persisted: LiveLocationV2PowerCheckpoint? =
            if (persistedSession == null) {
                null
            } else {
                val prefs = runtimeStore.preferences as SharedPreferences
                val storedInstanceId = prefs.getString("powerServiceInstanceId", null)
                if (
                    storedInstanceId != null &&
                    persistedSession.sessionId == operationGuard.sessionId &&
                    persistedSession.runtimeGeneration == operationGuard.runtimeGeneration &&
                    persistedSession.serviceInstanceId == storedInstanceId &&
                    prefs.getInt("powerSourceGeneration", Int.MIN_VALUE) == persistedSession.sourceGeneration &&
                    prefs.getInt("powerOwnerGeneration", Int.MIN_VALUE) == operationGuard.runtimeGeneration
                ) {
                    val mode =
                        runCatching {
                            prefs.getString("powerMode", null)?.let(LocationMode::valueOf)
                        }.getOrNull()
                    // A checkpoint whose mode cannot be parsed is discarded whole; the other
                    // fields fall back to defaults, for example a stored battery of -1 becomes
                    // null.
                    if (mode == null) {
                        null
                    } else {
                        val thermalState =
                            runCatching {
                                ThermalState.valueOf(
                                    prefs.getString("powerThermalState", "UNKNOWN") ?: "UNKNOWN",
                                )
                            }.getOrDefault(ThermalState.UNKNOWN)
                        val transitionMs = prefs.getLong("powerTransitionAtMs", 0L)
                        val batteryPercentage =
                            prefs.getInt("powerBatteryPercent", -1).takeIf { it >= 0 }
                        val isCharging = prefs.getBoolean("powerIsCharging", false)
                        val isPowerSaver = prefs.getBoolean("powerIsPowerSaver", false)
                        val thermalAvailable = prefs.getBoolean("powerThermalAvailable", false)
                        val lifecycleState =
                            prefs.getString("powerLifecycleState", "unknown") ?: "unknown"
                        val physicalSource =
                            prefs.getString("powerPhysicalSource", "none") ?: "none"
                        val transportSampleIntervalMs =
                            prefs.getLong("powerTransportIntervalMs", -1L).takeIf { it >= 0L }
                        val fusedProfile =
                            runCatching {
                                prefs.getString("powerFusedProfile", null)?.let(FusedProfile::valueOf)
                            }.getOrNull()
                        val degradedReason = prefs.getString("powerDegradedReason", null)
                        LiveLocationV2PowerCheckpoint(
                            persistedSession.sessionId,
                            persistedSession.runtimeGeneration,
                            persistedSession.sourceGeneration,
                            persistedSession.runtimeGeneration,
                            storedInstanceId,
                            mode,
                            transitionMs,
                            batteryPercentage,
                            isCharging,
                            isPowerSaver,
                            thermalAvailable,
                            thermalState,
                            lifecycleState,
                            physicalSource,
                            transportSampleIntervalMs,
                            fusedProfile,
                            degradedReason,
                        )
                    }
                } else {
                    null
                }
            }

        // Only the mode and its transition time are taken from the checkpoint; all other inputs
        // are read fresh.
        if (persisted != null) {
            powerMode =
                persisted.mode
            powerTransitionMs = persisted.transitionAtMs
        }

        val batteryPercentage = battery.batteryPercent
        val charging = battery.charging == true
        val thermalState = thermal.first
        val thermalAvailable = thermal.second
        val previousMode = powerMode
        val lastTransitionMs = powerTransitionMs
        val nowMs = System.currentTimeMillis()
        // Precedence is charging, then serious or critical thermal state, then battery at 5% or
        // less, then power saver, then normal or low battery. Leaving LOW_BATTERY needs 20% or
        // more, entering it needs 15% or less: at 18%, NORMAL stays NORMAL and LOW_BATTERY stays
        // LOW_BATTERY; an unknown battery keeps LOW_BATTERY and otherwise gives NORMAL.
        var selectedMode =
            if (charging) {
                LocationMode.CHARGING
            } else if (
                thermalAvailable &&
                thermalState in setOf(ThermalState.SERIOUS, ThermalState.CRITICAL)
            ) {
                LocationMode.THERMAL_RESTRICTED
            } else if (batteryPercentage != null && batteryPercentage <= 5) {
                LocationMode.CRITICAL_BATTERY
            } else if (powerSaver) {
                LocationMode.POWER_SAVER
            } else if (
                (previousMode != LocationMode.LOW_BATTERY || batteryPercentage != null && batteryPercentage >= 20) &&
                (batteryPercentage == null || batteryPercentage > 15)
            ) {
                LocationMode.NORMAL
            } else {
                LocationMode.LOW_BATTERY
            }
        // Critical battery and charging switch at once; other changes wait one minute after the last switch.
        val urgent =
            selectedMode == LocationMode.CRITICAL_BATTERY || selectedMode == LocationMode.CHARGING
        // No recorded transition counts as elapsed; for example, a switch from NORMAL to
        // POWER_SAVER 30 s after the last switch is held back and NORMAL is kept.
        val dwellElapsed = !(lastTransitionMs != null && nowMs - lastTransitionMs < 60_000L)
        if (!urgent && selectedMode != previousMode && !dwellElapsed) {
            selectedMode = previousMode
        }
        // The transition time is stamped only on a real change, so repeated calls do not extend
        // the dwell.
        if (selectedMode != previousMode) {
            powerMode = selectedMode
            powerTransitionMs = System.currentTimeMillis()
        }

        // With the adaptive flag, the result is the larger of the session interval clamped to 1 to
        // 3600 s and a tier floor. When not charging and under power saver, thermal restriction or
        // 15% battery or less (unknown counts as 100%), the floor is 120, 60 or 40 s by tier
        // ordinal; otherwise 60, 20 or 30 s. For example, a 10 s interval at tier ordinal 2
        // unconstrained gives max(10 000, 20 000) = 20 000 ms.
        val effectiveInterval =
            if (
                readRuntimeFlag(
                    operationGuard,
                    "adaptive_api_cadence",
                )
            ) {
                val percentage = battery.batteryPercent
                val chargingNow = battery.charging == true
                val thermalRestricted = selectedMode == LocationMode.THERMAL_RESTRICTED
                val adaptiveInterval =
                    if (
                        !chargingNow &&
                            (powerSaver ||
                                thermalRestricted ||
                                (percentage ?: 100) <= 15)
                    ) {
                        when (cadenceTier.ordinal) {
                            0 -> 120
                            1, 5, 6 -> 60
                            else -> 40
                        }
                    } else {
                        when (cadenceTier.ordinal) {
                            0 -> 60
                            2, 3, 4 -> 20
                            else -> 30
                        }
                    }
                maxOf(intervalSeconds.coerceIn(1, 3600) * 1000L, adaptiveInterval * 1000L)
            } else {
                // Without the flag the session interval is used unclamped, before the floor below.
                intervalSeconds * 1000L
            }
        // The floor applies to both branches; for example, a 5 s interval becomes 15 000 ms.
        sampleIntervalMs =
            if (effectiveInterval < MIN_SAMPLE_INTERVAL_MS) MIN_SAMPLE_INTERVAL_MS else effectiveInterval

        val store = runtimeStore
        val guardSessionId = operationGuard.sessionId
        val guardGeneration = operationGuard.runtimeGeneration
        val sourceGeneration = store.getRuntimeSession()?.sourceGeneration ?: 0
        val ownerGeneration = operationGuard.runtimeGeneration
        val transitionAtMs = powerTransitionMs ?: System.currentTimeMillis()
        val storedPercentage = battery.batteryPercent
        val storedCharging = battery.charging == true
        val storedThermalAvailable = thermal.second
        val storedThermalState = thermal.first
        val physicalSourceName =
            runtimeStore.getRuntimeSession()?.physicalSource?.wireName ?: "none"
        val transportIntervalMs = sampleIntervalMs
        // A fused profile is stored only for the standalone fused source; tap sessions store none.
        val fusedProfile =
            if (runtimeStore.getRuntimeSession()?.physicalSource == PhysicalSource.STANDALONE_FUSED) {
                locationProfile.profile
            } else {
                null
            }
        // The checkpoint is written under the store lock and only while the persisted runtime
        // still names this guard and instance, so a newer runtime's checkpoint is not overwritten.
        synchronized(LiveLocationV2RuntimeStore.LOCK) {
            val current = store.getRuntimeSession()
            if (
                current != null &&
                current.sessionId == operationGuard.sessionId &&
                current.runtimeGeneration == operationGuard.runtimeGeneration &&
                current.serviceInstanceId == serviceInstanceId &&
                guardSessionId == operationGuard.sessionId &&
                guardGeneration == operationGuard.runtimeGeneration &&
                sourceGeneration == current.sourceGeneration &&
                ownerGeneration == operationGuard.runtimeGeneration
            ) {
                (store.preferences as SharedPreferences).edit()
                    .putString("powerMode", selectedMode.name)
                    .putLong("powerTransitionAtMs", transitionAtMs)
                    .putInt("powerBatteryPercent", storedPercentage ?: -1)
                    .putBoolean("powerIsCharging", storedCharging)
                    .putBoolean("powerIsPowerSaver", powerSaver)
                    .putBoolean("powerThermalAvailable", storedThermalAvailable)
                    .putString("powerThermalState", storedThermalState.name)
                    .putString("powerLifecycleState", "service")
                    .putString("powerPhysicalSource", physicalSourceName)
                    .putLong("powerTransportIntervalMs", transportIntervalMs)
                    .putString("powerFusedProfile", fusedProfile?.name)
                    .putString("powerDegradedReason", null)
                    .putString("powerServiceInstanceId", serviceInstanceId)
                    .putInt("powerSourceGeneration", sourceGeneration)
                    .putInt("powerOwnerGeneration", ownerGeneration)
                    .apply()
            }
        }

        // If the loop was running it is first marked stopped in the store, then marked running
        // again and rescheduled, so the store sees the restart.
        if (!uploadLoopRunning || intervalMs != sampleIntervalMs) {
            if (uploadLoopRunning) {
                watchdogFuture?.cancel(false)
                watchdogFuture = null
                uploadLoopRunning = false
                runtimeStore.setUploadLoopRunning(
                    operationGuard,
                    serviceInstanceId,
                    false,
                )
            }
            isStopping = false
            uploadLoopRunning = true
            runtimeStore.setUploadLoopRunning(
                operationGuard,
                serviceInstanceId,
                true,
            )
            LiveLocationHelper.updateRegistration(
                LiveLocationV2Identity(
                    operationGuard.sessionId,
                    operationGuard.runtimeGeneration,
                    serviceInstanceId,
                ),
                uploadLoopRunning = true,
            )
            watchdogFuture?.cancel(false)
            // Fixed delay with the interval as initial delay: at 15 000 ms the first upload task
            // runs 15 s after this call, and each later one 15 s after the previous one ends.
            watchdogFuture =
                uploadExecutor.scheduleWithFixedDelay(
                    periodicUploadTask,
                    sampleIntervalMs,
                    sampleIntervalMs,
                    TimeUnit.MILLISECONDS,
                )
        }
    }

    /**
     * Does nothing without a guard or once it is stale; the predicate passed along rechecks
     * isCurrent on each call.
     */
    private fun runCoalescedUploadWorker() {
        val guard = runtimeSession ?: return
        if (isCurrent(guard)) LiveLocationHelper.collectResults(guard, ::handleBackgroundOutcome) { isCurrent(guard) }
    }

    /**
     * One upload batch: the oldest unsent points (up to uploadBatchLimit) are leased and posted to
     * apiBaseUrl with the bearer token; the ack is settled by the coordinator, a failure sends the
     * points back with the error and the next try time.
     */
    internal fun handleBackgroundOutcome(operationGuard: LiveLocationV2OperationGuard): PointResult {
        val session = runtimeStore.getRuntimeSession()
        // Checks run in this order and each returns its own reason: stale guard, upload disabled
        // or missing url or token, an upload already in flight, a retry time not yet reached, and
        // no network.
        if (session == null || !isCurrent(operationGuard)) return FailedResult("guard_changed")
        val baseUrl = session.apiBaseUrl?.trim()
        val token = session.accessToken?.trim()
        if (!session.nativeUploadEnabled || baseUrl.isNullOrEmpty() || token.isNullOrEmpty()) return FailedResult("upload_disabled")
        if (session.nativeUploadInFlight) return FailedResult("upload_in_flight")
        if ((session.nativeUploadRetryAfterEpochMs ?: 0L) > System.currentTimeMillis()) return FailedResult("retry_scheduled")
        if (!networkStatus.snapshot().isOnline) return FailedResult("network_unavailable")
        @Suppress("UNCHECKED_CAST")
        val batch = queueStore.runInTransaction(LiveLocationTask(queueStore, session.sessionId, session.uploadBatchLimit)) as List<QueuedLocationPoint>
        // An empty queue is reported as accepted with zero counts and makes no network request.
        if (batch.isEmpty()) return AcceptedOutcome(0, 0)
        // LinkedHashSet keeps the batch order and drops repeated point ids.
        val ids = batch.mapTo(LinkedHashSet()) { it.clientPointId }
        val attempt = session.nativeUploadAttemptCount + 1
        val leasedAt = Instant.now().toString()
        // The batch is marked inside a queue transaction before the runtime records the lease.
        queueStore.runInTransaction(OutboxCleanup(ids, queueStore, session.sessionId, 0))
        // Once the lease is committed, later calls return upload_in_flight until it is released
        // here or the watchdog resets it after 90 s.
        runtimeStore.commitIfGuarded(operationGuard, "upload_lease") {
            it.copy(nativeUploadInFlight = true, uploadInFlightSince = leasedAt, lastNativeUploadAt = leasedAt, nativeUploadAttemptCount = attempt)
        }
        val outcome = postBatch(baseUrl, token, session, batch)
        // A success releases the lease, clears the last error and resets the attempt count before
        // the coordinator settles the ack.
        if (outcome is Success) {
            runtimeStore.commitIfGuarded(operationGuard, "upload_release") {
                it.copy(nativeUploadInFlight = false, uploadInFlightSince = null, lastNativeUploadError = null, nativeUploadAttemptCount = 0)
            }
            return recoveryCoordinator.handleAck(operationGuard, ids, outcome.ack, attempt)
        }
        val error = when (outcome) {
            is Retryable -> outcome.error
            is LiveLocationV2AuthRequired -> outcome.error
            is LiveLocationV2PayloadRejected -> outcome.error
            is TerminalSession -> outcome.error
            is Success -> ""
        }
        // Auth failures fall into the else branch and leave the points marked pending.
        val status = when (outcome) {
            is Retryable -> "retryable_failure"
            is LiveLocationV2PayloadRejected -> "rejected"
            is TerminalSession -> "terminal"
            else -> "pending"
        }
        queueStore.updatePointStatus(session.sessionId, ids, status, error, null)
        // A server Retry-After time wins; otherwise the delay table is indexed by min(max(attempt
        // - 1, 0), 5), so attempt 1 uses index 0 and attempt 9 uses index 5.
        if (outcome is Retryable) {
            val retryAt = outcome.retryAfterEpochMs
                ?: (System.currentTimeMillis() + LiveLocationDiagnostics.retryDelaysMs[minOf(maxOf(attempt - 1, 0), 5)])
            runtimeStore.scheduleRetry(operationGuard, error, retryAt, attempt)
        } else {
            // Non-retryable failures release the lease and record the error; only an auth failure
            // also disables native upload and records the blocked reason, while rejected and
            // terminal outcomes leave uploading enabled.
            runtimeStore.commitIfGuarded(operationGuard, "upload_failed") {
                it.copy(
                    nativeUploadInFlight = false, uploadInFlightSince = null, lastNativeUploadError = error,
                    nativeUploadEnabled = it.nativeUploadEnabled && outcome !is LiveLocationV2AuthRequired,
                    nativeUploadBlockedReason = if (outcome is LiveLocationV2AuthRequired) error else it.nativeUploadBlockedReason,
                )
            }
        }
        return FailedResult(error)
    }

    /** POSTs the batch as {session_id, client_session_id, points} and maps the answer to an outcome. */
    private fun postBatch(
        baseUrl: String,
        token: String,
        session: LiveLocationV2Runtime,
        batch: List<QueuedLocationPoint>,
    ): LiveLocationV2UploadOutcome {
        val body = JSONObject()
            .put("session_id", session.sessionId)
            .put("client_session_id", session.clientSessionId)
            .put("points", JSONArray(batch.map { LocationSyncCodec.toPointJson(it) }))
        return try {
            // Trailing slashes are trimmed from the base url, so a base ending in a slash does not
            // produce a double slash before the path.
            val connection = URL(baseUrl.trimEnd('/') + UPLOAD_PATH).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                // A connect timeout of 15 s and a read timeout of 30 s both end as a retryable
                // timeout.
                connection.connectTimeout = 15_000
                connection.readTimeout = 30_000
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Authorization", "Bearer $token")
                // The body is written as UTF-8 and the stream is closed before the response code
                // is read.
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
                val code = connection.responseCode
                // An error reply with no body (no error stream) reads as empty, not as a network error.
                val text = if (code in 200..299) LocationSyncCodec.readResponseBody(connection)
                    else runCatching { LocationSyncCodec.readResponseBody(connection) }.getOrDefault("")
                when {
                    // A 2xx answer whose ack fails parsing or validation is retryable, with the
                    // codec message after the invalid_ack prefix.
                    code in 200..299 -> try {
                        val codec = LocationSyncCodec()
                        val ack = codec.parseAckResponse(text)
                        codec.validateAckResponse(ack, session.sessionId, batch)
                        Success(ack)
                    } catch (e: LiveLocationV2UploadException) {
                        Retryable("invalid_ack:${e.message}")
                    }
                    // 401 and 403 need new authorization, 400 and 422 reject the payload, and 404
                    // and 410 end the session.
                    code == 401 || code == 403 -> LiveLocationV2AuthRequired()
                    code == 400 || code == 422 -> LiveLocationV2PayloadRejected(LocationSyncCodec.formatValidationError("payload_rejected", text), null)
                    code == 404 || code == 410 -> TerminalSession("session_not_found")
                    else -> Retryable(
                        if (code >= 500) "http_5xx" else "server_error",
                        connection.getHeaderField("Retry-After")?.trim()?.toLongOrNull()?.let { System.currentTimeMillis() + it * 1000L },
                    )
                }
            } finally {
                // The connection is disconnected on every outcome, including exceptions.
                connection.disconnect()
            }
        } catch (e: SocketTimeoutException) {
            Retryable("timeout")
        } catch (e: UnknownHostException) {
            Retryable("network_unavailable")
        } catch (e: ConnectException) {
            Retryable("network_unavailable")
        } catch (e: IOException) {
            Retryable("network_error")
        }
    }

    /**
     * The task is cancelled without interruption, so a running upload pass can finish; the store
     * and LiveLocationHelper are updated only while a guard and instance id are known.
     */
    internal fun cancelWatchdog() {
        uploadLoopRunning = false
        watchdogFuture?.cancel(false)
        watchdogFuture = null
        val current = runtimeSession
        val currentInstanceId = serviceInstanceId
        if (current != null && currentInstanceId != null) {
            LiveLocationHelper.updateRegistration(
                LiveLocationV2Identity(
                    current.sessionId,
                    current.runtimeGeneration,
                    currentInstanceId,
                ),
                uploadLoopRunning = false,
            )
            runtimeStore.setUploadLoopRunning(
                current,
                currentInstanceId,
                false,
            )
        }
    }

    /**
     * A missing registration returns early; the field is cleared only after removal and after the
     * shared registration is marked collector-inactive.
     */
    internal fun unregisterTapRegistration() {
        val registration = tapRegistration ?: return
        TraceletLiveLocationPointTap.remove(registration)
        val current = runtimeSession
        val currentInstanceId = serviceInstanceId
        if (current != null && currentInstanceId != null) {
            LiveLocationHelper.updateRegistration(
                LiveLocationV2Identity(
                    current.sessionId,
                    current.runtimeGeneration,
                    currentInstanceId,
                ),
                collectorActive = false,
            )
        }
        tapRegistration = null
    }

    /**
     * A final flush is scheduled at once with the second argument true; any other reason waits 2
     * 000 ms, and a scheduler exception counts as not scheduled.
     */
    internal fun requestUpload(reason: String) {
        if (isStopping) return
        val scheduled =
            runCatching {
                coalescedUploader.schedule(
                    if (reason == "final_flush") 0L else 2000L,
                    reason == "final_flush",
                )
            }.getOrDefault(false)
        // Every wakeup is recorded except an unscheduled point_appended.
        if (scheduled || reason != "point_appended") {
            runtimeStore.recordEvent(
                "live_location.native_upload_wakeup",
                mapOf(
                    "reason" to reason,
                    "scheduled" to scheduled,
                    "runtimeGeneration" to runtimeSession?.runtimeGeneration,
                    "serviceInstanceId" to serviceInstanceId?.takeLast(8),
                ),
            )
        }
    }

    /**
     * Leaves runtimeSession and serviceInstanceId set, so cancelWatchdog and
     * unregisterTapRegistration can still write this identity to the store and the shared
     * registration.
     */
    internal fun stopActiveSession() {
        networkCallbackHandle?.close()
        networkCallbackHandle = null
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationCallback = null
        unregisterTapRegistration()
        cancelWatchdog()
        heartbeatFuture?.cancel(false)
        heartbeatFuture = null
    }

    /**
     * Nothing is evaluated without a current guard, a persisted session, enabled uploads and a
     * network.
     */
    internal fun evaluateUploadWatchdog(operationGuard: LiveLocationV2OperationGuard?) {
        if (operationGuard == null) return
        if (!runtimeStore.checkGuard(operationGuard).isCurrent) return
        val session = runtimeStore.getRuntimeSession() ?: return
        val online = networkStatus.snapshot().isOnline
        if (!(session.nativeUploadEnabled && online)) return
        val queuedCount = queueStore.countSessionPoints(session.sessionId)
        val nowMs = System.currentTimeMillis()
        // Timestamps that do not parse count as absent: an absent in-flight time never triggers a
        // reset, an absent ack with queued points counts as a stall.
        val inFlightSinceMs =
            session.uploadInFlightSince?.let {
                runCatching { Instant.parse(it).toEpochMilli() }.getOrNull()
            }
        val lastAckMs =
            session.lastNativeUploadAckAt?.let {
                runCatching { Instant.parse(it).toEpochMilli() }.getOrNull()
            }
        // At least one minute, otherwise twice the upload interval: 20 s gives 60 000 ms, 45 s
        // gives 90 000 ms.
        val staleForMs = maxOf(session.uploadIntervalSeconds * 2000L, 60_000L)
        val uploadEnabled = session.nativeUploadEnabled
        val uploadInFlight = session.nativeUploadInFlight
        val stallActive = backgroundStallActive
        val decision =
            if (uploadEnabled && online) {
                // An upload in flight for more than 90 s is reset; a queue without acks for too long is a stall.
                val resetInFlight =
                    uploadInFlight && inFlightSinceMs != null && nowMs - inFlightSinceMs > 90_000L
                val stalled =
                    queuedCount > 0 && (lastAckMs == null || nowMs - lastAckMs > staleForMs)
                StallDecision(
                    resetInFlight = resetInFlight,
                    stalled = stalled,
                    stallStarted = stalled && !stallActive,
                    stallRecovered = !stalled && stallActive,
                )
            } else {
                StallDecision()
            }
        if (decision.resetInFlight) {
            val store = runtimeStore
            val queue = queueStore
            val reset =
                synchronized(LiveLocationV2RuntimeStore.LOCK) {
                    if (!store.checkGuard(operationGuard).isCurrent) {
                        false
                    } else {
                        queue.runInTransaction(SessionOutboxQuery(queue, operationGuard.sessionId, 2))
                        store.commitIfGuarded(operationGuard, "watchdog", PropertyMapper(12))
                    }
                }
            if (reset) {
                runtimeStore.recordEvent(
                    "live_location.watchdog_upload_inflight_reset",
                    mapOf(
                        "sessionId" to session.sessionId.take(8),
                        "runtimeGeneration" to operationGuard.runtimeGeneration,
                    ),
                )
            }
        }
        if (decision.stalled) {
            // Both events are recorded only on the first evaluation of a stall; later stalled
            // passes add nothing.
            if (decision.stallStarted) {
                backgroundStallActive = true
                runtimeStore.recordEvent(
                    "live_location.background_stall_detected",
                    mapOf(
                        "sessionId" to session.sessionId.take(8),
                        "runtimeGeneration" to operationGuard.runtimeGeneration,
                        "queuedCount" to queuedCount,
                        "staleForMs" to staleForMs,
                    ),
                )
                runtimeStore.recordEvent(
                    "live_location.background_stall_recovery_started",
                    mapOf(
                        "sessionId" to session.sessionId.take(8),
                        "runtimeGeneration" to operationGuard.runtimeGeneration,
                    ),
                )
            }
        } else if (decision.stallRecovered) {
            runtimeStore.recordEvent(
                "live_location.background_stall_recovered",
                mapOf(
                    "sessionId" to session.sessionId.take(8),
                    "runtimeGeneration" to operationGuard.runtimeGeneration,
                    "reason" to if (queuedCount == 0) "queue_empty" else "ack_advanced",
                ),
            )
            backgroundStallActive = false
        }
    }

    /** The guard still names this running instance's session and the store still accepts it. */
    internal fun isCurrent(operationGuard: LiveLocationV2OperationGuard): Boolean =
        !isStopping && runtimeSession == operationGuard && runtimeStore.checkGuard(operationGuard).isCurrent

    /**
     * Records which decision was made about a tap fix, tagged with the guard and instance id.
     */
    internal fun recordTraceletFixDecision(
        operationGuard: LiveLocationV2OperationGuard,
        instanceId: String,
        decision: String,
    ) {
        runtimeStore.recordEvent(
            "live_location.native_tracelet_fix_decision",
            mapOf(
                "sessionId" to operationGuard.sessionId.take(8),
                "runtimeGeneration" to operationGuard.runtimeGeneration,
                "serviceInstanceId" to instanceId.take(8),
                "decision" to decision,
            ),
        )
    }

    /**
     * Appends the exception class, message and full stack trace to the caller's metadata in one
     * event.
     */
    internal fun reportFailure(
        stage: String,
        throwable: Throwable,
        metadata: Map<String, Any?>,
    ) {
        runtimeStore.recordEvent(
            stage,
            metadata +
                mapOf(
                    "errorType" to throwable.javaClass.name,
                    "errorMessage" to throwable.message,
                    "stackTrace" to
                        throwable.stackTraceToString(),
                ),
        )
    }

    /**
     * Keeps the running collector and reconfigures only the upload cadence; it refuses unless this
     * instance is active for the session and its guard generation equals the persisted one.
     */
    internal fun reuseActiveService(sessionId: String): Boolean {
        if (!isActiveFor(sessionId)) return false
        val persisted = runtimeStore.getRuntimeSession() ?: return false
        val activeSession = runtimeSession
        if (
            persisted.sessionId != sessionId ||
                activeSession == null ||
                activeSession.runtimeGeneration !=
                persisted.runtimeGeneration
        ) {
            return false
        }
        val intervalSeconds = persisted.uploadIntervalSeconds
        // The interval is raised to at least 1 s and then to the 15 000 ms floor; for example, 30
        // s gives 30 000 ms, and a loop now running at 20 000 ms is rescheduled.
        val desiredMs =
            (if (intervalSeconds < 1) 1 else intervalSeconds) * 1_000L
        val desiredIntervalMs =
            if (desiredMs < MIN_SAMPLE_INTERVAL_MS) {
                MIN_SAMPLE_INTERVAL_MS
            } else {
                desiredMs
            }
        if (desiredIntervalMs != sampleIntervalMs) {
            // cancelWatchdog clears uploadLoopRunning, so applyPowerAwareCadence reschedules the
            // loop even if it computes the interval it had before.
            cancelWatchdog()
            applyPowerAwareCadence(
                intervalSeconds = intervalSeconds,
                operationGuard = runtimeSession,
                serviceInstanceId = serviceInstanceId!!,
            )
        }
        runtimeStore.recordEvent(
            "native_active_service_reused",
            mapOf(
                "sessionId" to sessionId.take(8),
                "runtimeGeneration" to persisted.runtimeGeneration,
                "serviceInstanceId" to serviceInstanceId?.takeLast(8),
                "collectorHealthPreserved" to true,
                "locationCallbackReused" to true,
                "uploadLoopReused" to true,
            ),
        )
        return true
    }

    companion object {
        private const val TAG = "LiveLocationV2Recovery"
        private const val NOTIFICATION_CHANNEL_ID = "payekooh_live_location_v2"
        private const val NOTIFICATION_ID = 24052
        /**
         * Heartbeat period; the first beat runs immediately on activation.
         */
        private const val HEARTBEAT_INTERVAL_MS = 10_000L
        /**
         * Lowest upload period, applied by applyPowerAwareCadence and reuseActiveService.
         */
        private const val MIN_SAMPLE_INTERVAL_MS = 15_000L

        /** Where the points of a session are posted, under the session's apiBaseUrl. */
        internal const val UPLOAD_PATH = "/live-location/v2/points"

        /**
         * Intent actions handled by onStartCommand; any other action, or none, takes the restart
         * path.
         */
        internal const val ACTION_PREPARE_HANDOFF =
            "com.pelreno.live_location_v2.PREPARE_HANDOFF"
        internal const val ACTION_ACTIVATE_PREPARED =
            "com.pelreno.live_location_v2.ACTIVATE_PREPARED"
        internal const val ACTION_STOP_EXACT_SESSION =
            "com.pelreno.live_location_v2.STOP_EXACT_SESSION"
        internal const val ACTION_DEBUG_SMS_PROBE =
            "com.pelreno.live_location_v2.DEBUG_SMS_PROBE"
        internal const val ACTION_RECOVER_PERSISTED_RUNTIME =
            "com.pelreno.live_location_v2.RECOVER_PERSISTED_RUNTIME"
        internal const val EXTRA_SESSION_ID = "session_id"
        internal const val EXTRA_RUNTIME_GENERATION = "runtime_generation"
        internal const val EXTRA_TERMINAL_GENERATION = "terminal_generation"

        private val UPLOAD_RESULT_STATES =
            setOf("uploaded", "duplicate", "rejected", "conflict", "terminal", "dead_letter", "superseded")

        /**
         * Process-wide prepared shell, set on prepare and withdrawn by clearActivationState of the
         * same instance.
         */
        @Volatile
        internal var preparedService: LiveLocationV2ForegroundService? = null

        /**
         * Process-wide running instance, set after a successful activation and cleared in
         * onDestroy only by that same instance; activateRuntime delegates to it when it already
         * runs the session.
         */
        @Volatile
        internal var activeService: LiveLocationV2ForegroundService? = null

        /**
         * Waits 250 ms for an executor to terminate; an interrupt restores the thread's flag and
         * counts as not drained.
         */
        private fun awaitExecutorTermination(executor: ExecutorService): Boolean {
            return try {
                executor.awaitTermination(250L, TimeUnit.MILLISECONDS)
            } catch (exception: InterruptedException) {
                Thread.currentThread().interrupt()
                false
            }
        }
    }
}

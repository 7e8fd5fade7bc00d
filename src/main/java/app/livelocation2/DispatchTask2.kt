/*
 * Runs one of several unrelated jobs chosen by `taskType`, treating `target`, `payload` and
 * `session` as whatever types that job needs. Type 0 carries most of the logic: it takes one batch
 * of fused locations for the live-location foreground service, checks session guards, adjusts the
 * throttling profile, validates each fix, builds a queued point, enqueues it and asks for an
 * upload. The other types hand off to a collaborator: a stored-point query, a draw-time mask walk
 * over a shared cover snapshot, bitmap drawing, unregistering a network callback, a work-progress
 * write, geofence removal and camera mode resolution. The caller must pass arguments whose runtime
 * types match the chosen branch, since each branch casts without checking.
 */
package app.livelocation2

import android.graphics.Bitmap
import android.location.Location
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback as NetworkCallbackHolder
import android.util.Log
import android.view.View
import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.utils.WorkProgressUpdater
import replay.MessageBuilder
import replay.MaskWalker
import replay.MaskState
import androidx.camera.camera2.pipe.integration.ModeConfig
import androidx.camera.camera2.pipe.integration.ModeSelection
import replay.DrawHandler
import replay.DrawRequest
import app.livelocation.LocationStore
import app.livelocation3.ThrottleMode
import livelocation.NetworkChangeAction
import com.telvodor.tracelet.sdk.geofence.GeofenceManager
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import java.time.Instant
import java.util.UUID
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import androidx.camera.camera2.pipe.integration.ModeRequest
import androidx.camera.camera2.pipe.integration.ModeState
import androidx.camera.camera2.pipe.integration.ModeResolver

/**
 * All three value fields are untyped; a branch that receives the wrong runtime type fails with
 * ClassCastException at its first cast, before any side effect of that branch.
 */
class DispatchTask2(
    private val target: Any?,
    private val payload: Any?,
    private val session: Any?,
    private val taskType: Int
) : () -> Any? {
    /**
     * Types 0, 2, 3 and 4 return Unit and type 5 returns null; types 1, 6 and the else branch
     * return whatever their delegated call returns.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? =
        when (taskType) {
            // When the service is already stopping, the whole batch is dropped before any snapshot
            // or guard work.
            0 -> run {
                val service = target as LiveLocationV2ForegroundService
                val callbackSession = session as LiveLocationV2OperationGuard
                val locations = payload as List<Location>
                if (service.isStopping) {
                    return@run Unit
                }
                // Network and battery state are read once per batch, so every point built from
                // this batch carries the same network type, online flag and battery values.
                val networkSnapshot: NetworkSnapshot = service.networkStatus.snapshot()
                val batterySnapshot: LiveLocationV2BatterySnapshot = service.batteryStatusProvider.snapshot()
                for (loc in locations) {
                    // The guard is rechecked for every location, so an operation session replaced
                    // mid-batch stops processing at that point and also stops the service.
                    val guard =
                        service.runtimeStore.checkGuard(callbackSession)
                    if (!guard.isCurrent) {
                        service.runtimeStore.recordEvent(
                            "live_location.native_location_callback_discarded",
                            mapOf(
                                "discardReason" to "native_operation_session_mismatch",
                                "operationType" to "location_callback"
                            )
                        )
                        service.stopSelf()
                        break
                    }
                    // Each guard failure from here down to the instance id uses break, not
                    // continue, so it abandons the rest of the batch rather than just this fix.
                    val liveSession = service.runtimeStore.getRuntimeSession() ?: break
                    if (liveSession.physicalSource != PhysicalSource.STANDALONE_FUSED) {
                        service.runtimeStore.recordEvent(
                            "live_location.fused_callback_discarded_source_mismatch",
                            mapOf("operationType" to "location_callback")
                        )
                        break
                    }
                    val sessionId = liveSession.sessionId
                    // A terminal fence ends the session through the queue store first, then stops
                    // the service.
                    if (service.runtimeStore.hasTerminalFence(sessionId)) {
                        service.runtimeStore.terminateSession(sessionId, service.queueStore)
                        service.stopSelf()
                        break
                    }
                    val serviceInstanceId = service.serviceInstanceId ?: break

                    // Fix time of the location, or now when the fix carries none
                    val fixTimeMs = loc.time.takeIf { it > 0L } ?: System.currentTimeMillis()

                    // Adaptive location profile
                    val speedMs: Double? = if (loc.hasSpeed()) loc.speed.toDouble() else null
                    // The gate sees the speed, when known, and the fix time; a false result skips
                    // only this location, and later locations in the batch are still processed.
                    val gateResult =
                        service.gateRunner.admit(
                            speedMs,
                            fixTimeMs,
                            NetworkChangeAction(service, callbackSession, serviceInstanceId, 0)
                        )
                    if (!gateResult) continue

                    // Speed uses hysteresis. At 0.45 m/s or more, the profile switches to MOVING.
                    // At 0.25 m/s or less, a stationary start time is stored in sequenceNumber.
                    // Any other speed, or no speed, clears it. For example, slow fixes at
                    // now=1,000,000 and now=1,060,000 give 60,000 ms, which reaches the threshold
                    // and applies STATIONARY. Every later slow fix applies it again.
                    if (service.runtimeStore.getRuntimeSession()
                            ?.physicalSource == PhysicalSource.STANDALONE_FUSED
                    ) {
                        val now = System.currentTimeMillis()
                        if (loc.hasSpeed() && loc.speed >= 0.45f) {
                            service.sequenceNumber = null
                            service.applyLocationProfile(
                                ThrottleMode.MOVING,
                                callbackSession
                            )
                        } else if (loc.hasSpeed() && loc.speed <= 0.25f) {
                            if (service.sequenceNumber ==
                                null
                            ) {
                                service.sequenceNumber = now
                            }
                            // The fallback to now only matters if sequenceNumber was cleared
                            // between the assignment above and this read.
                            val stationaryStart =
                                service.sequenceNumber
                                    ?: now
                            if (now - stationaryStart >= 60_000L) {
                                service.applyLocationProfile(
                                    ThrottleMode.STATIONARY,
                                    callbackSession
                                )
                            }
                        } else {
                            service.sequenceNumber = null
                        }
                    }

                    // Coordinate checks run after the profile update, so a fix with out-of-range
                    // coordinates can still change the throttle mode but is never queued.
                    if (loc.latitude !in -90.0..90.0) continue
                    if (loc.longitude !in -180.0..180.0) continue

                    val receivedAtUtc = Instant.now().toString()
                    // recordedAt keeps whole seconds only; a fix time of 123,456 ms becomes 123 s.
                    // When the fix has no time, the current time is used, also truncated to
                    // seconds.
                    val timestampUtc =
                        if (loc.time <= 0L) {
                            Instant.ofEpochSecond(Instant.now().epochSecond).toString()
                        } else {
                            Instant.ofEpochSecond(loc.time / 1000).toString()
                        }
                    // A client session id that is null, empty or only whitespace falls back to the
                    // runtime session id for building the point identity.
                    val clientSessionId = liveSession.clientSessionId?.trim()
                    val pointIdentitySession =
                        if (clientSessionId.isNullOrEmpty()) sessionId else clientSessionId
                    // Latitude and longitude are rounded to 7 decimal places; for example,
                    // 52.12345678 × 1e7 rounds to 521234568, giving 52.1234568. Optional fields
                    // stay null when the Location lacks them, and isOfflineBuffered is the inverse
                    // of the snapshot's online flag.
                    val point =
                        QueuedLocationPoint(
                            sessionId = sessionId,
                            clientPointId =
                                LiveLocationDiagnostics.buildPointIdentity(
                                    liveSession.currentNextSequence,
                                    pointIdentitySession
                                ),
                            sequence = liveSession.currentNextSequence,
                            recordedAt = timestampUtc,
                            lat = kotlin.math.round(loc.latitude * 10000000.0) / 10000000.0,
                            lon = kotlin.math.round(loc.longitude * 10000000.0) / 10000000.0,
                            altitude = if (loc.hasAltitude()) loc.altitude else null,
                            accuracy = if (loc.hasAccuracy()) loc.accuracy.toDouble() else null,
                            speed = if (loc.hasSpeed()) loc.speed.toDouble() else null,
                            heading = if (loc.hasBearing()) loc.bearing.toDouble() else null,
                            batteryLevel = batterySnapshot.level,
                            batteryCharging = batterySnapshot.isCharging,
                            provider = "android_fused",
                            networkType = networkSnapshot.networkType,
                            isOfflineBuffered = !networkSnapshot.isOnline,
                            createdAt = receivedAtUtc,
                            sampleReason = "legacy",
                            uploadAttemptCount = 0
                        )
                    // An upload is requested only after a successful enqueue. On failure, a
                    // LiveLocationException's own reason is used, otherwise a fixed fallback. The
                    // error is recorded on the operation session and reported with ids cut to 8
                    // characters, and the loop moves on to the next location.
                    try {
                        service.runtimeStore.enqueuePoint(callbackSession, point, service.queueStore)
                        service.requestUpload("point_appended")
                    } catch (error: Exception) {
                        val reason = (error as? LiveLocationException)?.reason ?: "native_location_enqueue_failed"
                        service.runtimeStore.recordRuntimeError(callbackSession, reason)
                        service.reportFailure(
                            "live_location.native_location_enqueue_failed",
                            error,
                            mapOf(
                                "sessionId" to sessionId.take(8),
                                "runtimeGeneration" to callbackSession.runtimeGeneration,
                                "serviceInstanceId" to serviceInstanceId.take(8),
                                "sequence" to point.sequence,
                                "operation" to "standalone_fused_enqueue"
                            )
                        )
                    }
                }
            }
            // The payload supplies the session id and the session argument supplies the client
            // point id, in that order for the two placeholders.
            1 ->
                (target as LocationStore).queryPoint(
                    "session_id=? AND client_point_id=?",
                    arrayOf(payload as String, session as String),
                    null
                )
            2 -> {
                val traversal = target as MaskWalker
                val rootView = payload as View
                val state = session as MaskState
                // State is marked started and counted before the walk, and the unsupported flag is
                // reset so a value from an earlier walk cannot leak into this one.
                state.walkStarted = true
                state.nodesVisited++
                var walkTorn = false
                state.nodeWalkerSeesUnsupportedState = false
                // The unsupported-state check runs only when walkView reports failure or the root
                // walk was aborted.
                if (!traversal.walkView(rootView, state) || state.rootAborted) {
                    // Flutter SDK only: flag transient or scrolling views, unless an
                    // animation has started and not yet ended.
                    state.nodeWalkerSeesUnsupportedState =
                        if (traversal.config.apiKey == "posthog-flutter" &&
                            !state.isSuppressed &&
                            (rootView.hasTransientState() || traversal.hasScrollState(rootView))
                        ) {
                            val animation = rootView.animation
                            if (animation != null && animation.hasStarted()) {
                                rootView.animation?.hasEnded() == true
                            } else {
                                true
                            }
                        } else {
                            false
                        }
                }
                // Take a reader slot on the published snapshot, or mark it
                // discarded when it has no baseline rects.
                val snapshot = synchronized(state.coverMirror) {
                    val entry = state.publishedCoverEntry
                    if (entry != null && !entry.discarded && !state.isSuppressed) {
                        val rects = entry.secondary
                        if (rects != null) {
                            // This reader count pins the entry while the walk runs without the
                            // lock. It must be matched by the decrement in the release block,
                            // taken under the same coverMirror lock.
                            entry.readerCount++
                            return@synchronized Pair(entry.primary, rects)
                        }
                        entry.discarded = true
                    }
                    null
                }
                if (snapshot != null) {
                    val (snapshotKey, baselineRects) = snapshot
                    // The draw-time check and its slot counter are reused objects, so every field
                    // is reset before traversal; leftover rects or counts would skew matchedCount
                    // and the torn decision.
                    val check = traversal.drawTimeCheck
                    check.collectedRects.clear()
                    check.diverged = false
                    check.skipped = false
                    check.baselineRects = baselineRects
                    check.matchedCount = 0
                    check.hasExtraRects = false
                    val counter = check.slotCounter
                    counter.counts.fill(0)
                    counter.size = 0
                    counter.overflowed = false
                    try {
                        traversal.traverse(rootView, check)
                        // A walk is torn when it diverged, found extra rects, or matched a
                        // different number of rects than the baseline holds. For example, a
                        // baseline of 3 rects with 2 matched counts as torn.
                        walkTorn = if (!check.diverged) {
                            val rects = check.baselineRects
                            if (rects == null) {
                                check.hasExtraRects
                            } else {
                                check.hasExtraRects || check.matchedCount != rects.size
                            }
                        } else {
                            true
                        }
                    } catch (error: Throwable) {
                        // Any Throwable from traversal is logged and counted as torn, so the
                        // snapshot gets discarded instead of the error escaping this task.
                        MessageBuilder.logWithCause(
                            "Session Replay draw-time mask walk failed: ",
                            error,
                            '.',
                            traversal.config.logger
                        )
                        walkTorn = true
                    }
                    // Release the reader slot; a failed or inconsistent walk discards the snapshot.
                    synchronized(state.coverMirror) {
                        val current = state.publishedCoverEntry
                        // The slot is released only if the published entry still has the same key.
                        // If another entry was published meanwhile, neither entry's count is
                        // changed.
                        if (current != null && current.primary == snapshotKey) {
                            current.readerCount--
                            if (walkTorn) {
                                current.discarded = true
                            }
                        }
                    }
                }
                Unit
            }
            // Bitmap drawing is passed straight to the handler; its result is not used.
            3 -> {
                (target as DrawHandler).handleBitmap(payload as Bitmap, session as DrawRequest)
                Unit
            }
            // The callback is unregistered only when the registered flag is set; this branch does
            // not clear the flag.
            4 -> {
                val registered = target as Ref.BooleanRef
                if (registered.element) {
                    Logger.get().debug(
                        Logger.tagWithPrefix("WorkConstraintsTracker"),
                        "NetworkRequestConstraintController unregister callback"
                    )
                    val connectivityManager = payload as ConnectivityManager
                    val networkCallback = session as NetworkCallbackHolder
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                }
                Unit
            }
            5 -> {
                val updater = target as WorkProgressUpdater
                val id = payload as UUID
                val stringId = id.toString()
                val progressData = session as Data
                Logger.get().debug(
                    Logger.tagWithPrefix("WorkProgressUpdater"),
                    "Updating progress for $id ($progressData)"
                )
                // The updater keeps its database to itself; WorkManager's instance holds the same one.
                val db = WorkManagerImpl.getInstance()!!.workDatabase
                // A missing WorkSpec throws inside the transaction. The catch logs and rethrows
                // it, and because setTransactionSuccessful was never reached, endTransaction in
                // finally rolls back.
                db.beginTransaction()
                try {
                    val workSpec =
                        db.workSpecDao()
                            .getWorkSpec(stringId)
                            ?: throw IllegalStateException(
                                "Calls to setProgressAsync() must complete before a " +
                                    "ListenableWorker signals completion of work by returning " +
                                    "an instance of Result."
                            )
                    // A WorkSpec that is not RUNNING only logs a warning. The transaction is still
                    // marked successful, with nothing written.
                    if (workSpec.state == WorkInfo.State.RUNNING) {
                        val progress =
                            WorkProgress(stringId, progressData)
                        db.workProgressDao().insert(progress)
                    } else {
                        Logger.get().warning(
                            Logger.tagWithPrefix("WorkProgressUpdater"),
                            "Ignoring setProgressAsync(...). WorkSpec ($stringId) is not in a RUNNING state."
                        )
                    }
                    db.setTransactionSuccessful()
                } catch (e: Throwable) {
                    Logger.get().error(
                        Logger.tagWithPrefix("WorkProgressUpdater"),
                        "Error updating Worker progress",
                        e
                    )
                    throw e
                } finally {
                    db.endTransaction()
                }
                null
            }
            // The manager, geofence id and latch are passed to the static unregister call, and its
            // return value becomes the task's result.
            6 ->
                GeofenceManager.unregisterGeofence(
                    target as GeofenceManager,
                    payload as String,
                    session as CountDownLatch
                )
            else -> {
                // The custom config is read only when the current selection is custom; otherwise
                // resolution runs with no custom config.
                val state = target as ModeState
                val currentSelection = state.selection.value as ModeSelection
                val custom = if (currentSelection.isCustom) state.customConfig.value as ModeConfig? else null
                var resolvedModeId = 0
                // With a custom config, its modeId becomes the resolved id, including 1. Without
                // one, the id stays 0.
                if (custom != null) {
                    resolvedModeId = custom.modeId
                    if (resolvedModeId != 1) {
                        if (resolvedModeId != 0) {
                            if (resolvedModeId == 0 || resolvedModeId == 1) {
                                Log.e("CXCP", "Custom operating mode $resolvedModeId conflicts with standard modes")
                                throw IllegalArgumentException("kotlin.Unit")
                            }
                        }
                    } else {
                        resolvedModeId = 1
                    }
                }
                // Stream and session parameters are read at call time and passed to the resolver
                // together with the resolved id, the custom config, the request from session, and
                // the fixed false and null arguments.
                val streamParameters = state.streamParameters.value
                val sessionParameters = state.sessionParameters.value
                (payload as ModeResolver).resolve(
                    resolvedModeId,
                    custom,
                    false,
                    session as ModeRequest,
                    null,
                    streamParameters,
                    sessionParameters
                )
            }
        }
}

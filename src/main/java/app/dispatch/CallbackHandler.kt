/*
 * Adapts one class to many unrelated callback interfaces: a Flutter method channel for location
 * and notification permissions, a second channel for the native live-location collector,
 * datatransport event persistence and metrics, push-token and location-settings task listeners,
 * future resolvers for coroutines, executors and a CameraX video encoder, a media3 event consumer,
 * text-track candidates and map callbacks. Each instance carries three untyped slots and a kind,
 * and every callback method casts primary, secondary and tertiary to the types its own case needs,
 * so an instance only works for the callback it was built for and misuse fails at the first cast.
 * Methods serving several cases branch on kind first (apply on 7 and 8, attachCompleter on 13 and
 * 14, run on 10 and 11, onMethodCall on 1), while the remaining methods ignore it. Besides the
 * four constructor values no state is kept here; private fields of library objects are read and
 * written through Hidden.
 */
package app.dispatch

import android.app.Activity
import android.app.ActivityOptions
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Base64
import android.util.Log
import app.callbacks.PermissionResultCallback
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.launch.ActivityLauncher
import app.livelocation2.DispatchTask
import app.livelocation2.LiveLocationChannelUtils
import app.livelocation2.LiveLocationException
import app.livelocation2.NativeChannelTask
import app.livelocation2.LiveLocationDiagnostics
import app.livelocation2.LiveLocationV2OperationGuard
import app.livelocation2.OutboxCleanup
import app.location.LocationController
import androidx.core.app.ActivityCompat
import screencapture.ActivityHolder
import app.push.PushTokenHandler
import app.registration.PushRegistration
import app.settings.SettingsResultCallback
import app.livelocation.LocationStore
import app.util.Hidden
import store.LiveLocationV2RuntimeStore

import androidx.camera.core.Logger
import androidx.camera.core.SurfaceRequest
import androidx.camera.video.internal.encoder.Encoder.SurfaceInput
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.camera.video.internal.encoder.InvalidConfigException
import androidx.camera.video.internal.encoder.VideoEncoderConfig
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.work.DirectExecutor
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics
import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.datatransport.runtime.time.WallTimeClock
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList
import com.telvodor.tracelet.flutter.TraceletLiveLocationPointSink
import com.telvodor.tracelet.flutter.TraceletLiveLocationRawFix
import com.mapbox.bindgen.Expected
import com.mapbox.maps.FeatureStateOperationCallback
import com.mapbox.maps.SnapshotCompleteCallback
import com.mapbox.maps.SnapshotOverlayCallback
import com.mapbox.maps.SnapshotResultCallback
import com.mapbox.maps.Snapshotter
import com.mapbox.maps.StylePackCallback
import com.mapbox.maps.mapbox_maps.MapInterfaceController
import com.mapbox.maps.mapbox_maps.offline.OfflineController
import com.mapbox.maps.mapbox_maps.pigeons.FeaturesetDescriptor
import com.mapbox.maps.mapbox_maps.pigeons.FeaturesetFeatureId
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import java.time.Instant
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.google.android.gms.common.api.ApiException as ApiError
import com.google.android.gms.tasks.OnCompleteListener as CompletionListener
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped as DroppedCount
import androidx.camera.video.internal.encoder.InvalidConfigException as EncoderConfigException
import androidx.camera.video.internal.encoder.VideoEncoderConfig as EncoderSettings
import androidx.camera.core.SurfaceRequest as EncoderSurfaceRequest
import com.google.android.datatransport.runtime.TransportContext as EventDestination
import com.google.android.datatransport.runtime.EventInternal as EventPayload
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler as EventScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore as EventStore
import com.google.android.gms.tasks.OnFailureListener as FailureListener
import com.google.android.datatransport.runtime.util.PriorityMapping as PriorityCodes
import com.google.android.gms.common.api.ResolvableApiException as ResolvableError
import androidx.work.DirectExecutor as SameThreadExecutor
import androidx.media3.exoplayer.source.MediaSourceEventListener as SourceListener
import java.util.concurrent.Executor as WorkExecutor
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason as DropReason
import io.flutter.plugin.common.MethodChannel.Result as MethodResultSink
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer as FutureCompleter
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver as FutureResolver
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection as GuardedWork
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters as SelectorParameters

/** Adapter behind several callback interfaces; [kind] selects the behaviour of an instance. */
class CallbackHandler(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val kind: Int,
) : Consumer<Any>,
    MethodCallHandler,
    TraceletLiveLocationPointSink,
    CompletionListener<Any?>,
    GuardedWork<Any?>,
    java.util.function.Function<Any?, Any?>,
    SnapshotCompleteCallback,
    FeatureStateOperationCallback,
    StylePackCallback,
    FutureResolver<Any?>,
    FailureListener {

    /**
     * Places the coroutine context, start mode and block in primary, secondary and tertiary with
     * kind 13, which is the layout attachCompleter's kind-13 branch casts back when it launches
     * the block and feeds its outcome into the completer.
     */
    constructor(
        context: CoroutineContext,
        start: CoroutineStart,
        block: suspend CoroutineScope.() -> Any?,
    ) : this(context, start, block, 13)

    /**
     * Serves onMethodCall when kind is 1. Every branch answers result exactly once, either
     * directly, through a PermissionResultCallback, or with notImplemented for unknown method
     * names.
     */
    private fun handlePermissionCall(call: MethodCall, result: MethodResultSink) {
        // The owner holds the callback slots read and replaced by the request branches and the
        // activity (owner.k) passed to requestPermissions.
        val owner = primary as com.google.firebase.messaging.z_2
        val context = secondary as Context
        val activityHolder = tertiary as ActivityHolder

        // Read once per call and used only by the settings-launching branches; the permission
        // requests use owner.k instead.
        val activity = activityHolder.activity
        when (call.method) {
            "checkPermissions" -> {
                // Reports true only when both owner.B() and owner.A() return true; the same pair
                // decides the early answer in requestPermissions below.
                result.success(owner.B() && owner.A())
            }
            "requestPermissions" -> {
                // Each request branch builds its callback with a different second argument: 0
                // here, 2 for notifications and 1 for background location.
                val callback = PermissionResultCallback(result, 0)
                // When the check already passes, the caller gets true at once and no system dialog
                // is shown or stored.
                if (owner.B() && owner.A()) {
                    callback.invoke(true)
                    return
                }
                // A request still waiting for its answer is resolved before the new one replaces it.
                (owner.l as PermissionResultCallback?)?.invoke(owner.B() && owner.A())
                // Stored before requestPermissions is called, so the callback is in place before
                // any answer to request code 41001 can arrive.
                owner.l = callback
                // Fine and coarse location are asked in one request. Each request branch uses its
                // own code (41001, 41003, 41002), which keeps the three answers apart.
                ActivityCompat.requestPermissions(
                    owner.k as Activity,
                    arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
                    41001,
                )
            }

            "checkNotifications" -> {
                // Plain check with no side effects; the caller receives whatever owner.C()
                // returns.
                result.success(owner.C())
            }

            "requestNotifications" -> {
                val callback = PermissionResultCallback(result, 2)
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices,
                // and devices where owner.C() is already true, skip the dialog and get true.
                if (Build.VERSION.SDK_INT >= 33 && !owner.C()) {
                    (owner.n as PermissionResultCallback?)?.invoke(owner.C())
                    // As for location, a pending notification callback was resolved just above
                    // with the current owner.C() value before being replaced here.
                    owner.n = callback
                    ActivityCompat.requestPermissions(
                        owner.k as Activity,
                        arrayOf("android.permission.POST_NOTIFICATIONS"),
                        41003,
                    )
                    // Returning here keeps the fall-through line below from answering the same
                    // result with true while the dialog is still open.
                    return
                }
                // Reached on API below 33 or when owner.C() already returned true.
                callback.invoke(true)
            }

            "checkBackground" -> {
                result.success(owner.z())
            }

            "requestBackground" -> {
                val callback = PermissionResultCallback(result, 1)
                // ACCESS_BACKGROUND_LOCATION exists as a separate permission only from API 29;
                // below that, or when owner.z() is already true, the branch answers true without
                // asking.
                if (Build.VERSION.SDK_INT >= 29 && !owner.z()) {
                    (owner.m as PermissionResultCallback?)?.invoke(owner.z())
                    // The older pending background callback was resolved on the line above with
                    // the current owner.z() value before this one takes its place.
                    owner.m = callback
                    ActivityCompat.requestPermissions(
                        owner.k as Activity,
                        arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION"),
                        41002,
                    )
                    return
                }
                // Also answers once on older devices, so every requestBackground call resolves
                // exactly once.
                callback.invoke(true)
            }

            "checkBatteryOptimizationIgnored" -> {
                // getSystemService may return null; the reply is then null rather than a boolean,
                // and so is any exception thrown by isIgnoringBatteryOptimizations, via
                // runCatching.
                val powerManager = context.getSystemService(PowerManager::class.java)
                result.success(
                    powerManager?.let {
                        runCatching { it.isIgnoringBatteryOptimizations(context.packageName) }.getOrNull()
                    },
                )
            }

            "openBatteryOptimizationSettings" -> {
                // One package URI serves both the direct exemption request and the app details
                // page.
                val packageUri = Uri.fromParts("package", context.packageName, null)
                val directRequest = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                    data = packageUri
                }
                val optimizationSettings = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                val appDetails = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = packageUri
                }
                // Tries three screens from most to least specific: the direct exemption dialog,
                // the general optimization list, then app details; each is tried only when the
                // previous tryStart returned false.
                if (!ActivityLauncher.tryStart(activity, directRequest, false)) {
                    if (!ActivityLauncher.tryStart(activity, optimizationSettings, false)) {
                        ActivityLauncher.tryStart(activity, appDetails, false)
                    }
                }
                // Answers null whether or not any screen opened; the caller learns nothing about
                // which one started.
                result.success(null)
            }

            "openInternetSettings" -> {
                // Ordered from the connectivity panel to the broadest wireless settings screen.
                val candidates =
                    listOf(
                        Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY),
                        Intent(Settings.ACTION_WIFI_SETTINGS),
                        Intent(Settings.ACTION_WIRELESS_SETTINGS),
                    )
                // Stops at the first candidate tryStart reports as started; later candidates are
                // not tried.
                for (candidate in candidates) {
                    if (ActivityLauncher.tryStart(activity, candidate, false)) {
                        break
                    }
                }
                // Answers null even when none of the three screens could be opened.
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }

    /**
     * Forwards one upstream-discarded event to the listener passed in: the window index comes from
     * the dispatcher in primary, the period id from secondary and the load data from tertiary.
     * kind is not consulted.
     */
    override fun accept(value: Any) {
        val listener = value as SourceListener
        val index = (primary as MediaSourceEventListener.EventDispatcher).windowIndex
        listener.onUpstreamDiscarded(index, secondary as MediaSource.MediaPeriodId, tertiary as MediaLoadData)
    }

    /**
     * Works for datatransport's event store. Kind 7 inserts one event and returns its row id or
     * -1; kind 8 turns an events cursor into PersistedEvent objects in a list and returns null;
     * any other kind turns a dropped-events cursor into a ClientMetrics object.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): Any? {
        when (kind) {
            7 -> {
                // Kind 7 receives the open database; the event comes from secondary and its
                // destination from tertiary.
                val database = value as SQLiteDatabase
                val store = primary as EventStore
                // page_count times page_size gives the current database size in bytes, which is
                // compared against the configured limit below.
                val pageCount =
                    database
                        .compileStatement("PRAGMA page_count")
                        .simpleQueryForLong()
                val pageSize =
                    database
                        .compileStatement("PRAGMA page_size")
                        .simpleQueryForLong()
                // The store's config is a private field, reached through Hidden, and supplies both
                // the storage limit and the per-row blob limit.
                val config = Hidden.get<Any>(store, "config")
                val maxStorageSize = Hidden.call<Long>(config, "getMaxStorageSizeInBytes")
                val payload = secondary as EventPayload
                // Example: page size 4096 and 2000 pages give 8,192,000 bytes; with a limit at or
                // below that, the event is not stored, one CACHE_FULL drop is recorded under its
                // transport name and -1 is returned.
                if (pageSize * pageCount >= maxStorageSize) {
                    store.recordLogEventDropped(1L, DropReason.CACHE_FULL, payload.transportName)
                    return -1L
                }
                val dest = tertiary as EventDestination
                // An existing transport_contexts row for this destination is reused; only when the
                // lookup returns null is a new row inserted, whose id becomes contextId.
                val existingId = Hidden.call<Long?>(store, "getTransportContextId", database, dest)
                val contextId =
                    if (existingId != null) {
                        existingId
                    } else {
                        val values = ContentValues()
                        values.put("backend_name", dest.backendName)
                        // Priority is stored as its integer code from PriorityMapping rather than
                        // as the enum name.
                        values.put("priority", PriorityCodes.toInt(dest.priority))
                        // A new context starts with next_request_ms 0.
                        values.put("next_request_ms", 0)
                        val extras = dest.extras
                        if (extras != null) {
                            // Extras are optional; when present they are stored as Base64 text
                            // with flag 0, which is Base64.DEFAULT.
                            values.put("extras", Base64.encodeToString(extras, 0))
                        }
                        database.insert("transport_contexts", null, values)
                    }
                val transportData = payload.encodedPayload
                val bytes = transportData.bytes
                val maxBlobSize = Hidden.call<Int>(config, "getMaxBlobByteSizePerRow")
                // A payload exactly maxBlobSize bytes long still counts as inline; only larger
                // ones are split.
                val inline = bytes.size <= maxBlobSize
                val values = ContentValues()
                values.put("context_id", contextId)
                values.put("transport_name", payload.transportName)
                values.put("timestamp_ms", payload.eventMillis)
                values.put("uptime_ms", payload.uptimeMillis)
                values.put("payload_encoding", transportData.encoding.name)
                values.put("code", payload.code)
                values.put("num_attempts", 0)
                values.put("inline", inline)
                // Non-inline rows keep an empty payload column; their bytes live only in
                // event_payloads.
                values.put("payload", if (inline) bytes else ByteArray(0))
                // The new row id links the payload chunks and metadata rows below and is the
                // method's return value.
                val eventId = database.insert("events", null, values)
                if (!inline) {
                    // Payloads above the row limit go to event_payloads in chunks of maxBlobSize bytes.
                    val numChunks = Math.ceil(bytes.size.toDouble() / maxBlobSize).toInt()
                    // sequence_num counts from 1. Example: 2500 bytes with maxBlobSize 1000 give
                    // numChunks 3 and slices [0,1000), [1000,2000) and [2000,2500) numbered 1, 2
                    // and 3; the last slice is cut short by the min.
                    for (chunk in 1..numChunks) {
                        val start = (chunk - 1) * maxBlobSize
                        val end = Math.min(chunk * maxBlobSize, bytes.size)
                        val slice = Arrays.copyOfRange(bytes, start, end)
                        val sliceValues = ContentValues()
                        sliceValues.put("event_id", eventId)
                        sliceValues.put("sequence_num", chunk)
                        sliceValues.put("bytes", slice)
                        database.insert("event_payloads", null, sliceValues)
                    }
                }
                // Each metadata entry becomes its own event_metadata row under the same event id;
                // an empty map adds no rows.
                for (entry in Collections.unmodifiableMap(payload.metadata).entries) {
                    val metadataValues = ContentValues()
                    metadataValues.put("event_id", eventId)
                    metadataValues.put("name", entry.key)
                    metadataValues.put("value", entry.value)
                    database.insert("event_metadata", null, metadataValues)
                }
                return eventId
            }
            8 -> {
                // The cursor's columns are read by position: 0 row id, 1 transport name, 2 event
                // time, 3 uptime, 4 encoding, 5 inline payload, 6 code and 7 the inline flag.
                val cursor = value as Cursor
                val store = primary as EventStore
                val destination = tertiary as EventDestination
                // Results are appended to the caller's list in secondary; the method itself
                // returns null.
                val accumulator = secondary as ArrayList<Any?>
                while (cursor.moveToNext()) {
                    val rowId = cursor.getLong(0)
                    val inline = cursor.getInt(7) != 0
                    val builder = EventInternal.builder()
                    // A row with a null transport name throws and ends the loop; events from
                    // earlier rows stay in the accumulator.
                    val transportName = cursor.getString(1) ?: throw NullPointerException("Null transportName")
                    builder.setTransportName(transportName)
                    builder.setEventMillis(cursor.getLong(2))
                    builder.setUptimeMillis(cursor.getLong(3))
                    val encodingName = cursor.getString(4)
                    // A null encoding falls back to the store's default "proto" encoding.
                    val encoding = if (encodingName == null) Encoding.of("proto") else Encoding.of(encodingName)
                    if (inline) {
                        builder.setEncodedPayload(EncodedPayload(encoding, cursor.getBlob(5)))
                    } else {
                        // Non-inline payloads are joined from their chunks in sequence order.
                        val chunkCursor =
                            Hidden.call<SQLiteDatabase>(store, "getDb").query(
                                "event_payloads",
                                arrayOf("bytes"),
                                "event_id = ?",
                                arrayOf(rowId.toString()),
                                null,
                                null,
                                "sequence_num",
                            )
                        // Chunks are read in sequence_num order, which restores the order kind 7
                        // used when splitting the payload.
                        val joined: ByteArray
                        try {
                            val chunks = ArrayList<ByteArray>()
                            // Two passes: the first collects chunks and sums their sizes, the
                            // second copies them into one array of exactly that size. Example:
                            // chunks of 1000, 1000 and 500 bytes give 2500 bytes copied at offsets
                            // 0, 1000 and 2000.
                            var totalBytes = 0
                            while (chunkCursor.moveToNext()) {
                                val chunk = chunkCursor.getBlob(0)
                                chunks.add(chunk)
                                totalBytes += chunk.size
                            }
                            joined = ByteArray(totalBytes)
                            var offset = 0
                            for (i in 0 until chunks.size) {
                                val chunk = chunks[i]
                                System.arraycopy(chunk, 0, joined, offset, chunk.size)
                                offset += chunk.size
                            }
                        } finally {
                            chunkCursor.close()
                        }
                        builder.setEncodedPayload(EncodedPayload(encoding, joined))
                    }
                    // The code column is nullable; a null code leaves the builder's code unset.
                    if (!cursor.isNull(6)) {
                        builder.setCode(cursor.getInt(6))
                    }
                    val event = builder.build()
                    // Each row becomes one PersistedEvent carrying its row id and the single
                    // destination from tertiary, so all rows in one cursor are assumed to share
                    // that destination.
                    accumulator.add(PersistedEvent.create(rowId, destination, event))
                }
                return null
            }
            else -> {
                // Default branch: each cursor row holds a transport name, a drop-reason code and a
                // drop count; counts are grouped per transport name in the map from secondary.
                val cursor = value as Cursor
                val store = primary as EventStore
                val dropped = secondary as HashMap<String, MutableList<DroppedCount>>
                while (cursor.moveToNext()) {
                    val transportName = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    // Codes 0 to 6 map to their reasons; any other code is logged and counted as
                    // REASON_UNKNOWN, so an unknown code never stops the loop.
                    val reason = when (reasonCode) {
                        0 -> DropReason.REASON_UNKNOWN
                        1 -> DropReason.MESSAGE_TOO_OLD
                        2 -> DropReason.CACHE_FULL
                        3 -> DropReason.PAYLOAD_TOO_BIG
                        4 -> DropReason.MAX_RETRIES_REACHED
                        5 -> DropReason.INVALID_PAYLOD
                        6 -> DropReason.SERVER_ERROR
                        else -> {
                            Logging.d(
                                "SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                reasonCode,
                            )
                            DropReason.REASON_UNKNOWN
                        }
                    }
                    val eventCount = cursor.getLong(2)
                    // The list for a transport name is created the first time that name appears;
                    // later rows append to it.
                    if (!dropped.containsKey(transportName)) {
                        dropped.put(transportName, ArrayList())
                    }
                    dropped.get(transportName)!!.add(LogEventDropped.newBuilder().setEventsDroppedCount(eventCount).setReason(reason).build())
                }
                val metrics = tertiary as ClientMetrics.Builder
                // One LogSourceMetrics entry is added per transport name, in the HashMap's
                // iteration order, which is not the cursor order.
                for (entry in dropped.entries) {
                    val entryName = entry.key
                    val entryCounts = Collections.unmodifiableList(entry.value)
                    val snapshotEntry = LogSourceMetrics.newBuilder().setLogSource(entryName).setLogEventDroppedList(entryCounts).build()
                    metrics.addLogSourceMetrics(snapshotEntry)
                }
                // The upload window ends now and starts at the last recorded metrics upload time.
                val currentTime = WallTimeClock().getTime()
                val uploadWindow =
                    Hidden.call<SQLiteDatabase>(store, "getDb").run {
                        // The read runs inside a transaction; endTransaction in the finally block
                        // commits only when setTransactionSuccessful was reached.
                        beginTransaction()
                        try {
                            val time =
                                rawQuery(
                                    "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                                    emptyArray<String>(),
                                ).use { c ->
                                    c.moveToNext()
                                    // Only the first row matters because the query has LIMIT 1.
                                    c.getLong(0)
                                }
                            val window = TimeWindow.newBuilder().setStartMs(time).setEndMs(currentTime).build()
                            setTransactionSuccessful()
                            window
                        } finally {
                            endTransaction()
                        }
                    }
                metrics.setWindow(uploadWindow)
                // Current cache size is page_size times page_count, the same product kind 7 uses,
                // read here from the store's own database.
                val pageCount =
                    Hidden.call<SQLiteDatabase>(store, "getDb")
                        .compileStatement("PRAGMA page_count")
                        .simpleQueryForLong()
                val pageSize =
                    Hidden.call<SQLiteDatabase>(store, "getDb")
                        .compileStatement("PRAGMA page_size")
                        .simpleQueryForLong()
                // The maximum reported here comes from the static EventStoreConfig.DEFAULT,
                // whereas kind 7 compares against the store's own config field.
                val storageUsage =
                    StorageMetrics.newBuilder()
                        .setCurrentCacheSizeBytes(pageSize * pageCount)
                        .setMaxCacheSizeBytes(
                            Hidden.call<Long>(
                                Hidden.getStatic<Any>(Hidden.type("com.google.android.datatransport.runtime.scheduling.persistence.EventStoreConfig"), "DEFAULT"),
                                "getMaxStorageSizeInBytes",
                            ),
                        )
                        .build()
                metrics.setGlobalMetrics(GlobalMetrics.newBuilder().setStorageMetrics(storageUsage).build())
                // The namespace comes from the store's packageName provider, resolved at this
                // call.
                metrics.setAppNamespace(Hidden.get<javax.inject.Provider<*>>(store, "packageName").get() as String)
                // Returns the finished metrics; the builder in tertiary has also been filled in
                // place.
                return metrics.build()
            }
        }
    }

    /**
     * One candidate per track. formatSupport must have at least group.length entries, or indexing
     * throws. media3 keeps TrackInfo, its Factory and TextTrackInfo package-private, so the
     * candidates are built through Hidden and this class can't declare the Factory interface.
     */
    fun create(rendererIndex: Int, group: TrackGroup, formatSupport: IntArray): List<Any> {
        // ImmutableList keeps the candidates in track index order.
        val builder = ImmutableList.builder<Any>()
        for (trackIndex in 0 until group.length) {
            // Each candidate gets the same renderer index, group, parameters and the two strings
            // from secondary and tertiary; only the track index and its own formatSupport entry
            // vary. Example: a group of length 3 gives three candidates for indices 0, 1 and 2.
            builder.add(
                Hidden.construct(
                    Hidden.type("androidx.media3.exoplayer.trackselection.DefaultTrackSelector\$TextTrackInfo"),
                    rendererIndex,
                    group,
                    trackIndex,
                    primary as SelectorParameters,
                    formatSupport[trackIndex],
                    secondary as String,
                    tertiary as String,
                ),
            )
        }
        return builder.build()
    }

    /**
     * Handles completion of the push-token task: primary receives a usable token together with the
     * source string from secondary, and tertiary supplies the logger for every other outcome.
     */
    override fun onComplete(task: Task<Any?>) {
        val onTokenReady = primary as PushTokenHandler
        val source = secondary as String
        val registration = tertiary as PushRegistration
        // Everything runs inside one try, so a failure in the cast or in the token handler is
        // logged instead of escaping into the task's listener.
        try {
            if (task.isSuccessful) {
                // A non-String result fails this cast and ends in the outer catch.
                val pushToken = task.result as String?
                if (pushToken != null && !pushToken.isBlank()) {
                    onTokenReady.invoke(pushToken, source)
                    return
                }
                // Null, empty or whitespace-only tokens are logged and skipped; the handler is not
                // called.
                registration.logger.log("Firebase returned a blank push token, skipping registration.")
                return
            }
            // A failed task logs its exception; nothing is retried here.
            val error = task.exception
            registration.logger.log("Failed to fetch Firebase push token: $error.")
        } catch (e: Throwable) {
            registration.logger.log("Failed to handle Firebase push token completion: $e.")
        }
    }

    /**
     * Runs as the guarded critical section for storing one event: the event store and work
     * scheduler are private fields of the scheduler in primary, the destination is in secondary
     * and the event in tertiary.
     */
    override fun execute(): Any? {
        val scheduler = primary as EventScheduler
        // The scheduler's eventStore field must hold a SQLiteEventStore, or this cast throws
        // before anything is stored.
        val eventManager = Hidden.get<Any>(scheduler, "eventStore") as SQLiteEventStore
        val dest = secondary as EventDestination
        val payload = tertiary as EventPayload
        val tag = "TRuntime." + "SQLiteEventStore"
        // The message is built only when debug logging is enabled for this tag.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(
                tag,
                "Storing event with priority=${dest.priority}, name=${payload.transportName} for destination ${dest.backendName}",
            )
        }
        // Runs the kind-7 insert inside a transaction (persist). The returned event is not used,
        // and the schedule below runs even when the store was full.
        eventManager.persist(dest, payload)
        // Scheduling comes after persist within the same critical section, so upload work is
        // queued only once the store call has returned.
        Hidden.get<WorkScheduler>(scheduler, "workScheduler").schedule(dest, 1, false)
        // The guard's result is not used, so null is returned.
        return null
    }

    /**
     * Acts as a CallbackToFutureAdapter resolver; whatever it returns becomes the future's debug
     * tag. Kind 13 runs a coroutine, kind 14 runs a plain block on an executor, and any other kind
     * configures a CameraX video encoder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun attachCompleter(completer: FutureCompleter<Any?>): Any? {
        when (kind) {
            13 -> {
                val parentContext = primary as CoroutineContext
                // The listener cancels the Job found in the parent context; the launched coroutine
                // is its child, so it is cancelled with it. When the context holds no Job, the
                // listener does nothing.
                val job = parentContext[Job]
                // The cancellation listener runs directly on the thread that cancels the future.
                completer.addCancellationListener(Runnable { job?.cancel() }, SameThreadExecutor.INSTANCE)
                val block = tertiary as suspend CoroutineScope.() -> Any?
                return CoroutineScope(parentContext).launch(start = secondary as CoroutineStart) {
                    try {
                        // Whatever the block returns completes the future; any Throwable it
                        // throws, cancellation included, fails the future instead. The launched
                        // Job is returned as the tag.
                        completer.set(block())
                    } catch (e: Throwable) {
                        completer.setException(e)
                    }
                }
            }
            14 -> {
                // Cancellation only sets a flag; a block that has not started yet is then skipped,
                // but one already running is not interrupted.
                val cancelled = AtomicBoolean(false)
                completer.addCancellationListener(Runnable { cancelled.set(true) }, SameThreadExecutor.INSTANCE)
                val block = tertiary as () -> Any?
                (primary as WorkExecutor).execute(
                    Runnable {
                        // A skipped task never touches the completer; the future is already
                        // cancelled by then.
                        if (!cancelled.get()) {
                            try {
                                completer.set(block())
                            } catch (e: Throwable) {
                                completer.setException(e)
                            }
                        }
                    },
                )
                // The debug tag for kind 14 is the string in secondary.
                return secondary as String
            }
            else -> {
                // The surface request and encoder settings come from secondary and tertiary;
                // primary is the encoder session whose private fields are read and written through
                // Hidden.
                val surfaceRequest = secondary as EncoderSurfaceRequest
                val encoderSettings = tertiary as EncoderSettings
                val session = primary!!
                val encoder =
                    try {
                        // The encoder runs on the session's own executor. A config exception is
                        // logged and fails the future, and the null encoder skips the rest of the
                        // setup.
                        EncoderImpl(Hidden.get<Executor>(session, "mExecutor"), encoderSettings, surfaceRequest.sessionType)
                    } catch (e: EncoderConfigException) {
                        Logger.e("VideoEncoderSession", "Unable to initialize video encoder.", e)
                        completer.setException(e)
                        null
                    }
                if (encoder != null) {
                    val input = encoder.input
                    // The encoder is stored on the session before the input type is checked, so
                    // the session keeps it even when the check below fails the future.
                    Hidden.set(session, "mVideoEncoder", encoder)
                    // Only a SurfaceInput can supply a surface; any other input fails the future
                    // with an AssertionError.
                    if (input !is SurfaceInput) {
                        completer.setException(AssertionError("The EncoderInput of video isn't a SurfaceInput."))
                    } else {
                        val surface = input.getSurface()
                        Hidden.set(session, "mActiveSurface", surface)
                        Logger.d("VideoEncoderSession", "provide surface: $surface")
                        // The surface result callback runs on the session's sequential executor
                        // and forwards the result to the session's own lambda method, called by
                        // name.
                        surfaceRequest.provideSurface(
                            surface,
                            Hidden.get<Executor>(session, "mSequentialExecutor"),
                            androidx.core.util.Consumer<SurfaceRequest.Result> {
                                Hidden.call<Any?>(session, "lambda\$configureVideoEncoderInternal\$4", it)
                            },
                        )
                        // The state becomes READY only after the surface has been handed over; the
                        // future then completes with the encoder read back from the session.
                        Hidden.set(
                            session,
                            "mVideoEncoderState",
                            Hidden.getStatic(Hidden.type("androidx.camera.video.VideoEncoderSession\$VideoEncoderState"), "READY"),
                        )
                        completer.set(Hidden.get(session, "mVideoEncoder"))
                    }
                }
                // The debug tag names the session; this string is returned on every path, failures
                // included.
                return "ConfigureVideoEncoderFuture $session"
            }
        }
    }

    /**
     * Handles a failed location-settings check. Every unresolved outcome is reported to the
     * callback in tertiary as deliver(3); only two paths avoid it: starting the resolution dialog,
     * or re-requesting updates for status 8502.
     */
    override fun onFailure(exception: Exception) {
        val controller = primary as LocationController
        val callback = tertiary as SettingsResultCallback
        // Only a resolvable error can show the system resolution dialog, and only when secondary
        // holds an activity to host it.
        if (exception is ResolvableError) {
            val activity = secondary as Activity?
            if (activity == null) {
                callback.deliver(3)
                return
            }
            val status = exception.status
            // Only status code 6 goes on to the resolution dialog; any other code is reported with
            // deliver(3).
            if (status.statusCode != 6) {
                callback.deliver(3)
                return
            }
            // The dialog's answer comes back through the activity's result under the controller's
            // settingsRequestCode.
            val resolutionRequestCode = controller.settingsRequestCode
            val resolutionPendingIntent = status.resolution ?: return
            try {
                // From API 34 the sender must opt in for a PendingIntent to start an activity from
                // the background; earlier versions pass no options.
                val launchOptions =
                    if (Build.VERSION.SDK_INT >= 34) {
                        ActivityOptions.makeBasic()
                            .setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                            .toBundle()
                    } else {
                        null
                    }
                Preconditions.checkNotNull(resolutionPendingIntent)
                // No fill-in intent and all flag masks are 0, so the PendingIntent is sent as it
                // is.
                activity.startIntentSenderForResult(
                    resolutionPendingIntent.intentSender,
                    resolutionRequestCode,
                    null,
                    0,
                    0,
                    0,
                    launchOptions,
                )
                // On success nothing is delivered here; the outcome arrives later through the
                // activity result.
                return
            } catch (sendEx: IntentSender.SendIntentException) {
                // Reported as a failure below.
            }
            // Reached only when sending the intent failed with SendIntentException.
            callback.deliver(3)
            return
        }
        // Status 8502 re-requests location updates with the controller's existing request instead
        // of reporting a failure.
        if ((exception as ApiException).status.statusCode == 8502) {
            controller.requestUpdates(controller.locationRequest)
            return
        }
        callback.deliver(3)
    }

    /**
     * Kind 1 goes to the permission channel; every other kind serves the live-location channel,
     * with the Context in primary, the runtime store in secondary and the LocationStore in
     * tertiary. Some methods answer at once, others hand result to a task on the single-thread
     * executor, which answers it later.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            1 -> handlePermissionCall(call, result)
            else -> {
                val runtime = secondary as LiveLocationV2RuntimeStore
                val method = call.method
                // One shared single-thread executor runs queued channel tasks one at a time, in
                // submission order.
                val executor = LiveLocationChannelUtils.singleThreadExecutor
                val context = primary as Context
                val store = tertiary as LocationStore
                try {
                    when (method) {
                        "openAppDetailsSettings" -> {
                            result.success(LiveLocationChannelUtils.openAppDetailsSettings(context))
                        }
                        "getNativeMaxQueuedSequenceForSession" -> {
                            // The queued task owns result and answers it; this branch itself
                            // returns without replying.
                            val sessionId = LiveLocationChannelUtils.requireString(call, "sessionId")
                            executor.execute(channels.DispatchTask(result, store, sessionId, runtime))
                        }
                        "debugInjectSmsProbePoint" -> {
                            // Always answers with the "disabled" error code; no probe point is
                            // injected.
                            result.error("disabled", "SMS probe is disabled in this APK.", null)
                        }
                        "terminateNativeSession" -> {
                            val sessionId = LiveLocationChannelUtils.requireString(call, "sessionId")
                            // The prepared service's requested session id is read before the stop
                            // below, so the reply shows what was prepared at the time of the call.
                            val preparedSessionId = LiveLocationV2ForegroundService.preparedService?.requestedSessionId
                            // Returns whether a prepared service matched this session; it feeds
                            // targetMatched and serviceStopIssued in the reply.
                            val preparedStopMatched = LiveLocationDiagnostics.stopServiceForSession(sessionId)
                            // The session is looked up before termination so sendStopExactSession
                            // still receives it.
                            val session = runtime.beginOperationGuard(sessionId)
                            val termination = runtime.terminateSession(sessionId, store)
                            // The exact-session stop is sent only when the termination allows it;
                            // a prepared-service match can still report a stop without this.
                            if (termination.serviceStopAllowed) {
                                LiveLocationChannelUtils.sendStopExactSession(context, session)
                            }
                            // targetMatched and serviceStopIssued are true when either the runtime
                            // or the prepared service matched; queueCleared is always reported as
                            // true.
                            result.success(
                                mapOf(
                                    "targetMatched" to (termination.runtimeMatched || preparedStopMatched),
                                    "serviceStopIssued" to (termination.serviceStopAllowed || preparedStopMatched),
                                    "terminalFencePersisted" to termination.terminalFencePersisted,
                                    "queueCleared" to true,
                                    "runtimeDeactivated" to termination.runtimeDeactivated,
                                    "sensitiveStateCleared" to termination.sensitiveStateCleared,
                                    "anotherSessionPreserved" to termination.anotherSessionPreserved,
                                    "decision" to termination.decision.wireValue,
                                    "requestedSessionId" to sessionId,
                                    "currentSessionId" to termination.runtimeSessionIdBefore,
                                    "preparedStopMatched" to preparedStopMatched,
                                    "preparedSessionId" to preparedSessionId,
                                ),
                            )
                        }
                        "getNativeEnvironmentStatus" -> {
                            result.success(LiveLocationChannelUtils.collectPermissionState(context))
                        }
                        "openBatteryOptimizationSettings" -> {
                            // NEW_TASK is needed because the activity is started from a Context;
                            // if it can't start, the app details page is tried and the reply says
                            // whether either opened.
                            val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            result.success(
                                LiveLocationChannelUtils.startActivitySafely(context, intent) ||
                                    LiveLocationChannelUtils.openAppDetailsSettings(context),
                            )
                        }
                        "clearImportedNativePoints" -> {
                            val sessionId = LiveLocationChannelUtils.requireString(call, "sessionId")
                            // toSet drops duplicate point ids before cleanup.
                            val ids = LiveLocationChannelUtils.requireClientPointIds(call).toSet()
                            // The outbox cleanup runs in one store transaction; afterwards the
                            // session's recorded runtime error is set to null, only when the
                            // session is found.
                            store.runInTransaction(OutboxCleanup(ids, store, sessionId, 1))
                            val session = runtime.beginOperationGuard(sessionId)
                            if (session != null) {
                                runtime.recordRuntimeError(session, null)
                            }
                            result.success(null)
                        }
                        "tryAcquireNativeSmsAttemptLock" -> {
                            val sessionId = LiveLocationChannelUtils.requireString(call, "sessionId")
                            val owner = LiveLocationChannelUtils.requireString(call, "owner")
                            val attemptId = LiveLocationChannelUtils.requireString(call, "attemptId")
                            // The expiry must be an ISO-8601 instant; a string Instant.parse
                            // rejects throws and ends in the generic catch as internal_error.
                            val expiresAt = Instant.parse(LiveLocationChannelUtils.requireString(call, "expiresAt"))
                            val session = runtime.beginOperationGuard(sessionId)
                            // Answers false when no session is found; otherwise the lock attempt
                            // is judged against the current time and the given expiry.
                            result.success(
                                session != null &&
                                    runtime.tryAcquireSmsAttemptLock(session, owner, attemptId, Instant.now(), expiresAt),
                            )
                        }
                        "startNativeCollector" -> {
                            // The collector start answers result itself.
                            LiveLocationChannelUtils.startNativeCollector(call, result, context, runtime, store)
                        }
                        "isNativeCollectorServicePrepared" -> {
                            val sessionId = LiveLocationChannelUtils.requireString(call, "sessionId")
                            // Reports on the prepared service for this session id only, without
                            // consulting the runtime store.
                            result.success(LiveLocationDiagnostics.isSessionActive(sessionId))
                        }
                        "getNativeCollectorStatus" -> {
                            // Both queued tasks receive the runtime, the result and the store and
                            // answer result themselves; the two branches pass them in a different
                            // order.
                            executor.execute(NativeChannelTask(runtime, result, store))
                        }
                        "importNativeQueuedPoints" -> {
                            executor.execute(NativeChannelTask(runtime, store, result))
                        }
                        "openAppNotificationSettings" -> {
                            result.success(LiveLocationChannelUtils.openNotificationSettings(context))
                        }
                        "openAppLocationSettings" -> {
                            result.success(LiveLocationChannelUtils.openAppLocationSettings(context))
                        }
                        "stopNativeCollector" -> {
                            // sessionId is optional: when null, the stop targets whatever session
                            // the runtime currently holds.
                            val sessionId = LiveLocationChannelUtils.getOptionalString(call, "sessionId")
                            val preparedSessionId = LiveLocationV2ForegroundService.preparedService?.requestedSessionId
                            val preparedStopMatched = LiveLocationDiagnostics.stopServiceForSession(sessionId)
                            // The diagnostic is recorded only when nothing matched and no prepared
                            // service existed; session ids in it are cut to their first 8
                            // characters.
                            if (!preparedStopMatched && preparedSessionId == null) {
                                // No prepared service to stop: record why the prepared-stop path was skipped.
                                runtime.recordEvent(
                                    "live_location.native_stop_diagnostic",
                                    LiveLocationDiagnostics.buildStopSummary(
                                        sessionId?.take(8),
                                        null,
                                        runtime.getRuntimeSession()?.sessionId?.take(8),
                                        null,
                                        runtime.getRuntimeSession()?.runtimeGeneration,
                                        false,
                                        "prepared_stop_skipped",
                                        "prepared_shell_not_present",
                                        false,
                                    ),
                                )
                            }
                            val current = runtime.getRuntimeSession()
                            // A prepared-service match with no runtime session, or with a
                            // different non-blank requested id, answers here and leaves the
                            // runtime untouched.
                            if (preparedStopMatched &&
                                (current == null || (sessionId != null && !sessionId.isBlank() && current.sessionId != sessionId))
                            ) {
                                // The prepared service matched, but the runtime holds no or another session;
                                // the runtime is left as it is.
                                result.success(
                                    mapOf(
                                        "sessionMatched" to true,
                                        "requestedSessionId" to sessionId,
                                        "currentSessionId" to current?.sessionId,
                                        "runtimeDeactivated" to false,
                                        "sensitiveStateCleared" to false,
                                        "serviceStopRequested" to true,
                                        "preparedStopMatched" to true,
                                        "preparedSessionId" to preparedSessionId,
                                    ),
                                )
                                return
                            }
                            // Falls back to the runtime's current session when no id was given;
                            // with neither, session stays null.
                            val targetSessionId = sessionId ?: current?.sessionId
                            val session = targetSessionId?.let { runtime.beginOperationGuard(it) }
                            // Both flags default to false when the call does not carry them.
                            val preserveSensitiveState =
                                LiveLocationDiagnostics.getBoolean(call, "preserveSensitiveState") ?: false
                            val markSessionTerminal =
                                LiveLocationDiagnostics.getBoolean(call, "markSessionTerminal") ?: false
                            // stopSession receives the requested id, which may be null, not the
                            // fallback targetSessionId.
                            val stop = runtime.stopSession(preserveSensitiveState, markSessionTerminal, sessionId)
                            if (stop.serviceStopAllowed) {
                                // As in terminateNativeSession, the exact-session stop is sent
                                // only when stopSession allows it.
                                LiveLocationChannelUtils.sendStopExactSession(context, session)
                            }
                            // serviceStopRequested is true when either the runtime stop or the
                            // prepared-service stop applied.
                            result.success(
                                mapOf(
                                    "sessionMatched" to stop.sessionMatched,
                                    "requestedSessionId" to sessionId,
                                    "currentSessionId" to stop.currentSessionId,
                                    "runtimeDeactivated" to stop.runtimeDeactivated,
                                    "sensitiveStateCleared" to stop.sensitiveStateCleared,
                                    "serviceStopRequested" to (stop.serviceStopAllowed || preparedStopMatched),
                                    "preparedStopMatched" to preparedStopMatched,
                                    "preparedSessionId" to preparedSessionId,
                                ),
                            )
                        }
                        "releaseNativeSmsAttemptLock" -> {
                            val sessionId = LiveLocationChannelUtils.requireString(call, "sessionId")
                            val attemptId = LiveLocationChannelUtils.requireString(call, "attemptId")
                            // The lock is released only when the session is found; the reply is
                            // null either way.
                            val session = runtime.beginOperationGuard(sessionId)
                            if (session != null) {
                                runtime.releaseSmsAttemptLock(session, attemptId, "flutter_end")
                            }
                            result.success(null)
                        }
                        "getNativeCollectorOwnershipProbe" -> {
                            // Reports collector ownership for an optional session id; a missing id
                            // is passed on as null.
                            result.success(
                                LiveLocationDiagnostics.collectorStatus(
                                    LiveLocationChannelUtils.getOptionalString(call, "sessionId"),
                                ),
                            )
                        }
                        "prepareNativeCollectorService" -> {
                            LiveLocationChannelUtils.prepareNativeCollector(call, result, context)
                        }
                        else -> result.notImplemented()
                    }
                } catch (e: LiveLocationException) {
                    // A LiveLocationException keeps its own reason as the channel error code; it
                    // is logged and also recorded as a runtime event with its stack trace.
                    val code = e.reason
                    val message = e.message
                    Log.e("LiveLocationV2Channel", "native_method_failed method=$method code=$code message=$message", e)
                    runtime.recordEvent(
                        "live_location.native_channel_error",
                        mapOf(
                            "method" to method,
                            "errorCode" to e.reason,
                            "errorType" to LiveLocationException::class.java.name,
                            "errorMessage" to e.message,
                            "stackTrace" to e.stackTraceToString(),
                        ),
                    )
                    result.error(e.reason, e.message, null)
                } catch (e: Exception) {
                    // Any other Exception is logged and recorded the same way but answered with
                    // the fixed code internal_error and a fallback message when it has none.
                    // Errors that are not Exceptions are not caught here.
                    Log.e("LiveLocationV2Channel", "native_method_failed method=$method message=${e.message}", e)
                    runtime.recordEvent(
                        "live_location.native_channel_error",
                        mapOf(
                            "method" to method,
                            "errorCode" to "internal_error",
                            "errorType" to e.javaClass.name,
                            "errorMessage" to e.message,
                            "stackTrace" to e.stackTraceToString(),
                        ),
                    )
                    val message = e.message
                    result.error("internal_error", message ?: "Unexpected native live-location error.", null)
                }
            }
        }
    }

    /**
     * Receives each raw fix and queues one DispatchTask for it on the service's collection
     * executor, so the caller does not wait for processing; the service, operation guard and
     * active session id come from primary, secondary and tertiary.
     */
    override fun onTraceletFix(fix: TraceletLiveLocationRawFix) {
        val service = primary as LiveLocationV2ForegroundService
        val session = secondary as LiveLocationV2OperationGuard
        val activeSessionId = tertiary as String
        try {
            val dispatchTask = DispatchTask(service, fix, session, activeSessionId, 0)
            // A rejected task is ignored and that fix is lost; later fixes are still offered to
            // the executor.
            service.collectionExecutor.execute(Runnable { dispatchTask() })
        } catch (rejected: RejectedExecutionException) {
            // The worker no longer accepts tasks; the fix is dropped.
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run(expected: Expected<*, *>) {
        // Forwards the Expected result, together with the three slots, to a static method chosen
        // by kind: 10 goes to Snapshotter, 11 to MapInterfaceController, any other kind to
        // OfflineController, which takes its arguments in a different order.
        when (kind) {
            10 -> Snapshotter.b(
                primary as Snapshotter,
                secondary as SnapshotResultCallback,
                tertiary as SnapshotOverlayCallback,
                expected,
            )
            11 -> MapInterfaceController.i(
                primary as (Any?) -> Unit,
                secondary as FeaturesetDescriptor,
                tertiary as FeaturesetFeatureId,
                expected,
            )
            else -> OfflineController.l(
                secondary as (Any?) -> Unit,
                expected,
                primary as OfflineController,
                tertiary as String,
            )
        }
    }
}

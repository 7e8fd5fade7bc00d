/*
 * Adapts one object to many single-method callback interfaces from CameraX, media3, datatransport,
 * Firebase, Flutter and Mapbox. `kind` picks which branch a shared method runs, and `payload` is
 * the object that branch works on, cast at the point of use. A payload of the wrong type therefore
 * fails with ClassCastException only when the callback fires, not at construction. Many branches
 * read, write or call non-public members by name through Hidden. There is no mutable state of its
 * own: each call uses only the two constructor values, its arguments and the payload's own fields
 * and locks.
 */
package app.dispatch

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import android.database.sqlite.SQLiteDatabase
import androidx.camera.core.CameraX
import cameracore.CameraCloseTask
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.channels.FileOpenHandler
import androidx.camera.core.ImageCapture.ScreenFlashListener
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Logger
import androidx.camera.core.RotationProvider
import androidx.camera.core.MetadataImageReader
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.imagecapture.ProcessingRequest
import androidx.camera.core.impl.DeferrableSurface
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.extractor.FlacStreamMetadata
import com.google.android.datatransport.cct.internal.BatchedLogRequest
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.datatransport.runtime.time.WallTimeClock
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList
import com.google.firebase.encoders.EncodingException
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.ObjectConstructor
import com.mapbox.bindgen.Expected
import com.mapbox.maps.extension.style.types.PromoteId
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import app.util.Hidden
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import androidx.camera.core.MetadataImageReader as CameraCaptureHolder
import androidx.camera.core.CameraX as CameraShutdownTarget
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics as DroppedEventsSnapshot
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore as EventStore
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer as EventUploader
import io.flutter.plugin.common.MethodChannel.Result as MethodResultSink
import androidx.camera.core.ImageCaptureException as CaptureError
import androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener as ImageAvailableListener
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

class DispatchAdapter(val kind: Int, val payload: Any?) :
    MethodCallHandler,
    OnSuccessListener<Any?>,
    CallbackToFutureAdapter.Resolver<Any?>,
    ImageAvailableListener,
    SynchronizationGuard.CriticalSection<Any?>,
    Expected.Transformer<Any, Any?>,
    ScreenFlashListener,
    OnCompleteListener<Any?>,
    Continuation<Any?, Any?>,
    ObjectConstructor<Any?> {

    // BinarySearchSeeker.SeekTimestampConverter: protected in media3-extractor, so not implemented here.
    fun timeUsToTargetTime(timestamp: Long): Long {
        // Converts microseconds to a sample index as timestamp * sampleRate / 1,000,000, clamped
        // to [0, totalSamples - 1]; multiplying first keeps the fraction, e.g. 1,500,000 µs at
        // 44,100 Hz gives 66,150, which becomes 49,999 if totalSamples is 50,000.
        val frameRateConfig = this.payload as FlacStreamMetadata
        return Util.constrainValue(timestamp * frameRateConfig.sampleRate / 1000000L, 0L, frameRateConfig.totalSamples - 1L)
    }

    override fun onImageAvailable(p1: ImageReaderProxy) {
        // Kind 7 feeds a MetadataImageReader; every other kind treats the payload as a capture
        // node and falls through to the code after this block.
        when (kind) {
            7 -> {
                val holder = this.payload as CameraCaptureHolder
                // The count is raised under the holder's lock before imageIncoming runs, so the
                // image is already counted while it is being handled.
                synchronized(Hidden.get<Any>(holder, "mLock")) {
                    // Incremented by reading the current count and writing count + 1, which is
                    // only atomic because both happen while mLock is held.
                    Hidden.set(holder, "mUnAcquiredAvailableImageCount", Hidden.get<Int>(holder, "mUnAcquiredAvailableImageCount") + 1)
                }
                Hidden.call<Unit>(holder, "imageIncoming", p1)
                return
            }
        }
        // For a capture node, the latest image is handed on, and both a null image and an
        // IllegalStateException become a capture error with code 2 for the current request; with
        // no current request the failure is dropped without any report.
        val node = this.payload as Any // CaptureNode, package-private in camera-core
        val captureError = Hidden.type("androidx.camera.core.imagecapture.TakePictureManager\$CaptureError")
        try {
            // A null image and a thrown IllegalStateException end in the same error report; only
            // the thrown case attaches the exception as the cause.
            val image = p1.acquireLatestImage()
            Logger.d("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = ${Hidden.get<ProcessingRequest?>(node, "mCurrentRequest")?.requestId}, image.isNull = ${image == null}")
            if (image != null) {
                Hidden.call<Unit>(node, "onImageProxyAvailable", image)
            } else {
                Hidden.get<ProcessingRequest?>(node, "mCurrentRequest")?.let { request ->
                    Hidden.call<Unit>(node, "sendCaptureError", Hidden.callStatic<Any>(captureError, "of",
                        request.requestId,
                        CaptureError(2, "Failed to acquire latest image", null)
                    ))
                }
            }
        } catch (e: IllegalStateException) {
            Hidden.get<ProcessingRequest?>(node, "mCurrentRequest")?.let { request ->
                Hidden.call<Unit>(node, "sendCaptureError", Hidden.callStatic<Any>(captureError, "of",
                    request.requestId,
                    CaptureError(2, "Failed to acquire latest image", e)
                ))
            }
        }
    }

    // DefaultTrackSelector.TrackInfo.Factory<ImageTrackInfo>: TrackInfo and ImageTrackInfo are private in media3-exoplayer,
    // so the factory is not implemented here and the infos are typed Any.
    fun create(i: Int, t: TrackGroup, iss: IntArray): List<Any> {
        // Builds one ImageTrackInfo per track, in track order, passing the renderer index, group,
        // track index, selector parameters and iss[sn]; iss must hold at least t.length entries or
        // indexing throws.
        val g = ImmutableList.builder<Any>()
        for (sn in 0 until t.length) {
            g.add(
                Hidden.construct<Any>(
                    Hidden.type("androidx.media3.exoplayer.trackselection.DefaultTrackSelector\$ImageTrackInfo"),
                    i, t, sn, this.payload as DefaultTrackSelector.Parameters,
                    iss[sn]
                )
            )
        }
        return g.build()
    }

    /**
     * Kind 26 runs the stored no-argument Constructor, so its exceptions propagate; any other kind
     * allocates the Class through Gson's UnsafeAllocator without running a constructor, leaving
     * fields at their default values.
     */
    override fun construct(): Any? = when (kind) {
        26 -> (this.payload as Constructor<*>).newInstance()
        else -> UnsafeAllocator.INSTANCE.newInstance(this.payload as Class<*>)
    }

    /**
     * Runs under the wrapper's lock; a missing pending listener is only logged, and
     * completePendingScreenFlashListener is still called either way.
     */
    override fun onCompleted() {
        val wrapper = this.payload as Any // ScreenFlashWrapper, internal in camera-core
        synchronized(Hidden.get<Any>(wrapper, "lock")) {
            if (Hidden.get<Any?>(wrapper, "pendingListener") == null) {
                Logger.w("ScreenFlashWrapper", "apply: pendingListener is null!")
            }
            Hidden.call<Unit>(wrapper, "completePendingScreenFlashListener")
        }
    }

    /**
     * Kind 23 passes the intent to WakeLockHolder.completeWakefulIntent, kind 24 calls finish on
     * the bind request, and any other kind cancels the ScheduledFuture without interrupting it;
     * the task's outcome is never inspected.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            23 -> Hidden.callStatic<Unit>(Hidden.type("com.google.firebase.messaging.WakeLockHolder"), "completeWakefulIntent", this.payload as Intent)
            24 -> Hidden.call<Unit>(this.payload as Any, "finish") // WithinAppServiceConnection.BindRequest, package-private
            else -> (this.payload as ScheduledFuture<*>).cancel(false)
        }
    }

    override fun execute(): Any? =
        when (kind) {
            // Kind 13 reads every row of log_event_dropped inside a transaction and passes the
            // cursor, store, an empty map and a fresh ClientMetrics builder to CallbackHandler
            // kind 9; whatever that returns, cast to ClientMetrics, is the result.
            13 -> {
                val store = this.payload as SQLiteEventStore
                val result = ClientMetrics.newBuilder()
                val reasonToEvents = HashMap<String, MutableList<LogEventDropped>>()
                val db = Hidden.call<SQLiteDatabase>(store, "getDb")
                db.beginTransaction()
                val snapshot: DroppedEventsSnapshot
                try {
                    snapshot = db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", emptyArray<String>()).use {
                        CallbackHandler(store, reasonToEvents, result, 9).apply(it)
                    } as ClientMetrics
                    // Reached only if the query and handler did not throw; otherwise
                    // endTransaction in the finally block rolls the transaction back and the
                    // exception propagates.
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                snapshot
            }
            14 -> {
                val store = this.payload as SQLiteEventStore
                // Despite its name this is a cutoff timestamp, now minus the cleanup age: at now =
                // 1,000,000 ms with an age of 600,000 ms, events stamped before 400,000 ms are
                // counted and then deleted.
                val retentionMs = WallTimeClock().getTime() - Hidden.call<Long>(Hidden.get<Any>(store, "config"), "getEventCleanUpAge")
                val db = Hidden.call<SQLiteDatabase>(store, "getDb")
                db.beginTransaction()
                val deleted: Int
                try {
                    val wherePastRetentionPeriod = arrayOf(retentionMs.toString())
                    // Per-transport counts are recorded as MESSAGE_TOO_OLD drops before the
                    // delete, inside the same transaction, so the recorded totals match exactly
                    // the rows removed, or neither persists.
                    val cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", wherePastRetentionPeriod)
                    try {
                        while (cursor.moveToNext()) {
                            val amountRemoved = cursor.getInt(0)
                            val backendName = cursor.getString(1)
                            store.recordLogEventDropped(amountRemoved.toLong(), LogEventDropped.Reason.MESSAGE_TOO_OLD, backendName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // Uses the same cutoff argument as the count query; the number of deleted rows
                    // is what kind 14 returns.
                    deleted = db.delete("events", "timestamp_ms < ?", wherePastRetentionPeriod)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                deleted
            }
            15 -> {
                // Kind 15 clears all dropped-event rows and stamps last_metrics_upload_ms with the
                // current wall time in one transaction, returning null.
                val store = Hidden.get<Any>(this.payload as Uploader, "clientHealthMetricsStore")
                val store2 = (store as EventStore)
                val db = Hidden.call<SQLiteDatabase>(store2, "getDb")
                db.beginTransaction()
                try {
                    db.compileStatement("DELETE FROM log_event_dropped").execute()
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + WallTimeClock().getTime()).execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                null
            }
            else -> {
                // Any other kind asks the uploader's store for its active contexts and schedules
                // each one on the uploader's scheduler, passing 1 and false; an empty list
                // schedules nothing.
                val uploader = this.payload as EventUploader
                val backendsToSend = (Hidden.get<Any>(uploader, "store") as SQLiteEventStore).loadActiveContexts()
                for (b in backendsToSend) {
                    Hidden.get<WorkScheduler>(uploader, "scheduler").schedule(b, 1, false)
                }
                null
            }
        }

    // CctTransportBackend and its HttpRequest/HttpResponse are package-private in transport-backend-cct: typed Any.
    @Throws(IOException::class)
    fun sendTransportRequest(request: Any): Any {
        val transportConfig = this.payload as Any
        // Sends one gzipped JSON batch and returns an HttpResponse built from status code,
        // redirect URL (or null) and next-request wait in milliseconds (0 unless a 200 body
        // supplies it).
        val httpResponse = Hidden.type("com.google.android.datatransport.cct.CctTransportBackend\$HttpResponse")
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", Log.INFO)) {
            Log.i("TRuntime." + "CctTransportBackend", String.format("Making request to: %s", Hidden.get<URL>(request, "url")))
        }
        val connection = (Hidden.get<URL>(request, "url")).openConnection() as HttpURLConnection
        val readTimeout = Hidden.get<Int>(transportConfig, "readTimeout")
        // Connect timeout is fixed at 30 s; read timeout comes from the payload's readTimeout
        // field.
        connection.setConnectTimeout(30000)
        connection.setReadTimeout(readTimeout)
        connection.setDoOutput(true)
        // Redirects are not followed here, so 301, 302 and 307 reach the caller with their
        // Location header instead.
        connection.setInstanceFollowRedirects(false)
        connection.setRequestMethod("POST")
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"))
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = Hidden.get<String?>(request, "apiKey")
        // The API-key header is sent only when the request carries a non-null key.
        apiKey?.let {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Only the connect-and-write phase is guarded: connection failures map to 500 and encoding
        // or other I/O failures to 400. ConnectException and UnknownHostException must be caught
        // before IOException, or they would be reported as 400. Errors from getResponseCode below
        // propagate as IOException.
        try {
            connection.getOutputStream().use { os ->
                GZIPOutputStream(os).use { gzipStream ->
                    val rb = Hidden.get<BatchedLogRequest>(request, "requestBody")
                    val `in` = BufferedWriter(OutputStreamWriter(gzipStream))
                    BatchedLogRequest.createDataEncoder().encode(rb, `in`)
                    `in`.flush()
                }
            }
        } catch (e: ConnectException) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return Hidden.construct(httpResponse, 500, null, 0L)
        } catch (e: UnknownHostException) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return Hidden.construct(httpResponse, 500, null, 0L)
        } catch (e: EncodingException) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return Hidden.construct(httpResponse, 400, null, 0L)
        } catch (e: IOException) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return Hidden.construct(httpResponse, 400, null, 0L)
        }
        val responseCode = connection.getResponseCode()
        val statusCode = responseCode
        // 4 is Log.INFO, the same level checked before the request was made.
        if (Log.isLoggable(
                "TRuntime." + "CctTransportBackend",
                4
            )
        ) {
            Log.i(
                "TRuntime." + "CctTransportBackend",
                String.format("Status Code: %d", statusCode)
            )
        }
        Logging.d(
            "CctTransportBackend", "Content-Type: %s",
            connection.getHeaderField("Content-Type")
        )
        Logging.d(
            "CctTransportBackend", "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )
        // Redirect codes skip to the Location handling; any other code except 200 returns with
        // only the status code, and a 200 parses the body.
        if (statusCode != 302 && statusCode != 301 && statusCode != 307) {
            if (statusCode != 200) {
                return Hidden.construct(httpResponse, statusCode, null, 0L)
            }
            connection.getInputStream().use { inputStream ->
                val isToRead = if ("gzip" == connection.getHeaderField("Content-Encoding"))
                        GZIPInputStream(inputStream) else inputStream
                isToRead.use { inputStreamToRead ->
                    val value = LogResponse.fromJson(BufferedReader(InputStreamReader(inputStreamToRead))).nextRequestWaitMillis
                        // Returning from inside the nested use blocks still closes both streams
                        // before the response leaves the method.
                        return Hidden.construct(httpResponse, statusCode, null, value)
                    }
            }
        }
        val location = connection.getHeaderField("Location")
        return Hidden.construct(httpResponse, statusCode, URL(location), 0L)
    }

    /**
     * Each branch stores or forwards the completer, and the string it returns becomes the future's
     * debug tag.
     */
    override fun attachCompleter(p: CallbackToFutureAdapter.Completer<Any?>): Any? = when (kind) {
        6 -> {
            // Kind 6 shuts down the availability provider first; the rotation provider is shut
            // down only if its Lazy was already initialised, so shutdown never creates it.
            val target = this.payload as CameraShutdownTarget
            target.cameraAvailabilityProvider.shutdown()
            val rotationProvider = Hidden.get<Lazy<*>>(target, "mRotationProvider")
            if (rotationProvider.isInitialized()) {
                val state = rotationProvider.value as RotationProvider
                // Disables the orientation listener, drops the listeners and resets the rotation.
                state.shutdown()
            }
            // Repeated shutdowns share the repository's single deinit future (CameraRepository.deinit).
            target.cameraRepository.deinit().addListener(TaskRunnable(14, target, p), Hidden.get<Executor>(target, "mCameraExecutor"))
            "CameraX shutdownInternal"
        }
        10 -> {
            val repository = this.payload as CameraRepository
            // Kind 10 stores the completer while holding mCamerasLock, the same lock the
            // repository's camera state is guarded by.
            synchronized(Hidden.get<Any>(repository, "mCamerasLock")) { Hidden.set(repository, "mDeinitCompleter", p) }
            "CameraRepository-deinit"
        }
        11 -> {
            val request = this.payload as LiveDataObservable<*>
            val res = CameraXExecutors.mainThreadExecutor()
            // Kind 11 posts CameraCloseTask kind 8 to the main thread; the uptime in the tag tells
            // repeated fetches of the same observable apart.
            res.execute(CameraCloseTask(8, request, p))
            request.toString() + " [fetch@" + SystemClock.uptimeMillis() + "]"
        }
        19 -> {
            val settableFuture = this.payload as DeferrableSurface // SurfaceEdge.SettableSurface, package-private
            // Kind 19 keeps the completer in the surface's mCompleter field.
            Hidden.set(settableFuture, "mCompleter", p)
            "SettableFuture hashCode: ${settableFuture.hashCode()}"
        }
        else -> {
            // Any other kind keeps the completer in mCloseFutureCompleter of the payload.
            Hidden.set(this.payload as Any, "mCloseFutureCompleter", p) // SurfaceOutputImpl, package-private
            "SurfaceOutputImpl close future complete"
        }
    }

    override fun invoke(input: Any): Any? =
        PromoteId.a(this.payload as PromoteId, input as String)

    override fun then(task: Task<Any?>): Any? {
        // getResult rethrows an IOException raised by the task; a null bundle is reported as
        // SERVICE_NOT_AVAILABLE.
        val result = task.getResult(IOException::class.java) as Bundle?
            ?: throw IOException("SERVICE_NOT_AVAILABLE")

        // A registration id wins over everything else, then an unregistered value; only when both
        // are absent is the error key consulted.
        result.getString("registration_id")?.let { return it }
        result.getString("unregistered")?.let { return it }

        val error = result.getString("error")
        // Error "RST" becomes INSTANCE_ID_RESET; any other non-null error text becomes the
        // exception message as is, e.g. an error of "TIMEOUT" throws IOException("TIMEOUT").
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        }

        if (error != null) {
            throw IOException(error)
        }

        // A bundle with none of the three keys is logged with a stack trace and treated as the
        // service being unavailable.
        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
        throw IOException("SERVICE_NOT_AVAILABLE")
    }

    override fun onMethodCall(call: MethodCall, result: MethodResultSink) {
        // Only "pickGpx" is handled; every other method name gets notImplemented.
        val handler = this.payload as FileOpenHandler
        when (call.method) {
            "pickGpx" -> {
                // Only one document picker may be open at a time
                if (handler.pendingResult != null) {
                    result.error("PICK_IN_PROGRESS", "A GPX picker is already active", null)
                    return
                }
                val activity: Activity = handler.plugin.activity
                val intent = Intent("android.intent.action.OPEN_DOCUMENT")
                intent.addCategory("android.intent.category.OPENABLE")
                // Any MIME type is offered in the picker; the code does not restrict it by file
                // type.
                intent.setType("*/*")
                // The pending result is stored before launching, since the picker's answer arrives
                // later through the handler; it is cleared if launching throws, so a failed launch
                // does not block the next pickGpx call.
                handler.pendingResult = result
                try {
                    activity.startActivityForResult(intent, 48420)
                } catch (e: Exception) {
                    handler.pendingResult = null
                    result.error("PICKER_LAUNCH_FAILED", e.message, null)
                }
            }
            else -> result.notImplemented()
        }
    }

    override fun onSuccess(p: Any?) {
        // Kinds 3 and 4 pass the success value to a one-argument function; kind 28 and every other
        // kind call a no-argument function and ignore the value.
        when (kind) {
            3 -> (this.payload as (Any?) -> Any?).invoke(p)
            4 -> (this.payload as (Any?) -> Any?).invoke(p)
            // PlayActivityRecognitionClient's success listeners: the wrapper's own onSuccess callback.
            28 -> (this.payload as () -> Unit).invoke()
            else -> (this.payload as () -> Unit).invoke()
        }
    }
}

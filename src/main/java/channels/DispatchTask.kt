/*
 * A Runnable that holds an integer opcode and four untyped slots, and in run casts the slots back
 * to concrete types to carry out one deferred action. These actions include saving a file to the
 * gallery, answering live-location channel calls, checking service guards before registering
 * locations, streaming log lines into replay console events, setting GeoJSON data, and forwarding
 * camera, webview, work and Firebase callbacks. The constructors only fill slots, so each caller
 * must pair an opcode with values of exactly the types its branch casts, or run throws
 * ClassCastException. Opcode 9 posts a new opcode 10 task to report its error later on the
 * source's main handler.
 */
@file:Suppress("UNCHECKED_CAST")

package channels

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.location.Location
import android.net.http.SslError
import android.os.Message
import android.os.Trace
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.channels.GallerySaveHandler
import androidx.work.Configuration as WorkConfig
import androidx.work.impl.Scheduler as WorkStep
import androidx.work.impl.Schedulers as WorkScheduler
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId
import com.google.android.gms.tasks.TaskCompletionSource
import androidx.camera.camera2.impl.CameraCallbackMap
import androidx.camera.camera2.pipe.RequestMetadata
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureFailure
import androidx.camera.core.impl.CameraCaptureResult
import com.telvodor.tracelet.flutter.TraceletAndroidPlugin
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.location.LocationEngine
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.None
import com.mapbox.common.MapboxTracing
import com.mapbox.maps.GeoJSONSourceData
import com.mapbox.maps.MapLoadingError
import com.mapbox.maps.MapLoadingErrorType
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.mapbox_maps.offline.OfflineController
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import com.posthog.PostHogInterface
import com.posthog.internal.replay.RRPluginEvent
import com.posthog.internal.replay.capture
import common.ImageCaptureCallback
import common.ImageCaptureController
import common.ImageCaptureRequest
import console.ConsoleParser
import console.ReplayConfig
import errors.ErrorHolder
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import app.livelocation2.LiveLocationV2OperationGuard
import app.livelocation2.LiveLocationV2Runtime
import app.livelocation2.SessionOutboxQuery
import org.json.JSONObject
import replay.MaskWalker
import io.flutter.plugin.common.MethodChannel.Result as MethodResultSink
import store.LiveLocationV2RuntimeStore
import app.util.Hidden
import app.dispatch.TaskRunnable
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource as SourceHolder
import app.livelocation.LocationStore
import app.livelocation3.ThrottleMode

// The opcode selects which deferred action this runnable performs with its four stored values.
class DispatchTask : Runnable {
    /**
     * Branches 0 through 24 are matched explicitly, and any other value falls into the final
     * capture-failure branch.
     */
    @JvmField val opcode: Int
    /**
     * Each slot's meaning depends on the opcode, and the order is not fixed; for example, opcode 1
     * keeps its result sink in fourth.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    constructor(callback: Function1<*, *>, expected: Expected<*, *>, controller: OfflineController, id: String) {
        // The id goes to third and the controller to fourth, which matches the order in which
        // branch 14 passes them back to OfflineController.d.
        opcode = 14
        first = callback
        second = expected
        fourth = controller
        third = id
    }

    /**
     * Places the sink in fourth and the runtime store in second, where branch 1 reads them to
     * reply and to record the error event.
     */
    internal constructor(result: MethodResultSink, store: LocationStore, sessionId: String, runtime: LiveLocationV2RuntimeStore) {
        opcode = 1
        fourth = result
        first = store
        third = sessionId
        second = runtime
    }

    /**
     * Stores the slots in declared order; the caller chooses an opcode whose branch expects these
     * types.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, opcode: Int) {
        this.opcode = opcode
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Kotlin picks this overload over the general one whenever the second argument is a String,
     * and it stores that String in third. For example, DispatchTask(style, message, source, date,
     * 10) gives second = source and third = message, which is what branch 10 reads.
     */
    constructor(first: Any?, third: String, second: Any?, fourth: Any?, opcode: Int) {
        this.opcode = opcode
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
    }

    /**
     * Keeps the sdk in first and the three strings in third, second and fourth, in the order
     * branch 12 hands them to TraceletSdk.logMessage.
     */
    internal constructor(third: String, sdk: TraceletSdk, second: String, fourth: String) {
        opcode = 12
        this.third = third
        first = sdk
        this.second = second
        this.fourth = fourth
    }

    /**
     * Casts the four slots according to the opcode and runs that branch; a wrong pairing of opcode
     * and values fails here with ClassCastException.
     */
    override fun run() {
        when (opcode) {
            0 -> {
                val handler = first as GallerySaveHandler
                val file = second as File
                val name = third as String
                val result = fourth as MethodResultSink
                try {
                    // An empty name becomes sampleapp_activity_share_ followed by the current
                    // epoch milliseconds and .png.
                    val fileName = if (name.isEmpty()) {
                        "sampleapp_activity_share_" + System.currentTimeMillis() + ".png"
                    } else {
                        name
                    }
                    // The name is passed through sanitizeFileName before saving, so a
                    // caller-supplied name is never used as is.
                    val uri = handler.saveToGallery(file, GallerySaveHandler.sanitizeFileName(fileName))
                    // The outcome is posted to the activity's UI thread with code 3 and the uri;
                    // codes 4 and 5 carry the caught exception instead.
                    handler.bridge.activity.runOnUiThread(TaskRunnable(3, result, uri))
                } catch (e: SecurityException) {
                    // SecurityException is caught before the general Exception, so it reaches the
                    // UI thread with its own code.
                    handler.bridge.activity.runOnUiThread(TaskRunnable(4, result, e))
                } catch (e: Exception) {
                    handler.bridge.activity.runOnUiThread(TaskRunnable(5, result, e))
                }
            }
            1 -> {
                val result = fourth as MethodResultSink
                val store = first as LocationStore
                val sessionId = third as String
                try {
                    // The query runs inside a store transaction, and its result must be a Number;
                    // any other type throws ClassCastException, which the catch below handles like
                    // any other failure.
                    result.success((store.runInTransaction(SessionOutboxQuery(store, sessionId, 6)) as Number).toInt())
                } catch (e: Exception) {
                    // The error event records the method name, the exception class, its message
                    // and its full stack trace before the channel is answered.
                    val details = mapOf(
                        "method" to "getNativeMaxQueuedSequenceForSession",
                        "errorCode" to "internal_error",
                        "errorType" to e.javaClass.name,
                        "errorMessage" to e.message,
                        "errorDetail" to e.stackTraceToString()
                    )
                    (second as LiveLocationV2RuntimeStore).recordEvent("live_location.native_channel_error", details)
                    val message = e.message
                    // An exception without a message still produces a readable error through this
                    // fallback text.
                    result.error("internal_error", message ?: "Unable to read native sequence evidence.", null)
                }
            }
            2 -> {
                val service = first as LiveLocationV2ForegroundService
                // Registration happens only if the service is not stopping, its current session
                // equals this guard, the instance id matches, and the stored session is active
                // with the same session id. Any mismatch drops the task silently, so a task queued
                // for an older session or service instance does nothing.
                if (!service.isStopping) {
                    val guard = second as LiveLocationV2OperationGuard
                    if (service.runtimeSession == guard) {
                        val instanceId = third as String
                        if (service.serviceInstanceId == instanceId) {
                            val session = service.runtimeStore.getRuntimeSession()
                            if (session != null && session.isActive && session.sessionId == fourth as String) {
                                service.registerLocationOrTap(session, guard, instanceId)
                            }
                        }
                    }
                }
            }
            3 -> {
                val service = first as LiveLocationV2ForegroundService
                // The event is recorded only if the guard is still current and the stored session
                // belongs to this service instance.
                if (service.runtimeStore.checkGuard(second as LiveLocationV2OperationGuard).isCurrent &&
                    service.runtimeStore.getRuntimeSession()?.serviceInstanceId == third as String
                ) {
                    val mode = fourth as ThrottleMode
                    // Lowercasing with Locale.ROOT keeps the profile string the same whatever the
                    // device locale.
                    val profile = mode.profile.name.lowercase(Locale.ROOT)
                    service.runtimeStore.recordEvent(
                        "live_location.native_fused_profile_changed",
                        mapOf("profile" to profile, "intervalMs" to mode.intervalMs)
                    )
                }
            }
            4 -> {
                val service = first as LiveLocationV2ForegroundService
                // Clears the pending counter and cancels any scheduled future without interrupting
                // it, then drops the reference, before the dispatch check.
                service.pendingCount = 0
                service.pendingFuture?.cancel(false)
                service.pendingFuture = null
                val guard = second as LiveLocationV2OperationGuard
                val instanceId = third as String
                // The success event is recorded only when the dispatch returns true. Ids are cut
                // to their last 8 characters, so a 36-character id is logged as its final 8.
                if (LiveLocationV2RuntimeStore.dispatchForServiceInstance(service.runtimeStore, guard, instanceId)) {
                    service.runtimeStore.recordEvent(
                        "live_location.native_location_registration_succeeded",
                        mapOf(
                            "sessionId" to (fourth as LiveLocationV2Runtime).sessionId.takeLast(8),
                            "runtimeGeneration" to guard.runtimeGeneration,
                            "serviceInstanceId" to instanceId.takeLast(8)
                        )
                    )
                }
            }
            5 -> {
                (first as ImageCaptureController).startCapture(
                    second as ImageCaptureRequest, third as ExecutorService, fourth as ImageCaptureCallback
                )
            }
            // Delegates to MaskWalker.walk, which is given the list in fourth as its collection.
            6 -> MaskWalker.walk(first as View, second as MaskWalker, third, fourth as ArrayList<Any?>)
            7 -> {
                val ref = first as Ref.ObjectRef<Any?>
                val producer = second as Function0<*>
                val walker = third as MaskWalker
                val latch = fourth as CountDownLatch
                try {
                    // The result lands in ref.element only on success. The latch is counted down in
                    // finally so the waiting thread is released even when the producer throws.
                    ref.element = producer.invoke()
                } catch (e: Throwable) {
                    // A failing producer is logged as a warning through the walker owner's logger
                    // instead of being rethrown, and ref keeps its previous element.
                    walker.owner.logger.warn("Session Replay main-thread hop failed: $e")
                } finally {
                    latch.countDown()
                }
            }
            8 -> {
                val command = first as ArrayList<String>
                val replayConfig = second as ReplayConfig
                val parser = third as ConsoleParser
                val recorder = fourth as PostHogInterface
                var process: Process? = null
                var line: String? = null
                // Streams log lines into replay console events until stopped; failures end the stream quietly.
                try {
                    // Runs the command list as an external process and reads its standard output
                    // line by line.
                    process = Runtime.getRuntime().exec(command.toTypedArray())
                    process.inputStream.bufferedReader().use { reader ->
                        replayConfig.isRunning = true
                        do {
                            try {
                                // Resetting line before each read means that if readLine throws,
                                // the swallowed exception leaves line null and the loop condition
                                // exits.
                                line = null
                                line = reader.readLine()
                                val current = line
                                // A line is captured only while the recorder is active and the
                                // line is non-empty. Lines containing PostHog or StrictMode,
                                // matched case-sensitively, are never captured.
                                if (replayConfig.recorder?.isActive() == true &&
                                    !current.isNullOrEmpty() &&
                                    !current.contains("PostHog", false) &&
                                    !current.contains("StrictMode", false)
                                ) {
                                    val entry = parser.parse(current)
                                    if (entry != null) {
                                        val properties = LinkedHashMap<String, Any>()
                                        properties["level"] = entry.k
                                        val tag = entry.m?.trim() ?: ""
                                        val message = entry.n?.trim() ?: ""
                                        // The payload is a single string built from the trimmed
                                        // tag and message. For example, tag " Net " and message
                                        // "ok" give "Net: ok", and missing parts become empty
                                        // strings.
                                        properties["payload"] = listOf("$tag: $message")
                                        // The parsed entry's own timestamp is used when present;
                                        // otherwise the configured date provider's current time is
                                        // used.
                                        val time = entry.l?.time?.time
                                            ?: replayConfig.settings.dateProvider.currentTimeMillis()
                                        listOf(
                                            RRPluginEvent("rrweb/console@1", properties, time)
                                        ).capture(recorder)
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                        } while (line != null && replayConfig.isRunning)
                    }
                    // The process is destroyed once the reader has closed; if starting or reading
                    // threw, the catch destroys it only if it was created.
                    process.destroy()
                } catch (e: Throwable) {
                    process?.destroy()
                }
            }
            9 -> {
                val style = first as MapboxStyleManager
                val source = second as SourceHolder
                val dataId = third as String
                val data = fourth as GeoJSONSourceData
                // The flag is read once, so beginSection and endSection stay paired even if
                // tracing is toggled during the call.
                val platformTracingEnabled = MapboxTracing.platformTracingEnabled
                if (platformTracingEnabled) {
                    Trace.beginSection("mbx: GeoJSONSource#setSourceData")
                }
                var expected: Expected<String, None>? = null
                var error: Throwable? = null
                try {
                    // Exceptions are kept rather than thrown, so the finally block always closes
                    // the trace section before the error is reported.
                    expected = style.setStyleGeoJSONSourceData(source.sourceId, dataId, data)
                } catch (e: Throwable) {
                    error = e
                } finally {
                    if (platformTracingEnabled) {
                        Trace.endSection()
                    }
                }
                // && binds tighter than ||, so this means an Expected that holds an error, or a
                // caught exception.
                if (expected != null && expected.isError || error != null) {
                    val jsonObject = JSONObject()
                    jsonObject.put("dataId", dataId)
                    val builder = StringBuilder("setStyleGeoJSONSourceData error: ")
                    // Takes the reason from the Expected error, or else from the exception
                    // message, giving JSON such as
                    // {"dataId":"d1","message":"setStyleGeoJSONSourceData error: bad"}.
                    val reason = expected?.error ?: error?.message
                    jsonObject.put("message", builder.append(reason).toString())
                    val message = jsonObject.toString()
                    val date = Date()
                    MapboxLogger.logW("GeoJsonSource", "set GeoJSON data error: $message")
                    // Posts opcode 10 to the source's main handler. Because message is a String,
                    // the String overload stores it in third and the source in second.
                    source.mainHandler.value.post(DispatchTask(style, message, source, date, 10))
                }
            }
            10 -> {
                val style = first as MapboxStyleManager
                val message = third as String
                val source = second as SourceHolder
                val date = fourth as Date
                // Reports a SOURCE-type loading error with the source id and the date captured
                // when the failure was seen.
                style.mapLoadingErrorDelegate
                    .sendMapLoadingError(MapLoadingError(MapLoadingErrorType.SOURCE, message, source.sourceId, null, date))
            }
            // Hands the reply map, result holder and latch to the plugin, which presumably fills
            // the holder and releases a waiting thread.
            11 -> TraceletAndroidPlugin.deliverDartReply(
                first as TraceletAndroidPlugin, second as Map<String, Any?>, third as Ref.ObjectRef<*>, fourth as CountDownLatch
            )
            // The arguments are passed back in the order the opcode 12 constructor stored them,
            // with third first.
            12 -> TraceletSdk.logMessage(third as String, first as TraceletSdk, second as String, fourth as String)
            13 -> (first as LocationEngine).deliverCurrentPosition(
                second as Location, third as Map<String, Any?>, fourth as (Map<String, Any?>?) -> Unit
            )
            // third and fourth are swapped in this call, which matches the slot placement of the
            // opcode 14 constructor.
            14 -> OfflineController.d(
                first as Function1<Any?, Any?>, second as Expected<*, *>, fourth as OfflineController, third as String
            )
            15 -> {
                // Each scheduler cancels the work spec named by the generational id, and then all
                // of them are scheduled again with the given configuration and database.
                val steps = first as List<WorkStep>
                for (step in steps) {
                    step.cancel((second as WorkGenerationalId).workSpecId)
                }
                WorkScheduler.schedule(third as WorkConfig, fourth as WorkDatabase, steps)
            }
            // Passes the stored options, a String, and a completion source to the plugin helper,
            // which can complete that source.
            16 -> FlutterFirebaseCorePlugin.k(
                first as FlutterFirebaseCorePlugin,
                second as GeneratedAndroidFirebaseCore.CoreFirebaseOptions,
                third as String,
                fourth as TaskCompletionSource<Any>
            )
            // Opcodes 17 to 20 pass webview client events to static helpers on WebViewClientImpl,
            // with the impl first and the event's arguments after it.
            17 -> WebViewClientProxyApi.WebViewClientImpl.b(
                first as WebViewClientProxyApi.WebViewClientImpl, second as WebView, third as Message, fourth as Message
            )
            18 -> WebViewClientProxyApi.WebViewClientImpl.n(
                first as WebViewClientProxyApi.WebViewClientImpl, second as WebView, third as SslErrorHandler, fourth as SslError
            )
            19 -> WebViewClientProxyApi.WebViewClientImpl.i(
                first as WebViewClientProxyApi.WebViewClientImpl,
                second as WebView,
                third as WebResourceRequest,
                fourth as WebResourceError
            )
            20 -> WebViewClientProxyApi.WebViewClientImpl.k(
                first as WebViewClientProxyApi.WebViewClientImpl,
                second as WebView,
                third as WebResourceRequest,
                fourth as WebResourceResponse
            )
            // Reports an error through the sink held by ErrorHolder, with the code from third, the
            // message from second and the details from fourth.
            21 -> ((first as ErrorHolder).sink as MethodResultSink).error(third as String, second as String?, fourth)
            // Opcodes 22 and 24 use Hidden.get to fetch the framework callback stored under
            // captureCallback and forward the completed or failed capture to it.
            22 -> Hidden.get<CameraCaptureSession.CaptureCallback>(first as CameraCaptureCallback, "captureCallback").onCaptureCompleted(
                second as CameraCaptureSession, third as CaptureRequest, fourth as TotalCaptureResult
            )
            23 -> {
                // Hidden.call maps the request metadata to a capture config id through
                // getCaptureConfigId, and the CameraX callback is then notified with that id.
                val index = Hidden.call<Int>(second as CameraCallbackMap, "getCaptureConfigId", third as RequestMetadata)
                (first as CameraCaptureCallback).onCaptureCompleted(index, fourth as CameraCaptureResult)
            }
            24 -> Hidden.get<CameraCaptureSession.CaptureCallback>(first as CameraCaptureCallback, "captureCallback").onCaptureFailed(
                second as CameraCaptureSession, third as CaptureRequest, fourth as CaptureFailure
            )
            else -> {
                // Opcode 25 and every value outside 0 to 24 land here and are treated as a capture
                // failure, so their slots must hold these camera types.
                val index = Hidden.call<Int>(second as CameraCallbackMap, "getCaptureConfigId", third as RequestMetadata)
                (first as CameraCaptureCallback).onCaptureFailed(index, fourth as CameraCaptureFailure)
            }
        }
    }
}

package app.dispatch

import io.flutter.plugin.common.MethodChannel

import android.graphics.Bitmap
import android.net.Uri
import android.os.HandlerThread
import android.util.Log

import androidx.camera.camera2.adapter.CameraCoordinatorAdapter
import androidx.camera.camera2.adapter.PipeCameraPresenceSource
import androidx.camera.camera2.pipe.CameraPipe
import androidx.camera.core.CameraExecutor
import androidx.camera.core.CameraState
import androidx.camera.core.CameraX
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Logger
import androidx.camera.core.Preview
import androidx.camera.core.SafeCloseImageReaderProxy
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.imagecapture.ProcessingRequest
import androidx.camera.core.imagecapture.RequestWithCallback
import androidx.camera.core.imagecapture.TakePictureRequest
import androidx.camera.core.impl.utils.Threads
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Preconditions
import androidx.media3.common.Format
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.video.VideoSink
import androidx.media3.extractor.SeekMap

import app.channels.CameraImageSaver
import app.channels.SmsRequest
import app.util.Hidden
import app.util.uuid.UuidGenerator

import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.reflect.TypeToken
import com.posthog.PostHogEvent
import com.posthog.internal.replay.FirstFrameGate
import com.posthog.internal.replay.ReplayBuffer
import com.posthog.internal.replay.ReplayIntegration
import com.posthog.internal.replay.ReplayThrottle

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.Charset
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Runs one of several small tasks, chosen by [type], on [target] with [arg].
 */
class TaskRunnable(
    val type: Int,
    val target: Any?,
    val arg: Any?
) : java.lang.Runnable {

    /**
     * Each branch casts target and arg to the types it expects; a mismatched type for the given
     * type value throws ClassCastException.
     */
    override fun run() {
        when (type)
        {
            0 -> {
                val l = target as Consumer<Any>
                l.accept(arg as Any)
            }
            1 -> {

                // ProgressiveMediaPeriod (package-private in media3-exoplayer) takes the posted seek map.
                val h = target as Any
                val ev = arg as SeekMap
                Hidden.call<Unit>(h, "setSeekMap", ev)

            }
            2 -> {
                // camera-camera2-pipe's thread set-up: cancels both coroutine scopes held in the refs.
                val e1 = (target as Ref.ObjectRef<*>).element as CoroutineScope
                e1.cancel()
                val e2 = (arg as Ref.ObjectRef<*>).element as CoroutineScope
                e2.cancel()
            }
            3 -> {

                val sink = target as MethodChannel.Result
                val saveUri = arg as Uri
                val uriString = saveUri.toString()
                sink.success(uriString)

            }
            4 -> {

                val sink = target as MethodChannel.Result
                val e = arg as SecurityException
                // localizedMessage may be null; it is passed as the error details unchanged.
                val message = e.localizedMessage
                sink.error(
                    "NO_PERMISSION",
                    "Gallery permission is not granted",
                    message
                )

            }
            5 -> {

                val sink = target as MethodChannel.Result
                val e = arg as Exception
                val message = e.localizedMessage
                sink.error(
                    "SAVE_FAILED",
                    "Unable to save image to gallery",
                    message
                )

            }
            6 -> {

                val req = target as SmsRequest
                val code = arg as String?
                req.result.error(code, "SMS dispatch failed.", null)

            }
            7 -> {

                val s = target as CameraImageSaver
                val f = arg as File
                try {
                    s.saveToGallery(f)
                } catch (e: Exception) {
                    Log.e(
                        "NativeCameraHandler",
                        "Failed to save image to gallery",
                        e
                    )
                } finally {
                    // photoFile is cleared whether the save succeeded or failed. A failure is only
                    // logged.
                    s.photoFile = null
                }

            }
            8 -> {

                // DefaultVideoSink's frame renderer (package-private in media3-exoplayer) tells the sink's listener.
                val ctrl = target as Any
                val size = arg as VideoSize
                val l = Hidden.get<Any>(ctrl, "this\$0")
                Hidden.get<VideoSink.Listener>(l, "listener").onVideoSizeChanged(size)

            }
            9 -> {
                // Types 9-12 are VideoRendererEventListener.EventDispatcher posts: each hands its value to the
                // dispatcher's listener (private in media3-exoplayer) on the dispatcher's handler.
                val host = target as VideoRendererEventListener.EventDispatcher
                Hidden.get<VideoRendererEventListener>(host, "listener").onVideoEnabled(arg as DecoderCounters)
            }
            10 -> {

                val host = target as VideoRendererEventListener.EventDispatcher
                val videoSize = arg as VideoSize
                // The new size is stored before the event that carries it is sent.
                Hidden.get<VideoRendererEventListener>(host, "listener").onVideoSizeChanged(videoSize)

            }
            11 -> {

                val host = target as VideoRendererEventListener.EventDispatcher
                val engine = arg as Format
                // The player stores the format before the event is sent; branch 12 sets it back to null. The
                // decoder reuse evaluation, if any, is passed with the format.
                Hidden.get<VideoRendererEventListener>(host, "listener").onVideoInputFormatChanged(engine, evaluation)

            }
            12 -> {

                val api = target as VideoRendererEventListener.EventDispatcher
                val t = arg as DecoderCounters
                // Waits until any other thread updating the counters lets go of their lock, and
                // makes what it wrote visible here before t is used.
                t.ensureUpdated()

                // The player sends the disabled event, then clears the format set in branch 11.
                Hidden.get<VideoRendererEventListener>(api, "listener").onVideoDisabled(t)

            }
            13 -> {

                val state = (target as CameraState)
                val l =
                    arg as androidx.core.util.Consumer<CameraState>
                l.accept(state)


            }
            14 -> {

                val t =
                    target as CameraX
                val f = arg as CallbackToFutureAdapter.Completer<Any?>

                // CameraFactoryAdapter is internal in camera-camera2 and keeps these fields private.
                val g = t.cameraFactory as Any

                // getAndSet(true) lets only the first run do this teardown; later runs skip
                // straight to the executor shutdown and f.set(null).
                if (!Hidden.get<AtomicBoolean>(g, "isShutdown").getAndSet(true)) {
                    val d1 = Hidden.get<CameraCoordinatorAdapter>(g, "cameraCoordinator")
                    d1.shutdown()

                    val e2 = Hidden.get<PipeCameraPresenceSource>(g, "pipeCameraPresenceObservable")
                    // Logs "Stopping camera ID flow collection." and lets only one caller cancel
                    // and clear the collection job, even if two threads get here at once.
                    e2.stopMonitoring()

                    // The value is touched only if already initialized, so it is not created just
                    // to be released.
                    if (
                        Hidden.get<Lazy<*>>(g, "lazyCameraPipe").isInitialized()
                    ) {

                        val value = Hidden.get<Lazy<*>>(g, "lazyCameraPipe").value as CameraPipe
                        // A second shutdown of the same pipe throws IllegalStateException.
                        value.shutdown()

                    }

                }

                val schedulerThread = Hidden.get<HandlerThread?>(t, "mSchedulerThread")
                if (schedulerThread != null) {
                    val e: Executor = Hidden.get(t, "mCameraExecutor")
                    if (e is CameraExecutor) {
                        // The shutdown check and call happen under e's executor lock, so two callers
                        // cannot race on its thread pool.
                        synchronized(Hidden.get<Any>(e, "mExecutorLock")) {
                            val pool = Hidden.get<ScheduledThreadPoolExecutor>(e, "mThreadPoolExecutor")
                            if (!pool.isShutdown) {
                                pool.shutdown()
                            }
                        }
                    }
                    schedulerThread.quit()
                }

                // Called on every run, including ones where the teardown above was skipped.
                f.set(null)

            }
            15 -> {

                (target as SafeCloseImageReaderProxy)
                    .safeClose()
                // target's safeClose() always runs; arg may be null, and then only the first one is
                // called.
                val e = arg as SafeCloseImageReaderProxy?
                e?.safeClose()

            }
            16 -> {
                val t = target
                val l =
                    arg as androidx.core.util.Consumer<Any?>
                l.accept(t)
            }
            17 -> {

                val s = (target as Preview.SurfaceProvider)
                val r =
                    arg as SurfaceRequest
                s.onSurfaceRequested(r)

            }
            18 -> {

                val r = target as ReplayBuffer
                try {
                    r.migrateBufferToQueue()
                } catch (e: Throwable) {
                    // Any Throwable from migration is logged rather than allowed to escape run().
                    (arg as ReplayIntegration).config.logger.log("Session Replay migrateBufferToQueue failed: $e.")
                }

            }
            19 -> {

                val w = (target as Function0<*>)
                val s = arg as ReplayThrottle
                try {
                    // s.busy is cleared under s.lock even when invoke() throws.
                    w.invoke()
                } finally {
                    synchronized(s.lock) {
                        s.busy = false
                    }
                }

            }
            20 -> {

                val r = target as ReplayBuffer
                val ev = arg as PostHogEvent
                val c = r.session
                if ((c != null) && c.isStarted()) {

                    // Write the event into its own buffer file and remember the file name.
                    val d1 = r.queue
                    try {
                        val fileName = "${UuidGenerator.generate()}.event"
                        val file = File(d1.directory, fileName)
                        val stream = FileOutputStream(file)
                        // On a write failure the stream is closed, any close error is added to the
                        // write error as suppressed, and the write error is rethrown to the outer
                        // catch. The stream is closed directly only on success.
                        try {
                            val serializer = d1.config.serializer
                            val charset: Charset = Charsets.UTF_8
                            val writer = OutputStreamWriter(stream, charset)
                            // 8192-char buffer; the flush below pushes the buffered characters
                            // into the stream before it is closed.
                            val writer1: Writer = BufferedWriter(writer, 8192)
                            serializer.gson.toJson(ev, object : TypeToken<PostHogEvent>() {}.type, writer1)
                            writer1.flush()
                        } catch (e: Throwable) {
                            runCatching { stream.close() }.onFailure { e.addSuppressed(it) }
                            throw e
                        }
                        stream.close()
                        // The file name is recorded only after the event was written and the
                        // stream closed. Any failure above is logged, and the name is not added.
                        synchronized(d1.lock) {
                            d1.fileNames.add(fileName)
                        }
                    } catch (e: Throwable) {
                        d1.config.logger.log("Could not write replay buffer file: $e")
                    }

                    r.config.logger
                        .log("Buffered replay event '${ev.event}'. Buffer depth: ${r.queue.depth()}")

                    val c2 = r.session
                    if (c2 != null) {

                        val h1 = c2.integration

                        val finished: Boolean
                        val active: Boolean

                        // closed is read under h1.lock. active is read only when closed is false, so a
                        // closed h1 never gets flush(r).
                        synchronized(h1.lock) {
                            finished = h1.closed
                        }

                        if (!finished) {
                            active = h1.active
                        }
                        else { active = false }

                        if (active) {
                            h1.flush(r)
                        }

                    }

                }
                else {
                    // Without c, or with c not started, the event is kept in memory in r.pending, but
                    // only when c is null or its integration is active; otherwise it is dropped.
                    val c2 = r.session
                    val e1 = c2 == null || c2.integration.active

                    if (e1) {
                        r.pending.add(ev)
                    }
                }

            }
            21 -> {
                val h = (target as FirstFrameGate)
                val r = arg

                // getAndSet(false) means h.onFirstFrame(r) runs for only the first call after
                // firstFramePending was set. onFrame(r) always runs first.
                val t0 = h.firstFramePending.getAndSet(false)

                h.onFrame(r)

                if (t0)
                    h.onFirstFrame(r)
            }
            22 -> {
                val r = (target as ProcessingRequest)
                val e = arg as Bitmap?
                val id = r.requestId
                Logger.i(
                    "ProcessingRequest",
                    "onPostviewBitmapAvailable: request ID = $id"
                )

                val c = Hidden.get<Any>(r, "mCallback") as RequestWithCallback

                Threads.checkMainThread()
                // Nothing is posted when c is aborted. The bitmap may be null and is forwarded as
                // is.
                if (!c.isAborted) {
                    val h = c.takePictureRequest
                    Hidden.call<Executor>(h, "getAppExecutor").execute(
                        TaskRunnable(
                            28,
                            h,
                            e
                        )
                    )
                }

            }
            23 -> {

                val req = (target as ProcessingRequest)
                val e = arg as ImageProxy

                val id = req.requestId
                Logger.i(
                    "ProcessingRequest",
                    "onFinalResult(ImageProxy): request ID = $id"
                )

                val c = Hidden.get<Any>(req, "mCallback") as RequestWithCallback

                Threads.checkMainThread()
                // When c is aborted, the image is closed instead of being passed on.
                if (c.isAborted) {
                    e.close()
                } else {

                    // Passes whether c's capture future is done as the condition for the stated ordering rule.
                    Preconditions.checkState(
                        Hidden.call<ListenableFuture<*>>(c, "getCaptureFuture").isDone,
                        "onImageCaptured() must be called before onFinalResult()"
                    )

                    Hidden.call<Unit>(c, "markComplete")

                    val h = c.takePictureRequest
                    // TakePictureRequest.onResult posts the in-memory callback to the app executor.
                    Hidden.call<Unit>(h, "onResult", e)
                }

            }
            24 -> {
                val req = (target as ProcessingRequest)
                val res = arg as ImageCapture.OutputFileResults

                val id = req.requestId
                Logger.i(
                    "ProcessingRequest",
                    "onFinalResult(OutputFileResults): request ID = $id"
                )

                val c = Hidden.get<Any>(req, "mCallback") as RequestWithCallback
                Threads.checkMainThread()
                if (!c.isAborted) {
                    Preconditions.checkState(
                        Hidden.call<ListenableFuture<*>>(c, "getCaptureFuture").isDone,
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    Hidden.call<Unit>(c, "markComplete")
                    val h = c.takePictureRequest
                    Hidden.call<Executor>(h, "getAppExecutor").execute(
                        TaskRunnable(
                            29,
                            h, res
                        )
                    )
                }

            }
            25 -> {
                val req = (target as ProcessingRequest)
                val e = arg as ImageCaptureException
                Logger.w(
                    "ProcessingRequest",
                    "onProcessFailure: request ID = ${req.requestId}",
                    e
                )
                val c = Hidden.get<Any>(req, "mCallback") as RequestWithCallback
                Threads.checkMainThread()
                if (!c.isAborted) {
                    Preconditions.checkState(
                        Hidden.call<ListenableFuture<*>>(c, "getCaptureFuture").isDone,
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    Hidden.call<Unit>(c, "markComplete")
                    Threads.checkMainThread()
                    val h = c.takePictureRequest
                    Hidden.call<Executor>(h, "getAppExecutor").execute(
                        TaskRunnable(
                            27,
                            h, e
                        )
                    )
                }

            }
            26 -> {

                // TakePictureManagerImpl keeps its incomplete requests private.
                val l = Hidden.get<MutableList<RequestWithCallback>>(target as Any, "mIncompleteRequests")
                val h = (arg as RequestWithCallback)
                l.remove(h)


            }
            27 -> {

                val h = (target as TakePictureRequest)
                val c = h.onDiskCallback
                // The callback must be present; a null onDiskCallback throws here instead of being skipped.
                if (c == null) {
                    throw IllegalStateException("One and only one callback is allowed.")
                }
                val t = arg as ImageCaptureException
                c.onError(t)

            }
            28 -> {

                val h = (target as TakePictureRequest)
                val c = h.onDiskCallback
                val b = arg as Bitmap?
                // The callback takes a non-null bitmap: a null one reaches no callback.
                if (b != null) c?.onPostviewBitmapAvailable(b)

            }
            else -> {

                val h = (target as TakePictureRequest)
                val c = h.onDiskCallback

                // Either a null callback or a null result throws NullPointerException before
                // onImageSaved.
                Objects.requireNonNull(c)
                val e = arg as ImageCapture.OutputFileResults?
                Objects.requireNonNull(e)

                c!!
                    .onImageSaved(e!!)

            }
        }
    }

    private var evaluation: DecoderReuseEvaluation? = null

    /**
     * Builds a type-11 task with r as target and s as arg. l is kept and sent with the format.
     */
    constructor(r: VideoRendererEventListener.EventDispatcher?, s: Format?, l: DecoderReuseEvaluation?) : this(11, r, s) {
        evaluation = l
    }

}

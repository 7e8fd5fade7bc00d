package app.dispatch

import io.flutter.plugin.common.BasicMessageChannel

import io.flutter.plugin.common.MethodChannel

import I.C0_2
import I.G0_2
import I.O0
import I.Z0_2

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import androidx.camera.camera2.adapter.CameraCoordinatorAdapter
import androidx.camera.camera2.adapter.CameraFactoryAdapter
import androidx.camera.camera2.adapter.PipeCameraPresenceSource
import androidx.camera.camera2.pipe.CameraPipe
import androidx.camera.core.CameraExecutor
import androidx.camera.core.CameraX
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Logger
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

import app.channels.CameraImageSaver
import app.channels.SmsRequest

import com.posthog.PostHogEvent

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets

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

                val h = target as B1.d0_2
                val ev = arg as J1.D_2
                h.E(ev)

            }
            2 -> {
                // Both elements may be null and are passed to e8.B_2.h unchanged.
                val e1 = (target as Ref.ObjectRef<*>).element as e8.z_2?
                e8.B_2.h(e1)
                val e2 = (arg as Ref.ObjectRef<*>).element as e8.z_2?
                e8.B_2.h(e2)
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

                val ctrl = target as A2.a_2
                val size = arg as VideoSize
                val l = ctrl.l as H1.e_2
                l.h.onVideoSizeChanged(size)

            }
            9 -> {
                val host = target as H1.I_2
                h1.D_2.a
                BasicMessageChannel.Reply.g(
                    host
                        .b
                        .a
                        .H,
                    arg as l1.b_2
                )
            }
            10 -> {

                val host = target as H1.I_2
                val videoSize = arg as VideoSize
                h1.D_2.a
                val e = host.b.a
                // The new size is stored before the event that carries it is sent.
                e.e0 = videoSize
                e.n.e(
                    25,
                    l1.u_2(videoSize)
                )

            }
            11 -> {

                val host = target as H1.I_2
                val engine = arg as Format
                h1.D_2.a
                val e = host.b.a
                // The engine is stored before the message is sent; branch 12 sets it back to null.
                e.S = engine
                e.run {
                    t.l(
                        t.k(),
                        1017,
                        m1.b_2(23)
                    )
                }

            }
            12 -> {

                val api = target as H1.I_2
                val t = arg as DecoderCounters
                // Waits until any other thread updating the counters lets go of their lock, and
                // makes what it wrote visible here before t is used.
                t.ensureUpdated()

                val engine = api
                    .b
                    .let {
                        h1.D_2.a
                        it.a
                    }
                val msg = engine.t.run {
                    h(
                        d.n as B1.G_2
                    )
                }

                engine.t.run {
                    l(
                        msg,
                        1020,
                        l1.t_2(msg, t, 7)
                    )
                }

                // Clears the engine set in branch 11, after the message using it has been sent.
                engine.S = null

            }
            13 -> {

                val state = (target as I.d_2)
                val l =
                    arg as O.m0_2
                l.b(state)


            }
            14 -> {

                val t =
                    target as CameraX
                val f = arg as CallbackToFutureAdapter.Completer<Any?>

                val g = t.mCameraFactory as CameraFactoryAdapter

                // getAndSet(true) lets only the first run do this teardown; later runs skip
                // straight to the executor shutdown and f.set(null).
                if (!(g.isShutdown as AtomicBoolean).getAndSet(true)) {
                    val d1 = g.cameraCoordinator as CameraCoordinatorAdapter
                    d1.shutdown()

                    val e2 = g.pipeCameraPresenceObservable as PipeCameraPresenceSource
                    // Logs "Stopping camera ID flow collection." and lets only one caller cancel
                    // and clear the collection job, even if two threads get here at once.
                    e2.stopMonitoring()

                    // The value is touched only if already initialized, so it is not created just
                    // to be released.
                    if (
                        (g.lazyCameraPipe as Lazy<*>).isInitialized()
                    ) {

                        val value = (g.lazyCameraPipe as Lazy<*>).value as CameraPipe
                        // A second shutdown of the same pipe throws IllegalStateException.
                        value.shutdown()

                    }

                }

                if (t.mSchedulerThread != null) {
                    val e: Executor = t.mCameraExecutor
                    if (e is CameraExecutor) {
                        // The shutdown check and call happen under e.mExecutorLock, so two callers
                        // cannot race on e.mThreadPoolExecutor.
                        synchronized(e.mExecutorLock) {
                            if (!e.mThreadPoolExecutor.isShutdown) {
                                e.mThreadPoolExecutor.shutdown()
                            }
                        }
                    }
                    t.mSchedulerThread!!.quit()
                }

                // Called on every run, including ones where the teardown above was skipped.
                f.set(null)

            }
            15 -> {

                (target as O0)
                    .b()
                // target's b() always runs; arg may be null, and then only the first b() is
                // called.
                val e = arg as O0?
                e?.b()

            }
            16 -> {
                val t = (target as C0_2)
                val l =
                    arg as O.m0_2
                l.b(t)
            }
            17 -> {

                val s = (target as G0_2)
                val r =
                    arg as Z0_2
                s.a(r)

            }
            18 -> {

                val r = target as L6.p_2
                try {
                    r.a()
                } catch (e: Throwable) {
                    // Any Throwable from migration is logged rather than allowed to escape run().
                    (arg as L6.n_2).k.B.a("Session Replay migrateBufferToQueue failed: $e.")
                }

            }
            19 -> {

                val w = (target as Function0<*>)
                val s = arg as M6.k_2
                try {
                    // s.l is cleared under s.i even when invoke() throws.
                    w.invoke()
                } finally {
                    synchronized(s.i) {
                        s.l = false
                    }
                }

            }
            20 -> {

                val r = target as L6.p_2
                val ev = arg as PostHogEvent
                val c = r.e
                if ((c != null) && c.m()) {

                    // Write the event into its own buffer file and remember the file name.
                    val d1 = r.d
                    try {
                        val fileName = "${W6.a_2.a()}.event"
                        val file = File(d1.l as File, fileName)
                        val stream = FileOutputStream(file)
                        // On a write failure the stream is closed, any close error is added to the
                        // write error as suppressed, and the write error is rethrown to the outer
                        // catch. The stream is closed directly only on success.
                        try {
                            val serializer = (d1.k as I6.l_2).c()
                            val charset: Charset = Charsets.UTF_8
                            val writer = OutputStreamWriter(stream, charset)
                            // 8192-char buffer; the flush below pushes the buffered characters
                            // into the stream before it is closed.
                            val writer1: Writer = BufferedWriter(writer, 8192)
                            serializer.a.toJson(ev, L6.b_2().type, writer1)
                            writer1.flush()
                        } catch (e: Throwable) {
                            runCatching { stream.close() }.onFailure { e.addSuppressed(it) }
                            throw e
                        }
                        stream.close()
                        // The file name is recorded only after the event was written and the
                        // stream closed. Any failure above is logged, and the name is not added.
                        synchronized(d1.n) {
                            (d1.m as ArrayList<String>).add(fileName)
                        }
                    } catch (e: Throwable) {
                        (d1.k as I6.l_2).B.a("Could not write replay buffer file: $e")
                    }

                    r.a_3.B
                        .a("Buffered replay event '${ev.event}'. Buffer depth: ${r.d.r()}")

                    val c2 = r.e
                    if (c2 != null) {

                        val h1 = c2.k as L6.n_2

                        val finished: Boolean
                        val active: Boolean

                        // H is read under h1.E. w is read only when H is false, so a finished h1
                        // never gets B(r).
                        synchronized(h1.E) {
                            finished = h1.H
                        }

                        if (!finished) {
                            active = h1.w
                        }
                        else { active = false }

                        if (active) {
                            h1.B(r)
                        }

                    }

                }
                else {
                    // Without c, or with c.m() false, the event is kept in memory in r.b, but only
                    // when c is null or c.k.w is true; otherwise it is dropped.
                    val c2 = r.e
                    val e1 = c2 == null || (c2.k as L6.n_2).w

                    if (e1) {
                        r.b.add(ev)
                    }
                }

            }
            21 -> {
                val h = (target as M6.i_2)
                val r = arg as C.D_2

                // getAndSet(false) means h.h(r) runs for only the first call after f was set. b(r)
                // always runs first.
                val t0 = (h.f as AtomicBoolean).getAndSet(false)

                h.b(r)

                if (t0)
                    h.h(r)
            }
            22 -> {
                val r = (target as ProcessingRequest)
                val e = arg as Bitmap?
                val id = r.requestId
                Logger.i(
                    "ProcessingRequest",
                    "onPostviewBitmapAvailable: request ID = $id"
                )

                val c = r.mCallback as RequestWithCallback

                Threads.checkMainThread()
                // Nothing is posted when c is aborted. The bitmap may be null and is forwarded as
                // is.
                if (!c.isAborted) {
                    val h = c.takePictureRequest
                    h.appExecutor.execute(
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

                val c = req.mCallback as RequestWithCallback

                Threads.checkMainThread()
                // When c is aborted, the image is closed instead of being passed on.
                if (c.isAborted) {
                    e.close()
                } else {

                    // Passes c.captureFuture.isDone as the condition for the stated ordering rule.
                    Preconditions.checkState(
                        c.captureFuture.isDone,
                        "onImageCaptured() must be called before onFinalResult()"
                    )

                    c.markComplete()

                    val h = c.takePictureRequest
                    h.appExecutor.execute(
                        C.D_2(
                            15,
                            h, e
                        )
                    )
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

                val c = req.mCallback as RequestWithCallback
                Threads.checkMainThread()
                if (!c.isAborted) {
                    Preconditions.checkState(
                        c.captureFuture.isDone,
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    c.markComplete()
                    val h = c.takePictureRequest
                    h.appExecutor.execute(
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
                val c = req.mCallback as RequestWithCallback
                Threads.checkMainThread()
                if (!c.isAborted) {
                    Preconditions.checkState(
                        c.captureFuture.isDone,
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    c.markComplete()
                    Threads.checkMainThread()
                    val h = c.takePictureRequest
                    h.appExecutor.execute(
                        TaskRunnable(
                            27,
                            h, e
                        )
                    )
                }

            }
            26 -> {

                val l = (target as N.r_2).n
                val h = (arg as N.p_2)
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
                c?.onPostviewBitmapAvailable(b)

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

    /**
     * Builds a type-11 task with r as target and s as arg. l is not stored.
     */
    constructor(r: H1.I_2?, s: Format?, l: l1.d_2?) : this(11, r, s)

}

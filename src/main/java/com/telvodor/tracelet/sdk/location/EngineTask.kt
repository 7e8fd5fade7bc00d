/*
 * EngineTask packs loosely typed values, a flag and a mode into one Runnable, and run() casts them
 * back by mode to do one of three jobs. Mode 0 hands a one-shot request's collected fixes to
 * LocationEngine.dispatchLocations. Mode 1 gives a VideoCapture a new surface request for its
 * camera. Any other mode reports a load error to the analytics collector. The internal constructor
 * always sets mode 0. Each field must hold the type its branch casts it to, or run() throws
 * ClassCastException.
 */
package com.telvodor.tracelet.sdk.location

import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.LoadEventInfo

import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.Timebase

import app.util.Hidden

import androidx.camera.core.processing.SurfaceEdge

import android.util.Pair

import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoOutput

import androidx.camera.video.impl.VideoCaptureConfig

import java.io.IOException
import java.io.Serializable

import kotlin.jvm.internal.Ref

import androidx.media3.exoplayer.analytics.AnalyticsCollector

// mode selects which of the bundled tasks run() performs.
class EngineTask : Runnable {
    val target: Any?
    val payload: Any?
    val extra: Any?
    val context: Any?
    val callback: Any?
    val flag: Boolean
    /**
     * 0 and 1 pick their own branches, and every other value falls to the load-error branch.
     */
    val mode: Int

    constructor(
        target: Any?,
        payload: Any?,
        extra: Any?,
        context: Any?,
        callback: Serializable?,
        flag: Boolean,
        mode: Int
    ) {
        this.mode = mode
        this.target = target
        this.payload = payload
        this.extra = extra
        this.context = context
        this.callback = callback
        this.flag = flag
    }

    internal constructor(
        owner: Ref.ObjectRef<*>,
        location: ArrayList<*>,
        engine: LocationEngine,
        force: Boolean,
        options: MutableMap<String?, Any?>,
        cb: Function1<*, *>
    ) {
        this.mode = 0
        this.target = owner
        this.payload = location
        this.extra = engine
        // getCurrentPosition passes false once enough samples arrive and true for its timeout
        // task, so only the timeout can answer null when no fix came.
        this.flag = force
        this.context = options
        this.callback = cb
    }

    public override fun run() {
        when (mode) {
            0 -> {
                LocationEngine.dispatchLocations(
                    target as Ref.ObjectRef<*>,
                    payload as ArrayList<*>,
                    extra as LocationEngine,
                    flag,
                    context as Map<String?, Any?>,
                    callback as Function1<*, *>
                )
                return
            }

            1 -> {
                val deletedLocation = target as VideoCapture<*>
                val ownerClient = deletedLocation.camera
                val task = extra as CameraInternal
                // If the capture's camera is no longer the one this task was made for, run() does
                // nothing.
                if (task === ownerClient) {
                    val taskId = payload as SurfaceEdge
                    Hidden.set(deletedLocation, "mSurfaceRequest", taskId.createSurfaceRequest(task, true))
                    val scheduler = context as VideoCaptureConfig<*>
                    val handle = scheduler.retrieveOption(VideoCaptureConfig.OPTION_VIDEO_OUTPUT)
                    (handle as VideoOutput?)!!.onSurfaceRequested(Hidden.get(deletedLocation, "mSurfaceRequest"), callback as Timebase, flag)
                    Hidden.call<Any?>(deletedLocation, "sendTransformationInfoIfReady")
                }
                return
            }

            else -> {
                val self = target!! // MediaSourceList.ForwardingEventListener, package-private
                val eventTarget: AnalyticsCollector = Hidden.get(Hidden.get<Any>(self, "this$0"), "eventListener")
                // The pair's first value must be an Int, and its second, the media period id, may
                // be null.
                val pair = payload as Pair<*, *>
                eventTarget.onLoadError(pair.first as Int, pair.second as MediaSource.MediaPeriodId?, extra as LoadEventInfo, context as MediaLoadData, callback as IOException, flag)
                return
            }
        }
    }
}

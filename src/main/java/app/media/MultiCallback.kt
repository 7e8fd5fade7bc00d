/*
 * Adapts one object to many single-method callback interfaces from CameraX, Media3, Firebase,
 * datatransport, Mapbox and Flutter, so a single class can stand in for many small listeners. Each
 * instance holds a variant code and two captured values. Every override casts those values to the
 * types its own work needs. Methods with more than one behaviour branch on the variant, and any
 * code not matched falls into that method's last branch. An instance therefore works only through
 * the interface its constructor arguments were chosen for, and any other call fails at the first
 * cast with a ClassCastException.
 */
package app.media

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.media.DeniedByServerException
import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackSession
import android.media.metrics.PlaybackStateEvent
import android.net.Uri
import android.os.Build
import android.os.Debug
import android.os.PowerManager
import android.os.SystemClock
import android.os.Trace
import android.system.ErrnoException
import android.system.OsConstants
import android.util.SparseArray
import app.camera.ImageCaptureHandle
import app.cameracore.UpdateListener
import app.cameracore.UpdateSource
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.diagnostics.DiagnosticsLogger
import app.diagnostics.DiagnosticsSessionState
import app.diagnostics.ExitReasons
import app.guards.CancelFlagSetter
import app.guards.GuardedInvocation
import app.installations.RemoteCall
import app.persistence.DatabaseFunction
import app.rpcmodel.RpcFeatures
import app.rpcmodel.RegistrationTokenCheck
import app.rpcmodel.RpcRequest
import screencapture.ActivityHolder
import app.streams.StreamUpdate
import app.support.ProcessExitApi
import app.util.Hidden
import androidx.camera.core.CameraX
import androidx.camera.core.DynamicRange
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.processing.OpenGlRenderer
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.streamsharing.StreamSharing
import androidx.camera.core.streamsharing.VirtualCameraControl
import androidx.camera.video.VideoCapture
import com.google.crypto.tink.Key
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.util.GLUtils
import androidx.camera.core.processing.util.GLUtils.InputFormat
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.C
import androidx.media3.common.FlagSet
import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.UdpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.analytics.PlaybackSessionManager
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.common.util.ListenerSet
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.common.util.concurrent.NamedThreadFactory
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.FirebaseApp
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.mapbox.bindgen.Expected
import com.mapbox.maps.FeatureStateOperationCallback
import com.mapbox.maps.StyleLoaded
import com.mapbox.maps.StyleLoadedCallback
import com.mapbox.maps.StylePackLoadProgress
import com.mapbox.maps.StylePackLoadProgressCallback
import com.mapbox.maps.mapbox_maps.MapInterfaceController
import com.mapbox.maps.mapbox_maps.StyleDefaultViewportState
import com.mapbox.maps.mapbox_maps.offline.OfflineController
import com.mapbox.maps.mapbox_maps.pigeons.FeaturesetDescriptor
import io.flutter.plugins.videoplayer.PlayerChannel
import io.flutter.plugins.videoplayer.VideoPlayer
import io.flutter.plugins.videoplayer.VideoPlayerPlugin
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.GeneralSecurityException
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector as AnalyticsHub
import androidx.camera.core.CameraX as CameraShutdownTarget
import androidx.camera.core.streamsharing.VirtualCameraControl as CapturePipelineNode
import com.google.firebase.components.ComponentContainer as ContainerBuilder
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException as DecoderError
import com.google.android.datatransport.runtime.TransportContext as DeliveryContext
import androidx.media3.common.DrmInitData as DrmData
import androidx.media3.exoplayer.drm.UnsupportedDrmException as DrmOperationError
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor as DualGlSurfaceProcessor
import androidx.media3.exoplayer.ExoPlaybackException as EngineError
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore as EventDatabase
import com.google.android.datatransport.Priority as EventPriority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader as EventUploader
import androidx.camera.core.processing.DefaultSurfaceProcessor as GlSurfaceProcessor
import com.google.crypto.tink.Key as KeyHandle
import androidx.media3.exoplayer.source.MediaLoadData as MediaLoadInfo
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent as PersistedRecord
import androidx.media3.exoplayer.analytics.MediaMetricsListener as PlaybackMetricsReporter
import androidx.media3.common.Player as PlayerEngine
import androidx.camera.core.DynamicRange as RenderSpec
import androidx.media3.exoplayer.source.MediaSourceEventListener as SourceEventListener
import androidx.camera.core.SurfaceRequest as SurfaceRequestState
import com.google.firebase.installations.InstallationTokenResult as TokenResult
import androidx.media3.common.Format as TrackFormat
import androidx.media3.exoplayer.audio.AudioSink.InitializationException as AudioInitError
import androidx.media3.exoplayer.audio.AudioSink.WriteException as AudioWriteError
import androidx.media3.datasource.HttpDataSource.InvalidContentTypeException as ContentTypeError
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException as DecoderInitError
import androidx.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher as DispatchState
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager.MissingSchemeDataException as DrmKeysError
import androidx.media3.exoplayer.drm.DrmSession.DrmSessionException as DrmSessionError
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason as DropReason
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime as EventSnapshot
import androidx.media3.datasource.FileDataSource.FileDataSourceException as FileSourceError
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException as HttpSourceError
import androidx.media3.common.ParserException as ParsingError
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException as ResponseCodeError
import androidx.camera.core.impl.SessionConfig.Builder as SessionSetup
import androidx.media3.common.Tracks.Group as TrackGroupInfo
import androidx.media3.datasource.UdpDataSource.UdpDataSourceException as UdpSourceError
import io.flutter.plugin.common.MethodCall as ChannelCall
import io.flutter.plugin.common.MethodChannel.Result as MethodResultSink
import io.flutter.plugin.common.MethodChannel.MethodCallHandler as ChannelCallHandler
import androidx.camera.core.SurfaceRequest.TransformationInfoListener as TransformUpdateListener

/**
 * Shared callback whose behaviour is chosen by [variant]; [first] and [second] hold the captured values.
 */
class MultiCallback :
    ListenerSet.IterationFinishedEvent<Any>,
    ChannelCallHandler,
    CallbackToFutureAdapter.Resolver<Any?>,
    UpdateListener,
    SynchronizationGuard.CriticalSection<Any?>,
    DatabaseFunction,
    TransformUpdateListener,
    AsyncFunction<Any?, Any?>,
    OnCompleteListener<Any?>,
    Continuation<Any?, Any?>,
    FeatureStateOperationCallback,
    StyleLoadedCallback,
    StylePackLoadProgressCallback,
    VideoPlayer.DisposeHandler,
    ListenerSet.Event<Any>,
    Consumer<Any>,
    ComponentFactory<Any?> {

    /**
     * Selects the branch in the overrides that have several behaviours: onUpdate, create, execute,
     * attachCompleter, then and onMethodCall. A code that no branch names runs that method's final
     * else branch rather than failing.
     */
    @JvmField
    val variant: Int

    /**
     * First captured value, and often the object the callback acts on. Its type depends on which
     * interface the instance is used through, so it is cast afresh in each override and is never
     * checked here.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(variant: Int, first: Any?, second: Any?) : super() {
        // Stores the three values without any check. A wrong pairing of variant and values shows
        // up only later, when the matching override casts first or second.
        this.variant = variant
        this.first = first
        this.second = second
    }

    /**
     * Fixes variant 12, which pairs with the branch in attachCompleter that starts the renderer on
     * a single-input processor using this dynamic range.
     */
    constructor(processor: GlSurfaceProcessor, spec: RenderSpec) : super() {
        this.variant = 12
        this.first = processor
        this.second = spec
    }

    /**
     * Fixes variant 13, the dual-input counterpart of the constructor above, which attachCompleter
     * handles in its own branch 13.
     */
    constructor(processor: DualGlSurfaceProcessor, spec: RenderSpec) : super() {
        this.variant = 13
        this.first = processor
        this.second = spec
    }

    /** Loads pending events for every priority and attaches their stored metadata. */
    override fun applyToDatabase(input: Any?): Any? {
        // The input must be the open database handed over by the caller; any other type throws at
        // this cast before anything is read.
        val database = input as SQLiteDatabase
        val store = first as EventDatabase
        // The batch size comes from the store's config through Hidden, and it caps how many events
        // one call may return across all priorities together.
        val config = Hidden.get<Any>(store, "config")
        val batchSize = Hidden.call<Int>(config, "getLoadBatchSize")
        val deliveryContext = second as DeliveryContext
        // Events for the context's own priority are loaded first with the full batch size, so they
        // always sit at the head of the returned list.
        val events = Hidden.call<MutableList<PersistedEvent>>(store, "loadEvents", database, deliveryContext, batchSize)
        // Tops up the batch from the other priorities in enum order. Example: batch size 100 and
        // 70 events for the own priority leave 30 for the next priority; if that priority returns
        // all 30, the remaining count drops to 0 and the loop stops.
        for (priority in EventPriority.values()) {
            if (priority != deliveryContext.priority) {
                val size = events.size
                // The limit is read again from config on each pass, and the current list size is
                // taken away so the total never goes past the batch size.
                val remaining = Hidden.call<Int>(config, "getLoadBatchSize") - size
                if (remaining <= 0) {
                    break
                }
                // Each query context copies the backend name and extras of the original context
                // and only swaps the priority, so events of other backends are never mixed in.
                val builder = DeliveryContext.builder()
                builder.setBackendName(deliveryContext.backendName)
                if (priority == null) {
                    throw NullPointerException("Null priority")
                }
                builder.setPriority(priority)
                builder.setExtras(deliveryContext.extras)
                events.addAll(Hidden.call<MutableList<PersistedEvent>>(store, "loadEvents", database, builder.build(), remaining))
            }
        }
        // Groups metadata rows by event id. A set is used per event, so a name and value pair that
        // is returned twice for the same event is kept once, as far as the metadata type's
        // equality allows.
        val metadataById = HashMap<Long, MutableSet<Any>>()
        val metadataType = Hidden.type("com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore\$Metadata")
        // Builds the selection as a comma-separated id list. Example: events with ids 4, 9 and 12
        // give "event_id IN (4,9,12)"; the comma is left out after the last id.
        val selection = StringBuilder("event_id IN (")
        for (index in 0 until events.size) {
            selection.append((events[index] as PersistedRecord).id)
            if (index < events.size - 1) {
                selection.append(',')
            }
        }
        val closedSelection = selection.append(')')
        // Asks for the columns event_id, name and value in that order, which is why the loop below
        // reads positions 0, 1 and 2.
        val cursor = database.query(
            "event_metadata", arrayOf("event_id", "name", "value"), closedSelection.toString(),
            null, null, null, null,
        )
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // The set for an event is created the first time one of its rows appears and is
                // reused for each later row.
                var entries = metadataById[eventId]
                if (entries == null) {
                    entries = HashSet()
                    metadataById[eventId] = entries
                }
                entries.add(Hidden.construct(metadataType, cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // Runs in finally so the cursor is closed even when building a metadata entry throws
            // partway through the rows.
            cursor.close()
        }
        // A list iterator lets each enriched event replace its record in place, which keeps the
        // priority order built above.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val record = iterator.next() as PersistedRecord
            // Events that have no metadata rows are left exactly as loaded.
            if (!metadataById.containsKey(record.id)) {
                continue
            }
            val eventBuilder = record.event.toBuilder()
            val id = record.id
            for (entry in metadataById[id]!!) {
                eventBuilder.addMetadata(Hidden.get<String>(entry, "key"), Hidden.get<String>(entry, "value"))
            }
            val event = eventBuilder.build()
            // The rebuilt record keeps the original id and transport context, so later deletes or
            // updates by id still match the stored row.
            iterator.set(PersistedEvent.create(id, record.transportContext, event))
        }
        return events
    }

    /**
     * Passes the captured function, the captured descriptor and the Expected result of the
     * operation straight to MapInterfaceController.f; nothing is done here beyond the casts.
     */
    override fun run(expected: Expected<*, *>) {
        @Suppress("UNCHECKED_CAST")
        MapInterfaceController.f(first as Function1<Any?, Unit>, second as FeaturesetDescriptor, expected)
    }

    /**
     * Hands the captured function, the viewport state and the loaded-style event to
     * StyleDefaultViewportState.c without doing anything else.
     */
    override fun run(loaded: StyleLoaded) {
        val viewportState = second as StyleDefaultViewportState
        @Suppress("UNCHECKED_CAST")
        StyleDefaultViewportState.c(first as Function1<Any?, Unit>, viewportState, loaded)
    }

    /**
     * Forwards each progress update, together with the captured controller and string, to
     * OfflineController.b.
     */
    override fun run(progress: StylePackLoadProgress) {
        OfflineController.b(first as OfflineController, second as String, progress)
    }

    /**
     * Ignores its input. It uses only the capture requests captured in second and the pipeline
     * node captured in first.
     */
    override fun apply(input: Any?): ListenableFuture<Any?> {
        val node = first as CapturePipelineNode
        val requestConfigs = second as ArrayList<*>
        // Only the first capture config is read, and it must exist; an empty list throws
        // IndexOutOfBoundsException. Missing options fall back to a JPEG quality of 100 and a
        // rotation of 0.
        val quality = (requestConfigs[0] as CaptureConfig).implementationOptions
            .retrieveOption(CaptureConfig.OPTION_JPEG_QUALITY, 100) as Int?
        val jpegQuality = Objects.requireNonNull(quality) as Int
        val rotation = (requestConfigs[0] as CaptureConfig).implementationOptions
            .retrieveOption(CaptureConfig.OPTION_ROTATION, 0) as Int?
        val rotationDegrees = Objects.requireNonNull(rotation) as Int
        // The node's stream-sharing control is a lambda over its StreamSharing, which holds the sharing node.
        val sharing = Hidden.get<StreamSharing>(Hidden.get<Any>(node, "mStreamSharingControl"), "arg\$1")
        // The snapshot can only be taken once a sharing node exists; without one the call returns
        // a failed future instead of throwing.
        val processorEntry = Hidden.get<SurfaceProcessorNode?>(sharing, "mSharingNode")
        if (processorEntry != null) {
            val processor = processorEntry.surfaceProcessor as DefaultSurfaceProcessor
            @Suppress("UNCHECKED_CAST")
            return Futures.nonCancellationPropagating(processor.snapshot(jpegQuality, rotationDegrees)) as ListenableFuture<Any?>
        }
        // The failure carries only this message, so callers see a failed future and no exception
        // reaches them.
        val error = Exception("Failed to take picture: pipeline is not ready.")
        return Futures.immediateFailedFuture(error)
    }

    /** Reports playback metrics once all analytics events of one iteration have been dispatched. */
    override fun invoke(listener: Any, flags: FlagSet) {
        // Steps run in a fixed order: copy the event times, update playback sessions for each
        // flag, then timeline, DRM, underrun, error, track, network and playback-state reporting,
        // and finally release handling. Later steps read the session state that earlier steps left
        // behind.
        val hub = first as AnalyticsHub
        val player = second as PlayerEngine
        val reporter = listener as PlaybackMetricsReporter
        // The hub keeps the latest event time for each event flag. Only the flags raised in this
        // iteration are copied below, and a flag with no stored time throws at the cast.
        val sourceEventTimes = Hidden.get<SparseArray<AnalyticsListener.EventTime>>(hub, "eventTimes")
        val eventTimes = SparseArray<AnalyticsListener.EventTime>(flags.size())
        for (index in 0 until flags.size()) {
            val flagArray = flags
            Assertions.checkIndex(index, 0, flagArray.size())
            val key = flagArray.get(index)
            val eventTime = sourceEventTimes.get(key) as EventSnapshot
            eventTimes.append(key, eventTime)
        }
        // With no flags raised, the method returns before any reporting, so network and
        // playback-state changes also wait for a later iteration.
        if (flags.size() == 0) {
            return
        }
        // Session bookkeeping runs once per raised flag, in the order the flags are stored, before
        // any metrics are reported.
        for (index in 0 until flags.size()) {
            val flagArray = flags
            Assertions.checkIndex(index, 0, flagArray.size())
            val key = flagArray.get(index)
            val eventTime = eventTimes.get(key)!!
            // On flag 0 the tracked timeline is replaced, and each session is kept only when it
            // can be moved onto the new timeline and is not yet finished at this event time.
            if (key == 0) {
                val tracker = Hidden.get<DefaultPlaybackSessionManager>(reporter, "sessionManager")
                synchronized(tracker) {
                    // The value is discarded; the non-null assertion requires a session listener
                    // to be set and throws NullPointerException when none is.
                    Hidden.get<PlaybackSessionManager.Listener?>(tracker, "listener")!!
                    val previousTimeline = Hidden.get<Timeline>(tracker, "currentTimeline")
                    // The new timeline is stored before the loop, so each session is moved from
                    // the previous timeline to this one.
                    Hidden.set(tracker, "currentTimeline", eventTime.timeline)
                    val iterator = Hidden.get<HashMap<String, Any>>(tracker, "sessions").values.iterator()
                    while (iterator.hasNext()) {
                        val record = iterator.next()
                        if (Hidden.call<Boolean>(record, "tryResolvingToNewTimeline", previousTimeline, Hidden.get<Timeline>(tracker, "currentTimeline")) && !Hidden.call<Boolean>(record, "isFinishedAtEventTime", eventTime)) {
                            continue
                        }
                        // Removed sessions lose current status if they held it, and only sessions
                        // already created are reported as finished, always with false.
                        iterator.remove()
                        if (Hidden.get<String>(record, "sessionId") == Hidden.get<String?>(tracker, "currentSessionId")) {
                            Hidden.call<Any?>(tracker, "clearCurrentSession", record)
                        }
                        if (Hidden.get<Boolean>(record, "isCreated")) {
                            Hidden.get<PlaybackSessionManager.Listener>(tracker, "listener").onSessionFinished(eventTime, Hidden.get<String>(record, "sessionId"), false)
                        }
                    }
                    // Runs after pruning so the current session is chosen only among the sessions
                    // that are left.
                    Hidden.call<Any?>(tracker, "updateCurrentSession", eventTime)
                }
            } else if (key == 11) {
                val tracker = Hidden.get<DefaultPlaybackSessionManager>(reporter, "sessionManager")
                val discontinuityReason = Hidden.get<Int>(reporter, "discontinuityReason")
                synchronized(tracker) {
                    Hidden.get<PlaybackSessionManager.Listener?>(tracker, "listener")!!
                    val isAutoTransition = discontinuityReason == 0
                    val iterator = Hidden.get<HashMap<String, Any>>(tracker, "sessions").values.iterator()
                    while (iterator.hasNext()) {
                        val record = iterator.next()
                        if (Hidden.call<Boolean>(record, "isFinishedAtEventTime", eventTime)) {
                            iterator.remove()
                            val isCurrent = Hidden.get<String>(record, "sessionId") == Hidden.get<String?>(tracker, "currentSessionId")
                            if (isCurrent) {
                                Hidden.call<Any?>(tracker, "clearCurrentSession", record)
                            }
                            if (Hidden.get<Boolean>(record, "isCreated")) {
                                var wasActive = false
                                // A finished session is reported as active only when the
                                // discontinuity reason is 0, the session was current and its own
                                // isActive flag is set; otherwise false is passed.
                                if (isAutoTransition && isCurrent) {
                                    wasActive = Hidden.get<Boolean>(record, "isActive")
                                }
                                Hidden.get<PlaybackSessionManager.Listener>(tracker, "listener").onSessionFinished(eventTime, Hidden.get<String>(record, "sessionId"), wasActive)
                            }
                        }
                    }
                    Hidden.call<Any?>(tracker, "updateCurrentSession", eventTime)
                }
            } else {
                // Every other flag only refreshes the sessions with this event time.
                Hidden.get<DefaultPlaybackSessionManager>(reporter, "sessionManager").updateSessions(eventTime)
            }
        }
        // One timestamp is taken for all events reported in this iteration, so their times since
        // creation agree.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Timeline metadata is updated only while a metrics builder exists for the current
        // playback.
        if (flags.contains(0)) {
            val eventTime = eventTimes.get(0)!!
            if (Hidden.get<PlaybackMetrics.Builder?>(reporter, "metricsBuilder") != null) {
                Hidden.call<Any?>(reporter, "maybeUpdateTimelineMetadata", eventTime.timeline, eventTime.mediaPeriodId)
            }
        }
        // Scans the groups in order and stops at the first selected track whose format carries DRM
        // data, so later groups are never examined.
        if (flags.contains(2) && Hidden.get<PlaybackMetrics.Builder?>(reporter, "metricsBuilder") != null) {
            val groupIterator = player.getCurrentTracks().groups.listIterator(0)
            var drmData: DrmData? = null
            search@ while (groupIterator.hasNext()) {
                val group = groupIterator.next() as TrackGroupInfo
                for (trackIndex in 0 until group.length) {
                    if (group.isTrackSelected(trackIndex)) {
                        drmData = group.getTrackFormat(trackIndex).drmInitData
                        if (drmData != null) {
                            break@search
                        }
                    }
                }
            }
            if (drmData != null) {
                val metricsBuilder = Hidden.get<PlaybackMetrics.Builder?>(reporter, "metricsBuilder") as PlaybackMetrics.Builder
                // Maps the first known DRM scheme to its metrics DRM type; 1 when none matches.
                var drmType = 1
                // The first scheme that matches wins. Example: schemes unknown, PlayReady,
                // Widevine give type 2, because the loop stops at PlayReady before reaching
                // Widevine.
                for (schemeIndex in 0 until drmData.schemeDataCount) {
                    val uuid = drmData.get(schemeIndex).uuid
                    if (uuid == C.WIDEVINE_UUID) {
                        drmType = 3
                        break
                    } else if (uuid == C.PLAYREADY_UUID) {
                        drmType = 2
                        break
                    } else if (uuid == C.CLEARKEY_UUID) {
                        drmType = 6
                        break
                    }
                }
                metricsBuilder.setDrmType(drmType)
            }
        }
        // Adds one per iteration in which the flag is raised, however many underruns the iteration
        // held.
        if (flags.contains(1011)) {
            Hidden.set(reporter, "audioUnderruns", Hidden.get<Int>(reporter, "audioUnderruns") + 1)
        }
        val playerError = Hidden.get<PlaybackException?>(reporter, "pendingPlayerError")
        // Stays 5 only when the reporter is seeking, because the state derivation further down is
        // then skipped.
        var playbackState = 5
        if (playerError != null) {
            // Read up front because only the content-type and parser branch uses it, choosing code
            // 10 when the reporter's ioErrorType is 4 and code 11 otherwise.
            val isIoErrorTypeFour = Hidden.get<Int>(reporter, "ioErrorType") == 4
            val errorInfoType = Hidden.type("androidx.media3.exoplayer.analytics.MediaMetricsListener\$ErrorInfo")
            val errorCode = playerError.errorCode
            val details: Any
            // Error code 1001 is classified as code 20 without looking at the cause at all.
            if (errorCode == 1001) {
                details = Hidden.construct<Any>(errorInfoType, 20, 0)
            } else {
                var isRendererError = false
                var rendererSupport = 0
                // Renderer type and format support are known only for engine errors; other
                // exceptions leave them false and 0, which skips the renderer checks below.
                if (playerError is EngineError) {
                    isRendererError = playerError.type == 1
                    rendererSupport = playerError.rendererFormatSupport
                }
                // Past that first check the error must carry a cause; a null cause throws
                // NullPointerException here.
                val cause = playerError.cause!!
                if (cause is IOException) {
                    // A bad response code is reported as code 5 with the HTTP response code as its
                    // sub-code.
                    if (cause is ResponseCodeError) {
                        details = Hidden.construct<Any>(errorInfoType, 5, cause.responseCode)
                    } else if (cause !is ContentTypeError && cause !is ParsingError) {
                        val isHttpError = cause is HttpSourceError
                        if (!isHttpError && cause !is UdpSourceError) {
                            // Error code 1002 takes precedence over the cause's type among IO
                            // errors that are not HTTP or UDP failures.
                            if (errorCode == 1002) {
                                details = Hidden.construct<Any>(errorInfoType, 21, 0)
                            } else if (cause is DrmSessionError) {
                                val drmCause = cause.cause!!
                                if (drmCause is MediaDrm.MediaDrmStateException) {
                                    // The platform diagnostic string gives the sub-code, which is
                                    // then mapped to a category. Example: a sub-code mapping to
                                    // 6003 gives code 28, with the raw sub-code kept as the
                                    // sub-error code.
                                    val subCode = Util.getErrorCodeFromPlatformDiagnosticsInfo(drmCause.diagnosticInfo)
                                    val code = when (Util.getErrorCodeForMediaDrmErrorCode(subCode)) {
                                        6002 -> 24
                                        6003 -> 28
                                        6004 -> 25
                                        6005 -> 26
                                        else -> 27
                                    }
                                    details = Hidden.construct<Any>(errorInfoType, code, subCode)
                                } else if (drmCause is MediaDrmResetException) {
                                    details = Hidden.construct<Any>(errorInfoType, 27, 0)
                                } else if (drmCause is NotProvisionedException) {
                                    details = Hidden.construct<Any>(errorInfoType, 24, 0)
                                } else if (drmCause is DeniedByServerException) {
                                    details = Hidden.construct<Any>(errorInfoType, 29, 0)
                                } else if (drmCause is DrmOperationError) {
                                    details = Hidden.construct<Any>(errorInfoType, 23, 0)
                                } else if (drmCause is DrmKeysError) {
                                    details = Hidden.construct<Any>(errorInfoType, 28, 0)
                                } else {
                                    details = Hidden.construct<Any>(errorInfoType, 30, 0)
                                }
                            } else if (cause is FileSourceError && cause.cause is FileNotFoundException) {
                                // File-not-found errors are split by the errno of the innermost
                                // cause: EACCES gives code 32 and any other cause gives 31.
                                val fileCause = cause.cause!!
                                val innerCause = fileCause.cause
                                if (innerCause is ErrnoException && innerCause.errno == OsConstants.EACCES) {
                                    details = Hidden.construct<Any>(errorInfoType, 32, 0)
                                } else {
                                    details = Hidden.construct<Any>(errorInfoType, 31, 0)
                                }
                            } else {
                                // Any other IO error that is not an HTTP or UDP failure falls back
                                // to code 9.
                                details = Hidden.construct<Any>(errorInfoType, 9, 0)
                            }
                        } else if (NetworkTypeObserver.getInstance(Hidden.get<Context>(reporter, "context")).networkType == 1) {
                            // For HTTP and UDP failures, network type 1 from the observer gives
                            // code 3 before the inner cause is examined.
                            details = Hidden.construct<Any>(errorInfoType, 3, 0)
                        } else {
                            // Otherwise the inner cause decides: an unknown host gives 6 and a
                            // socket timeout gives 7. An HTTP exception of type 1 gives 4, and
                            // anything else gives 8.
                            val networkCause = cause.cause
                            if (networkCause is UnknownHostException) {
                                details = Hidden.construct<Any>(errorInfoType, 6, 0)
                            } else if (networkCause is SocketTimeoutException) {
                                details = Hidden.construct<Any>(errorInfoType, 7, 0)
                            } else if (isHttpError && (cause as HttpSourceError).type == 1) {
                                details = Hidden.construct<Any>(errorInfoType, 4, 0)
                            } else {
                                details = Hidden.construct<Any>(errorInfoType, 8, 0)
                            }
                        }
                    } else {
                        details = Hidden.construct<Any>(errorInfoType, if (isIoErrorTypeFour) 10 else 11, 0)
                    }
                } else {
                    // 27 is the fallback used only by the crypto branch, when the mapped sub-code
                    // matches none of its cases.
                    var cryptoCode = 27
                    // Renderer errors are classified by format support before the cause is
                    // checked. Example: a renderer error with support 3 gives code 15 even if the
                    // cause is a decoder failure. Other support values fall through to the cause
                    // checks.
                    if (isRendererError && (rendererSupport == 0 || rendererSupport == 1)) {
                        details = Hidden.construct<Any>(errorInfoType, 35, 0)
                    } else if (isRendererError && rendererSupport == 3) {
                        details = Hidden.construct<Any>(errorInfoType, 15, 0)
                    } else if (isRendererError && rendererSupport == 2) {
                        details = Hidden.construct<Any>(errorInfoType, 23, 0)
                    } else if (cause is DecoderInitError) {
                        val subCode = Util.getErrorCodeFromPlatformDiagnosticsInfo(cause.diagnosticInfo)
                        details = Hidden.construct<Any>(errorInfoType, 13, subCode)
                    } else if (cause is DecoderError) {
                        details = Hidden.construct<Any>(errorInfoType, 14, cause.errorCode)
                    } else if (cause is OutOfMemoryError) {
                        // Out-of-memory failures share code 14 with decoder errors but carry
                        // sub-code 0 rather than a decoder error code.
                        details = Hidden.construct<Any>(errorInfoType, 14, 0)
                    } else if (cause is AudioInitError) {
                        details = Hidden.construct<Any>(errorInfoType, 17, 0)
                    } else if (cause is AudioWriteError) {
                        details = Hidden.construct<Any>(errorInfoType, 18, cause.errorCode)
                    } else if (cause is MediaCodec.CryptoException) {
                        val cryptoErrorCode = cause.errorCode
                        // Only four mapped values change the code. Example: a crypto error whose
                        // code maps to 6004 gives code 25 with the original crypto code as its
                        // sub-code; an unmapped one gives 27.
                        when (Util.getErrorCodeForMediaDrmErrorCode(cryptoErrorCode)) {
                            6002 -> cryptoCode = 24
                            6003 -> cryptoCode = 28
                            6004 -> cryptoCode = 25
                            6005 -> cryptoCode = 26
                            else -> {}
                        }
                        details = Hidden.construct<Any>(errorInfoType, cryptoCode, cryptoErrorCode)
                    } else {
                        // Any other non-IO cause, including renderer errors with other support
                        // values, is reported as code 22.
                        details = Hidden.construct<Any>(errorInfoType, 22, 0)
                    }
                }
            }
            // Time is measured from the reporter's start time, using the code and sub-code held by
            // the ErrorInfo built above.
            val event = PlaybackErrorEvent.Builder()
                .setTimeSinceCreatedMillis(elapsedRealtime - Hidden.get<Long>(reporter, "startTimeMs"))
                .setErrorCode(Hidden.get<Int>(details, "errorCode"))
                .setSubErrorCode(Hidden.get<Int>(details, "subErrorCode"))
                .setException(playerError)
                .build()
            // Reporting runs on the background executor, and the playback session is looked up
            // when the task runs rather than now.
            Hidden.get<Executor>(reporter, "backgroundExecutor").execute { Hidden.get<PlaybackSession>(reporter, "playbackSession").reportPlaybackErrorEvent(event) }
            // Clearing the pending error makes sure the same error is reported once, even when
            // later iterations follow before a new error arrives.
            Hidden.set(reporter, "reportedEventsForCurrentSession", true)
            Hidden.set(reporter, "pendingPlayerError", null)
        }
        // Types no longer selected get a null format update. This happens only when at least one of
        // video, audio or text is selected; with none selected, nothing is cleared.
        if (flags.contains(2)) {
            val tracks = player.getCurrentTracks()
            val hasVideo = tracks.isTypeSelected(2)
            val hasAudio = tracks.isTypeSelected(1)
            val hasText = tracks.isTypeSelected(3)
            if (hasVideo || hasAudio || hasText) {
                // Each track type that is no longer selected but still has a current format has
                // that format cleared and a track change reported with a null format.
                if (!hasVideo && !Objects.equals(Hidden.get<Format?>(reporter, "currentVideoFormat"), null)) {
                    val reason = if (Hidden.get<Format?>(reporter, "currentVideoFormat") == null) 1 else 0
                    Hidden.set(reporter, "currentVideoFormat", null)
                    Hidden.call<Any?>(reporter, "reportTrackChangeEvent", 1, elapsedRealtime, null, reason)
                }
                if (!hasAudio && !Objects.equals(Hidden.get<Format?>(reporter, "currentAudioFormat"), null)) {
                    val reason = if (Hidden.get<Format?>(reporter, "currentAudioFormat") == null) 1 else 0
                    Hidden.set(reporter, "currentAudioFormat", null)
                    Hidden.call<Any?>(reporter, "reportTrackChangeEvent", 0, elapsedRealtime, null, reason)
                }
                if (!hasText && !Objects.equals(Hidden.get<Format?>(reporter, "currentTextFormat"), null)) {
                    val reason = if (Hidden.get<Format?>(reporter, "currentTextFormat") == null) 1 else 0
                    Hidden.set(reporter, "currentTextFormat", null)
                    Hidden.call<Any?>(reporter, "reportTrackChangeEvent", 2, elapsedRealtime, null, reason)
                }
            }
        }
        // The pending video format is handled only when the reporter allows it. A format with
        // height -1 is left pending and is tried again in a later iteration, unless a newer
        // pending update replaces it.
        if (Hidden.call<Boolean>(reporter, "canReportPendingFormatUpdate", Hidden.get<Any?>(reporter, "pendingVideoFormat"))) {
            val pending = Hidden.get<Any?>(reporter, "pendingVideoFormat")
            val format = Hidden.get<Format>(pending!!, "format")
            if (format.height != -1) {
                val selectionReason = Hidden.get<Int>(pending!!, "selectionReason")
                if (!Objects.equals(Hidden.get<Format?>(reporter, "currentVideoFormat"), format)) {
                    // The reason becomes 1 only for the first format of this type with selection
                    // reason 0. Example: no current format and reason 0 give 1, while reason 3 is
                    // passed on as 3.
                    val reason = if (Hidden.get<Format?>(reporter, "currentVideoFormat") == null && selectionReason == 0) 1 else selectionReason
                    Hidden.set(reporter, "currentVideoFormat", format)
                    Hidden.call<Any?>(reporter, "reportTrackChangeEvent", 1, elapsedRealtime, format, reason)
                }
                // The pending update is cleared even when it matches the current format, so an
                // unchanged format produces no event and is not retried.
                Hidden.set(reporter, "pendingVideoFormat", null)
            }
        }
        // Audio and text follow the video logic but have no height check, so their pending format
        // is always used once reporting is allowed.
        if (Hidden.call<Boolean>(reporter, "canReportPendingFormatUpdate", Hidden.get<Any?>(reporter, "pendingAudioFormat"))) {
            val pending = Hidden.get<Any?>(reporter, "pendingAudioFormat")
            val format = Hidden.get<Format>(pending!!, "format")
            val selectionReason = Hidden.get<Int>(pending!!, "selectionReason")
            if (!Objects.equals(Hidden.get<Format?>(reporter, "currentAudioFormat"), format)) {
                val reason = if (Hidden.get<Format?>(reporter, "currentAudioFormat") == null && selectionReason == 0) 1 else selectionReason
                Hidden.set(reporter, "currentAudioFormat", format)
                Hidden.call<Any?>(reporter, "reportTrackChangeEvent", 0, elapsedRealtime, format, reason)
            }
            Hidden.set(reporter, "pendingAudioFormat", null)
        }
        if (Hidden.call<Boolean>(reporter, "canReportPendingFormatUpdate", Hidden.get<Any?>(reporter, "pendingTextFormat"))) {
            val pending = Hidden.get<Any?>(reporter, "pendingTextFormat")
            val format = Hidden.get<Format>(pending!!, "format")
            val selectionReason = Hidden.get<Int>(pending!!, "selectionReason")
            if (!Objects.equals(Hidden.get<Format?>(reporter, "currentTextFormat"), format)) {
                val reason = if (Hidden.get<Format?>(reporter, "currentTextFormat") == null && selectionReason == 0) 1 else selectionReason
                Hidden.set(reporter, "currentTextFormat", format)
                Hidden.call<Any?>(reporter, "reportTrackChangeEvent", 2, elapsedRealtime, format, reason)
            }
            Hidden.set(reporter, "pendingTextFormat", null)
        }
        // Maps the monitor's network type to the metrics network type.
        val networkType = when (NetworkTypeObserver.getInstance(Hidden.get<Context>(reporter, "context")).networkType) {
            // Observer types 6 and 8, like any value not listed, fall to the else branch and map
            // to 1.
            0 -> 0
            1 -> 9
            2 -> 2
            3 -> 4
            4 -> 5
            5 -> 6
            7 -> 3
            9 -> 8
            10 -> 7
            else -> 1
        }
        // A network event is sent only when the mapped type differs from the last one reported, so
        // a stable network produces no events.
        if (networkType != Hidden.get<Int>(reporter, "currentNetworkType")) {
            Hidden.set(reporter, "currentNetworkType", networkType)
            val event = NetworkEvent.Builder()
                .setNetworkType(networkType)
                .setTimeSinceCreatedMillis(elapsedRealtime - Hidden.get<Long>(reporter, "startTimeMs"))
                .build()
            Hidden.get<Executor>(reporter, "backgroundExecutor").execute { Hidden.get<PlaybackSession>(reporter, "playbackSession").reportNetworkEvent(event) }
        }
        // Seeking ends as soon as the engine reports any state other than 2.
        if (player.getPlaybackState() != 2) {
            Hidden.set(reporter, "isSeeking", false)
        }
        // A fatal error is marked only on flag 10 while the player holds an error. Once the player
        // error is gone the mark clears; otherwise it keeps its previous value.
        if (player.playerError == null) {
            Hidden.set(reporter, "hasFatalError", false)
        } else if (flags.contains(10)) {
            Hidden.set(reporter, "hasFatalError", true)
        }
        // Example: engine state 3 with play-when-ready and no suppression gives 3, while a
        // suppression reason gives 9. Engine state 2 when the current state is 0, 2 or 12 gives 2.
        // Engine state 1 keeps 12 unless the current state is still 0.
        val engineState = player.getPlaybackState()
        if (!Hidden.get<Boolean>(reporter, "isSeeking")) {
            if (Hidden.get<Boolean>(reporter, "hasFatalError")) {
                playbackState = 13
            } else if (engineState == 4) {
                playbackState = 11
            } else {
                playbackState = 12
                if (engineState == 2) {
                    val currentState = Hidden.get<Int>(reporter, "currentPlaybackState")
                    if (currentState != 0 && currentState != 2 && currentState != 12) {
                        if (!player.getPlayWhenReady()) {
                            playbackState = 7
                        } else {
                            playbackState = if (player.playbackSuppressionReason != 0) 10 else 6
                        }
                    } else {
                        playbackState = 2
                    }
                } else if (engineState == 3) {
                    if (!player.getPlayWhenReady()) {
                        playbackState = 4
                    } else {
                        playbackState = if (player.playbackSuppressionReason != 0) 9 else 3
                    }
                } else if (engineState != 1 || Hidden.get<Int>(reporter, "currentPlaybackState") == 0) {
                    // Engine states other than 1, 2, 3 and 4, and state 1 before any state has
                    // been reported, keep the current state unchanged.
                    playbackState = Hidden.get<Int>(reporter, "currentPlaybackState")
                }
            }
        }
        // A playback state event is sent only when the state changes, and it also marks the
        // current session as having reported events.
        if (Hidden.get<Int>(reporter, "currentPlaybackState") != playbackState) {
            Hidden.set(reporter, "currentPlaybackState", playbackState)
            Hidden.set(reporter, "reportedEventsForCurrentSession", true)
            val event = PlaybackStateEvent.Builder()
                .setState(Hidden.get<Int>(reporter, "currentPlaybackState"))
                .setTimeSinceCreatedMillis(elapsedRealtime - Hidden.get<Long>(reporter, "startTimeMs"))
                .build()
            Hidden.get<Executor>(reporter, "backgroundExecutor").execute { Hidden.get<PlaybackSession>(reporter, "playbackSession").reportPlaybackStateEvent(event) }
        }
        // On flag 1028 the current session is cleared first, then every remaining session is
        // removed, and the created ones are reported finished with false.
        if (flags.contains(1028)) {
            val tracker = Hidden.get<DefaultPlaybackSessionManager>(reporter, "sessionManager")
            val eventTime = eventTimes.get(1028)!!
            synchronized(tracker) {
                val currentId = Hidden.get<String?>(tracker, "currentSessionId")
                if (currentId != null) {
                    val current = Hidden.get<HashMap<String, Any>>(tracker, "sessions").get(currentId)!!
                    Hidden.call<Any?>(tracker, "clearCurrentSession", current)
                }
                val iterator = Hidden.get<HashMap<String, Any>>(tracker, "sessions").values.iterator()
                while (iterator.hasNext()) {
                    val record = iterator.next()
                    iterator.remove()
                    if (Hidden.get<Boolean>(record, "isCreated")) {
                        // Unlike the branches above, a missing listener is tolerated here and the
                        // finish report is simply skipped.
                        val sessionListener = Hidden.get<PlaybackSessionManager.Listener?>(tracker, "listener")
                        if (sessionListener != null) {
                            sessionListener.onSessionFinished(eventTime, Hidden.get<String>(record, "sessionId"), false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards a downstream format change to one source listener, using the window index and media
     * period id of the captured dispatcher along with the captured load data.
     */
    override fun accept(value: Any) {
        val listener = value as SourceEventListener
        val state = first as DispatchState
        val windowIndex = state.windowIndex
        val loadInfo = second as MediaLoadInfo
        listener.onDownstreamFormatChanged(windowIndex, state.mediaPeriodId, loadInfo)
    }

    /**
     * The incoming source is ignored; the value captured in first is passed on to the listener
     * held in second.
     */
    override fun onUpdate(source: UpdateSource) {
        when (variant) {
            // Variant 5 forwards a captured ImageCaptureHandle, and every other variant forwards a
            // captured StreamUpdate.
            5 -> {
                val update = first as ImageCaptureHandle
                (second as UpdateListener).onUpdate(update)
            }
            else -> {
                val update = first as StreamUpdate
                (second as UpdateListener).onUpdate(update)
            }
        }
    }

    override fun create(container: ContainerBuilder): Any? {
        when (variant) {
            // Variant 28 builds a library version component from the captured name and extractor,
            // then runs that component's factory on the container.
            28 -> {
                @Suppress("UNCHECKED_CAST")
                return LibraryVersionComponent.fromContext(
                    first as String, second as LibraryVersionComponent.VersionExtractor<Context>,
                ).factory.create(container)
            }
            else -> {
                val sectionName = first as String
                val spec = second as Component<*>
                try {
                    // The component's factory runs inside a trace section named by first. The
                    // finally block ends the section even when the factory throws, which keeps
                    // begin and end calls paired on this thread.
                    Trace.beginSection(sectionName)
                    return spec.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    override fun onTransformationInfoUpdate(info: SurfaceRequest.TransformationInfo) {
        val processor = first as GlSurfaceProcessor
        // The default input format is used unless both conditions below hold.
        var format = InputFormat.DEFAULT
        // YUV input is used only for 10-bit HDR input when the update carries a camera
        // transform.
        if ((second as SurfaceRequest).dynamicRange.is10BitHdr && info.hasCameraTransform()) {
            format = InputFormat.YUV
        }
        val renderPipeline = Hidden.get<OpenGlRenderer>(processor, "mGlRenderer")
        // These checks throw unless the renderer is initialized and this call is on its GL thread,
        // so updates must be delivered on that thread.
        GLUtils.checkInitializedOrThrow(Hidden.get(renderPipeline, "mInitialized"), true)
        GLUtils.checkGlThreadOrThrow(Hidden.get(renderPipeline, "mGlThread"))
        // The shader program is reconfigured only when the input format actually changes, so
        // repeated updates with the same format cost nothing.
        if (Hidden.get<GLUtils.InputFormat>(renderPipeline, "mCurrentInputformat") != format) {
            Hidden.set(renderPipeline, "mCurrentInputformat", format)
            Hidden.call<Any?>(renderPipeline, "useAndConfigureProgramWithTexture", Hidden.get<Int>(renderPipeline, "mExternalTextureId"))
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // Finishes the captured intent on the captured service whatever the task's outcome, since
        // the task's result is never read.
        Hidden.call<Any?>(first as com.google.firebase.messaging.EnhancedIntentService, "finishTask", second as Intent)
    }

    override fun execute(): Any? {
        when (variant) {
            // Variant 8 deletes the captured event ids in one statement. An empty id collection
            // skips the delete entirely.
            8 -> {
                val database = Hidden.get<SQLiteEventStore>(first as Uploader, "eventStore")
                val ids = second as Iterable<*>
                if (ids.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + Hidden.callStatic<String>(SQLiteEventStore::class.java, "toIdList", ids)
                    Hidden.call<SQLiteDatabase>(database, "getDb").compileStatement(statement).execute()
                }
                return null
            }
            else -> {
                // Every other variant records dropped-event counts per log source. Each map entry
                // is one source and its count, widened to Long and recorded with the
                // INVALID_PAYLOD reason.
                val uploader = first as EventUploader
                for (entry in (second as HashMap<*, *>).entries) {
                    val count = (entry.value as Int).toLong()
                    val reason = DropReason.INVALID_PAYLOD
                    val logSource = entry.key as String
                    Hidden.get<ClientHealthMetricsStore>(uploader, "clientHealthMetricsStore").recordLogEventDropped(count, reason, logSource)
                }
                return null
            }
        }
    }

    /**
     * Calls a on first with the key's material and the result of a on second. A null first or
     * second throws NullPointerException before either call is made.
     */
    @Throws(GeneralSecurityException::class)
    fun constructPrimitive(key: KeyHandle): Any? {
        return Hidden.call(first!!, "a", Hidden.call<Any?>(key, "keyMaterial"), Hidden.call<Any?>(second!!, "a"))
    }

    /**
     * The string each branch returns serves only as the future's debug tag; the completer is what
     * settles the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (variant) {
            // Variant 4 takes the start time before scheduling, so the retry logic measures from
            // this point, and the first attempt is numbered 1.
            4 -> {
                val target = first as CameraShutdownTarget
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val context = second as Context
                val executor = Hidden.get<Executor>(target, "mCameraExecutor")
                executor.execute { Hidden.call<Any?>(target, "initAndRetryRecursively", executor, elapsedRealtime, 1, context, completer) }
                return "CameraX initInternal"
            }
            6 -> {
                // Variant 6 only stores the completer in the captured reference; whoever reads
                // that reference later settles the future.
                val request = first as SurfaceRequestState
                @Suppress("UNCHECKED_CAST")
                (second as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            // Variants 12 and 13 pass the dynamic range, an empty map and the completer to the
            // processor's renderer-init lambda, run through executeSafely with an empty fallback
            // runnable.
            12 -> {
                val processor = first as GlSurfaceProcessor
                val spec = second as RenderSpec
                val initRenderer = Runnable { Hidden.call<Any?>(processor, "lambda\$initGlRenderer\$9", spec, emptyMap<Any, Any>(), completer) }
                Hidden.call<Any?>(processor, "executeSafely", initRenderer, Runnable {})
                return "Init GlRenderer"
            }
            13 -> {
                val processor = first as DualGlSurfaceProcessor
                val spec = second as RenderSpec
                val initRenderer = Runnable { Hidden.call<Any?>(processor, "lambda\$initGlRenderer\$5", spec, emptyMap<Any, Any>(), completer) }
                Hidden.call<Any?>(processor, "executeSafely", initRenderer, Runnable {})
                return "Init GlRenderer"
            }
            // Cancelling the future sets the flag through a direct executor, and the guarded
            // invocation gets that flag, the completer and the block before running on the
            // captured executor.
            23 -> {
                val cancelled = AtomicBoolean(false)
                completer.addCancellationListener(CancelFlagSetter(cancelled, 1), CameraXExecutors.directExecutor())
                val block = second as Function0<*>
                val invocation = GuardedInvocation(cancelled, completer, block, 1)
                (first as Executor).execute(invocation)
                return Unit
            }
            else -> {
                // The completer's hash tags the session config. Example: a hash of 0x1a2b gives
                // the debug tag "androidx.camera.video.VideoCapture.streamUpdate[0x1a2b]".
                val streamTag: Int = completer.hashCode()
                val setup = second as SessionSetup
                setup.addTag("androidx.camera.video.VideoCapture.streamUpdate", streamTag)
                val cancelled = AtomicBoolean(false)
                val callback = Hidden.construct<CameraCaptureCallback>(
                    Hidden.type("androidx.camera.video.VideoCapture\$2"), null, cancelled, completer, setup,
                )
                val removeCallback = Runnable {
                    Hidden.callStatic<Any?>(VideoCapture::class.java, "lambda\$setupSurfaceUpdateNotifier\$5", cancelled, setup, callback)
                }
                // Cancellation runs the removal callback at once on the cancelling thread, so the
                // repeating capture callback does not outlive the future.
                completer.addCancellationListener(removeCallback, CameraXExecutors.directExecutor())
                setup.addRepeatingCameraCaptureCallback(callback)
                return String.format(
                    "%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate",
                    completer.hashCode(),
                )
            }
        }
    }

    /** Routes a downstream format change to the pending format of its track type. */
    override fun invoke(listener: Any) {
        val reporter = listener as PlaybackMetricsReporter
        val eventTime = first as EventSnapshot
        val mediaPeriodId = eventTime.mediaPeriodId
        // Events without a media period id are ignored, and no pending format is changed.
        if (mediaPeriodId != null) {
            val loadInfo = second as MediaLoadInfo
            val format = loadInfo.trackFormat as TrackFormat
            val timeline = eventTime.timeline
            // The session id is resolved now from this event's timeline and stored with the
            // format, selection reason and pending update.
            val sessionId = Hidden.get<DefaultPlaybackSessionManager>(reporter, "sessionManager").getSessionForMediaPeriodId(timeline, mediaPeriodId)
            val selectionReason = loadInfo.trackSelectionReason
            val pendingChange = Hidden.construct<Any>(
                Hidden.type("androidx.media3.exoplayer.analytics.MediaMetricsListener\$PendingFormatUpdate"), format, selectionReason, sessionId,
            )
            val trackType = loadInfo.trackType
            // Track types 0 and 2 both become the pending video format, 1 becomes audio and 3
            // becomes text. Any other type is dropped.
            if (trackType != 0) {
                if (trackType == 1) {
                    Hidden.set(reporter, "pendingAudioFormat", pendingChange)
                    return
                }
                if (trackType != 2) {
                    if (trackType != 3) {
                        return
                    }
                    Hidden.set(reporter, "pendingTextFormat", pendingChange)
                    return
                }
            }
            Hidden.set(reporter, "pendingVideoFormat", pendingChange)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (variant) {
            // Variant 17 passes on a failed task. A missing exception is replaced with an
            // ExecutionException, so the failure is never empty.
            17 -> {
                val rpc = Hidden.type("com.google.firebase.messaging.GmsRpc").cast(first)
                val result: Task<*>
                if (!task.isSuccessful) {
                    result = Tasks.forException<Any?>(
                        task.exception ?: ExecutionException(RuntimeException("Unexpected Error")),
                    )
                } else {
                    val token = task.result as String
                    @Suppress("UNCHECKED_CAST")
                    val tokenTask = Hidden.get<FirebaseInstallationsApi>(rpc, "firebaseInstallations").getToken(false) as Task<Any?>
                    // Each call creates its own single-thread executor for the request, and it is
                    // shut down once the request task completes, whatever the outcome.
                    val networkExecutor = Executors.newSingleThreadExecutor(NamedThreadFactory("Firebase-Messaging-Network-Io"))
                    @Suppress("UNCHECKED_CAST")
                    val requestTask = tokenTask.continueWithTask(
                        networkExecutor,
                        MultiCallback(18, rpc, token) as Continuation<Any?, Task<Any?>>,
                    )
                    requestTask.addOnCompleteListener(
                        CameraXExecutors.directExecutor(),
                        OnCompleteListener<Any?> { networkExecutor.shutdown() },
                    )
                    val mapper = RegistrationTokenCheck(token, 2)
                    // The request result is mapped by the registration check on the executor
                    // captured in second.
                    result = requestTask.continueWith(second as ExecutorService, mapper)
                }
                return result
            }
            // Variant 18 builds the request from the sender id, API key, application id, the
            // captured token and the installation token, then sends it as a read through the rpc
            // client with method key 39001.
            18 -> {
                val rpc = Hidden.type("com.google.firebase.messaging.GmsRpc").cast(first)
                val result: Task<*>
                if (!task.isSuccessful) {
                    result = Tasks.forException<Any?>(
                        task.exception ?: ExecutionException(RuntimeException("Unexpected Error")),
                    )
                } else {
                    val installationToken = (task.result as TokenResult).token
                    val app = Hidden.get<FirebaseApp>(rpc, "app")
                    val options = app.options
                    val applicationId = options.applicationId
                    val appKey = Hidden.callStatic<String?>(Hidden.type("com.google.firebase.messaging.Metadata"), "getDefaultSenderId", app)
                    val request = RpcRequest(appKey, options.apiKey, applicationId, second as String, installationToken)
                    val client = Hidden.get<GoogleApi<*>>(rpc, "client")
                    val builder = TaskApiCall.builder<Api.AnyClient, Any?>()
                    builder.setFeatures(RpcFeatures.PRIMARY)
                    builder.run(RemoteCall(10, client, request))
                    builder.setMethodKey(39001)
                    result = client.doRead(builder.build())
                }
                return result
            }
            else -> {
                // Any other variant removes the captured key from the pending request map under
                // the map's lock and returns the same task, so callers still receive its result.
                val requests = Hidden.type("com.google.firebase.messaging.RequestDeduplicator").cast(first)
                val key = second as String
                synchronized(requests) {
                    Hidden.get<MutableMap<*, *>>(requests, "getTokenRequests").remove(key)
                }
                return task
            }
        }
    }

    /**
     * Passes the captured channel and string to VideoPlayerPlugin.a when the player is disposed.
     */
    override fun onDispose() {
        VideoPlayerPlugin.a(first as PlayerChannel, second as String)
    }

    override fun onMethodCall(call: ChannelCall, result: MethodResultSink) {
        when (variant) {
            // Variant 2 serves diagnostics methods. Each handled method returns right after
            // success, so notImplemented runs only for a null or unknown method, and the result is
            // answered once.
            2 -> {
                val method = call.method
                if (method != null) {
                    val context = first as Context
                    val logger = second as DiagnosticsLogger
                    when (method) {
                        "readMemorySnapshot" -> {
                            val runtime = Runtime.getRuntime()
                            val memoryInfo = Debug.MemoryInfo()
                            val activityManager = context.getSystemService(ActivityManager::class.java)
                            val systemMemoryInfo = ActivityManager.MemoryInfo()
                            if (activityManager != null) {
                                activityManager.getMemoryInfo(systemMemoryInfo)
                            }
                            // Critical is the default that remains when the system reports low
                            // memory. Example: with a threshold of 200 MB, 350 MB available gives
                            // warning and 450 MB gives normal; a threshold of 0 always gives
                            // normal.
                            var memoryPressure = "critical"
                            if (activityManager == null) {
                                memoryPressure = "unavailable"
                            } else if (!systemMemoryInfo.lowMemory) {
                                val threshold = systemMemoryInfo.threshold
                                memoryPressure = if (threshold > 0L && systemMemoryInfo.availMem < threshold * 2L) {
                                    "warning"
                                } else {
                                    "normal"
                                }
                            }
                            // A failure here is swallowed, leaving the PSS and dirty-memory fields
                            // at their initial values.
                            runCatching { Debug.getMemoryInfo(memoryInfo) }
                            result.success(
                                mapOf(
                                    "javaHeapUsedBytes" to runtime.totalMemory() - runtime.freeMemory(),
                                    "javaHeapFreeBytes" to runtime.freeMemory(),
                                    "javaHeapMaxBytes" to runtime.maxMemory(),
                                    "nativeHeapAllocatedBytes" to runCatching { Debug.getNativeHeapAllocatedSize() }.getOrNull(),
                                    "nativeHeapFreeBytes" to runCatching { Debug.getNativeHeapFreeSize() }.getOrNull(),
                                    "nativeHeapSizeBytes" to runCatching { Debug.getNativeHeapSize() }.getOrNull(),
                                    "memoryInfoPssKb" to memoryInfo.totalPss,
                                    "memoryInfoPrivateDirtyKb" to memoryInfo.totalPrivateDirty,
                                    "memoryInfoSharedDirtyKb" to memoryInfo.totalSharedDirty,
                                    "memoryInfoNativePssKb" to memoryInfo.nativePss,
                                    "memoryPressure" to memoryPressure,
                                    "systemAvailableMemoryBytes" to systemMemoryInfo.availMem,
                                    "systemMemoryThresholdBytes" to systemMemoryInfo.threshold,
                                    "systemLowMemory" to systemMemoryInfo.lowMemory,
                                ),
                            )
                            return
                        }
                        "readPowerSnapshot" -> {
                            // Registering with a null receiver returns the last sticky battery
                            // broadcast; any failure yields null and every battery field below
                            // falls back.
                            val batteryIntent = runCatching {
                                context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
                            }.getOrNull()
                            val powerManager = context.getSystemService(PowerManager::class.java)
                            val level = batteryIntent?.getIntExtra("level", -1) ?: -1
                            val scale = batteryIntent?.getIntExtra("scale", -1) ?: -1
                            // Example: level 45 with scale 50 gives 90.0. A missing level or a
                            // scale of 0 or less gives null.
                            val batteryPercent = if (level >= 0 && scale > 0) level.toDouble() / scale * 100.0 else null
                            // Only status 2 or 5 counts as charging, and a missing status of -1
                            // reads as false.
                            val charging = setOf(2, 5).contains(batteryIntent?.getIntExtra("status", -1) ?: -1)
                            val pluggedType = batteryIntent?.getIntExtra("plugged", -1)
                            val temperature: Double? = if (batteryIntent != null) {
                                // Int.MIN_VALUE marks a missing extra. Otherwise the value is in
                                // tenths of a degree, so 317 becomes 31.7.
                                val rawTemperature = batteryIntent.getIntExtra("temperature", Int.MIN_VALUE)
                                val tenthsOfDegree: Int? = if (rawTemperature == Int.MIN_VALUE) null else rawTemperature
                                if (tenthsOfDegree != null) tenthsOfDegree / 10.0 else null
                            } else {
                                null
                            }
                            val voltage = batteryIntent?.getIntExtra("voltage", -1)
                            val powerSaveMode = powerManager?.isPowerSaveMode ?: false
                            // The thermal status is read only from API 29 up; older devices, or a
                            // missing power manager, report unavailable.
                            val thermalState = if (powerManager != null && Build.VERSION.SDK_INT >= 29) {
                                when (powerManager.currentThermalStatus) {
                                    0 -> "nominal"
                                    1 -> "light"
                                    2 -> "moderate"
                                    3 -> "severe"
                                    4 -> "critical"
                                    5 -> "emergency"
                                    6 -> "shutdown"
                                    else -> "unavailable"
                                }
                            } else {
                                "unavailable"
                            }
                            val ignoringBatteryOptimizations =
                                powerManager?.isIgnoringBatteryOptimizations(context.packageName) ?: false
                            result.success(
                                mapOf(
                                    "batteryPercent" to batteryPercent,
                                    "charging" to charging,
                                    "pluggedType" to pluggedType,
                                    "batteryTemperatureC" to temperature,
                                    "voltageMv" to voltage,
                                    "powerSaveMode" to powerSaveMode,
                                    "thermalState" to thermalState,
                                    "ignoringBatteryOptimizations" to ignoringBatteryOptimizations,
                                    "manufacturer" to Build.MANUFACTURER,
                                    "model" to Build.MODEL,
                                    "sdkInt" to Build.VERSION.SDK_INT,
                                ),
                            )
                            return
                        }
                        "readProcessSnapshot" -> {
                            val activityManager = context.getSystemService(ActivityManager::class.java)
                            result.success(
                                mapOf(
                                    "processElapsedCpuTimeMs" to runCatching { android.os.Process.getElapsedCpuTime() }.getOrNull(),
                                    "threadCount" to Thread.getAllStackTraces().size,
                                    "availableProcessors" to Runtime.getRuntime().availableProcessors(),
                                    "uptimeMillis" to SystemClock.uptimeMillis(),
                                    "elapsedRealtimeMillis" to SystemClock.elapsedRealtime(),
                                    "packageName" to context.packageName,
                                    "memoryClassMb" to activityManager?.memoryClass,
                                    "largeMemoryClassMb" to activityManager?.largeMemoryClass,
                                ),
                            )
                            return
                        }
                        "setDiagnosticsFilePath" -> {
                            // The path is trimmed, and a blank or missing path becomes null, which
                            // removes the stored file path instead of saving an empty one.
                            val path = call.argument("path") as String?
                            val flutterPath = call.argument("flutterPath") as String?
                            val sessionId = call.argument("sessionId") as String?
                            val filePath = (path?.trim()?.toString() ?: "").takeUnless { it.isBlank() }
                            if (filePath != null) {
                                // Failures while creating the directory or file are swallowed, and
                                // the path is still saved below.
                                runCatching {
                                    val file = File(filePath)
                                    val parentFile = file.parentFile
                                    if (parentFile != null) {
                                        parentFile.mkdirs()
                                    }
                                    if (!file.exists()) {
                                        file.createNewFile()
                                    }
                                }
                            }
                            // All preference changes in this branch are staged on one editor and
                            // applied together at the end.
                            val editor = logger.preferences.edit()
                            if (filePath == null) {
                                editor.remove("diagnostics_file_path")
                            } else {
                                editor.putString("diagnostics_file_path", filePath)
                            }
                            // The stored session is touched only when a non-blank session id is
                            // supplied; otherwise the previous session id and start time stay as
                            // they were.
                            if (sessionId != null && !sessionId.isBlank()) {
                                val storedSessionId = logger.preferences.getString("diagnostics_session_id", null)
                                val storedStart = logger.preferences.getLong("diagnostics_session_started_elapsed_ms", 0L)
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val requestedId = sessionId.trim().takeIf { it.length > 0 }
                                // Keeps the stored start time when the same session continues.
                                val state = if (requestedId == null) {
                                    DiagnosticsSessionState(null, null)
                                } else {
                                    val previousId = storedSessionId?.trim()?.toString()?.takeIf { it.length > 0 }
                                    // A stored start counts only if it is positive and not later
                                    // than now. Example: a start of 5000 with an elapsed time of
                                    // 3000 is rejected, so the session restarts at 3000.
                                    val startIsValid = storedStart > 0L && storedStart <= elapsedRealtime
                                    if (previousId == requestedId && startIsValid) {
                                        DiagnosticsSessionState(requestedId, storedStart)
                                    } else {
                                        DiagnosticsSessionState(requestedId, elapsedRealtime)
                                    }
                                }
                                val stateId = state.sessionId
                                if (stateId != null) {
                                    val startedAt = state.startedElapsedMs
                                    if (startedAt != null) {
                                        editor.putString("diagnostics_session_id", stateId)
                                        editor.putLong("diagnostics_session_started_elapsed_ms", startedAt)
                                    } else {
                                        editor.remove("diagnostics_session_id")
                                            .remove("diagnostics_session_started_elapsed_ms")
                                    }
                                } else {
                                    editor.remove("diagnostics_session_id")
                                        .remove("diagnostics_session_started_elapsed_ms")
                                }
                            }
                            editor.apply()
                            // The event records the raw path and session id as received, not the
                            // trimmed values saved to preferences.
                            logger.writeEvent(
                                mapOf(
                                    "session_id" to sessionId,
                                    "flutter_file_path" to flutterPath,
                                    "native_file_path" to path,
                                ),
                                "record_tracking.native_diagnostics_ready",
                                "info",
                                "native_diagnostics_channel",
                            )
                            result.success(null)
                            return
                        }
                        "clearDiagnosticsFilePath" -> {
                            // Removes the file path and the session keys together, so no session
                            // outlives its file setting.
                            logger.preferences.edit()
                                .remove("diagnostics_file_path")
                                .remove("diagnostics_session_id")
                                .remove("diagnostics_session_started_elapsed_ms")
                                .apply()
                            result.success(null)
                            return
                        }
                        else -> {}
                    }
                }
                result.notImplemented()
            }
            else -> {
                // Every other variant serves device reliability methods, using only the captured
                // context, plus the activity holder in second for opening settings.
                val method = call.method
                if (method != null) {
                    val context = first as Context
                    when (method) {
                        "readDeviceReliabilityState" -> {
                            val powerManager = context.getSystemService(PowerManager::class.java)
                            result.success(
                                mapOf(
                                    "manufacturer" to Build.MANUFACTURER,
                                    "model" to Build.MODEL,
                                    "sdkInt" to Build.VERSION.SDK_INT,
                                    "isPowerSaveMode" to (powerManager?.isPowerSaveMode ?: false),
                                    "isIgnoringBatteryOptimizations" to
                                        (powerManager?.isIgnoringBatteryOptimizations(context.packageName) ?: false),
                                    "packageName" to context.packageName,
                                ),
                            )
                            return
                        }
                        "openBatteryOptimizationSettings" -> {
                            val host = second as ActivityHolder
                            val activityContext = host.activity
                            val settingsIntent = Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")
                            val detailsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            detailsIntent.setData(Uri.parse("package:" + context.packageName))
                            // The battery optimization settings screen is tried first, and the
                            // app's details screen only if that launch throws. Both failures are
                            // swallowed, and success is always returned.
                            val launch = runCatching { activityContext.startActivity(settingsIntent) }
                            // Falls back to the app details screen when the settings screen cannot be opened.
                            if (launch.exceptionOrNull() != null) {
                                runCatching { activityContext.startActivity(detailsIntent) }
                            }
                            result.success(null)
                            return
                        }
                        "readRecentProcessExitReasons" -> {
                            // Below API 30, or without an activity manager, the reply is an empty
                            // list.
                            var exitReasons: Any? = emptyList<Any?>()
                            if (Build.VERSION.SDK_INT >= 30) {
                                val activityManager = context.getSystemService(ActivityManager::class.java)
                                if (activityManager != null) {
                                    val reasons = ProcessExitApi.historicalExitReasons(activityManager, context.packageName)
                                    exitReasons = reasons.map { info ->
                                        val reason = info.reason
                                        // Finds the reason name by matching the code against the
                                        // values of the reason map; the first match wins, and an
                                        // unknown code such as 99 gives "UNKNOWN_99".
                                        val matching = (ExitReasons.reasonCodes.value as Map<*, *>).entries
                                            .firstOrNull { (it.value as Number).toInt() == reason }
                                        val reasonName = matching?.key as String? ?: "UNKNOWN_$reason"
                                        mapOf(
                                            "reason" to info.reason,
                                            "reasonName" to reasonName,
                                            "importance" to info.importance,
                                            "timestamp" to info.timestamp,
                                            "description" to info.description,
                                            "pss" to info.pss,
                                            "rss" to info.rss,
                                        )
                                    }
                                }
                            }
                            result.success(exitReasons)
                            return
                        }
                        else -> {}
                    }
                }
                result.notImplemented()
            }
        }
    }
}

/*
 * Bundles several unrelated jobs into one class, with the behavior picked by the kind its
 * constructor sets. The jobs are a Tink keyset loader kept in shared preferences and optionally
 * wrapped by an Android Keystore master key, a factory for the datatransport Uploader, builders
 * for CameraX video, audio and stream settings, Flutter geolocator method and event-channel
 * handlers, a Mapbox location-flow set-up, and a native SMS fallback for live location. The seven
 * untyped slots owner, store, prefsName, holder, provider, dispatcher and pending mean different
 * things per kind, and each method casts them to the types it expects, so calling a method on a
 * handler built for another kind can fail on those casts. The SMS path walks a chain of gates over
 * the runtime store, the callback store and the location queue, then takes an attempt lock, sends,
 * and routes the result to the result handler; the keyset path needs setKeysetPrefs and setKeyUri
 * before loadKeyset.
 */
package app.livelocation2

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import android.util.Range
import android.util.Size
import app.callbacks.CurrentPositionCallback
import app.callbacks.EventSinkCallback
import app.callbacks.ResultCallback
import app.cameraimpl.UnboxedEnums
import app.errors.ErrorCodes
import app.icons.IconResource
import app.listeners.ServiceEnabledListener
import app.livelocation.LocationStore
import store.LiveLocationV2RuntimeStore
import androidx.camera.core.DynamicRange
import androidx.camera.core.Logger
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.EncoderProfilesProxy.VideoProfileProxy as VideoProfile
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.Timebase as InputTimebase
import androidx.camera.video.VideoSpec
import androidx.camera.video.internal.config.VideoConfigUtil
import androidx.camera.video.internal.config.VideoEncoderConfigVideoProfileResolver
import androidx.camera.video.internal.encoder.AudioEncoderConfig as AudioEncoderSettings
import androidx.camera.video.internal.encoder.VideoEncoderConfig
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat as PermissionCompat
import androidx.core.util.Supplier
import app.livelocation3.LiveLocationV2SmsCheckpoint
import com.google.android.datatransport.runtime.backends.BackendRegistry
import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.datatransport.runtime.time.UptimeClock
import com.google.android.datatransport.runtime.time.WallTimeClock
import app.locationclients.AccuracyChecker
import app.locationclients.LocationManagerHub
import app.locationclients.LocationRequestOptions
import app.locationclients.PositionClient
import app.mapboxlocation.BearingUpdates
import app.mapboxlocation.DeviceLocationUpdates
import app.mapboxlocation.LocationContext
import app.notifications.ForegroundNotificationSettings
import app.permissionerrors.UndeclaredPermissionException
import app.permissions.LocationPermissions
import app.servicenotify.ServiceNotification
import app.settings.BearingSource
import app.transforms.ConfigTransform
import com.baseflow.geolocator.GeolocatorLocationService
import com.google.crypto.tink.Aead as KeyEncryption
import com.google.crypto.tink.BinaryKeysetReader
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.KeyTemplate
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.KeysetManager as ManagedKeyset
import com.google.crypto.tink.Parameters
import com.google.crypto.tink.TinkProtoParametersFormat
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.google.crypto.tink.integration.android.AndroidKeystoreKmsClient as KeystoreKeys
import com.google.crypto.tink.integration.android.SharedPrefKeysetWriter
import com.google.crypto.tink.internal.LegacyProtoParameters
import com.google.crypto.tink.internal.MutableSerializationRegistry
import com.google.crypto.tink.internal.ProtoParametersSerialization
import com.google.crypto.tink.proto.Keyset as KeysetMessage
import com.google.crypto.tink.proto.KeyTemplate as KeyTemplateMessage
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.subtle.Hex
import com.mapbox.common.location.AccuracyLevel
import com.mapbox.common.location.IntervalSettings
import com.mapbox.common.location.LocationError
import com.mapbox.common.location.LocationErrorCode
import com.mapbox.common.location.LocationProviderRequest
import com.mapbox.common.location.LocationServiceFactory
import com.mapbox.maps.MapboxLogger
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.shareIn
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.CharConversionException
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.ProviderException
import java.time.Instant
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import javax.inject.Provider

/**
 * Implements four interfaces at once: get() serves Factory and Supplier for kinds 4 and 5,
 * onMethodCall serves kind 8, and onListen and onCancel serve kind 9. Which slots must be filled
 * depends on the kind chosen by the constructor.
 */
class LocationHandler : Factory<Any?>, Supplier<Any?>, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    /**
     * Set once per constructor (0, 2, 4, 5, 7, 8 or 9) and read only by get(), which treats every
     * value other than 4 as the video-encoder case.
     */
    val kind: Int
    /**
     * Kind 0 keeps the runtime store here, kinds 8 and 9 the LocationPermissions, kind 5 the mime
     * type, kind 7 the LocationContext, kind 2 the Android context from setKeysetPrefs,
     * buildStreamSpec the resolution and buildAudioEncoderSettings the mime type.
     */
    var owner: Any? = null
    /**
     * Kind 0 keeps the shared location queue here, kind 2 the keyset name, kind 5 the input
     * timebase, kind 7 the main dispatcher and kind 8 the LocationManagerHub; detach reads it as
     * the EventChannel and clears it.
     */
    var store: Any? = null
    /**
     * Kind 0 keeps the LiveLocationHelper here, kind 2 the preference file name, kind 5 the
     * VideoSpec, kind 7 a LocationError when no device provider exists and kind 8 the accuracy
     * checker; onListen reads it as the Context.
     */
    var prefsName: Any? = null
    /**
     * Kind 0 keeps the SmsCallbackStore here, kind 2 the master key URI, kind 5 the surface size,
     * kind 7 the bearing-source state flow and kind 8 the map of pending position requests;
     * onListen reads it as the Activity.
     */
    var holder: Any? = null
    /**
     * Kind 0 keeps the NetworkStatus here, kind 2 the master key AEAD, kind 5 the video profile
     * and kind 7 the shared bearing flow; onMethodCall reads it as the Context, while onListen and
     * stopListening read it as the GeolocatorLocationService.
     */
    var provider: Any? = null
    /**
     * Kind 0 keeps the clock function here, kind 2 the KeyTemplate for generateKeyset, kind 5 the
     * dynamic range, kind 7 the location-update flow and kind 9 the LocationManagerHub;
     * onMethodCall reads it as the Activity.
     */
    var dispatcher: Any? = null
    /**
     * Kind 0 keeps the SmsResultHandler here, kind 2 the keyset manager from the last loadKeyset,
     * kind 5 the expected frame-rate range and kind 7 a concurrent map; onListen keeps its
     * non-foreground position client here so stopListening can stop it.
     */
    var pending: Any? = null

    /**
     * Sets only the kind; every slot stays null until assigned directly through the public
     * properties.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Wires the native SMS fallback for the foreground service.
     */
    constructor(service: LiveLocationV2ForegroundService, sharedQueueStore: LocationStore) {
        this.kind = 0
        // Each collaborator goes into the slot that handleSmsSession casts it from, so this
        // assignment order and those casts must stay in step.
        val d = service.runtimeStore
        val k = LiveLocationHelper
        val a = SmsCallbackStore(service.applicationContext, d, sharedQueueStore)
        val b = service.networkStatus
        // handleSmsSession invokes this as a no-argument function and casts the result to Instant,
        // so each run takes the current time from it.
        val j1 = NowFunction
        val a0 = SmsResultHandler(d, sharedQueueStore)
        this.owner = d
        this.store = sharedQueueStore
        this.prefsName = k
        this.holder = a
        this.provider = b
        this.dispatcher = j1
        this.pending = a0
    }

    constructor(
        mimeType: String?,
        inputTimebase: InputTimebase,
        videoSpec: VideoSpec,
        surfaceSize: Size,
        videoProfile: VideoProfile,
        dynamicRange: DynamicRange,
        expectedFrameRateRange: Range<Int>
    ) {
        // get() reads these slots in this order as the inputs for the video frame-rate resolver,
        // so the slot layout must match that call.
        this.kind = 5
        this.owner = mimeType
        this.store = inputTimebase
        this.prefsName = videoSpec
        this.holder = surfaceSize
        this.provider = videoProfile
        this.dispatcher = dynamicRange
        this.pending = expectedFrameRateRange
    }

    constructor(permissions: LocationPermissions?, locationManager: LocationManagerHub?) {
        // onListen also reads prefsName as the Context, holder as the Activity and provider as the
        // location service, none of which this constructor sets.
        this.kind = 9
        this.owner = permissions
        this.dispatcher = locationManager
    }

    /**
     * For kind 4, get() calls each Provider on every call, so every call builds a new
     * Uploader.
     */
    constructor(
        contextPrefs: Provider<*>?,
        backendRegistry: Provider<*>?,
        eventStore: Provider<*>?,
        workScheduler: Provider<*>?,
        executor: Provider<*>?,
        guard: Provider<*>?,
        metricsStore: Provider<*>?
    ) {
        // The slot order follows the Uploader constructor's argument order; the two clocks are not
        // injected and are created inside get().
        this.kind = 4
        this.owner = contextPrefs
        this.store = backendRegistry
        this.prefsName = eventStore
        this.holder = workScheduler
        this.provider = executor
        this.dispatcher = guard
        this.pending = metricsStore
    }

    constructor(
        permissions: LocationPermissions?,
        locationManager: LocationManagerHub?,
        accuracyChecker: AccuracyChecker?
    ) {
        // The map in holder links each getCurrentPosition requestId to its client, so
        // cancelGetCurrentPosition can find and stop it; onMethodCall reads provider as the
        // Context and dispatcher as the Activity, which stay null here.
        this.kind = 8
        this.owner = permissions
        this.store = locationManager
        this.prefsName = accuracyChecker
        this.holder = HashMap<Any?, Any?>()
    }

    constructor(context: Context) {
        kind = 7
        // The application context is used so the LocationContext does not hold on to an Activity
        // or other short-lived context.
        val applicationContext = context.applicationContext
        val locationContext = LocationContext(applicationContext)
        val mapboxLocationService = LocationServiceFactory.getOrCreate()
        val mainDispatcher = Dispatchers.Main
        owner = locationContext
        store = mainDispatcher
        // The SupervisorJob keeps one failing sharing coroutine from cancelling the other, and
        // both run on the main dispatcher.
        val coroutineScope = CoroutineScope(SupervisorJob() + mainDispatcher)
        // Holds the chosen bearing source, starting at COURSE; the BearingUpdates producer gets
        // this handler and can read it from here.
        holder = MutableStateFlow(BearingSource.COURSE)
        // With WhileSubscribed the callbackFlow producer runs only while at least one collector is
        // active, and it is restarted for the next collector after all of them leave.
        provider = callbackFlow(BearingUpdates(this, null))
            .shareIn(coroutineScope, SharingStarted.WhileSubscribed())
        pending = ConcurrentHashMap<Any, Any>()
        // Asks for high accuracy with a 1000 ms interval and a 1000 ms minimum interval, and a
        // displacement of 0.1.
        val deviceLocation = mapboxLocationService.getDeviceLocationProvider(
            LocationProviderRequest.Builder()
                .accuracy(AccuracyLevel.HIGH)
                .interval(
                    IntervalSettings.Builder().minimumInterval(1000L).interval(1000L).build()
                )
                .displacement(0.1f)
                .build()
        )
        val locationUpdates: Any
        // The factory returns either a provider value or an error, and exactly one of the two
        // branches below runs.
        if (deviceLocation.isValue) {
            val applicationContext1 = context.applicationContext
            val deviceProvider = deviceLocation.value!!
            locationUpdates = callbackFlow(DeviceLocationUpdates(applicationContext1, deviceProvider, this, null))
                .shareIn(coroutineScope, SharingStarted.WhileSubscribed())
        } else {
            val error = deviceLocation.error!!
            MapboxLogger.logE("MapboxLocationProvider", "LocationService error: $error")
            // The error is kept in prefsName so that consumers can tell why no locations arrive,
            // and the empty flow below completes at once for any collector.
            prefsName = LocationError(
                LocationErrorCode.NOT_AVAILABLE,
                "LiveTrackingClient not available"
            )
            locationUpdates = emptyFlow<Any>()
        }
        dispatcher = locationUpdates
    }

    /**
     * For kind 2, the keyset slots are filled by setKeysetPrefs, setKeyUri and loadKeyset.
     * generateKeyset additionally needs a KeyTemplate in dispatcher.
     */
    constructor() {
        // Leaves pending null until loadKeyset stores the keyset manager there.
        this.kind = 2
        this.owner = null
        this.store = null
        this.prefsName = null
        this.holder = null
        this.provider = null
        this.dispatcher = null
    }

    /**
     * Sets the Android context, the keyset name and the preference file the keyset is kept in.
     */
    fun setKeysetPrefs(
        context: Context?,
        keysetName: String?,
        preferenceFile: String?
    ) {
        // A null context fails here with IllegalArgumentException, before any slot changes.
        require(null != context) { "need an Android context" }
        // A null preference file is allowed; readKeysetBytes then reads the default shared
        // preferences.
        this.owner = context
        this.store = keysetName
        this.prefsName = preferenceFile
    }

    /**
     * Sets the default master key, as an URI which must have the form `android-keystore://`.
     */
    fun setKeyUri(s: String) {
        // Any other scheme fails with IllegalArgumentException and leaves holder unchanged;
        // createMasterKey later strips this prefix to get the keystore alias.
        require(s.startsWith("android-keystore://")) { "key URI must start with android-keystore://" }
        this.holder = s
    }

    /**
     * Reads the stored keyset, or generates and stores a new one when none is stored yet.
     */
    @Synchronized
    @Throws(IOException::class, GeneralSecurityException::class)
    fun loadKeyset(): ManagedKeyset {
        // A missing keyset name is rejected before the lock is taken; readKeysetBytes checks it
        // again for its own callers.
        if ((store as String?) == null) {
            throw IllegalArgumentException("keysetName cannot be null")
        }
        // The read-or-generate step runs under one process-wide lock, so two callers can't both
        // find nothing stored and each write a new keyset.
        synchronized(AndroidKeysetManager::class.java) {
            // Null bytes mean no keyset is stored yet; non-hex content fails in readKeysetBytes
            // with CharConversionException instead of leading to a new keyset.
            val bs = readKeysetBytes(
                (owner as Context),
                (store as String?),
                (prefsName as String?)
            )
            if (bs == null) {
                if ((holder as String?) != null) {
                    // createMasterKey returns null when the keystore can't be used, and then
                    // generateKeyset writes the new keyset in cleartext because provider is null.
                    provider = createMasterKey()
                }
                pending = generateKeyset()
            } else if ((holder as String?) != null) {
                // With a master key URI set, stored bytes are decrypted through the keystore, and
                // readKeysetWithKeystore falls back to reading them as cleartext if that fails.
                pending = readKeysetWithKeystore(bs)
            } else {
                // Without a master key URI the stored bytes must be a cleartext keyset.
                pending = parseKeyset(bs)
            }
            return pending as ManagedKeyset
        }
    }

    /**
     * Collects the names of all missing required slots into one message. For example, with owner
     * and provider null, the exception text is "Missing required properties: resolution
     * expectedFrameRateRange". Slot layout: owner resolution, store original resolution, prefsName
     * dynamic range, holder session type, provider frame-rate range, dispatcher optional Config,
     * pending ZSL flag.
     */
    fun buildStreamSpec(): StreamSpec {
        var missing = if ((owner as Size?) == null) " resolution" else ""
        if ((store as Size?) == null) {
            missing += " originalConfiguredResolution"
        }
        if ((prefsName as DynamicRange?) == null) {
            missing += " dynamicRange"
        }
        if ((holder as Int?) == null) {
            missing += " sessionType"
        }
        if ((provider as Range<*>?) == null) {
            missing += " expectedFrameRateRange"
        }
        if ((pending as Boolean?) == null) {
            missing += " zslDisabled"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        // Each slot is cast to the type StreamSpec expects; a slot that holds another type fails
        // here with ClassCastException instead of appearing in the missing list.
        @Suppress("UNCHECKED_CAST")
        return StreamSpec.builder(owner as Size)
            .setOriginalConfiguredResolution(store as Size)
            .setDynamicRange(prefsName as DynamicRange)
            .setSessionType(holder as Int)
            .setExpectedFrameRateRange(provider as Range<Int>)
            .apply { (dispatcher as Config?)?.let { setImplementationOptions(it) } }
            .setZslDisabled(pending as Boolean)
            .build()
    }

    /**
     * Slot layout: owner mime type, store profile, prefsName input timebase, holder bitrate,
     * provider capture sample rate, dispatcher encode sample rate, pending channel count. The
     * profile in store is not part of the missing-property check and is cast to a non-null Int
     * below.
     */
    fun buildAudioEncoderSettings(): AudioEncoderSettings {
        var missing = if ((owner as String?) == null) " mimeType" else ""
        if ((prefsName as InputTimebase?) == null) {
            missing += " inputTimebase"
        }
        if ((holder as Int?) == null) {
            missing += " bitrate"
        }
        if ((provider as Int?) == null) {
            missing += " captureSampleRate"
        }
        if ((dispatcher as Int?) == null) {
            missing += " encodeSampleRate"
        }
        if ((pending as Int?) == null) {
            missing += " channelCount"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        val mimeType = owner as String?
        val profile = store as Int
        val settings = AudioEncoderSettings.builder()
            .setMimeType(mimeType!!)
            .setProfile(profile)
            .setInputTimebase(prefsName as InputTimebase)
            .setBitrate(holder as Int)
            .setCaptureSampleRate(provider as Int)
            .setEncodeSampleRate(dispatcher as Int)
            .setChannelCount(pending as Int)
            .build()
        // Runs after build(), so any error the builder raises comes first. For example, mime
        // "audio/mp4a-latm" with profile -1 builds successfully but is rejected here.
        if (mimeType == "audio/mp4a-latm" && profile == -1) {
            throw IllegalArgumentException("Encoder mime set to AAC, but no AAC profile was provided.")
        }
        return settings
    }

    /**
     * Stop listening for position updates.
     */
    fun stopListening(cancel: Boolean) {
        Log.e("FlutterGeolocator", "Geolocator position updates stopped")
        val geolocatorLocationService = this.provider as GeolocatorLocationService?
        if (null != geolocatorLocationService &&
            (if (cancel) geolocatorLocationService.listenerCount == 1 else geolocatorLocationService.connectedEngines == 0)
        ) {
            // Pairs with the increment in onListen's foreground path, so the count tracks active
            // foreground listeners.
            geolocatorLocationService.listenerCount--
            Log.d(
                "FlutterGeolocator",
                "Stopping location service."
            )
            val client = geolocatorLocationService.locationClient
            if (client != null) {
                val locationManager = geolocatorLocationService.geolocationManager
                if (locationManager != null) {
                    // The client is removed from the manager's list before its updates stop, the
                    // same order used for the direct client below.
                    locationManager.clients.remove(client)
                    client.stopUpdates()
                }
            }
            val runningService = this.provider as GeolocatorLocationService
            // Clearing backgroundNotification makes the next onListen build a new notification and
            // channel and call startForeground again, instead of only updating options.
            if (runningService.isForeground) {
                Log.d("FlutterGeolocator", "Stop service in foreground.")
                runningService.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                runningService.releaseWakeLocks()
                runningService.isForeground = false
                runningService.backgroundNotification = null
            }
        } else {
            Log.e(
                "FlutterGeolocator",
                "There is still another flutter engine connected, not stopping location service"
            )
        }
        // This is the client that onListen's non-foreground path stored; it is stopped and cleared
        // only when a LocationManagerHub is present in dispatcher.
        val activeClient = pending as PositionClient?
        if (activeClient != null) {
            val locationManager = this.dispatcher as LocationManagerHub?
            if (null != locationManager) {
                locationManager.clients.remove(activeClient)
                activeClient.stopUpdates()
                pending = null
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    fun generateKeyset(): ManagedKeyset {
        // The template comes from dispatcher, and a null template fails at once with
        // GeneralSecurityException.
        val template = dispatcher as KeyTemplate?
            ?: throw GeneralSecurityException("cannot read or generate keyset")
        var parameters: Parameters? = template.toParameters()
        if (parameters == null) {
            val current: Any? = parameters
            val templateProto: KeyTemplateMessage
            try {
                templateProto = if (current is LegacyProtoParameters) {
                    current.serialization.keyTemplate
                } else {
                    MutableSerializationRegistry.globalInstance()
                        .serializeParameters(current as Parameters, ProtoParametersSerialization::class.java).keyTemplate
                }
            } catch (e: GeneralSecurityException) {
                throw NoWhenBranchMatchedException(
                    "Parsing parameters failed in getProto(). You probably want to call some Tink register function for $current",
                    e
                )
            }
            // Parses the template's serialized proto bytes back into Tink Parameters, and the new
            // key entry below is generated from them.
            parameters = TinkProtoParametersFormat.parse(templateProto.toByteArray())
        }
        // One primary entry with a random non-zero id; the keyset builder checks that ids are
        // unique and that exactly one primary is set.
        val handle = KeysetHandle.newBuilder()
            .addEntry(KeysetHandle.generateEntryFromParameters(parameters).withRandomId().makePrimary())
            .build()
        // Writes to the same shared-preference name and file that readKeysetBytes reads from,
        // which makes the next loadKeyset find this keyset.
        val context = owner as Context?
        val keysetName = store as String?
        val preferenceFile = prefsName as String?
        val writer = SharedPrefKeysetWriter(context, keysetName, preferenceFile)
        // With a master key, the keyset is encrypted with empty associated data, the same empty
        // array readKeysetWithKeystore uses to decrypt; the two must match or reading fails.
        val masterKey = provider as KeyEncryption?
        try {
            if (masterKey != null) {
                handle.writeWithAssociatedData(writer, masterKey, ByteArray(0))
            } else {
                CleartextKeysetHandle.write(handle, writer)
            }
        } catch (e: IOException) {
            // An IOException from the preference writer is rethrown as GeneralSecurityException,
            // so callers deal with one exception type for storage and crypto failures.
            throw GeneralSecurityException(e)
        }
        // Wraps the same handle that was just stored, so the returned manager and the stored
        // keyset start out identical.
        return ManagedKeyset.withKeysetHandle(handle)
    }

    override fun get(): Any? {
        when (this.kind) {
            // Each call builds a new Uploader with new wall and uptime clocks, so no instance is
            // cached between calls.
            4 -> {
                val context = (this.owner as Provider<*>).get() as Context
                val backendRegistry = (this.store as Provider<*>).get() as BackendRegistry
                val eventStore = (this.prefsName as Provider<*>).get() as EventStore
                val workScheduler = (holder as Provider<*>).get() as WorkScheduler
                val executor = (this.provider as Provider<*>).get() as Executor
                val guard = (dispatcher as Provider<*>).get() as SynchronizationGuard
                val wallClock = WallTimeClock()
                val uptimeClock = UptimeClock()
                val metricsStore = (this.pending as Provider<*>).get() as ClientHealthMetricsStore
                return Uploader(
                    context,
                    backendRegistry,
                    eventStore,
                    workScheduler,
                    executor,
                    guard,
                    wallClock,
                    uptimeClock,
                    metricsStore
                )
            }
            else -> {
                // A null range is replaced by StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED, which
                // leaves the resolver to pick rates from the spec and the profile.
                val expectedFrameRateRange = this.pending as Range<*>?
                val videoSpec = this.prefsName as VideoSpec
                // camera-video keeps its frame-rate resolution internal; its public resolver for
                // the same inputs yields the same capture and encode rates.
                @Suppress("UNCHECKED_CAST")
                val frameRates = VideoEncoderConfigVideoProfileResolver(owner as String, store as InputTimebase, videoSpec, holder as Size, provider as VideoProfile, dispatcher as DynamicRange, (expectedFrameRateRange ?: StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED) as Range<Int>).get()
                val captureFrameRate = frameRates.captureFrameRate
                val encodeFrameRate = frameRates.encodeFrameRate
                Logger.d(
                    "VidEncVdPrflRslvr",
                    "Resolved VIDEO frame rates: Capture frame rate = " + captureFrameRate +
                        "fps. Encode frame rate = " + encodeFrameRate + "fps."
                )
                // scaleBitrate scales the profile bitrate by the ratios of bit depth, frame rate,
                // width and height. For example, 10,000,000 bps at 1920x1080 and 30 fps, encoded
                // at 1280x720, same depth and rate, gives about 10,000,000 × (1280/1920) ×
                // (720/1080) ≈ 4,444,444 bps.
                var bitrate = videoSpec.bitrate
                val surfaceSize = holder as Size?
                val videoProfile = this.provider as VideoProfile
                // A bitrate of 0 means none was requested, so it is scaled from the encoder profile.
                if (bitrate == 0) {
                    Logger.d("VidEncVdPrflRslvr", "Using resolved VIDEO bitrate from EncoderProfiles")
                    val profileBitrate = videoProfile.bitrate
                    val bitDepth = (dispatcher as DynamicRange).bitDepth
                    // When the bitrate is 0, a null surface size fails here with an NPE, before
                    // the explicit resolution check further down.
                    val width = surfaceSize!!.width
                    val height = surfaceSize.height
                    val profileWidth = videoProfile.width
                    val profileHeight = videoProfile.height
                    bitrate = VideoConfigUtil.scaleBitrate(
                        profileBitrate,
                        bitDepth,
                        videoProfile.bitDepth,
                        frameRates.encodeFrameRate,
                        videoProfile.frameRate,
                        width,
                        profileWidth,
                        height,
                        profileHeight
                    )
                }
                // The encoder profile is taken from the video profile, and the data space is
                // derived from the mime type together with that profile.
                val profile = videoProfile.profile
                val mimeType = this.owner as String?
                val dataSpace = VideoConfigUtil.mimeAndProfileToEncoderDataSpace(mimeType!!, profile)
                val builder = VideoEncoderConfig.builder()
                builder.setMimeType(mimeType)
                // These explicit checks give named NullPointerExceptions for a missing timebase or
                // resolution instead of letting the builder fail later.
                val inputTimebase = this.store as InputTimebase?
                    ?: throw NullPointerException("Null inputTimebase")
                builder.setInputTimebase(inputTimebase)
                if (surfaceSize == null) {
                    throw NullPointerException("Null resolution")
                }
                builder.setResolution(surfaceSize)
                builder.setBitrate(bitrate)
                builder.setCaptureFrameRate(captureFrameRate)
                builder.setEncodeFrameRate(encodeFrameRate)
                builder.setProfile(profile)
                builder.setDataSpace(dataSpace)
                return builder.build()
            }
        }
    }

    /**
     * Reads the keyset handle from the storage by decrypting with Android Keystore,
     * falling back to the cleartext keyset when the keystore can't be used.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun readKeysetWithKeystore(bs: ByteArray): ManagedKeyset {
        // Loading the AEAD for the URI in holder can fail with GeneralSecurityException or
        // ProviderException, and each is handled the same way. The bytes are then tried as a
        // cleartext keyset; if that parse also fails with IOException, the original keystore error
        // is rethrown.
        try {
            this.provider = KeystoreKeys().getAead(holder as String?)
        } catch (keystoreError: GeneralSecurityException) {
            try {
                val r = parseKeyset(bs)
                Log.w("a", "cannot use Android Keystore, it'll be disabled", keystoreError)
                return r
            } catch (parseError: IOException) {
                throw keystoreError
            }
        } catch (keystoreError: ProviderException) {
            try {
                val r = parseKeyset(bs)
                Log.w("a", "cannot use Android Keystore, it'll be disabled", keystoreError)
                return r
            } catch (parseError: IOException) {
                throw keystoreError
            }
        }
        // Decryption uses the empty associated data that generateKeyset writes with. A failed
        // decryption falls back to a cleartext parse, so a keyset stored in cleartext before a
        // master key URI was set still loads. The read error is rethrown only when that parse
        // fails with IOException.
        return try {
            val bs1 = ByteArray(0)
            val handle = KeysetHandle.readWithAssociatedData(
                BinaryKeysetReader.withInputStream(ByteArrayInputStream(bs)),
                provider as KeyEncryption?,
                bs1
            )
            ManagedKeyset.withKeysetHandle(handle)
        } catch (readError: IOException) {
            try {
                parseKeyset(bs)
            } catch (parseError: IOException) {
                throw readError
            }
        } catch (readError: GeneralSecurityException) {
            try {
                parseKeyset(bs)
            } catch (parseError: IOException) {
                throw readError
            }
        }
    }

    /**
     * Returns the master key from the Android Keystore, generating it when it is missing.
     * @return the master key, or null when the Android Keystore can't be used
     * @throws KeyStoreException if an existing master key is unusable
     */
    @Throws(KeyStoreException::class)
    fun createMasterKey(): KeyEncryption? {
        // An existing key that can't be used fails with KeyStoreException, while a key generated
        // in this call that can't be used turns the keystore off by returning null. In that case
        // generateKeyset writes cleartext.
        val keys = KeystoreKeys()
        val generated: Boolean
        try {
            // A key is generated only when the keystore has no key under the URI's alias.
            generated = !KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
                .containsAlias((holder as String).removePrefix(KeystoreKeys.PREFIX))
            if (generated) KeystoreKeys.generateNewAeadKey(holder as String?)
        } catch (keystoreError: GeneralSecurityException) {
            Log.w("a", "cannot use Android Keystore, it'll be disabled", keystoreError)
            return null
        } catch (keystoreError: ProviderException) {
            Log.w("a", "cannot use Android Keystore, it'll be disabled", keystoreError)
            return null
        }
        return try {
            keys.getAead(holder as String?)
        } catch (keystoreError: GeneralSecurityException) {
            if (!generated) {
                throw KeyStoreException("the master key ${holder as String?} exists but is unusable", keystoreError)
            } else {
                Log.w("a", "cannot use Android Keystore, it'll be disabled", keystoreError)
                return null
            }
        } catch (keystoreError: ProviderException) {
            if (!generated) {
                throw KeyStoreException("the master key ${holder as String?} exists but is unusable", keystoreError)
            } else {
                Log.w("a", "cannot use Android Keystore, it'll be disabled", keystoreError)
                return null
            }
        }
    }

    /**
     * Records a cancellation event with only the first three characters of the session id;
     * sequence is null when no candidate was chosen yet.
     */
    fun reportSmsCancelled(
        sessionId: String,
        sequence: Int?,
        operationType: String,
        discardReason: String
    ) {
        (owner as LiveLocationV2RuntimeStore).recordEvent(
            "native_sms_send_cancelled",
            mapOf(
                "discardReason" to discardReason,
                "operationType" to operationType,
                "sessionId" to sessionId.take(3),
                "sequence" to sequence
            )
        )
    }

    /**
     * Stops listening and detaches this handler from its channel.
     */
    fun detach() {
        // A handler with no EventChannel in store logs and returns, so a second detach does
        // nothing more.
        if (store as EventChannel? == null) {
            Log.d(
                "FlutterGeolocator",
                "Tried to stop listening when no MethodChannel had been initialized."
            )
            return
        }
        // Passes false, so the location service is stopped only when it has no connected engines;
        // the direct client in pending is stopped either way.
        stopListening(false)
        (store as EventChannel).setStreamHandler(null)
        // Clearing the channel is what makes a later detach take the early return above.
        store = null
    }

    /**
     * Runs one pass of the SMS fallback. Each gate either returns after logging or scheduling a
     * retry, or lets the run go on. In order: the session and its guard, the optional cost-aware
     * checkpoint, recovery of interrupted callbacks, owner and network checks, configuration,
     * device availability, throttles, candidate and ack freshness, and finally a locked send.
     */
    @Throws(SmsDispatchException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun handleSmsSession() {
        // Read the single active session; diagnostics explain gate failures.
        val session = (owner as LiveLocationV2RuntimeStore).getRuntimeSession()
        if (session == null) {
            (owner as LiveLocationV2RuntimeStore).recordEvent(
                "native_sms_skipped",
                mapOf("discardReason" to "runtime_missing")
            )
            return
        }
        // A terminal fence ends the session in the runtime store, with the shared queue, instead
        // of only skipping this run.
        if ((owner as LiveLocationV2RuntimeStore).hasTerminalFence(session.sessionId)) {
            (owner as LiveLocationV2RuntimeStore).recordEvent(
                "native_sms_skipped",
                mapOf(
                    "discardReason" to "session_terminated",
                    "sessionId" to session.sessionId.take(3)
                )
            )
            (owner as LiveLocationV2RuntimeStore).terminateSession(session.sessionId, store as LocationStore)
            return
        }
        if (!session.isActive) {
            (owner as LiveLocationV2RuntimeStore).recordEvent(
                "native_sms_skipped",
                mapOf(
                    "discardReason" to "runtime_inactive",
                    "sessionId" to session.sessionId.take(3)
                )
            )
            return
        }
        // No operation guard means another operation holds the session, and the run ends without
        // an event; every later step logs and locks against this target.
        val target = (owner as LiveLocationV2RuntimeStore).beginOperationGuard(session.sessionId) ?: return
        // One time snapshot is taken per run, and every comparison below uses it, so all gates
        // judge against the same moment.
        val now = (dispatcher as Function0<*>).invoke() as Instant
        val nowMs = now.toEpochMilli()
        val lastSafetyJson = (owner as LiveLocationV2RuntimeStore).runtimeFlagsJson(target)
        // The cost_aware_sms flag comes from the runtime flags JSON; a missing flag, missing JSON
        // or JSON that won't parse all count as false because of runCatching.
        val safetyEnabled = if (lastSafetyJson != null) {
            kotlin.runCatching {
                JSONObject(lastSafetyJson).optBoolean("cost_aware_sms", false)
            }.getOrDefault(false)
        } else {
            false
        }
        // With the flag on, a stored checkpoint is used, or a fresh one with zero counters and
        // both generation fields set to the target's runtime generation.
        val checkpoint = if (safetyEnabled) {
            (owner as LiveLocationV2RuntimeStore).loadSmsSafetyCheckpoint(target)
                ?: LiveLocationV2SmsCheckpoint(
                    "live_location_sms_safety_v1",
                    target.sessionId,
                    target.runtimeGeneration,
                    target.runtimeGeneration,
                    session.sourceGeneration,
                    0,
                    0,
                    null,
                    null,
                    null,
                    null,
                    0,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null
                )
        } else {
            null
        }
        if (safetyEnabled) {
            // dispatch sets callbackExpiresAt to now plus 120000 ms, so for about two minutes
            // after a send, later runs stop here while that attempt's callback is outstanding.
            val callbackPendingUntil = checkpoint?.callbackExpiresAt?.let { parseInstant(it) }?.toEpochMilli()
            if (checkpoint?.callbackAttemptId != null &&
                callbackPendingUntil != null &&
                callbackPendingUntil > nowMs
            ) {
                (owner as LiveLocationV2RuntimeStore).logTargetEvent(target, "callback_pending", emptyMap())
                return
            }
            // The routine and critical counters share one budget, for example 20 routine plus 4
            // critical reaches 24 and blocks further sends.
            if (checkpoint != null && checkpoint.routineUsed + checkpoint.criticalUsed >= 24) {
                (owner as LiveLocationV2RuntimeStore).logTargetEvent(target, "budget_exhausted", emptyMap())
                return
            }
            // Despite its name this is the last SMS time. A later send needs 300000 ms (5 minutes)
            // to pass: an SMS at t ms blocks until t + 300000, and that is when the retry is
            // scheduled.
            val nextRetryAt = checkpoint?.lastSmsAt?.let { parseInstant(it) }?.toEpochMilli()
            if (nextRetryAt != null && nowMs < nextRetryAt + 300000L) {
                val retryReadyAt = nextRetryAt + 300000L
                (owner as LiveLocationV2RuntimeStore).logTargetEvent(target, "throttled", emptyMap())
                (owner as LiveLocationV2RuntimeStore).scheduleRetry(target, "throttled", retryReadyAt)
                return
            }
            if (nextRetryAt != null && checkpoint?.lastSmsSequence != null) {
                // Defaults to 1800000 ms (30 minutes) after the last SMS unless the checkpoint
                // holds its own cooldown end.
                val stationaryUntil = checkpoint.sameSequenceCooldownUntilEpochMs ?: (nextRetryAt + 1800000L)
                if (nowMs < stationaryUntil) {
                    val queueStore = store as LocationStore
                    val sessionId = session.sessionId
                    // This is the same outbox query used later for the candidate; the cooldown
                    // applies only while the first unacknowledged point still has the sequence
                    // that was last sent.
                    val queued = queueStore.runInTransaction(SessionOutboxQuery(queueStore, sessionId, 0)) as QueuedLocationPoint?
                    if (queued?.sequence == checkpoint.lastSmsSequence) {
                        val retryReadyAt = checkpoint.sameSequenceCooldownUntilEpochMs ?: (nextRetryAt + 1800000L)
                        (owner as LiveLocationV2RuntimeStore).logTargetEvent(target, "throttled", emptyMap())
                        (owner as LiveLocationV2RuntimeStore).scheduleRetry(target, "throttled", retryReadyAt)
                        return
                    }
                }
            }
            // Saves the checkpoint even when unchanged, so a freshly built default is stored after
            // its first run.
            if (checkpoint != null) {
                (owner as LiveLocationV2RuntimeStore).saveSafetyCheckpoint(target, checkpoint)
            }
        }
        // Settle callbacks that were still being applied when the last run stopped.
        val smsCallbackStore = holder as SmsCallbackStore
        var receivedCallbacks = 0
        // Applying and saving happen under the shared SMS state lock, which the missing-config
        // cleanup below also takes, so callback records and sensitive settings change one at a
        // time.
        synchronized(SmsStateLock.LOCK) {
            val pendingCallbacks = smsCallbackStore.activeRecords(nowMs)
            val count = pendingCallbacks.size
            var sawPendingCallback = false
            for (index in 0 until count) {
                // Only records left in callbackApplying are settled: each becomes callbackApplied
                // or callbackDiscarded from applyCallback's result, and the list is saved only
                // when at least one changed.
                if (pendingCallbacks[index].callbackState == "callbackApplying") {
                    val processed = smsCallbackStore.applyCallback(pendingCallbacks[index])
                    pendingCallbacks[index] = pendingCallbacks[index].copy(
                        callbackState = if (processed) "callbackApplied" else "callbackDiscarded"
                    )
                    if (processed) {
                        receivedCallbacks++
                    }
                    sawPendingCallback = true
                }
            }
            if (sawPendingCallback) {
                smsCallbackStore.saveRecords(pendingCallbacks)
            }
        }
        // Only applied callbacks end the run early; discarded ones are saved but the run goes on
        // to the send gates.
        if (receivedCallbacks > 0) {
            (owner as LiveLocationV2RuntimeStore).logTargetEvent(target, "callback_recovered", emptyMap())
            return
        }
        // Native SMS must be enabled and owned by the native uploader.
        if (!session.nativeSmsFallbackEnabled) {
            (owner as LiveLocationV2RuntimeStore).logTargetEvent(target, "native_sms_disabled", emptyMap())
            return
        }
        if (session.smsOwner != "native") {
            (owner as LiveLocationV2RuntimeStore).logTargetEvent(target, "wrong_owner", emptyMap())
            return
        }

        // The API counts as unavailable when offline or when the last upload error is in the
        // retryable set, so going offline always leads to the SMS path.
        val networkStatus = (provider as NetworkStatus).snapshot()
        val isOnline = networkStatus.isOnline
        val lastUploadError = session.lastNativeUploadError
        val apiUnavailable = !(isOnline && !NetworkErrorClassifier.retryableErrorCodes.contains(lastUploadError))
        // An auth_required error stops the fallback entirely, whether or not the device is online.
        if (session.lastNativeUploadError == "auth_required") {
            (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                target,
                "auth_required_skip",
                mapOf(
                    "isOnline" to isOnline,
                    "networkType" to networkStatus.networkType,
                    "nativeUploadEnabled" to session.nativeUploadEnabled,
                    "lastNativeUploadError" to session.lastNativeUploadError
                )
            )
            return
        }
        val queueStore = store as LocationStore
        // Staleness is measured from the last upload ack, or from the session start when no ack
        // exists, plus at least 300 seconds. A setting of 120 becomes 300 and 600 stays 600.
        val firstUnacknowledged = queueStore.runInTransaction(SessionOutboxQuery(queueStore, session.sessionId, 0)) as QueuedLocationPoint?
        val lastAckInstant = parseInstant(session.lastNativeUploadAckAt ?: session.startedAt)
        val staleAfterInstant = lastAckInstant?.plusSeconds(
            (if (session.smsFallbackAfterSeconds < 300) 300 else session.smsFallbackAfterSeconds).toLong()
        )
        // A stale ack counts only when there is an unacknowledged point to send.
        val staleCandidateAvailable = firstUnacknowledged != null &&
            staleAfterInstant != null &&
            !now.isBefore(staleAfterInstant)
        val lastAckAgeMs = if (lastAckInstant != null) {
            val age = nowMs - lastAckInstant.toEpochMilli()
            // A negative age, from an ack time later than now, is reported as 0.
            if (age < 0L) 0L else age
        } else {
            null
        }
        val useSms = apiUnavailable || staleCandidateAvailable
        // Returns when online, no retryable error is set and nothing is stale; every run past here
        // has useSms true, so the fallback reason is logged.
        if (isOnline && !useSms) {
            (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                target,
                "online_api_available",
                mapOf(
                    "isOnline" to true,
                    "networkType" to networkStatus.networkType,
                    "nativeUploadEnabled" to session.nativeUploadEnabled,
                    "lastNativeUploadAckAt" to session.lastNativeUploadAckAt,
                    "lastNativeUploadAckAgeMs" to lastAckAgeMs,
                    "lastNativeUploadError" to session.lastNativeUploadError,
                    "pendingCandidate" to (firstUnacknowledged != null)
                )
            )
            return
        }
        if (useSms) {
            (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                target,
                "api_unavailable_fallback",
                mapOf(
                    "isOnline" to isOnline,
                    "networkType" to networkStatus.networkType,
                    "lastNativeUploadError" to session.lastNativeUploadError,
                    "staleAckWithCandidate" to staleCandidateAvailable,
                    "lastNativeUploadAckAgeMs" to lastAckAgeMs,
                    "staleAtEpochMs" to staleAfterInstant?.toEpochMilli()
                )
            )
        }

        // Both values are trimmed, so a number or secret of only spaces counts as missing.
        val phoneNumber = session.smsFallbackNumber?.trim().orEmpty()
        val ingestKey = session.smsSigningSecret?.trim().orEmpty()
        if (phoneNumber.isEmpty() || ingestKey.isEmpty()) {
            (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                target,
                "missing_config",
                mapOf(
                    "hasNumber" to phoneNumber.isNotEmpty(),
                    "hasSigningSecret" to ingestKey.isNotEmpty()
                )
            )
            synchronized(SmsStateLock.LOCK) {
                val runtime = owner as LiveLocationV2RuntimeStore
                // Under the lock the SMS transport config is updated, and the signing secret is
                // removed from the sensitive preferences only when that update succeeds.
                if (runtime.updateTransportConfig(target, "sms", ConfigTransform(7))) {
                    runtime.sensitive.value.edit().remove("smsSigningSecret").apply()
                }
            }
            return
        }

        // SMS needs both the messaging hardware feature and the SEND_SMS permission.
        val context = (holder as SmsCallbackStore).context
        // The hardware feature is checked first, so a device without messaging reports UNAVAILABLE
        // whatever its permission state.
        val availability = if (!context.packageManager.hasSystemFeature("android.hardware.telephony.messaging")) {
            SmsAvailability.UNAVAILABLE
        } else if (PermissionCompat.checkSelfPermission(context, "android.permission.SEND_SMS") == PackageManager.PERMISSION_GRANTED) {
            SmsAvailability.AVAILABLE
        } else {
            SmsAvailability.PERMISSION_DENIED
        }
        (owner as LiveLocationV2RuntimeStore).logTargetEvent(
            target,
            "availability_checked",
            mapOf("availability" to availability.name)
        )
        // Both failure states schedule a retry with no time given and end the run; AVAILABLE goes
        // on.
        when (availability) {
            SmsAvailability.AVAILABLE -> { }
            SmsAvailability.UNAVAILABLE -> {
                (owner as LiveLocationV2RuntimeStore).scheduleRetry(target, "unavailable", null)
                return
            }
            SmsAvailability.PERMISSION_DENIED -> {
                (owner as LiveLocationV2RuntimeStore).scheduleRetry(target, "permission_denied", null)
                return
            }
        }

        // A session-level throttle end in the future blocks the send and schedules the retry for
        // that exact millisecond.
        val throttledUntil = session.nativeSmsThrottleUntilEpochMs
        if (throttledUntil != null) {
            val scheduledUntil = throttledUntil.toLong()
            if (scheduledUntil > nowMs) {
                (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                    target,
                    "throttled",
                    mapOf("untilEpochMs" to scheduledUntil)
                )
                (owner as LiveLocationV2RuntimeStore).scheduleRetry(target, "throttled", scheduledUntil)
                return
            }
        }
        // The guard is checked again here, and a session that stopped being current is recorded as
        // cancelled with no sequence.
        if (!(owner as LiveLocationV2RuntimeStore).checkGuard(target).isCurrent) {
            reportSmsCancelled(session.sessionId, null, "sms_candidate", "session_terminated")
            return
        }
        val candidate = firstUnacknowledged
        (owner as LiveLocationV2RuntimeStore).logTargetEvent(
            target,
            "candidate_checked",
            mapOf(
                "hasCandidate" to (candidate != null),
                "sequence" to candidate?.sequence
            )
        )
        // With no unacknowledged point there is nothing to send, and a retry is scheduled with no
        // time given.
        if (candidate == null) {
            (owner as LiveLocationV2RuntimeStore).scheduleRetry(target, "no_candidate", null)
            return
        }

        // A callback still pending for this exact point and sequence stops the run without
        // scheduling a retry.
        if ((holder as SmsCallbackStore).hasPendingCallback(target, candidate.clientPointId, candidate.sequence, nowMs)) {
            (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                target,
                "callback_pending",
                mapOf("sequence" to candidate.sequence)
            )
            return
        }
        // This happens only when both the ack time and the start time are missing or fail to
        // parse.
        if (lastAckInstant == null) {
            (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                target,
                "missing_config",
                mapOf("ackReference" to false)
            )
            (owner as LiveLocationV2RuntimeStore).scheduleRetry(target, "missing_config", null)
            return
        }
        // Recomputes the staleness instant used above. When offline with a recent ack it still
        // waits: an ack 120 seconds ago with the 300-second floor schedules a retry 180 seconds
        // from now.
        val freshUntil = lastAckInstant.plusSeconds(
            (if (session.smsFallbackAfterSeconds >= 300) session.smsFallbackAfterSeconds else 300).toLong()
        )
        if (now.isBefore(freshUntil)) {
            (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                target,
                "ack_fresh",
                mapOf(
                    "staleAtEpochMs" to freshUntil.toEpochMilli(),
                    "nowEpochMs" to nowMs
                )
            )
            (owner as LiveLocationV2RuntimeStore).scheduleRetry(
                target,
                "ack_fresh",
                freshUntil.toEpochMilli()
            )
            return
        }
        // Sends are spaced by at least max(smsFallbackAfterSeconds, 300) seconds, and a resend of
        // the same sequence waits 1800 seconds. For example, sequence 7 sent at t is throttled to
        // t + 300 s, and if 7 is still the candidate after that, to t + 1800 s.
        val lastSendInstant = parseInstant(session.lastNativeSmsSentAt)
        if (lastSendInstant != null) {
            val intervalSeconds = session.smsFallbackAfterSeconds.toLong()
            val retryAfterInstant = lastSendInstant.plusSeconds(
                if (intervalSeconds < 300L) 300L else intervalSeconds
            )
            if (now.isBefore(retryAfterInstant)) {
                (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                    target,
                    "throttled",
                    mapOf("untilEpochMs" to retryAfterInstant.toEpochMilli())
                )
                (owner as LiveLocationV2RuntimeStore).scheduleRetry(target, "throttled", retryAfterInstant.toEpochMilli())
                return
            }
            val lastSequence = session.lastNativeSmsSequenceSent
            if (lastSequence != null && lastSequence == candidate.sequence) {
                val stationaryRetryAfter = lastSendInstant.plusSeconds(1800L)
                if (now.isBefore(stationaryRetryAfter)) {
                    (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                        target,
                        "throttled",
                        mapOf("untilEpochMs" to stationaryRetryAfter.toEpochMilli())
                    )
                    (owner as LiveLocationV2RuntimeStore).scheduleRetry(target, "throttled", stationaryRetryAfter.toEpochMilli())
                    return
                }
            }
        }

        // The nonce joins session id, sequence and current millisecond, and it identifies this
        // attempt in the lock, the checkpoint and the result handling.
        val nonce = "native-" + session.sessionId + "-" + candidate.sequence + "-" + nowMs
        // The attempt lock lasts 120 seconds, the same span as the callback window set in the
        // checkpoint below.
        val lockExpiresAt = now.plusSeconds(120L)
        if (!(owner as LiveLocationV2RuntimeStore).tryAcquireSmsAttemptLock(target, "native", nonce, now, lockExpiresAt)) {
            (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                target,
                "attempt_in_flight",
                mapOf("sequence" to candidate.sequence)
            )
            return
        }
        // The attempt lock is released on every exit once it is held.
        try {
            // The point is read again after the lock is held, so a point that was removed or
            // renumbered, a lost lock or a stale guard cancels before sending.
            val current = (store as LocationStore).findPoint(session.sessionId, candidate.clientPointId)
            if (current == null ||
                current.sequence != candidate.sequence ||
                !(owner as LiveLocationV2RuntimeStore).holdsAttemptLock(target, nonce) ||
                !(owner as LiveLocationV2RuntimeStore).checkGuard(target).isCurrent
            ) {
                reportSmsCancelled(
                    session.sessionId,
                    candidate.sequence,
                    "sms_pre_send",
                    if (current == null) "candidate_missing" else "attempt_lock_lost"
                )
                return
            }
            if (safetyEnabled) {
                // Storing the attempt id and a two-minute expiry before sending is what lets later
                // runs stop at the callback-pending gate; if the save fails, the run ends without
                // sending.
                val pendingUntil = Instant.ofEpochMilli(nowMs + 120000L).toString()
                val started = checkpoint!!.copy(
                    callbackAttemptId = nonce,
                    callbackExpiresAt = pendingUntil,
                    lastDecision = "dispatch_started"
                )
                if (!(owner as LiveLocationV2RuntimeStore).saveSafetyCheckpoint(target, started)) {
                    return
                }
            }
            (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                target,
                "send_requested",
                mapOf("sequence" to candidate.sequence)
            )
            // The signed body's length and the current permission and feature state go into the
            // transport diagnostics, and a failed update ends the run before dispatch.
            val body = (prefsName as LiveLocationHelper).signSmsPayload(session, current)
            val bodyLength = body.length
            val hasSendPermission = PermissionCompat.checkSelfPermission(
                (holder as SmsCallbackStore).context,
                "android.permission.SEND_SMS"
            ) == 0
            val hasMessagingFeature = (holder as SmsCallbackStore).context
                .packageManager
                .hasSystemFeature("android.hardware.telephony.messaging")
            if (!(owner as LiveLocationV2RuntimeStore).updateTransportConfig(
                    target,
                    "sms",
                    SmsDiagnosticsUpdate(phoneNumber, bodyLength, hasSendPermission, hasMessagingFeature)
                )
            ) {
                return
            }
            val runtime = owner as LiveLocationV2RuntimeStore
            val batchId = current.clientPointId
            val sequence = current.sequence
            val sharedStore = store as LocationStore
            // dispatchSms decides whether the send task runs; only a DISPATCHED outcome has a
            // result to handle, and a missing result counts as SEND_FAILED.
            val sendCallback = SmsDispatchTask(this, phoneNumber, body, target, nonce, current)
            val outcome = runtime.dispatchSms(target, nonce, batchId, sequence, sharedStore, sendCallback)
            if (outcome.decision == SmsDispatchDecision.DISPATCHED) {
                val report = outcome.sendResult ?: LiveLocationV2SmsSendResult(SmsSendStatus.SEND_FAILED, "send_failed")
                val resultHandler = pending as SmsResultHandler
                // Status 0 only logs that a callback is awaited. Statuses 1 and 2 pass their
                // errors with no retry time. Status 3 retries after max(interval, 300) seconds,
                // for example interval 600 gives now + 600000 ms. Status 4 retries after 300000
                // ms.
                val applied = when (report.status.ordinal) {
                    0 -> (owner as LiveLocationV2RuntimeStore).logTargetEvent(
                        target,
                        "dispatch_accepted_waiting_callback",
                        mapOf(
                            "sequence" to current.sequence,
                            "attemptId" to nonce.takeLast(8)
                        )
                    )
                    1 -> resultHandler.handleSmsResult(
                        target,
                        nonce,
                        current.clientPointId,
                        current.sequence,
                        report.error ?: "unavailable"
                    )
                    2 -> resultHandler.handleSmsResult(
                        target,
                        nonce,
                        current.clientPointId,
                        current.sequence,
                        report.error ?: "permission_denied"
                    )
                    3 -> {
                        val intervalSeconds = session.smsFallbackAfterSeconds.toLong()
                        resultHandler.handleSmsResult(
                            target,
                            nonce,
                            current.clientPointId,
                            current.sequence,
                            report.error ?: "invalid_arguments",
                            (if (intervalSeconds >= 300L) intervalSeconds else 300L) * 1000L + nowMs
                        )
                    }
                    4 -> resultHandler.handleSmsResult(
                        target,
                        nonce,
                        current.clientPointId,
                        current.sequence,
                        report.error ?: "send_failed",
                        nowMs + 300000L
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
                // A false result means the outcome no longer applied to the current state, which
                // is recorded as a cancellation.
                if (!applied) {
                    reportSmsCancelled(session.sessionId, candidate.sequence, "sms_result", "result_not_current")
                }
                return
            }
            (owner as LiveLocationV2RuntimeStore).recordEvent(
                "native_sms_dispatch_rejected",
                mapOf(
                    "operationType" to "sms_dispatch",
                    "sessionId" to session.sessionId.take(3),
                    "sequence" to candidate.sequence,
                    "discardReason" to outcome.decision.name.lowercase(Locale.ROOT)
                )
            )
        } finally {
            (owner as LiveLocationV2RuntimeStore).releaseSmsAttemptLock(target, nonce, "attempt_finished")
        }
    }

    /**
     * Serves kind 8: owner holds the permissions, store the location manager, holder the pending
     * request map, provider the Context and dispatcher the Activity. Each branch sends exactly one
     * reply, except for results that come later from observers or callbacks.
     */
    override fun onMethodCall(call: MethodCall, deliveryResult: MethodChannel.Result) {
        val args = call.arguments
        @Suppress("UNCHECKED_CAST")
        val pendingRequests = holder as HashMap<Any?, Any?>
        val locationManager = store as LocationManagerHub?
        val permissions = owner as LocationPermissions?
        when (call.method) {
            "getCurrentPosition" -> {
                try {
                    val context = this.provider as Context?
                    val locationPermission = permissions!!.checkPermission(context)
                    // Only permission states 3 and 4 allow location access.
                    if (locationPermission != 3 && locationPermission != 4) {
                        deliveryResult.error(ErrorCodes.code(5), ErrorCodes.description(5), null)
                        return
                    }
                } catch (e: UndeclaredPermissionException) {
                    deliveryResult.error(ErrorCodes.code(4), ErrorCodes.description(4), null)
                    return
                }
                val arguments = args as Map<*, *>
                // A missing forceLocationManager argument counts as false.
                val forceLocationManager: Boolean =
                    if (arguments["forceLocationManager"] != null) {
                        arguments["forceLocationManager"] as Boolean
                    } else {
                        false
                    }
                val positionOptions = LocationRequestOptions.fromMap(arguments)
                val requestId = arguments["requestId"] as String?
                val replySubmitted = booleanArrayOf(false)
                val context = this.provider as Context?
                val client = locationManager!!.createClient(context, forceLocationManager, positionOptions)
                // The client is stored under its requestId, and a null id is a valid key too, so a
                // later cancelGetCurrentPosition with the same id stops this client.
                pendingRequests[requestId] = client
                val activity = this.dispatcher as Activity?
                val positionUpdateObserver = CurrentPositionCallback(this, replySubmitted, client, requestId, deliveryResult)
                val positionErrorObserver = CurrentPositionCallback(this, replySubmitted, client, requestId, deliveryResult)
                locationManager.clients.add(client)
                client.startUpdates(activity, positionUpdateObserver, positionErrorObserver)
            }
            "getLastKnownPosition" -> {
                try {
                    val context = this.provider as Context?
                    val locationPermission = permissions!!.checkPermission(context)
                    if (locationPermission != 3 && locationPermission != 4) {
                        deliveryResult.error(ErrorCodes.code(5), ErrorCodes.description(5), null)
                        return
                    }
                } catch (e: UndeclaredPermissionException) {
                    deliveryResult.error(ErrorCodes.code(4), ErrorCodes.description(4), null)
                    return
                }
                // A missing or null argument leaves useLocationManager false.
                val forceLocationManager = call.argument<Boolean>("forceLocationManager")
                val context = this.provider as Context?
                val useLocationManager = forceLocationManager != null && forceLocationManager
                val positionObserver = ResultCallback(deliveryResult, 2)
                val errorObserver = ResultCallback(deliveryResult, 3)
                locationManager!!.createClient(context, useLocationManager, null)
                    .lastKnownPosition(positionObserver, errorObserver)
            }
            "openLocationSettings" -> {
                val context = this.provider as Context?
                var opened = false
                // Any failure to open settings, including a null context, is swallowed and
                // answered as false instead of an error.
                try {
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    context!!.startActivity(intent)
                    opened = true
                } catch (e: Exception) {
                }
                deliveryResult.success(opened)
            }
            "openAppSettings" -> {
                val context = this.provider as Context?
                var opened = false
                try {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    // The package URI points the details screen at this app.
                    intent.data = Uri.parse("package:" + context!!.packageName)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    context.startActivity(intent)
                    opened = true
                } catch (e: Exception) {
                }
                deliveryResult.success(opened)
            }
            "isLocationServiceEnabled" -> {
                val context = this.provider as Context?
                val serviceListener = ServiceEnabledListener()
                serviceListener.result = deliveryResult
                // Without a context, the error is the only reply and the client call below is skipped.
                if (context == null) {
                    serviceListener.result.error(ErrorCodes.code(3), ErrorCodes.description(3), null)
                    return
                }
                locationManager!!.createClient(context, false, null)
                    .isLocationServiceEnabled(serviceListener)
            }
            "checkPermission" -> {
                try {
                    val context = this.provider as Context?
                    val status = when (UnboxedEnums.ordinal(permissions!!.checkPermission(context))) {
                        0 -> 0
                        1 -> 1
                        2 -> 2
                        3 -> 3
                        else -> throw IndexOutOfBoundsException()
                    }
                    deliveryResult.success(status)
                } catch (e: UndeclaredPermissionException) {
                    deliveryResult.error(ErrorCodes.code(4), ErrorCodes.description(4), null)
                }
            }
            "requestPermission" -> {
                try {
                    // The outcome is answered later through the two callbacks, so this branch
                    // sends no reply itself unless the permission is undeclared.
                    permissions!!.requestPermission(
                        this.dispatcher as Activity?,
                        ResultCallback(deliveryResult, 0),
                        ResultCallback(deliveryResult, 1)
                    )
                } catch (e: UndeclaredPermissionException) {
                    deliveryResult.error(ErrorCodes.code(4), ErrorCodes.description(4), null)
                }
            }
            "getLocationAccuracy" -> {
                val context = this.provider as Context?
                // 2 is precise, 1 reduced and 0 no location permission at all.
                var accuracy = 2
                // Fine permission gives 2 and coarse-only gives 1; with neither, only the error
                // reply is sent and the success reply is skipped.
                if (PermissionCompat.checkSelfPermission(context!!, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    if (PermissionCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        accuracy = 1
                    } else {
                        deliveryResult.error(ErrorCodes.code(5), ErrorCodes.description(5), null)
                        accuracy = 0
                    }
                }
                if (accuracy != 0) {
                    deliveryResult.success(UnboxedEnums.ordinal(accuracy))
                }
            }
            "cancelGetCurrentPosition" -> {
                // An unknown id stops nothing, but the entry is still removed and the call still
                // succeeds with null.
                val requestId = (args as Map<*, *>)["requestId"] as String?
                val client = pendingRequests[requestId] as PositionClient?
                if (null != client) {
                    client.stopUpdates()
                }
                pendingRequests.remove(requestId)
                deliveryResult.success(null)
            }
            else -> deliveryResult.notImplemented()
        }
    }

    /**
     * Stop the active sink.
     */
    override fun onCancel(arguments: Any?) {
        // With cancel true, the service is stopped only if this listener is the last one counted
        // in listenerCount.
        stopListening(true)
    }

    /**
     * Starts position updates for the event sink, in the foreground service when a notification config is given.
     */
    override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink) {
        // Serves kind 9: prefsName is the Context, owner the permissions, provider the location
        // service, dispatcher the location manager and holder the Activity.
        try {
            val context = this.prefsName as Context?
            val permission = (this.owner as LocationPermissions).checkPermission(context)
            if (permission != 3 && permission != 4) {
                eventSink.error(ErrorCodes.code(5), ErrorCodes.description(5), null)
                return
            }
        } catch (e: UndeclaredPermissionException) {
            eventSink.error(ErrorCodes.code(4), ErrorCodes.description(4), null)
            return
        }
        // Without a running service the call logs and returns without sending anything to the
        // sink.
        if ((this.provider as GeolocatorLocationService?) == null) {
            Log.e(
                "FlutterGeolocator",
                "Location background service has not started correctly"
            )
            return
        }
        val argumentMap = arguments as Map<*, *>?
        val forceLocationManager: Boolean =
            if ((argumentMap != null) && (argumentMap["forceLocationManager"] != null)) {
                argumentMap["forceLocationManager"] as Boolean
            } else {
                false
            }
        val positionOptions = LocationRequestOptions.fromMap(argumentMap)
        var notificationSection: ForegroundNotificationSettings? = null
        if (argumentMap != null) {
            // A foreground config must include enableWifiLock, enableWakeLock and setOngoing, or
            // the non-null assertions below throw; any numeric color is narrowed to Int.
            val notificationConfig = argumentMap["foregroundNotificationConfig"] as Map<*, *>?
            if (notificationConfig != null) {
                val icon = notificationConfig["notificationIcon"] as Map<*, *>?
                val notificationIcon = if (icon == null) {
                    null
                } else {
                    IconResource(icon["name"] as String?, icon["defType"] as String?, 1)
                }
                val title = notificationConfig["notificationTitle"] as String?
                val channelName = notificationConfig["notificationChannelName"] as String?
                val text = notificationConfig["notificationText"] as String?
                val enableWifiLock = notificationConfig["enableWifiLock"] as Boolean?
                val enableWakeLock = notificationConfig["enableWakeLock"] as Boolean?
                val setOngoing = notificationConfig["setOngoing"] as Boolean?
                val colorValue = notificationConfig["color"]
                val color = if (colorValue != null) (colorValue as Number).toInt() else null
                notificationSection = ForegroundNotificationSettings(
                    title,
                    text,
                    channelName,
                    notificationIcon,
                    enableWifiLock!!,
                    enableWakeLock!!,
                    setOngoing!!,
                    color
                )
            }
        }

        // The foreground path counts the listener, keeps its client in the service rather than in
        // pending, and leaves the stopping of it to stopListening's service branch.
        if (notificationSection != null) {
            Log.e(
                "FlutterGeolocator",
                "Geolocator position updates started using Android foreground service"
            )
            val geolocatorLocationService = this.provider as GeolocatorLocationService
            geolocatorLocationService.listenerCount++
            val locationManager = geolocatorLocationService.geolocationManager
            if (locationManager != null) {
                val client = locationManager.createClient(
                    geolocatorLocationService.applicationContext,
                    java.lang.Boolean.TRUE == forceLocationManager,
                    positionOptions
                )
                geolocatorLocationService.locationClient = client
                val activity = geolocatorLocationService.activity
                val positionUpdateObserver = EventSinkCallback(eventSink, 0)
                val errorObserver = EventSinkCallback(eventSink, 1)
                locationManager.clients.add(client)
                client.startUpdates(activity, positionUpdateObserver, errorObserver)
            }
            val foregroundService = this.provider as GeolocatorLocationService
            // When a notification already exists, its options are updated in place and no new
            // foreground start happens.
            if (foregroundService.backgroundNotification != null) {
                Log.d("FlutterGeolocator", "Service already in foreground mode.")
                val serviceNotification = foregroundService.backgroundNotification
                if (serviceNotification != null) {
                    serviceNotification.updateOptions(notificationSection, foregroundService.isForeground)
                    foregroundService.obtainWakeLocks(notificationSection)
                }
            } else {
                Log.d(
                    "FlutterGeolocator",
                    "Start service in foreground mode."
                )
                val applicationContext = foregroundService.applicationContext
                val serviceNotification = ServiceNotification()
                serviceNotification.context = applicationContext
                // The builder's channel id must match the channel created below, or the
                // notification would post to a channel that does not exist.
                val notificationBuilder = NotificationBuilder(applicationContext, "geolocator_channel_01")
                notificationBuilder.priority = 1
                serviceNotification.builder = notificationBuilder
                serviceNotification.updateOptions(notificationSection, false)
                foregroundService.backgroundNotification = serviceNotification
                val notificationManager = NotificationManagerCompat.from(applicationContext)
                val channelName = notificationSection.channelName as String?
                val channel = NotificationChannel(
                    "geolocator_channel_01",
                    channelName,
                    NotificationManager.IMPORTANCE_NONE
                )
                // Private lock-screen visibility shows the notification there with its content
                // hidden.
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                notificationManager.createNotificationChannel(channel)
                foregroundService.startForeground(
                    75415,
                    (foregroundService.backgroundNotification!!.builder as NotificationBuilder).build()
                )
                // This flag is what stopListening checks before leaving the foreground and
                // releasing wake locks.
                foregroundService.isForeground = true
            }
            foregroundService.obtainWakeLocks(notificationSection)
            return
        }
        Log.e("FlutterGeolocator", "Geolocator position updates started")
        // The non-foreground path keeps its client in pending, where stopListening finds and stops
        // it; its observer codes 2 and 3 differ from the foreground path's 0 and 1.
        val context = this.prefsName as Context?
        val useLocationManager = java.lang.Boolean.TRUE == forceLocationManager
        val locationManager = this.dispatcher as LocationManagerHub
        val client = locationManager.createClient(context, useLocationManager, positionOptions)
        pending = client
        val activity = this.holder as Activity?
        val positionUpdateObserver = EventSinkCallback(eventSink, 2)
        val errorObserver = EventSinkCallback(eventSink, 3)
        locationManager.clients.add(client)
        client.startUpdates(activity, positionUpdateObserver, errorObserver)
    }

    companion object {
        @JvmStatic
        fun parseInstant(value: String?): Instant? {
            // Null, blank and unparseable strings all give null, so callers treat a bad timestamp
            // the same as a missing one.
            if (value == null || value.isBlank()) {
                return null
            }
            return kotlin.runCatching { Instant.parse(value) }.getOrNull()
        }

        @JvmStatic
        @Throws(CharConversionException::class)
        fun readKeysetBytes(context: Context, keysetName: String?, preferenceFile: String?): ByteArray? {
            if (keysetName == null) {
                throw IllegalArgumentException("keysetName cannot be null")
            }
            val applicationContext = context.applicationContext
            val preferences = if (preferenceFile == null) {
                PreferenceManager.getDefaultSharedPreferences(applicationContext)
            } else {
                applicationContext.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE)
            }
            try {
                val string = preferences.getString(keysetName, null) ?: return null
                return Hex.decode(string)
            } catch (e: ClassCastException) {
                throw CharConversionException(
                    "can't read keyset; the pref value $keysetName is not a valid hex string"
                )
            } catch (e: IllegalArgumentException) {
                throw CharConversionException(
                    "can't read keyset; the pref value $keysetName is not a valid hex string"
                )
            }
        }

        @JvmStatic
        @Throws(IOException::class, GeneralSecurityException::class)
        fun parseKeyset(bs: ByteArray): ManagedKeyset {
            val stream = ByteArrayInputStream(bs)
            val keyset: KeysetMessage
            try {
                keyset = KeysetMessage.parseFrom(stream, ExtensionRegistryLite.getEmptyRegistry())
            } finally {
                stream.close()
            }
            val handle = CleartextKeysetHandle.fromKeyset(keyset)
            return ManagedKeyset.withKeysetHandle(handle)
        }
    }
}

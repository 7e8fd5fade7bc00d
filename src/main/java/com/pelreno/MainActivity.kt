/*
 * Hosts the Flutter UI and binds named method channels to native handlers, so Dart calls reach
 * Android code. configureFlutterEngine creates every channel once the engine exists. Several
 * handlers are lazy fields shared between that setup and the activity callbacks. The file picker,
 * voice search and camera handlers each hold a pending result, and onActivityResult takes it and
 * answers it by request code. Launch and new intents go to the navigation bridge and the file
 * handler, camera capture state survives recreation through the saved-instance bundle, and on API
 * 34+ a screen capture callback is registered in onStart and removed in onStop and onDestroy.
 */
package com.pelreno

import app.channels.CameraCallHandler
import app.channels.CameraImageSaver
import app.channels.FileOpenHandler
import app.channels.GallerySaveHandler
import app.channels.HandlerHolder
import app.channels.PlatformCallHandler
import app.channels.SmsSender
import app.channels.SmsSentReceiver
import app.channels.TelegramShareHandler
import app.channels.VoiceSearchHandler
import app.dispatch.CallbackHandler
import app.dispatch.DispatchAdapter
import store.LiveLocationV2RuntimeStore
import app.dispatch.TaskRunnable
import app.diagnostics.DiagnosticsLogger
import app.livelocation.LocationStore
import app.media.MultiCallback
import app.notifications.NotificationSupport
import navigation.NavigationAlertBridge
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.firebase.messaging.z_2
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import screencapture.ActivityHolder
import screencapture.ScreenCaptureListener

class MainActivity : FlutterActivity() {

    /**
     * Assigned in configureFlutterEngine and later used by onRequestPermissionsResult, so it must
     * be set before any permission result arrives or the lateinit access throws.
     */
    private lateinit var permissionsManager: z_2
    /**
     * Public Java field, set when the engine is configured and cleared in onDestroy.
     */
    @JvmField var screenshotChannel: MethodChannel? = null

    /**
     * One lazily built instance serves both the file channel (through intentHandler) and
     * onActivityResult, so the pendingResult it holds is seen by both.
     */
    private val filePickerHandler: FileOpenHandler by lazy { FileOpenHandler(ActivityHolder(this, 0), this) }

    /**
     * Lazy, so executor (declared further down) is already initialized when this first runs; an
     * eager initializer here would receive null.
     */
    private val cameraHandler by lazy {
        CameraImageSaver(this, executor)
    }

    private val intentHandler: HandlerHolder by lazy {
        HandlerHolder(filePickerHandler)
    }

    private val cameraMethodsHandler: CameraCallHandler by lazy {
        CameraCallHandler(cameraHandler)
    }

    private val galleryShareHandler by lazy {
        GallerySaveHandler(this)
    }

    private val telegramShareHandler by lazy {
        TelegramShareHandler(this)
    }

    private val voiceSearchHandler by lazy {
        VoiceSearchHandler(ActivityHolder(this, 0))
    }

    /**
     * One worker thread, handed to the camera saver; shut down in onDestroy.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * True only while the screen capture callback is believed registered; it guards both
     * registration and removal.
     */
    private var screenCaptureRegistered = false
    private var screenCaptureCallback: ScreenCaptureListener? = null

    /**
     * Runs the channel setup in order; the z_2 instance is created first because the permissions
     * channel handler takes it.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        permissionsManager = z_2(this)

        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.payekooh.mapbox/access_token"
        ).setMethodCallHandler(PlatformCallHandler(applicationContext, 3))
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.payekooh.background_download"
        ).setMethodCallHandler(PlatformCallHandler(applicationContext, 0))
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.payekooh.tracking/permissions"
        ).setMethodCallHandler(CallbackHandler(permissionsManager, applicationContext, ActivityHolder(this, 0), 1))

        val notificationsContext = applicationContext
        // Created once, under the one name every copy uses (onCreate and the test notification
        // ensure the same channel).
        NotificationSupport.ensureChannel(notificationsContext, "payekooh_general", "\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627\u06cc \u067e\u0627\u06cc\u0647\u200c\u06a9\u0648\u0647", "\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627\u06cc \u0639\u0645\u0648\u0645\u06cc \u067e\u0627\u06cc\u0647\u200c\u06a9\u0648\u0647")
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.pelreno/general_notifications"
        ).setMethodCallHandler(PlatformCallHandler(notificationsContext, 1))

        // The SMS "sent" receiver is registered only once per process.
        val smsContext = applicationContext
        // Double-checked: the outer test skips locking on later engine setups, and the inner test
        // under the monitor keeps two threads from both registering the receiver.
        if (!SmsSender.receiverRegistered) {
            synchronized(SmsSender) {
                if (!SmsSender.receiverRegistered) {
                    // Registered on the application context so it outlives this activity;
                    // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
                    ContextCompat.registerReceiver(
                        smsContext.applicationContext,
                        SmsSentReceiver(),
                        IntentFilter("com.pelreno.live_location.SMS_SENT"),
                        ContextCompat.RECEIVER_NOT_EXPORTED,
                    )
                    // Set only after registerReceiver returns, so if registration throws the flag
                    // stays false and a later setup tries again.
                    SmsSender.receiverRegistered = true
                }
            }
        }
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.payekooh.live_location/sms"
        ).setMethodCallHandler(PlatformCallHandler(smsContext, 2))

        val liveLocationContext = applicationContext.applicationContext
        val locationRecord = LiveLocationV2RuntimeStore(liveLocationContext)
        val locationStore = LocationStore(liveLocationContext, 12)
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "payekooh/live_location_v2_native"
        ).setMethodCallHandler(CallbackHandler(liveLocationContext, locationRecord, locationStore, 3))

        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.pelreno/record_navigation_alerts"
        ).also { bridge ->
            NavigationAlertBridge.channel = bridge
            bridge.setMethodCallHandler(PlatformCallHandler(applicationContext, 4))
        }
        NavigationAlertBridge.handleIntent(intent)

        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "payekooh/record_tracking_reliability"
        ).setMethodCallHandler(MultiCallback(3, applicationContext, ActivityHolder(this, 0)))

        val diagnosticsContext = applicationContext.applicationContext
        val diagnosticsLogger = DiagnosticsLogger.getInstance(diagnosticsContext)
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "payekooh/record_tracking_diagnostics"
        ).setMethodCallHandler(MultiCallback(2, diagnosticsContext, diagnosticsLogger))

        // Stored in screenshotChannel; no call handler is set on it here.
        val navCh = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.payekooh/screenshot_detection"
        )
        screenshotChannel = navCh

        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.payekooh.activity_share/gallery"
        ).setMethodCallHandler(galleryShareHandler)
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.payekooh.activity_share/telegram"
        ).setMethodCallHandler(telegramShareHandler)
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.payekooh.camera/methods"
        ).setMethodCallHandler(cameraMethodsHandler)

        val fileHandler = intentHandler.fileHandler
        val launchIntent = intent
        val fileChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.mycompany.filehandler"
        )
        // The channel is attached before dispatchPending runs, so anything queued earlier is
        // dispatched with a channel in place.
        fileHandler.channel = fileChannel
        fileChannel.setMethodCallHandler(DispatchAdapter(1, fileHandler))
        fileHandler.dispatchPending()
        // When the intent was handled, its action and data are cleared; onResume passes the same
        // intent to handleIntent again, and the cleared fields keep it from being processed twice.
        if (fileHandler.handleIntent(launchIntent)) {
            launchIntent?.action = null
            launchIntent?.data = null
        }

        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "payekooh/persian_voice_search"
        ).setMethodCallHandler(voiceSearchHandler)
    }

    /**
     * Each branch takes the parked result and nulls it before answering, so a Dart call is
     * answered at most once; a null result means nothing was waiting and the branch returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val filePicker = filePickerHandler
        if (requestCode == 48420) {
            val result = filePicker.pendingResult
            filePicker.pendingResult = null
            if (result == null) return
            if (resultCode != Activity.RESULT_OK) {
                result.success(null)
                return
            }
            val uri = data?.data
            if (uri == null) {
                result.error("NO_URI", "No file was selected", null)
                return
            }
            val name = filePicker.resolveFileName(uri)
            // Example: "Track.GPX" lowercases to "track.gpx" and goes on to path resolution;
            // "photo.jpg", a blank name or a null name all end in UNSUPPORTED_FILE.
            if (name != null && !name.isBlank()) {
                val lower = name.lowercase(Locale.ROOT)
                if (lower.endsWith(".gpx") || lower.endsWith(".xml")) {
                    val path = filePicker.resolveFilePath(uri)
                    if (path == null) {
                        result.error("READ_FAILED", "Could not read selected GPX file", null)
                        return
                    }
                    result.success(mapOf("path" to path, "name" to name))
                    return
                }
            }
            result.error("UNSUPPORTED_FILE", "Only .gpx/.xml files are supported", null)
            return
        }

        val voiceSearch = voiceSearchHandler
        if (requestCode == 8401) {
            val result = voiceSearch.pendingResult
            voiceSearch.pendingResult = null
            if (result == null) return
            if (resultCode != Activity.RESULT_OK) {
                result.success(null)
                return
            }
            // Standard RecognizerIntent results extra. For matches [" ", " hello "] the answer is
            // "hello"; no list or only blank entries answers null.
            val matches = data?.getStringArrayListExtra("android.speech.extra.RESULTS")
            // First non-blank recognition result, trimmed.
            val text = matches?.firstOrNull { !it.isBlank() }?.trim()
            result.success(text)
            return
        }

        val camera = cameraHandler
        // Any other request code is left to super and ignored here.
        if (requestCode != 8801) return
        val result = camera.pendingResult
        camera.pendingResult = null
        // Capture is marked finished before the outcome is checked, so every path below ends it.
        camera.captureInProgress = false
        if (resultCode == Activity.RESULT_OK) {
            val path = camera.photoFile?.absolutePath
            if (path != null) {
                val file = camera.photoFile!!
                // A missing or zero-length file counts as failure. Only a non-empty file answers
                // with its path and then queues TaskRunnable on the camera executor; this path
                // skips cleanup so the file stays.
                if (file.exists() && file.length() != 0L) {
                    result?.success(path)
                    camera.executor.execute(TaskRunnable(7, camera, file))
                    return
                }
                result?.error("NO_FILE", "Camera file missing or empty", null)
                camera.cleanup()
                return
            }
            result?.error("NO_FILE", "Camera did not provide a file path", null)
            camera.cleanup()
            return
        }
        // Cancelled or failed capture answers null rather than an error, then cleans up.
        result?.success(null)
        camera.cleanup()
    }

    /**
     * The activity can be recreated while the camera app is in front, so the capture flag and
     * photo path saved in onSaveInstanceState are read back here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NotificationSupport.ensureChannel(applicationContext, "payekooh_general", "\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627\u06cc \u067e\u0627\u06cc\u0647\u200c\u06a9\u0648\u0647", "\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627\u06cc \u0639\u0645\u0648\u0645\u06cc \u067e\u0627\u06cc\u0647\u200c\u06a9\u0648\u0647")

        val camera = cameraHandler
        val context = camera.activity
        if (savedInstanceState != null) {
            camera.captureInProgress = savedInstanceState.getBoolean("payekooh.camera.pending", false)
            val path = savedInstanceState.getString("payekooh.camera.path")
            if (path != null && !path.isBlank()) {
                val file = File(path)
                camera.photoFile = file
                // A failure here is only logged; photoFile stays set to the restored path.
                try {
                    FileProvider.getUriForFile(context, context.applicationContext.packageName + ".fileprovider", file)
                } catch (e: Exception) {
                    Log.e("NativeCameraHandler", "Failed to restore FileProvider URI", e)
                }
            }
            // A path saved without a capture in progress is dropped.
            if (!camera.captureInProgress) {
                camera.photoFile = null
            }
        }
    }

    /**
     * Screen capture detection is stopped before super; shutdown lets queued camera tasks finish
     * but accepts no new ones.
     */
    override fun onDestroy() {
        stopScreenshotDetection()
        screenshotChannel = null
        executor.shutdown()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls, including the one in onResume, return this
        // intent.
        setIntent(intent)
        NavigationAlertBridge.handleIntent(intent)
        if (intentHandler.fileHandler.handleIntent(intent)) {
            intent.action = null
            intent.data = null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 8802 is only logged; 41001 to 41003 pass the code to the z_2 instance before logging.
        // Other codes are ignored.
        when (requestCode) {
            8802 -> Log.d(
                "Permissions",
                "Storage permission result: ${grantResults.toList()}",
            )

            41001 -> {
                permissionsManager.x(requestCode)
                Log.d(
                    "Permissions",
                    "Location permission result: ${grantResults.toList()}"
                )
            }

            41002 -> {
                permissionsManager.x(requestCode)
                Log.d(
                    "Permissions",
                    "Background permission result: ${grantResults.toList()}"
                )
            }

            41003 -> {
                permissionsManager.x(requestCode)
                Log.d(
                    "Permissions",
                    "Notification permission result: ${grantResults.toList()}"
                )
            }
        }
    }

    /**
     * onResume also runs after onNewIntent, so clearing action and data once handled keeps
     * repeated resumes from handling the same intent again.
     */
    override fun onResume() {
        super.onResume()
        NavigationAlertBridge.handleIntent(intent)
        val handler = intentHandler
        val currentIntent = intent
        if (handler.fileHandler.handleIntent(currentIntent)) {
            currentIntent?.action = null
            currentIntent?.data = null
        }
    }

    /**
     * The keys match those read in onCreate; a null photoFile stores a null path, which onCreate
     * skips.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val camera = cameraHandler
        outState.putBoolean("payekooh.camera.pending", camera.captureInProgress)
        outState.putString("payekooh.camera.path", camera.photoFile?.absolutePath)
    }

    override fun onStart() {
        super.onStart()
        // registerScreenCaptureCallback exists only from API 34; the listener is created once and
        // reused on later starts.
        if (Build.VERSION.SDK_INT >= 34 && !screenCaptureRegistered) {
            val callback = screenCaptureCallback ?: ScreenCaptureListener(this).also { screenCaptureCallback = it }
            try {
                registerScreenCaptureCallback(mainExecutor, callback)
                screenCaptureRegistered = true
            } catch (e: RuntimeException) {
                // registerScreenCaptureCallback throws if already registered.
                screenCaptureRegistered = e.message?.contains("already registered", ignoreCase = true) == true
                android.util.Log.w("ScreenshotDetection", "registerScreenCaptureCallback failed", e)
            }
        }
    }

    override fun onStop() {
        stopScreenshotDetection()
        super.onStop()
    }

    /**
     * Does nothing below API 34 or when nothing is registered.
     */
    private fun stopScreenshotDetection() {
        if (Build.VERSION.SDK_INT < 34 || !screenCaptureRegistered) return
        try {
            screenCaptureCallback?.let { unregisterScreenCaptureCallback(it) }
        } catch (e: RuntimeException) {
            android.util.Log.w("ScreenshotDetection", "unregisterScreenCaptureCallback failed", e)
        }
        // Reset even when unregistering throws, so the next onStart attempts registration again.
        screenCaptureRegistered = false
    }

    companion object {
        const val zeroValue = 0
    }
}

/*
 * Answers the captureImage method-channel call by starting the device's camera app with an intent
 * that writes its photo into a new cache file, exposed through a FileProvider URI. The shared
 * CameraImageSaver holds the state for one capture: the pending Flutter result, the output file
 * and the in-progress flag. All three are set just before launch and rolled back if the launch
 * throws. When the launch succeeds, no reply is sent here, so the reply must come from code that
 * later reads pendingResult.
 */
package app.channels

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Handles `captureImage` by launching the system camera app with a [FileProvider] output URI.
 */
internal class CameraCallHandler(
    private val cameraHandler: CameraImageSaver,
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        when (call.method) {
            "captureImage" -> {
                val cameraHandler = cameraHandler
                // A non-null pendingResult means an earlier launch is still waiting for its reply,
                // so a second call is refused rather than overwriting that result.
                if (cameraHandler.pendingResult != null) {
                    result.error("CAMERA_BUSY", "Another camera request is already running", null)
                    return
                }
                // Drop a leftover output file from a previous capture.
                if (cameraHandler.captureInProgress) {
                    cameraHandler.cleanup()
                    cameraHandler.captureInProgress = false
                }
                val activity = cameraHandler.activity
                // FEATURE_CAMERA_ANY is true for front, back or external cameras; with none
                // present, the capture intent could not produce a photo.
                if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    result.error("NO_CAMERA", "This device has no available camera", null)
                    return
                }
                // Only an already granted permission proceeds. This handler never asks for it, so
                // a denied or not-yet-asked state falls through to NO_PERMISSION below.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // resolveActivity returns null when no installed app handles
                    // ACTION_IMAGE_CAPTURE. Checking first avoids an ActivityNotFoundException at
                    // launch time.
                    if (intent.resolveActivity(activity.packageManager) == null) {
                        result.error("NO_HANDLER", "No camera app available to handle capture", null)
                        return
                    }
                    val file: File = try {
                        // createTempFile inserts a unique middle part, so repeated captures get
                        // distinct paths in the cache directory.
                        File.createTempFile("native_camera_", ".jpg", activity.cacheDir)
                    } catch (e: Exception) {
                        Log.e("NativeCameraHandler", "Failed to create camera temp file", e)
                        result.error("FILE_ERROR", "Unable to create output file", e.localizedMessage)
                        return
                    }
                    // The authority must match the FileProvider declared in the manifest;
                    // otherwise getUriForFile throws and the URI_ERROR branch runs.
                    val authority = activity.applicationContext.packageName + ".fileprovider"
                    val uriForFile: Uri = try {
                        FileProvider.getUriForFile(activity, authority, file)
                    } catch (e: Exception) {
                        Log.e("NativeCameraHandler", "Failed to create FileProvider URI", e)
                        // The temp file is deleted here because nothing holds a reference to it
                        // yet.
                        file.delete()
                        result.error("URI_ERROR", "Unable to create output URI", e.localizedMessage)
                        return
                    }
                    // State is stored before launching so it is in place when the result comes
                    // back; the catch below rolls all three values back if the launch fails.
                    cameraHandler.pendingResult = result
                    cameraHandler.photoFile = file
                    cameraHandler.captureInProgress = true
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)
                    // The grant flags let the camera app write to the content URI without needing
                    // storage permission of its own.
                    intent.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                    )
                    try {
                        // Request code 8801 identifies this launch in the activity's result
                        // callback.
                        activity.startActivityForResult(intent, 8801)
                    } catch (e: Exception) {
                        Log.e("NativeCameraHandler", "Failed to launch camera intent", e)
                        cameraHandler.pendingResult = null
                        cameraHandler.captureInProgress = false
                        cameraHandler.cleanup()
                        result.error("LAUNCH_ERROR", "Failed to launch camera", e.localizedMessage)
                    }
                    // Returns without replying, because the result is now held in pendingResult.
                    return
                }
                result.error("NO_PERMISSION", "Camera permission not granted", null)
            }
            else -> result.notImplemented()
        }
    }
}

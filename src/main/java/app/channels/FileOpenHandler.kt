package app.channels

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import io.flutter.plugin.common.MethodChannel
import screencapture.ActivityHolder
import java.io.File
import java.io.FileOutputStream

/**
 * Handles ACTION_VIEW intents for GPX files.
 *
 * When a .gpx file is opened from a file manager, extracts the file path
 * and dispatches it over [channel] as an "openFile" call.
 *
 * Also handles content:// URIs by copying the file to the app cache dir
 * and passing its path, so the receiving side can always read it as a file.
 */
class FileOpenHandler(
    val plugin: ActivityHolder,
    val context: Context,
) {
    /**
     * While this is null, dispatchPending sends nothing and the resolved file stays queued in
     * pendingPath and pendingName.
     */
    var channel: MethodChannel? = null
    var pendingPath: String? = null
    var pendingName: String? = null
    var pendingResult: MethodChannel.Result? = null

    /**
     * Queues the file carried by a VIEW intent and dispatches it if a channel
     * is attached. Returns true when a file path could be resolved.
     */
    fun handleIntent(intent: Intent?): Boolean {
        if (intent == null) return false
        val action = intent.action
        val data = intent.data
        if (action == Intent.ACTION_VIEW && data != null) {
            val path = resolveFilePath(data)
            if (path != null) {
                // A newer VIEW intent overwrites any file still queued, so only the latest file is
                // ever delivered.
                pendingPath = path
                pendingName = resolveFileName(data)
                dispatchPending()
                return true
            }
        }
        return false
    }

    /**
     * Returns null for schemes other than file or content, a null cursor, a missing DISPLAY_NAME
     * column, an empty result, or any query error.
     */
    fun resolveFileName(uri: Uri): String? {
        return when (uri.scheme) {
            "file" -> uri.lastPathSegment?.substringAfterLast('/')
            "content" -> {
                try {
                    val cursor = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                        ?: return null
                    cursor.use {
                        val col = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (col >= 0 && it.moveToFirst()) it.getString(col) else null
                    }
                } catch (e: Exception) {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * File URIs return their path unchanged. Content URIs return a fresh copy in the cache dir.
     * Other schemes and failed copies return null.
     */
    fun resolveFilePath(uri: Uri): String? {
        val scheme = uri.scheme ?: return null
        return when (scheme) {
            "file" -> uri.path
            "content" -> {
                // Copy to cache so the content can be read as a normal file.
                try {
                    val stream = context.contentResolver.openInputStream(uri) ?: return null
                    val ext = ".gpx"
                    // The copy always gets a .gpx suffix whatever the source type. The millisecond
                    // timestamp, as in imported-<millis>.gpx, keeps repeated imports apart.
                    val tempFile = File(context.cacheDir, "imported-${System.currentTimeMillis()}$ext")
                    stream.use { input ->
                        FileOutputStream(tempFile).use { output -> input.copyTo(output) }
                    }
                    tempFile.absolutePath
                } catch (e: Exception) {
                    Log.e("FileOpenChannel", "Failed to copy GPX content URI", e)
                    null
                }
            }
            else -> null
        }
    }

    fun dispatchPending() {
        val ch = channel
        val path = pendingPath
        if (ch != null && path != null) {
            ch.invokeMethod("openFile", mapOf(
                "path" to path,
                "name" to pendingName,
            ), null)
            // These are cleared only after the call, so a dispatch with no channel keeps the file
            // for a later dispatchPending.
            pendingPath = null
            pendingName = null
        }
    }
}

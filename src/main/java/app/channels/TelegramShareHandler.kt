package app.channels

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Handles `shareToTelegram {path}`: hands the image file to the Telegram app through the app's
 * FileProvider. Answers null once Telegram is started, TELEGRAM_NOT_INSTALLED without it.
 */
class TelegramShareHandler(val activity: Activity) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "shareToTelegram") {
            result.notImplemented()
            return
        }
        val path = (call.argument("path") as String?)?.trim()
        if (path.isNullOrEmpty()) {
            result.error("INVALID_ARGS", "path is required", null)
            return
        }
        val file = File(path)
        if (!file.isFile) {
            result.error("FILE_NOT_FOUND", "No image at $path", null)
            return
        }
        val uri = try {
            FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        } catch (e: Exception) {
            result.error("URI_ERROR", "Unable to share this file", e.localizedMessage)
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .setPackage(TELEGRAM_PACKAGE)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (intent.resolveActivity(activity.packageManager) == null) {
            result.error("TELEGRAM_NOT_INSTALLED", "Telegram is not installed", null)
            return
        }
        try {
            activity.startActivity(intent)
            result.success(null)
        } catch (e: Exception) {
            result.error("SHARE_FAILED", "Unable to open Telegram", e.localizedMessage)
        }
    }

    companion object {
        const val TELEGRAM_PACKAGE = "org.telegram.messenger"
    }
}

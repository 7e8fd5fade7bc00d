package app.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

object CloseUtil {
    /**
     * Queues the download with the system DownloadManager into the app's own Downloads folder
     * (no storage permission needed), shows its progress and completion as a notification, and
     * returns the id that queryDownload reads back.
     */
    fun enqueueDownload(context: Context, url: String, fileName: String): Long {
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }
}

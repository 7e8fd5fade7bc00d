/*
 * Copies a finished image file into the shared image collection through MediaStore and deletes the
 * temporary capture file. On Android Q and later, saveToGallery inserts the row under a Pictures
 * subfolder, marks it pending, copies the bytes and then clears the pending flag. On older
 * releases it first needs the write-storage permission, then asks the media scanner to index the
 * row's file path. The shared fields pendingResult and captureInProgress are declared here but not
 * read by this file.
 */
package app.channels

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import io.flutter.plugin.common.MethodChannel
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.ExecutorService

/**
 * Stores a captured full-size image on disk and copies it to the public
 * gallery. Also owns the temp-file cleanup.
 */
class CameraImageSaver(
    val activity: Activity,
    val executor: ExecutorService,
) {

    /**
     * Temp file holding the full-size capture. cleanup removes it and resets this field to
     * null.
     */
    var photoFile: File? = null

    var pendingResult: MethodChannel.Result? = null

    var captureInProgress = false

    /**
     * Delete failures are swallowed and the field is cleared either way, so a second call does
     * nothing.
     */
    fun cleanup() {
        try {
            photoFile?.delete()
        } catch (_: Exception) {}
        photoFile = null
    }

        @Throws(IOException::class)
        fun saveToGallery(src: File) {
            // Picks between the scoped-storage path (Q and later) and the legacy path; the same
            // flag is checked again after the copy.
            val isQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            val ctx = activity

            if (!isQ) {
                val perm = Manifest.permission.WRITE_EXTERNAL_STORAGE
                val granted = ContextCompat.checkSelfPermission(ctx, perm) == PackageManager.PERMISSION_GRANTED
                // When the permission is missing, this call only starts the permission request and
                // returns normally without writing anything, so the caller gets no exception and
                // no saved image.
                if (!granted) {
                    Log.w("NativeCameraHandler", "WRITE_EXTERNAL_STORAGE not granted; requesting")
                    activity.requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        8802,
                    )
                    return
                }
            }

            // The millisecond timestamp names the file, so two saves within the same millisecond
            // get the same display name.
            val fileName = "payekooh_${System.currentTimeMillis()}.jpg"
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                if (isQ) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Payekooh")
                    // IS_PENDING set to 1 keeps other apps from seeing the row until the bytes are
                    // written; it is cleared after the copy.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
            }

            val contentResolver = ctx.contentResolver
            val collection = if (isQ) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }

            val uri = contentResolver.insert(collection, values)
                ?: throw IllegalStateException("Unable to insert image into MediaStore (uri null)")

            // A null output stream throws after the row was already inserted.
            contentResolver.openOutputStream(uri)?.use { output ->
                FileInputStream(src).use { input ->
                    input.copyTo(output)
                }
            } ?: throw IllegalStateException("Gallery output stream is null")

            if (isQ) {
                // The values are cleared first so the update changes only IS_PENDING and not the
                // name or path again.
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(uri, values, null, null)
            } else {
                val cursor = ctx.contentResolver.query(
                    uri,
                    arrayOf(MediaStore.Images.Media.DATA),
                    null,
                    null,
                    null,
                )
                // If the query returns no row or a null path, no scan is requested.
                val filePath = cursor?.use {
                    val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    if (it.moveToFirst()) it.getString(columnIndex) else null
                }
                if (filePath != null) {
                    MediaScannerConnection.scanFile(
                        ctx,
                        arrayOf(filePath),
                        arrayOf("image/jpeg"),
                        null,
                    )
                }
            }
        }}

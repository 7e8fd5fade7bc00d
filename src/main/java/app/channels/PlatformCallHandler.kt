/*
 * Serves several Flutter method channels from one class, with the constructor's kind choosing the
 * method set. Kind 0 queues and polls GPX downloads through DownloadManager, 1 posts a test
 * notification, and 2 checks for SMS support and sends messages. Kind 3 reads a Mapbox access
 * token from manifest meta-data, and any other value posts navigation alerts and hands out a
 * stored notification-tap payload. Branches check arguments, permissions and device features
 * before acting, using channel errors for some failures and success replies carrying a state, a
 * success flag or null for others. The same object is also a SupportSQLiteOpenHelper.Factory that
 * builds framework helpers storing the database in the no-backup directory.
 */
package app.channels

import android.Manifest
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.notifications.NotificationSupport
import app.util.CloseUtil
import com.pelreno.MainActivity
import com.pelreno.R
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.IOException

/**
 * Method-channel handler whose behaviour is selected by [kind].
 *
 * It also acts as an SQLite open-helper factory that requires a database name.
 */
class PlatformCallHandler(
    val context: Context,
    val kind: Int,
) : MethodChannel.MethodCallHandler, SupportSQLiteOpenHelper.Factory {

    /**
     * Builds the helper through the framework factory from a new configuration that keeps the
     * given name and callback but uses this handler's context instead of the one in the
     * configuration, and forces two flags on.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val context = context
        val callback = configuration.callback
        val name = configuration.name
        // A null or empty name is rejected, because this factory always places the database file
        // in the no-backup directory and needs a file name to do so.
        if (name.isNullOrEmpty()) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory.",
            )
        }
        // The two true arguments are useNoBackupDirectory and allowDataLossOnRecovery. The file is
        // excluded from backups, and it may be deleted and recreated when it cannot be opened.
        return FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration(context, name, callback, true, true),
        )
    }

    @Throws(IOException::class)
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    val context = context
        // Dispatch happens on kind first, then on the method name. A method name only works under
        // its own kind, and any kind outside 0 to 3 uses the last group.
        when (kind) {
            0 ->
                when (call.method) {
                    "enqueueGpxDownload" -> {
                        // Missing arguments become empty strings, which the blank check below
                        // turns into INVALID_ARGS.
                        val url = (call.argument("url") as String?)?.trim() ?: ""
                        val fileName = (call.argument("fileName") as String?)?.trim() ?: ""
        
                        // Characters not allowed in file names become underscores, whitespace runs
                        // collapse to one space, and .gpx is appended unless the name already ends
                        // with it in any case. For example, "my:trail  v2" becomes "my_trail
                        // v2.gpx", while "Route.GPX" stays unchanged.
                        val safeName = if (fileName.isNotBlank()) {
                            fileName
                                .replace(Regex("[\\\\/:*?\"<>|]"), "_")
                                .replace(Regex("\\s+"), " ")
                                .trim()
                                .let { if (it.endsWith(".gpx", ignoreCase = true)) it else "$it.gpx" }
                        } else {
                            ""
                        }
        
                        // safeName is blank only when fileName was blank, since any non-blank name
                        // keeps at least the appended extension.
                        if (url.isBlank() || safeName.isBlank()) {
                            result.error("INVALID_ARGS", "url and fileName are required", null)
                            return
                        }
        
                        try {
                            // The id is returned as a string, and queryDownload parses it back
                            // into a Long.
                            val taskId = CloseUtil.enqueueDownload(context, url, safeName)
                            result.success(taskId.toString())
                        } catch (e: Exception) {
                            // Any exception from enqueueing is reported with only its message.
                            result.error("ENQUEUE_FAILED", e.message, null)
                        }
                    }
        
                    "queryDownload" -> {
                        val taskIdString = (call.argument("taskId") as String?)?.trim()
                        // A missing or non-numeric id such as "abc" yields null here.
                        val taskId = taskIdString?.toLongOrNull()
        
                        // An unparseable id gets a success reply with state not_found instead of a
                        // channel error, so the caller treats it like an unknown download.
                        if (taskId == null) {
                            result.success(
                                mapOf(
                                    "state" to "not_found",
                                    "error" to "invalid taskId",
                                ),
                            )
                            return
                        }
        
                        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        // The query is filtered to this single id, so at most one row is expected.
                        val cursor = dm.query(
                            DownloadManager.Query().setFilterById(taskId),
                        )
        
                        // use closes the cursor once the map is built, including on the early
                        // not_found return.
                        result.success(
                            cursor.use { c ->
                                if (c == null || !c.moveToFirst()) {
                                    return@use mapOf("state" to "not_found")
                                }
        
                                val status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
        
                                val bytesReceived = c.getLong(
                                    c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR),
                                )
        
                                // DownloadManager reports -1 here while the total size is still
                                // unknown, and the value is passed through unchanged.
                                val bytesTotal = c.getLong(
                                    c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES),
                                )
        
                                val localUriText = c.getString(
                                    c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI),
                                )
        
                                // COLUMN_REASON holds a numeric failure or pause reason; it is
                                // only sent back for failed downloads.
                                val reason = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
        
                                // Paused downloads are reported as queued. Any status outside
                                // these five maps to not_found, so the caller sees at most four
                                // distinct live states.
                                val state = when (status) {
                                    DownloadManager.STATUS_PENDING -> "queued"
                                    DownloadManager.STATUS_RUNNING -> "running"
                                    DownloadManager.STATUS_PAUSED -> "queued"
                                    DownloadManager.STATUS_SUCCESSFUL -> "completed"
                                    DownloadManager.STATUS_FAILED -> "failed"
                                    else -> "not_found"
                                }
        
                                val filePath = localUriText
                                    ?.takeIf { it.isNotBlank() }
                                    ?.let { uriText ->
                                        try {
                                            Uri.parse(uriText).path ?: uriText
                                        } catch (e: Exception) {
                                            uriText
                                        }
                                    }
        
                                // The error field carries "reason=" plus the DownloadManager
                                // reason code for failed downloads only, and is null in every
                                // other state.
                                mapOf(
                                    "state" to state,
                                    "bytesReceived" to bytesReceived,
                                    "bytesTotal" to bytesTotal,
                                    "filePath" to filePath,
                                    "error" to if (state == "failed") "reason=$reason" else null,
                                )
                            },
                        )
                    }
        
                    else -> {
                        result.notImplemented()
                    }
                }
        
            1 ->
                when (call.method) {
                    "showTestNotification" -> {
                        // If the service lookup returns null, channel creation is skipped, but the
                        // rest of the method still runs.
                        val notificationManager =
                            context.getSystemService(NotificationManager::class.java)

                        // The channel is created only when it does not exist yet, so its name,
                        // description and importance are set once, on the first call.
                        if (notificationManager != null && notificationManager.getNotificationChannel(
                                "payekooh_general",
                            ) == null
                        ) {
                            val channel = NotificationChannel(
                                "payekooh_general",
                                "\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627\u06cc \u067e\u0627\u06cc\u0647\u200c\u06a9\u0648\u0647",
                                NotificationManager.IMPORTANCE_HIGH,
                            ).apply {
                                description = "\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627\u06cc \u0639\u0645\u0648\u0645\u06cc \u067e\u0627\u06cc\u0647\u200c\u06a9\u0648\u0647"
                            }
                            notificationManager.createNotificationChannel(channel)
                        }

                        // Below API 33 there is no runtime notification permission, so the check
                        // only applies from 33 up.
                        val hasPermission = Build.VERSION.SDK_INT < 33 ||
                            ContextCompat.checkSelfPermission(
                                context,
                                Manifest.permission.POST_NOTIFICATIONS,
                            ) == PackageManager.PERMISSION_GRANTED

                        // A missing permission and disabled notifications are both answered as
                        // success with success set to false and a message, not as channel errors.
                        if (!hasPermission) {
                            result.success(
                                mapOf(
                                    "success" to false,
                                    "error" to "POST_NOTIFICATIONS permission is not granted",
                                ),
                            )
                            return
                        }

                        val notificationCompatManager =
                            NotificationManagerCompat.from(context)

                        // areNotificationsEnabled also reflects the user turning notifications off
                        // in settings, which the permission check alone would not show.
                        if (!notificationCompatManager.areNotificationsEnabled()) {
                            result.success(
                                mapOf(
                                    "success" to false,
                                    "error" to "Notifications are disabled for this app",
                                ),
                            )
                            return
                        }

                        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to
                        // the front and delivers the intent to it, instead of stacking a new copy.
                        val launchIntent = Intent(
                            context,
                            MainActivity::class.java,
                        ).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }

                        // FLAG_IMMUTABLE is required for PendingIntents from API 31 on. Request
                        // code 2201 keeps this PendingIntent separate from those of the navigation
                        // alerts.
                        val pendingIntent = PendingIntent.getActivity(
                            context,
                            2201,
                            launchIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        )

                        val builder = NotificationCompat.Builder(
                            context,
                            "payekooh_general",
                        )
                        builder.setSmallIcon(R.drawable.ic_notification)
                        builder.setContentTitle("تست اعلان Summitly")
                        builder.setContentText("اگر این پیام را می‌بینید، کانال عمومی اعلان فعال است.")
                        val bigTextStyle = NotificationCompat.BigTextStyle()
                        bigTextStyle.bigText(
                            "اگر این پیام را می‌بینید، کانال عمومی اعلان فعال است.",
                        )
                        builder.setStyle(bigTextStyle)
                        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                        builder.setAutoCancel(true)
                        builder.setContentIntent(pendingIntent)
                        val notification: Notification = builder.build()

                        // Reusing id 2201 means a new test notification replaces the previous one
                        // instead of adding another.
                        notificationCompatManager.notify(
                            2201,
                            notification,
                        )

                        result.success(
                            mapOf(
                                "success" to true,
                            ),
                        )
                    }

                    else -> {
                        result.notImplemented()
                    }
                }
        
            2 ->
                when (call.method) {
                    "isSmsSupported" -> {
                        // From API 33 the SMS-specific FEATURE_TELEPHONY_MESSAGING is checked;
                        // older versions fall back to general telephony support.
                        result.success(
                            context.packageManager.hasSystemFeature(
                                if (Build.VERSION.SDK_INT >= 33) {
                                    PackageManager.FEATURE_TELEPHONY_MESSAGING
                                } else {
                                    PackageManager.FEATURE_TELEPHONY
                                },
                            ),
                        )
                    }
        
                    "sendTextMessage" -> {
                        // Both values are trimmed, so a message made only of spaces counts as
                        // empty.
                        val phoneNumber = (call.argument("phoneNumber") as String?)?.trim().orEmpty()
                        val message = (call.argument("message") as String?)?.trim().orEmpty()
        
                        if (phoneNumber.isEmpty() || message.isEmpty()) {
                            result.error(
                                "invalid_arguments",
                                "phoneNumber and message are required.",
                                null,
                            )
                            return
                        }
        
                        // This repeats the isSmsSupported test so that sending fails with a clear
                        // error even when the caller skipped that check.
                        if (!context.packageManager.hasSystemFeature(
                                if (Build.VERSION.SDK_INT >= 33) {
                                    PackageManager.FEATURE_TELEPHONY_MESSAGING
                                } else {
                                    PackageManager.FEATURE_TELEPHONY
                                },
                            )
                        ) {
                            result.error(
                                "unsupported",
                                "SMS is unavailable on this device.",
                                null,
                            )
                            return
                        }
        
                        // Unlike the notification permission, SEND_SMS is checked on every API
                        // level.
                        val hasPermission = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.SEND_SMS,
                        ) == PackageManager.PERMISSION_GRANTED
        
                        if (!hasPermission) {
                            result.error(
                                "permission_denied",
                                "SEND_SMS permission is missing.",
                                null,
                            )
                            return
                        }
        
                        try {
                            // result is passed on as the callback, so on the normal path this
                            // branch sends no reply of its own and leaves it to SmsSender.
                            SmsSender.sendSms(
                                context = context,
                                destination = phoneNumber,
                                message = message,
                                callback = result,
                            )
                        } catch (e: SecurityException) {
                            // A SecurityException still maps to permission_denied, which covers
                            // the permission being revoked between the check above and the send.
                            result.error(
                                "permission_denied",
                                "SEND_SMS permission is missing.",
                                null,
                            )
                        } catch (e: IllegalArgumentException) {
                            result.error(
                                "invalid_arguments",
                                "phoneNumber or message was invalid.",
                                null,
                            )
                        } catch (t: Throwable) {
                            // Any other failure is reported with a fixed message, without the
                            // exception's own message or type.
                            result.error(
                                "unavailable",
                                "SMS dispatch failed.",
                                null,
                            )
                        }
                    }
        
                    else -> {
                        result.notImplemented()
                    }
                }
        
            3 ->
                when (call.method) {
                    "getAccessToken" -> {
                        val token = try {
                            // Meta-data is read from this app's own manifest entry; GET_META_DATA
                            // is needed for metaData to be filled in.
                            val app = context.packageManager.getApplicationInfo(
                                context.packageName,
                                PackageManager.GET_META_DATA,
                            )
                            // metaData is null when the manifest declares none, which leads to a
                            // null token. The three keys are tried in order, and the first
                            // non-blank trimmed value wins. For example, if the first key is
                            // absent and the second holds " abc ", the token is "abc".
                            val meta = app.metaData
                            meta?.let { bundle ->
                                listOf(
                                    "com.mapbox.common.AccessToken",
                                    "com.mapbox.token",
                                    "MAPBOX_ACCESS_TOKEN",
                                ).firstNotNullOfOrNull { key ->
                                    bundle.getString(key)?.trim()?.takeIf { it.isNotBlank() }
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception during the lookup is treated as having no token.
                            null
                        }
        
                        // Blank values were already filtered out above, so this catches the case
                        // where no key produced a token.
                        if (token.isNullOrBlank()) {
                            result.error(
                                "TOKEN_UNAVAILABLE",
                                "Mapbox access token not found in Android manifest meta-data.",
                                null,
                            )
                        } else {
                            result.success(token)
                        }
                    }
        
                    else -> {
                        result.notImplemented()
                    }
                }
        
            else ->
                when (call.method) {
                    "showOffRouteNotification" -> {
                        // A missing title falls back to a fixed default, and a missing body to an
                        // empty string.
                        val title = call.argument("title") as String? ?: "Summitly"
                        val body = call.argument("body") as String? ?: ""

                        // From API 33, a denied notification permission ends the call with
                        // success(null), so the caller cannot tell a skipped alert from a shown
                        // one.
                        if (Build.VERSION.SDK_INT >= 33) {
                            val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                                PackageManager.PERMISSION_GRANTED
                            if (!granted) {
                                result.success(null)
                                return
                            }
                        }

                        val manager = NotificationManagerCompat.from(context)
                        val channelId = "record_navigation_off_route"
                        // The channel is ensured before building, since the builder below refers
                        // to it only by channelId.
                        NotificationSupport.ensureChannel(
                            context,
                            channelId = channelId,
                            channelName = "Record navigation alerts",
                            channelDescription = "Off-route alerts while following a recorded route",
                        )

                        val launchIntent = Intent(context, MainActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }
                        // Request code 0 with FLAG_UPDATE_CURRENT means repeated off-route alerts
                        // reuse and refresh a single PendingIntent.
                        val pendingIntent = PendingIntent.getActivity(
                            context,
                            0,
                            launchIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        )

                        val builder = NotificationCompat.Builder(context, channelId)
                        builder.setSmallIcon(R.drawable.ic_notification)
                        builder.setContentTitle(title)
                        builder.setContentText(body)
                        val bigTextStyle = NotificationCompat.BigTextStyle()
                        bigTextStyle.bigText(body)
                        builder.setStyle(bigTextStyle)
                        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                        builder.setAutoCancel(true)
                        builder.setContentIntent(pendingIntent)
                        val notification: Notification = builder.build()

                        // Fixed id 4107 makes each new off-route alert replace the last one, while
                        // reverse-intent (4108) and GPS (4109) alerts stay separate.
                        manager.notify(4107, notification)
                        result.success(null)
                    }
        
                    "showReverseIntentNotification" -> {
                        val title = call.argument("title") as String? ?: "Summitly"
                        val body = call.argument("body") as String? ?: ""
                        // A missing payload becomes an empty map, so every extra below ends up
                        // null or false.
                        val payload = call.argument("payload") as Map<*, *>? ?: emptyMap<Any?, Any?>()
        
                        if (Build.VERSION.SDK_INT >= 33) {
                            val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                                PackageManager.PERMISSION_GRANTED
                            if (!granted) {
                                result.success(null)
                                return
                            }
                        }
        
                        val manager = NotificationManagerCompat.from(context)
                        val channelId = "record_navigation_reverse_intent"
                        NotificationSupport.ensureChannel(
                            context,
                            channelId = channelId,
                            channelName = "Record navigation reverse suggestion",
                            channelDescription = "Reverse intent suggestions while following a recorded route",
                        )
        
                        val launchIntent = Intent(context, MainActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            // Payload values are passed on as strings via toString, and a missing
                            // key gives a null extra.
                            putExtra("record_navigation_type", payload["type"]?.toString())
                            putExtra("record_navigation_target", payload["target"]?.toString())
                            putExtra("record_navigation_session_id", payload["sessionId"]?.toString())
                            putExtra("record_navigation_source_activity_id", payload["sourceActivityId"]?.toString())
                            // Only a Boolean true sets this flag; a string "true" or a missing key
                            // gives false.
                            putExtra("record_navigation_show_reverse_intent_question", payload["shouldShowReverseIntentQuestion"] == true)
                        }
                        // PendingIntents that differ only in extras count as the same one, so the
                        // payload's hash is used as the request code. Distinct payloads then
                        // usually get their own PendingIntent, while an identical payload
                        // refreshes the existing one.
                        val pendingIntent = PendingIntent.getActivity(
                            context,
                            payload.hashCode(),
                            launchIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        )
        
                        val builder = NotificationCompat.Builder(context, channelId)
                        builder.setSmallIcon(R.drawable.ic_notification)
                        builder.setContentTitle(title)
                        builder.setContentText(body)
                        val bigTextStyle = NotificationCompat.BigTextStyle()
                        bigTextStyle.bigText(body)
                        builder.setStyle(bigTextStyle)
                        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                        builder.setAutoCancel(true)
                        builder.setContentIntent(pendingIntent)
                        val notification: Notification = builder.build()
        
                        // Fixed id 4108 means a newer reverse suggestion replaces an older one
                        // still on screen.
                        manager.notify(4108, notification)
                        result.success(null)
                    }
        
                    "showGpsLostNotification" -> {
                        val title = call.argument("title") as String? ?: "Summitly"
                        val body = call.argument("body") as String? ?: ""
        
                        if (Build.VERSION.SDK_INT >= 33) {
                            val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                                PackageManager.PERMISSION_GRANTED
                            if (!granted) {
                                result.success(null)
                                return
                            }
                        }
        
                        val manager = NotificationManagerCompat.from(context)
                        val channelId = "record_navigation_gps_lost"
                        NotificationSupport.ensureChannel(
                            context,
                            channelId = channelId,
                            channelName = "Record navigation GPS",
                            channelDescription = "GPS signal alerts while following a recorded route",
                        )
        
                        val launchIntent = Intent(context, MainActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }
                        // Request code 4109 keeps this PendingIntent apart from those of the other
                        // alerts.
                        val pendingIntent = PendingIntent.getActivity(
                            context,
                            4109,
                            launchIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        )
        
                        val builder = NotificationCompat.Builder(context, channelId)
                        builder.setSmallIcon(R.drawable.ic_notification)
                        builder.setContentTitle(title)
                        builder.setContentText(body)
                        val bigTextStyle = NotificationCompat.BigTextStyle()
                        bigTextStyle.bigText(body)
                        builder.setStyle(bigTextStyle)
                        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                        builder.setAutoCancel(true)
                        builder.setContentIntent(pendingIntent)
                        val notification: Notification = builder.build()
        
                        // Using 4109 as the notification id as well means each new GPS alert
                        // replaces the previous one.
                        manager.notify(4109, notification)
                        result.success(null)
                    }
        
                    "consumeInitialNotificationTapPayload" -> {
                        // The stored payload is sent first and then cleared, so only the first
                        // call after a notification tap receives it, and later calls get null.
                        result.success(NotificationSupport.initialTapPayload)
                        NotificationSupport.initialTapPayload = null
                    }
        
                    else -> {
                        result.notImplemented()
                    }
                }
        
        }
    }
}

package app.channels

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.SmsManager
import io.flutter.plugin.common.MethodChannel
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends SMS via Android's [SmsManager].
 *
 * Callbacks from [SmsSentReceiver] arrive on the accompanying [mainHandler]
 * (main/UI thread). A 30-second timeout guards against broadcasts that
 * never arrive.
 */
object SmsSender {

    const val SMS_SENT_BROADCAST = "com.pelreno.live_location.SMS_SENT"
    const val EXTRA_REQUEST_ID = "requestId"

    /**
     * Keyed by request id and shared by sendSms, SmsSentReceiver and the timeout callback.
     */
    val pendingRequests = ConcurrentHashMap<String, SmsRequest>()
    val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    var receiverRegistered = false

        fun sendSms(context: Context, destination: String, message: String, callback: MethodChannel.Result) {
            // From S on, the context's SmsManager service is used, and getDefault is the fallback
            // when that is null.
            val smsManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.getSystemService(SmsManager::class.java) ?: SmsManager.getDefault()
            } else {
                SmsManager.getDefault()
            }

        // Multi-part divide — short strings stay one part.
        val parts = smsManager.divideMessage(message)
        // An empty parts list is rejected before any request is registered, so partCount is never
        // zero.
        if (parts.isEmpty()) {
            callback.error("invalid_arguments", "message must not be empty.", null)
            return
        }

        val requestId = UUID.randomUUID().toString()
        // The request is registered before sending, so a broadcast that arrives immediately still
        // finds it.
        pendingRequests[requestId] = SmsRequest(callback, parts.size)

        // One PendingIntent per part — must be unique (requestId + partIndex)
        // so Android keeps separate broadcast slots per part.
        val pendingIntents = ArrayList<PendingIntent>(parts.size)
        for (i in parts.indices) {
            // setPackage limits delivery of this action to this app's own receiver.
            val broadcastIntent = Intent(SMS_SENT_BROADCAST)
                .setPackage(context.packageName)
                .putExtra(EXTRA_REQUEST_ID, requestId)
                .putExtra("partIndex", i)
            // The request code requestId.hashCode() + i differs for each part of one send, so
            // FLAG_UPDATE_CURRENT does not overwrite another part's extras.
            val pi = PendingIntent.getBroadcast(
                context,
                requestId.hashCode() + i,
                broadcastIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            pendingIntents.add(pi)
        }

        // A single part goes through sendTextMessage with its one PendingIntent. Otherwise the
        // list supplies one intent per part.
        if (parts.size == 1) {
            smsManager.sendTextMessage(
                destination,
                null,
                parts.first(),
                pendingIntents.first(),
                null,
            )
        } else {
            smsManager.sendMultipartTextMessage(
                destination,
                null,
                parts,
                pendingIntents,
                null,
            )
        }

        // 30-second timeout if no broadcasts arrive. It is armed only after the send call, so a
        // send that throws is answered once, by the caller.
        mainHandler.postDelayed({
            val req = pendingRequests[requestId]
            // If every part already reported, this does nothing. Otherwise it fails with
            // send_timeout, and later broadcasts are ignored.
            if (req != null && !req.completed) {
                req.completed = true
                pendingRequests.remove(requestId)
                req.result.error("send_timeout", "SMS send timed out after 30 s.", null)
            }
        }, 30_000L)
    }

}

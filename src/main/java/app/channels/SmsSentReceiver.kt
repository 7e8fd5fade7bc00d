/*
 * Counts the sent broadcasts for each pending SMS request and answers its Flutter result once per
 * request, after every part has reported.
 */
package app.channels

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsManager

/**
 * Receives the SMS-sent broadcasts issued by [SmsSender].
 *
 * For multi-part SMS sends, Android delivers one broadcast per message part.
 * The first failed part sets the error code; once every part has reported,
 * the pending result is completed with success or with that error code.
 */
class SmsSentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsSender.SMS_SENT_BROADCAST) return

        val requestId = intent.getStringExtra(SmsSender.EXTRA_REQUEST_ID) ?: return
        // Unknown ids are ignored, including requests already removed after a timeout or an
        // earlier completion.
        val request = SmsSender.pendingRequests[requestId] ?: return
        // A request already answered, for example by the timeout, only gets removed here.
        if (request.completed) {
            SmsSender.pendingRequests.remove(requestId)
            return
        }

        // Every broadcast counts as one reported part, whether it succeeded or failed.
        request.sentCount++
        val failure = resultCode != Activity.RESULT_OK

        // Only the first failure is kept. For example, part 0 reporting radio off and part 1 a
        // generic failure gives "radio_off".
        if (failure && request.errorCode == null) {
            request.errorCode = when (resultCode) {
                SmsManager.RESULT_ERROR_GENERIC_FAILURE -> "generic_failure"
                SmsManager.RESULT_ERROR_RADIO_OFF -> "radio_off"
                SmsManager.RESULT_ERROR_NO_SERVICE -> "no_service"
                SmsManager.RESULT_ERROR_LIMIT_EXCEEDED -> "limit_exceeded"
                SmsManager.RESULT_ERROR_FDN_CHECK_FAILURE -> "fdn_check_failure"
                SmsManager.RESULT_ERROR_SHORT_CODE_NOT_ALLOWED -> "short_code_not_allowed"
                SmsManager.RESULT_ERROR_SHORT_CODE_NEVER_ALLOWED -> "short_code_never_allowed"
                SmsManager.RESULT_RADIO_NOT_AVAILABLE -> "radio_not_available"
                else -> "send_failed"
            }
        }

        // With partCount 3, the third broadcast completes the request.
        if (request.sentCount >= request.partCount) {
            request.completed = true
            val errorCode = request.errorCode
            if (errorCode == null) {
                // The reply is posted to the main handler so it reaches Flutter on the main
                // thread.
                SmsSender.mainHandler.post {
                    request.result.success(null)
                }
            } else {
                SmsSender.mainHandler.post {
                    request.result.error(errorCode, "SMS send failed with code: $errorCode", null)
                }
            }
        }

        if (request.completed) SmsSender.pendingRequests.remove(requestId)
    }
}

/*
 * Serves only the "listen" method call by launching the platform speech recognizer with a
 * free-form model and up to three results. The caller's result is kept in pendingResult while the
 * recognizer runs. While pendingResult is non-null, further calls are refused with "in_flight".
 */
package app.channels

import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import screencapture.ActivityHolder

class VoiceSearchHandler(
    val activityBinding: ActivityHolder,
) : MethodChannel.MethodCallHandler {

    var pendingResult: MethodChannel.Result? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "listen") {
            result.notImplemented()
            return
        }
        if (pendingResult != null) {
            result.error("in_flight", "A Persian voice search request is already active.", null)
            return
        }
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR")
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3)
            putExtra(RecognizerIntent.EXTRA_PROMPT, "جستجو در پایه\u200cکوه")
        }
        try {
            // The result is stored before the launch. If the launch throws, both catch blocks
            // clear it again so a later call can retry.
            pendingResult = result
            // 8401 is the request code of the speech recognizer result.
            activityBinding.activity.startActivityForResult(intent, 8401)
        } catch (_: ActivityNotFoundException) {
            pendingResult = null
            result.error("not_available", "Speech recognition is not available on this device.", null)
        } catch (error: Exception) {
            pendingResult = null
            result.error("not_available", error.message ?: "Speech recognition is not available on this device.", null)
        }
    }
}

package navigation

import android.content.Intent
import app.notifications.NotificationSupport
import io.flutter.plugin.common.MethodChannel

/**
 * Hands the payload of a tapped navigation alert to Dart. The launch intent's payload waits in
 * [NotificationSupport.initialTapPayload] for `consumeInitialNotificationTapPayload`; a tap that
 * reaches the running app is sent at once as `onNotificationTap`.
 */
object NavigationAlertBridge {
    private var launchIntentPending = false

    var channel: MethodChannel? = null
        set(value) {
            field = value
            // The first intent handled after the channel is set is the one that launched the app.
            launchIntentPending = true
        }

    fun handleIntent(intent: Intent?) {
        val launch = launchIntentPending
        launchIntentPending = false
        if (intent == null || !intent.hasExtra("record_navigation_type")) return
        val payload = mapOf(
            "type" to intent.getStringExtra("record_navigation_type"),
            "target" to intent.getStringExtra("record_navigation_target"),
            "sessionId" to intent.getStringExtra("record_navigation_session_id"),
            "sourceActivityId" to intent.getStringExtra("record_navigation_source_activity_id"),
            "shouldShowReverseIntentQuestion" to
                intent.getBooleanExtra("record_navigation_show_reverse_intent_question", false),
        )
        // The same intent is handled again on resume: without its extras it is handled once.
        listOf("type", "target", "session_id", "source_activity_id", "show_reverse_intent_question")
            .forEach { intent.removeExtra("record_navigation_$it") }
        val ch = channel
        if (launch || ch == null) {
            NotificationSupport.initialTapPayload = payload
        } else {
            ch.invokeMethod("onNotificationTap", payload)
        }
    }
}

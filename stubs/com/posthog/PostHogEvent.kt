// Stand-in for PostHog's analytics event (com.posthog), which no registry here serves. Nothing is sent anywhere.
package com.posthog

/** An event by name; [fatalException] marks an exception event that ended the app. */
class PostHogEvent(val event: String, private val fatalException: Boolean = false) {
  fun isFatalExceptionEvent() = fatalException
}

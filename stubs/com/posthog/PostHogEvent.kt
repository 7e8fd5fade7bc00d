// Stand-in for PostHog's analytics event (com.posthog), which no registry here serves. Nothing is sent anywhere.
package com.posthog

class PostHogEvent(val event: String, val properties: Map<String, Any?>? = null) {
  /** An exception event whose level is fatal. */
  fun isFatalExceptionEvent() = event == "\$exception" && properties?.get("\$exception_level") == "fatal"
}

// Stand-in for PostHog's session replay (com.posthog.internal.replay), which no registry here serves. An analytics
// service: capturing records nothing.
package com.posthog.internal.replay

class RRPluginEvent(val plugin: String, val payload: Map<String, Any>, val timestamp: Long)

/** Hands replay events to the recorder's analytics upload, which this build has not: they are dropped. */
fun List<*>.capture(recorder: Any?) {}

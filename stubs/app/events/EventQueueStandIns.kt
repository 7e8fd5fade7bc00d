// Stand-in for PostHog's event queue (named app.events.EventQueue, EventPayload and EventTypeToken by the merged class
// app.livelocation2.DispatchLambda, kind 4), which no registry here serves: the queued events, kept in memory, and the
// serializer they are written with. Nothing is sent anywhere.
package app.events

import com.google.gson.reflect.TypeToken
import com.posthog.internal.PostHogSerializer

/** An analytics event by name, with its properties. */
class EventPayload(val event: String, val properties: Map<String, Any?> = emptyMap()) {
  companion object {
    /** A copy whose property values all read [value]; a null [value] keeps them as they are. */
    fun withRedaction(event: EventPayload, value: String?) =
      EventPayload(event.event, if (value == null) event.properties else event.properties.mapValues { value })
  }
}

/** The Gson type of an [EventPayload]. */
class EventTypeToken : TypeToken<EventPayload>()

/** Hands out the serializer in use now. */
fun interface SerializerProvider {
  fun current(): PostHogSerializer
}

/** Events waiting to be sent, by key; a second event under the same key replaces the first. */
class EventQueue(val serializerProvider: SerializerProvider) {
  private val events = LinkedHashMap<String, EventPayload>()

  fun enqueue(event: EventPayload, key: String) {
    synchronized(events) { events[key] = event }
  }
}

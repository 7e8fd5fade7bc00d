// Stand-in for PostHog's settings, logger and JSON serializer (com.posthog), which no registry here serves: the members
// the merged session-replay bodies of app.dispatch.TaskRunnable and app.livelocation2.DispatchTask2, and the upload
// and push bodies of app.livelocation2.RuntimeTaskAction read.
package com.posthog

import com.google.gson.Gson
import java.util.Date

/** [optOut] while the user declined analytics; nothing is then sent. */
class PostHogConfig(
  val apiKey: String,
  val logger: PostHogLogger,
  val serializer: PostHogSerializer = PostHogSerializer(),
  val dateProvider: PostHogDateProvider = PostHogDateProvider(),
) {
  @Volatile var optOut = false
}

/** The clock that stamps events and batches. */
open class PostHogDateProvider {
  open fun currentDate(): Date = Date()
}

fun interface PostHogLogger {
  fun log(message: String)
}

class PostHogSerializer(val gson: Gson = Gson())

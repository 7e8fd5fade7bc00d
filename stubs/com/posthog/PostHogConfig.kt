// Stand-in for PostHog's settings, logger and JSON serializer (com.posthog), which no registry here serves: the members
// the merged session-replay bodies of app.dispatch.TaskRunnable and app.livelocation2.DispatchTask2 read.
package com.posthog

import com.google.gson.Gson

class PostHogConfig(val apiKey: String, val logger: PostHogLogger, val serializer: PostHogSerializer = PostHogSerializer())

fun interface PostHogLogger {
  fun log(message: String)
}

class PostHogSerializer(val gson: Gson = Gson())

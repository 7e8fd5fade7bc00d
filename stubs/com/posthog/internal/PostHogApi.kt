// Stand-in for PostHog's HTTP API (com.posthog.internal), which no registry here serves: the members the upload and push
// bodies of app.livelocation2.RuntimeTaskAction call. An analytics service: requests are logged, nothing is sent anywhere.
package com.posthog.internal

import com.posthog.PostHogConfig

class PostHogApi(val config: PostHogConfig) {
  /** Logs a request [body] about to be written for [path]. */
  fun logRequest(body: Any, path: String) {
    config.logger.log("PostHog request to $path: ${body.javaClass.simpleName}")
  }

  /** Sends a push subscription with [method] for [distinctId]: this build has no server, so it is only logged. */
  fun sendPushSubscription(
    method: String,
    distinctId: String,
    deviceToken: String,
    provider: String,
    appId: String,
    identityToken: String,
  ) {
    config.logger.log("PostHog push subscription $method for $distinctId ($provider, $appId) not sent: no server")
  }
}

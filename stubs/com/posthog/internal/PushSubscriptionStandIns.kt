// Stand-in for posthog-android's push-notification subscription (com.posthog.internal), which is not served: the JVM
// core com.posthog:posthog 6.13.1 has neither the registrar nor a push-subscription endpoint on its PostHogApi. The
// members the push body of app.livelocation2.RuntimeTaskAction (kind 4) reaches. An analytics service: nothing is sent.
package com.posthog.internal

import app.util.Hidden
import com.posthog.PostHogConfig
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/** A device token for [appId] from [provider]; [distinctId] once it was registered for that user. */
data class PushSubscription(val deviceToken: String, val appId: String, val provider: String, val distinctId: String? = null)

/**
 * Registers the stored push subscription for the current user through [api], one send at a time while [sending];
 * [file] keeps the last registration. [configuredAppIds] null means any app id.
 */
class PushSubscriptionRegistrar(
  val config: PostHogConfig,
  val api: PostHogApi,
  val distinctId: () -> String,
  val configuredAppIds: () -> List<String>?,
  val file: Lazy<File?>,
) {
  @Volatile var closed = false
  @Volatile var stored: PushSubscription? = null
  @Volatile var registered: PushSubscription? = null
  val sending = AtomicBoolean(false)
  var retryCount = 0
  var retryDelayMs = 0L

  fun storedSubscription(): PushSubscription? = stored

  /** A failed send: counted for the retry and logged. */
  fun onError(e: Throwable) {
    retryCount++
    config.logger.log("Push subscription send failed: $e.")
  }

  fun onRegistered(subscription: PushSubscription) {
    config.logger.log("Push subscription registered for ${subscription.distinctId}.")
  }

  /** Starts the next send; this build keeps no queue of subscriptions, so there is none. */
  fun sendNext() {}
}

/** Sends a push subscription with [method] for [distinctId]: this build has no server, so it is only logged. */
fun PostHogApi.sendPushSubscription(
  method: String,
  distinctId: String,
  deviceToken: String,
  provider: String,
  appId: String,
  identityToken: String,
) {
  Hidden.get<PostHogConfig>(this, "config").logger
    .log("PostHog push subscription $method for $distinctId ($provider, $appId) not sent: no server")
}

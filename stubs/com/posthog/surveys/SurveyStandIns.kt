// Stand-in for PostHog's surveys (com.posthog.surveys), which no registry here serves: the types this project names.
package com.posthog.surveys

import com.posthog.PostHogConfig

/** A survey; [delaySeconds] set when it is shown after a wait. */
class Survey(val id: String, val delaySeconds: Int? = null)

/**
 * The surveys shown in the app: the [activeSurvey] and its answers under [activeLock], the ids of surveys waiting for
 * their delay under [scheduledLock]. An analytics service: survey events are logged, nothing is sent anywhere.
 */
class PostHogSurveysIntegration(val config: PostHogConfig) {
  val activeLock = Any()
  var activeSurvey: Survey? = null
  var activeSurveyCompleted = false
  val activeSurveyResponses: MutableMap<String, Any?> = HashMap()
  val scheduledLock = Any()
  val scheduledSurveyIds: MutableSet<String> = HashSet()

  fun sendSurveyEvent(event: String, survey: Survey, properties: Map<String, Any?>, distinctId: String) {
    config.logger.log("$event ${survey.id} for $distinctId $properties")
  }
}

class PostHogDisplaySurvey(val id: String)

class PostHogSurveyResponse(private val value: Any?) {
  fun toResponseValue(): Any? = value
}

/** Shows surveys to the user; the stand-in has no UI that implements it. */
interface PostHogSurveysDelegate

// Stand-in for posthog-android's surveys integration (com.posthog.surveys.PostHogSurveysIntegration), which is not
// served: the JVM core com.posthog:posthog holds the survey types, not the Android integration that shows them.
package com.posthog.surveys

import com.posthog.PostHogConfig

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

// Stand-in for PostHog's surveys (com.posthog.surveys), which no registry here serves: the types this project names.
package com.posthog.surveys

class Survey(val id: String)

class PostHogDisplaySurvey(val id: String)

class PostHogSurveyResponse(private val value: Any?) {
  fun toResponseValue(): Any? = value
}

/** Shows surveys to the user; the stand-in has no UI that implements it. */
interface PostHogSurveysDelegate

// Stand-in for PostHog's Android surveys integration (named app.surveys.SurveyEventTracker by the merged class
// app.livelocation2.DispatchLambda, kind 3), which no registry here serves: the survey state it keeps under its locks,
// the client it reports through, and the survey event properties. Nothing is sent anywhere: captured events are kept.
package app.surveys

import android.util.Log
import com.google.gson.Gson
import com.posthog.surveys.PostHogSurveyResponse
import com.posthog.surveys.Survey
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class SurveyEventTracker(val posthog: Client) {
  /** Guards [activeSurvey], [responses] and [sendPending]. */
  val lock = Any()

  /** Guards [seenMap]. */
  val seenLock = Any()

  var activeSurvey: Survey? = null

  /** The answers given so far to the active survey, by question key. */
  val responses = HashMap<String, PostHogSurveyResponse>()

  /** Set once the active survey's answers are sent; its close then sends no dismissal. */
  var sendPending = false

  /** The surveys seen, by [surveyKey]; null until read from or written to the storage. */
  var seenMap: Map<String, Boolean>? = null

  /** Events captured, with their properties, in order. */
  val captured = mutableListOf<Pair<String, Map<String, Any?>>>()

  fun surveyKey(survey: Survey) = survey.id

  @Suppress("UNCHECKED_CAST")
  fun seenSurveys(): Map<String, Boolean> =
    seenMap ?: (posthog.storage?.get("surveySeen") as? Map<String, Boolean>) ?: emptyMap()

  /** Captures [event] for [survey], shown from [source], with [properties]. */
  fun captureSurveyEvent(event: String, survey: Survey, properties: Map<String, Any?>, source: String) {
    val all = properties + mapOf("\$survey_id" to survey.id, "\$survey_source" to source)
    synchronized(captured) { captured.add(event to all) }
  }

  companion object {
    /** The survey id, the questions and one property per answer, keyed by question. */
    fun buildSurveyProperties(
      survey: Survey,
      responses: Map<String, PostHogSurveyResponse>,
      questions: List<*>,
    ): Map<String, Any?> {
      val properties = mutableMapOf<String, Any?>("\$survey_id" to survey.id, "\$survey_questions" to questions)
      for ((key, response) in responses) properties["\$survey_response_$key"] = response.toResponseValue()
      return properties
    }

    /** The person property that records [action] (such as "dismissed") on [survey]. */
    fun surveyInteractionKey(survey: Survey, action: String) = "\$survey_$action/${survey.id}"
  }

  /** The PostHog client: its logger, its key-value storage (null when nothing is persisted) and its clock. */
  class Client(val logger: Logger, val storage: Storage?, val dateProvider: DateProvider = DateProvider { Date() })

  /** Writes to the Android log under the PostHog tag. */
  class Logger {
    fun warn(message: String) {
      Log.w("PostHog", message)
    }
  }

  fun interface DateProvider {
    fun now(): Date
  }

  /** Values by key, in memory; [flush] writes them to [file] as JSON where one is given. */
  class Storage(private val file: File? = null) {
    private val values = ConcurrentHashMap<String, Any>()

    fun put(value: Any, key: String) {
      values[key] = value
    }

    fun get(key: String): Any? = values[key]

    fun flush() {
      file?.writeText(Gson().toJson(values))
    }
  }
}

/*
 * Packs several unrelated callbacks into one function object. The constructor stores four untyped
 * slots plus caseIndex, and invoke casts those slots to whatever types the chosen case needs.
 * Cases 0 and 1 queue a DispatchTask, case 2 fills a ContentValues row, case 3 closes a survey,
 * case 4 enqueues and writes an event, cases 5 to 7 forward location and motion decisions, and
 * every other index settles or retries a pending request. A slot of the wrong type fails with
 * ClassCastException only when invoke runs, so each caseIndex must be built with matching
 * arguments.
 */
package app.livelocation2

import android.content.ContentValues
import android.content.Context
import android.location.Location
import androidx.camera.core.ImageCaptureException as CaptureError
import com.google.gson.internal.bind.util.ISO8601Utils
import com.telvodor.tracelet.sdk.ConfigManager
import com.telvodor.tracelet.sdk.StateManager
import com.telvodor.tracelet.sdk.TraceletEventSender
import com.telvodor.tracelet.sdk.location.LocationEngine
import com.telvodor.tracelet.sdk.motion.SmartMotionCoordinator
import com.telvodor.tracelet.sdk.service.LocationService
import com.pelreno.live_location_v2.LiveLocationV2ForegroundService
import com.posthog.surveys.PostHogSurveyResponse
import com.posthog.surveys.Survey
import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import app.livelocation.LocationStore
import channels.DispatchTask
import app.livelocation3.ThrottleMode
import app.surveys.SurveyEventTracker
import app.tasks.SurveyRunnable
import app.events.EventPayload
import app.events.EventQueue
import app.events.EventTypeToken
import app.requests.PendingRequest
import app.requests.RequestDispatcher
import app.requests.RequestSpec
import app.requests.retryDispatch

// Several callbacks share this class; caseIndex selects which one runs.
class DispatchLambda(
    val context: Any?,
    val payload: Any?,
    val text: Any?,
    val extra: Any?,
    val caseIndex: Int,
) : (Any?) -> Any? {
    /**
     * Always selects case 2, which writes text as sync_status, payload as last_error and extra as
     * server_received_at.
     */
    constructor(text: String, store: LocationStore, payload: String?, extra: String?) : this(store, payload, text, extra, 2)

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(o: Any?): Any? {
        // Cases 5, 6 and 7 return the delegated call's result; every other branch returns Unit.
        return when (caseIndex) {
            0 -> {
                val service = context as LiveLocationV2ForegroundService
                // Cases 0 and 1 ignore o and differ only in the type cast from extra and the
                // selector passed to DispatchTask.
                service.healthExecutor.execute(
                    DispatchTask(service, payload as LiveLocationV2OperationGuard, text as String, extra as ThrottleMode, 3)
                )
                Unit
            }
            1 -> {
                val service = context as LiveLocationV2ForegroundService
                service.healthExecutor.execute(
                    DispatchTask(service, payload as LiveLocationV2OperationGuard, text as String, extra as LiveLocationV2Runtime, 4)
                )
                Unit
            }
            2 -> {
                val values = o as ContentValues
                values.put("sync_status", text as String)
                // The two nullable values go through LocationStore.putValue, while the non-null
                // status is put directly.
                LocationStore.putValue(values, "last_error", payload as String?)
                LocationStore.putValue(values, "server_received_at", extra as String?)
                Unit
            }
            3 -> {
                val tracker = context as SurveyEventTracker
                val closing = payload as Survey
                val source = text as String
                val responseList = extra as ArrayList<*>
                val lock = tracker.lock
                // The labelled block lets the non-active check return out of all close handling,
                // which skips the dismissal event, the seen marking and the thread.
                run l1@{
                    var map: Map<String, PostHogSurveyResponse> = emptyMap()
                    var wasSent = false
                    var partial = false
                    // The active survey is read, its responses are copied with toMap, and the
                    // state is reset, all under tracker.lock, so the snapshot and the reset happen
                    // together.
                    synchronized(lock) {
                        val active = tracker.activeSurvey
                        if (active == null || closing.id != active.id) {
                            tracker.posthog.logger.warn("[Surveys] Received a close event for a non-active survey")
                            return@l1
                        }
                        map = tracker.responses.toMap()
                        wasSent = tracker.sendPending
                        tracker.activeSurvey = null
                        tracker.sendPending = false
                        tracker.responses.clear()
                    }
                    // A dismissal is captured only when no send was pending. partial becomes true
                    // once any response has a non-null toResponseValue, so one answered question
                    // out of three gives true.
                    if (!wasSent) {
                        val mergedProps = SurveyEventTracker.buildSurveyProperties(closing, map, responseList)
                        val collection = map.values
                        for (response in collection) {
                            if (response.toResponseValue() != null) {
                                partial = true
                                break
                            }
                        }
                        val dismissedKey = SurveyEventTracker.surveyInteractionKey(closing, "dismissed")
                        val setProps = mapOf(dismissedKey to true)
                        val pairs = arrayOf(
                            Pair("\$survey_partially_completed", partial),
                            Pair("\$set", setProps),
                        )
                        // With mergedProps + mapOf(*pairs), keys from the pairs override equal
                        // keys in mergedProps.
                        tracker.captureSurveyEvent(
                            "survey dismissed",
                            closing,
                            mergedProps + mapOf(*pairs),
                            source,
                        )
                    }
                    val surveyKey = tracker.surveyKey(closing)
                    // A copy of seenSurveys is updated, assigned back to seenMap, and persisted
                    // under seenLock when storage is present.
                    synchronized(tracker.seenLock) {
                        val seen = tracker.seenSurveys().toMutableMap()
                        seen[surveyKey] = true
                        tracker.seenMap = seen
                        tracker.posthog.storage?.put(seen, "surveySeen")
                    }
                    val date: Date = tracker.posthog.dateProvider.now()
                    tracker.posthog.storage?.let {
                        // The second argument asks for milliseconds in the ISO 8601 text, and the
                        // date is written only if storage exists.
                        val formatted = ISO8601Utils.format(date, true)
                        it.put(formatted, "lastSeenSurveyDate")
                    }
                    // The runnable starts on a new thread only after the tracker state has been
                    // reset.
                    Thread(SurveyRunnable(16, tracker)).start()
                }
                Unit
            }
            4 -> {
                val stream = o as OutputStream
                // The redaction marker depends only on whether text is non-null, not on what it
                // contains.
                val redactedValue = if (text != null) "<redacted>" else null
                val event = payload as EventPayload
                val redactedEvent = EventPayload.withRedaction(event, redactedValue)
                val key = extra as String
                val queue = context as EventQueue
                // The redacted copy is handed to the queue; the original event is serialized.
                queue.enqueue(redactedEvent, key)
                val serializer = queue.serializerProvider.current()
                val writer = OutputStreamWriter(stream, Charsets.UTF_8)
                // Output is encoded as UTF-8 through an 8192-char buffer. The flush is needed
                // because the writer is never closed, which leaves the stream open for the caller.
                val bufferedWriter: Writer = BufferedWriter(writer, 8192)
                serializer.gson.toJson(event, EventTypeToken().type, bufferedWriter)
                bufferedWriter.flush()
                Unit
            }
            5 -> {
                val ref = extra as kotlin.jvm.internal.Ref.ObjectRef<*>
                val map = o as Map<*, *>
                // o supplies the map and extra an ObjectRef holder that is shared with the caller.
                LocationEngine.takeFix(context as LocationEngine, payload as Location, text as String, ref, map)
            }
            6 -> {
                val booleanValue = o as Boolean
                // o is the boolean decision, and the four slots supply coordinator, engine, sender
                // and context.
                LocationService.onSpeedMotionDecision(
                    context as SmartMotionCoordinator,
                    payload as LocationEngine,
                    text as TraceletEventSender,
                    extra as Context,
                    booleanValue,
                )
            }
            7 -> {
                val booleanValue = o as Boolean
                // Same pattern as case 6, but with a state manager and config manager instead of a
                // coordinator and context.
                LocationService.onMotionDecision(
                    context as LocationEngine,
                    payload as TraceletEventSender,
                    text as StateManager,
                    extra as ConfigManager,
                    booleanValue,
                )
            }
            else -> {
                // o is the failure, or null when the work succeeded.
                val e = o as Throwable?
                val isCaptureError = e is CaptureError
                val request = text as PendingRequest
                // Only a CaptureError with imageCaptureError 3 is retried, by launching
                // retryDispatch in the owner's scope. In that path request.result is left for the
                // retry to settle.
                if (isCaptureError && (e as CaptureError).imageCaptureError == 3) {
                    val dispatcher = context as RequestDispatcher
                    dispatcher.owner.scope.launch {
                        retryDispatch(dispatcher, extra as RequestSpec, request)
                    }
                } else {
                    val result = request.result
                    val completed = payload as Deferred<*>
                    if (e != null) {
                        // Cancellation is passed on through cancel rather than
                        // completeExceptionally, which keeps the cancelled state distinct from a
                        // failure.
                        if (e is CancellationException) {
                            result.cancel(e)
                        } else {
                            result.completeExceptionally(e)
                        }
                    } else {
                        // getCompleted throws unless payload has already finished, so this path
                        // depends on being invoked after that completion.
                        result.complete(completed.getCompleted())
                    }
                }
                Unit
            }
        }
    }
}

/*
 * One callback type whose integer kind, fixed when it is built, picks one of eight bodies in
 * invoke: a live-location runtime copy, a survey show handler, two JSON request writers, a push
 * subscription send, a camera init step, a heartbeat date step on preferences, and a bridge that
 * completes one deferred from another. The constructors only fill the shared receiver, payload and
 * key slots, plus storage for kind 6. Each branch casts those slots and the invoke argument to the
 * types it needs, so the caller must pair each kind with matching values. Library members that the
 * libraries do not expose are reached by name through Hidden.
 */
package app.livelocation2

import android.content.Context
import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.ContextUtil
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.util.Hidden
import com.google.firebase.datastorage.getOrDefault
import com.google.gson.reflect.TypeToken
import com.posthog.PostHogConfig
import com.posthog.internal.PostHogApi
import com.posthog.internal.PushSubscription
import com.posthog.internal.PushSubscriptionRegistrar
import com.posthog.internal.sendPushSubscription
import com.posthog.surveys.PostHogDisplaySurvey
import com.posthog.surveys.PostHogSurveysIntegration
import com.posthog.surveys.Survey
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import store.LiveLocationV2RuntimeStore

/**
 * Callback shared by several call sites; [kind] selects which body runs.
 */
class RuntimeTaskAction : (Any?) -> Any? {
    /**
     * Selects the branch in invoke; any value other than 0 to 6 runs the deferred completion
     * branch.
     */
    private val kind: Int
    /**
     * receiver, payload and key are untyped slots; what each one holds depends on kind and is set
     * by the casts in that branch.
     */
    private val receiver: Any?
    private val payload: Any?
    private val key: Any?
    private var storage: Any? = null

    /**
     * Stores the four slots as given; here the key has to be a String.
     */
    constructor(kind: Int, receiver: Any?, payload: Any?, key: String) {
        this.kind = kind
        this.receiver = receiver
        this.payload = payload
        this.key = key
    }

    /**
     * This constructor always builds a kind 6 action; storage is firebase-common's HeartBeatInfoStorage.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(storage: Any, key: String, receiver: String, payload: Preferences.Key<*>) {
        this.kind = 6
        this.storage = storage
        this.key = key
        this.receiver = receiver
        this.payload = payload
    }

    /**
     * Holds the same slots in a different parameter order, with an untyped key, so values such as
     * a CameraX or a CompletableDeferred can be passed.
     */
    constructor(receiver: Any?, key: Any?, payload: Any?, kind: Int) {
        this.kind = kind
        this.receiver = receiver
        this.key = key
        this.payload = payload
    }

    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(p1: Any?): Any? {
        // If a slot or the argument has the wrong type for the chosen kind, the cast in that
        // branch throws ClassCastException.
        when (kind) {
            0 -> {
                val runtime = p1 as LiveLocationV2Runtime
                val sessionKey = key as String
                val values = payload as Map<String, Any?>
                receiver as LiveLocationV2RuntimeStore
                val snapshot = LiveLocationV2RuntimeStore.availabilitySnapshot(sessionKey, values)
                // A missing or non-String availability keeps the runtime's previous value and does
                // not clear it.
                val availability = values["availability"] as? String
                return runtime.copy(
                    lastNativeSmsDecision = snapshot,
                    lastNativeSmsAvailability = availability ?: runtime.lastNativeSmsAvailability
                )
            }
            1 -> {
                val survey = receiver as Survey
                val surveys = payload as PostHogSurveysIntegration
                val distinctId = key as String
                val shownSurvey = p1 as PostHogDisplaySurvey
                if (shownSurvey.id == survey.id) {
                    // The active survey is only set while null, so the first matching show event wins; its
                    // completion and responses are reset only at that moment.
                    synchronized(surveys.activeLock) {
                        if (surveys.activeSurvey == null) {
                            surveys.activeSurvey = survey
                            surveys.activeSurveyCompleted = false
                            surveys.activeSurveyResponses.clear()
                        }
                    }

                    // The event is recorded for every matching show, even when a survey was already active.
                    surveys.sendSurveyEvent("survey shown", survey, emptyMap(), distinctId)

                    // The scheduled id is removed only when the survey has a popup delay; for any
                    // other survey the scheduled set is left as it is.
                    if (survey.appearance?.surveyPopupDelaySeconds != null) {
                        synchronized(surveys.scheduledLock) {
                            surveys.scheduledSurveyIds.remove(survey.id)
                        }
                    }
                } else {
                    surveys.config.logger.log("Received a show event for a non-matching survey: " + shownSurvey.id + " vs " + survey.id)
                }
                return Unit
            }
            2 -> {
                val stream = p1 as OutputStream
                val api = receiver as PostHogApi
                val body = payload as Map<String, Any?>
                // The body is logged under the key before it is serialized to the stream.
                Hidden.call<Unit>(api, "logRequest", body, key as String)
                val serializer = Hidden.get<PostHogConfig>(api, "config").serializer
                // The writer wraps the caller's stream and is flushed but not closed, so the
                // stream stays open for the caller; without the flush, up to 8192 buffered bytes
                // could be left unwritten.
                val writer = BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8), 8192)
                // The explicit Map type token makes Gson serialize by the declared map type, not
                // by the map's runtime class.
                serializer.gson.toJson(body, object : TypeToken<Map<String, Any?>>() {}.type, writer)
                writer.flush()
                return Unit
            }
            3 -> {
                val stream = p1 as OutputStream
                val api = payload as PostHogApi
                val date = Hidden.get<PostHogConfig>(api, "config").dateProvider.currentDate()
                // The core keeps PostHogBatchEvent internal.
                val batch = Hidden.type("com.posthog.internal.PostHogBatchEvent").cast(receiver)
                // sentAt is set to the configured provider's current date before logging and
                // serialization, so both of them include it.
                Hidden.set(batch, "sentAt", date)
                Hidden.call<Unit>(api, "logRequest", batch, key as String)
                val serializer = Hidden.get<PostHogConfig>(api, "config").serializer
                val writer = BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8), 8192)
                serializer.gson.toJson(batch, batch.javaClass, writer)
                writer.flush()
                return Unit
            }
            4 -> {
                val registrar = receiver as PushSubscriptionRegistrar
                val subscription = payload as PushSubscription
                val distinctId = key as String
                val identityToken = p1 as String
                // p1 is the identity token; the checks below end the send quietly when the
                // registrar's state changed while that token was being obtained.
                try {
                    run send@{
                        // A closed registrar or an opted-out config returns from the send block,
                        // and the finally block still runs.
                        if (registrar.closed || registrar.config.optOut) {
                            return@send
                        }
                        val current = registrar.storedSubscription()
                        // The stored record must still exist and match both the device token and
                        // the app id; a null record also ends the send.
                        if (current == null || current.deviceToken != subscription.deviceToken || current.appId != subscription.appId) {
                            registrar.config.logger.log("Push subscription send skipped: record changed during identity token mint.")
                            return@send
                        }
                        if (!registrar.distinctId().equals(distinctId)) {
                            registrar.config.logger.log("Push subscription send skipped: distinctId changed during identity token mint.")
                            return@send
                        }
                        val appId = subscription.appId
                        // A null list means no app id restriction; otherwise the subscription's
                        // app id must be in the list.
                        val configuredAppIds = registrar.configuredAppIds.invoke() as List<*>?
                        if (configuredAppIds != null && !configuredAppIds.contains(appId)) {
                            registrar.config.logger.log(
                                "Push subscription send skipped: app_id " + subscription.appId +
                                    " is not configured for this project."
                            )
                            return@send
                        }
                        val api = registrar.api
                        val deviceToken = subscription.deviceToken
                        val provider = subscription.provider
                        val subscriptionAppId = subscription.appId
                        // If this POST throws, nothing after it runs: the retry state, the
                        // registered record and the file stay unchanged, and onError receives the
                        // throwable.
                        api.sendPushSubscription("POST", distinctId, deviceToken, provider, subscriptionAppId, identityToken)
                        registrar.config.logger.log("Push notification token registered successfully.")
                        // A successful send resets the retry counter and the retry delay to zero.
                        registrar.retryCount = 0
                        registrar.retryDelayMs = 0L
                        val registered = subscription.copy(distinctId = distinctId)
                        registrar.registered = registered
                        // Writing to the file is skipped when no file is available; a write
                        // failure is only logged and does not stop onRegistered.
                        val file = registrar.file.value as File?
                        if (file != null) {
                            try {
                                file.parentFile?.mkdirs()
                                FileOutputStream(file).use { stream ->
                                    val serializer = registrar.config.serializer
                                    val writer = BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8), 8192)
                                    serializer.gson.toJson(registered, PushSubscription::class.java, writer)
                                    writer.flush()
                                }
                            } catch (e: Throwable) {
                                registrar.config.logger.log("Failed to persist push subscription: $e.")
                            }
                        }
                        // onRegistered gets a new PushSubscription built from the sent token, app
                        // id and provider plus the current distinct id.
                        registrar.onRegistered(PushSubscription(subscription.deviceToken, subscription.appId, subscription.provider, distinctId))
                    }
                } catch (e: Throwable) {
                    // Any throwable from the send, including from the POST, is reported here. The
                    // finally block then clears the sending flag and sends the next, even after an early return.
                    registrar.onError(e)
                } finally {
                    registrar.sending.set(false)
                    registrar.sendNext()
                }
                return Unit
            }
            5 -> {
                val result = p1 as Void?
                val context = ContextUtil.getPersistentApplicationContext(payload as Context)
                // camera-lifecycle keeps this class internal and initInternal private, with no public member that
                // takes an existing CameraX.
                Hidden.call<Unit>(receiver!!, "initInternal", key as CameraX, context)
                // The argument is returned unchanged after the init call, so this step passes the
                // earlier result through.
                return result
            }
            6 -> {
                val prefs = p1 as MutablePreferences
                // firebase-common keeps its key constants private; these are the same keys by name.
                val lastDateKey = stringPreferencesKey("last-used-date") as Preferences.Key<Any?>
                var oldestKeyName = ""
                val lastDate = prefs.getOrDefault(lastDateKey, "") as String
                val date = key as String
                val datesKey = payload as Preferences.Key<Any?>
                // On the same day as the last recorded date, the count stays unchanged; at most
                // today's date moves between stored sets.
                if (lastDate == date) {
                    val storedKey = Hidden.call<Preferences.Key<*>?>(storage!!, "getStoredUserAgentString", prefs, date)
                    if (storedKey != null) {
                        val userAgent = receiver as String
                        // If today's date is stored under a key whose name differs from this user
                        // agent, the date is removed there and added to the set under datesKey.
                        if (storedKey.name != userAgent) {
                            Hidden.call<Unit>(storage!!, "removeStoredDate", prefs, date)
                            val dates = HashSet(prefs.getOrDefault(datesKey, HashSet<String>()) as Collection<String>)
                            dates.add(date)
                            prefs[datesKey] = dates
                        }
                    }
                } else {
                    // On a new day, the date is added under datesKey, the count rises by one and
                    // the last-used date is updated; when the limit would be hit, a date is
                    // trimmed first.
                    val countKey = longPreferencesKey("fire-count") as Preferences.Key<Any?>
                    var count = prefs.getOrDefault(countKey, 0L) as Long
                    // Once the limit is reached, the oldest stored date is dropped first.
                    if (count + 1L == 30L) {
                        val storedCount = prefs.getOrDefault(countKey, 0L) as Long
                        var oldestSet: Set<String> = HashSet()
                        var oldestDate: String? = null
                        // Scans every set-valued preference and keeps the smallest string in
                        // natural order together with its key name and set; for example, sets
                        // {"b","c"} and {"a"} give "a" from the second set.
                        for (entry in prefs.asMap().entries) {
                            val value = entry.value
                            if (value is Set<*>) {
                                for (candidate in value as Set<String>) {
                                    // Only a strictly smaller candidate replaces the current
                                    // choice, so among equal values the first one found stays.
                                    if (oldestDate != null && oldestDate <= candidate) {
                                        continue
                                    }
                                    oldestKeyName = entry.key.name
                                    oldestSet = value
                                    oldestDate = candidate
                                }
                            }
                        }
                        // The chosen set is copied, the date is removed, and the result is written
                        // back under the same name as a string set key.
                        val remaining = HashSet(oldestSet)
                        remaining.remove(oldestDate)
                        prefs[stringSetPreferencesKey(oldestKeyName)] = remaining
                        // count is rebuilt from the stored value, so after the final increment
                        // fire-count ends at the value it had before this call.
                        count = storedCount - 1L
                        prefs[countKey] = count
                    }
                    // The stored set is copied before today's date is added, so the preference
                    // gets a new set and the stored one is not changed in place.
                    val dates = HashSet(prefs.getOrDefault(datesKey, HashSet<String>()) as Collection<String>)
                    dates.add(date)
                    prefs[datesKey] = dates
                    prefs[countKey] = count + 1L
                    prefs[lastDateKey] = date
                }
                return null
            }
            else -> {
                // Cancellation cancels the target and other errors fail it; the transform only runs when
                // there is no error.
                val error = p1 as Throwable?
                val source = receiver as Deferred<*>
                val target = key as CompletableDeferred<Any?>
                val transform = payload as (Any?) -> Any?
                if (error != null) {
                    if (error is CancellationException) {
                        // java.util.concurrent.CancellationException is the type that
                        // kotlinx.coroutines uses for cancellation on the JVM, so coroutine
                        // cancellations take this path.
                        target.cancel(error)
                    } else {
                        target.completeExceptionally(error)
                    }
                } else {
                    // With no error, the source must already be complete for getCompleted to
                    // return its value; if the transform throws, the exception leaves invoke and
                    // the target is not completed.
                    target.complete(transform.invoke(source.getCompleted()))
                }
                return Unit
            }
        }
    }
}

package app.livelocation2

import android.content.Context
import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.ContextUtil
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.google.firebase.datastorage.getOrDefault
import com.posthog.internal.PostHogBatchEvent
import com.posthog.surveys.PostHogDisplaySurvey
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

/**
 * Callback shared by several call sites; [kind] selects which body runs.
 */
class RuntimeTaskAction : (Any?) -> Any? {
    /**
     * Selects the branch in invoke: 0 to 6 each have a body, and any other value falls to the last
     * branch, which expects a Throwable? argument.
     */
    private val kind: Int
    private val receiver: Any?
    private val payload: Any?
    private val key: Any?

    constructor(kind: Int, receiver: Any?, payload: Any?, key: String) {
        this.kind = kind
        this.receiver = receiver
        this.payload = payload
        this.key = key
    }

    /**
     * The storage argument is ignored; this constructor always builds a kind 6 action.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(storage: e5.h_2, key: String, receiver: String, payload: Preferences.Key<*>) {
        this.kind = 6
        this.key = key
        this.receiver = receiver
        this.payload = payload
    }

    /**
     * The argument order here (receiver, key, payload, kind) differs from the first constructor.
     * Every field is Any?, so swapped arguments compile and only fail at the casts in invoke.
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
        when (kind) {
            0 -> {
                val runtime = p1 as LiveLocationV2Runtime
                val sessionKey = key as String
                val values = payload as Map<String, Any?>
                receiver as B1.d_2
                val snapshot = B1.d_2.z(sessionKey, values)
                val availability = values["availability"] as? String
                // If the map has no String under "availability", the runtime keeps its current
                // availability.
                return runtime.copy(
                    availabilitySnapshot = snapshot,
                    availability = availability ?: runtime.availability
                )
            }
            1 -> {
                val survey = receiver as Survey
                val surveys = payload as N6.b_2
                val distinctId = key as String
                val shownSurvey = p1 as PostHogDisplaySurvey
                if (shownSurvey.id == survey.id) {
                    // B is only set while null, so the first matching show event wins; z and y are
                    // reset only at that moment.
                    synchronized(surveys.q) {
                        if (surveys.B == null) {
                            surveys.B = survey
                            surveys.z = false
                            surveys.y.clear()
                        }
                    }

                    // The event is recorded for every matching show, even when B was already set.
                    surveys.m("survey shown", survey, emptyMap(), distinctId)

                    if (f4.a_2.z(survey)) {
                        synchronized(surveys.p) {
                            surveys.w.remove(survey.id)
                        }
                    }
                } else {
                    // A mismatched survey is only logged; nothing else changes.
                    surveys.j_2.B.a("Received a show event for a non-matching survey: " + shownSurvey.id + " vs " + survey.id)
                }
                return Unit
            }
            2 -> {
                val stream = p1 as OutputStream
                val api = receiver as Q6.F_2
                val body = payload as Map<String, Any?>
                api.g(body, key as String)
                val serializer = api.a.c()
                // The caller owns the stream, so the writer is flushed rather than closed. Without
                // the flush, buffered bytes would never reach the stream.
                val writer = BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8), 8192)
                serializer.a.toJson(body, Q6.C_2().type, writer)
                writer.flush()
                return Unit
            }
            3 -> {
                val stream = p1 as OutputStream
                val api = payload as Q6.F_2
                val date = api.a.P.c()
                val batch = receiver as PostHogBatchEvent
                // sentAt is stamped just before serializing, so it reflects send time rather than
                // batch creation.
                batch.sentAt = date
                api.g(batch, key as String)
                val serializer = api.a.c()
                val writer = BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8), 8192)
                serializer.a.toJson(batch, Q6.x_2().type, writer)
                writer.flush()
                return Unit
            }
            4 -> {
                val registrar = receiver as Q6.b0_2
                val subscription = payload as Q6.Q_2
                val distinctId = key as String
                val identityToken = p1 as String
                try {
                    // The labelled block lets each check skip the send while still running the
                    // finally below.
                    run send@{
                        if (registrar.n || registrar.a_3.b) {
                            return@send
                        }
                        val current = registrar.d()
                        // The device token and app id are compared again because the stored record
                        // may have changed while the identity token was being minted.
                        if (current == null || current.d() != subscription.d() || current.b() != subscription.b()) {
                            registrar.a_3.B.a("Push subscription send skipped: record changed during identity token mint.")
                            return@send
                        }
                        if (!registrar.d.k.v().equals(distinctId)) {
                            registrar.a_3.B.a("Push subscription send skipped: distinctId changed during identity token mint.")
                            return@send
                        }
                        val appId = subscription.b()
                        // A null list means no restriction; only a non-null list that lacks the
                        // app id skips the send.
                        val configuredAppIds = registrar.e.invoke() as List<*>?
                        if (configuredAppIds != null && !configuredAppIds.contains(appId)) {
                            registrar.a_3.B.a(
                                "Push subscription send skipped: app_id " + subscription.b() +
                                    " is not configured for this project."
                            )
                            return@send
                        }
                        val api = registrar.b
                        val deviceToken = subscription.d()
                        val provider = subscription.c
                        val subscriptionAppId = subscription.b()
                        api.l("POST", distinctId, deviceToken, provider, subscriptionAppId, identityToken)
                        registrar.a_3.B.a("Push notification token registered successfully.")
                        // The retry counters are reset only after the POST returns without
                        // throwing.
                        registrar.k = 0
                        registrar.l = 0L
                        val registered = Q6.Q_2.a(subscription, distinctId)
                        registrar.g = registered
                        val file = registrar.q.value as File?
                        if (file != null) {
                            // A persistence failure is only logged; the in-memory registration and
                            // the callback below still go ahead.
                            try {
                                file.parentFile?.mkdirs()
                                FileOutputStream(file).use { stream ->
                                    val serializer = registrar.a_3.c()
                                    val writer = BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8), 8192)
                                    serializer.a.toJson(registered, Q6.X_2().type, writer)
                                    writer.flush()
                                }
                            } catch (e: Throwable) {
                                registrar.a_3.B.a("Failed to persist push subscription: $e.")
                            }
                        }
                        registrar.b(Q6.S_2(distinctId, subscription.d(), subscription.b(), subscription.c))
                    }
                } catch (e: Throwable) {
                    // Any throwable from the send, including from the POST, is reported here. The
                    // finally block then clears f and calls i, even after an early return.
                    registrar.e(e)
                } finally {
                    registrar.f.set(false)
                    registrar.i()
                }
                return Unit
            }
            5 -> {
                val result = p1 as Void?
                val context = ContextUtil.getPersistentApplicationContext(payload as Context)
                // camera-lifecycle keeps this class internal and initInternal private, with no public member that
                // takes an existing CameraX.
                (receiver as LifecycleCameraProviderImpl).initInternal(key as CameraX, context)
                // The argument is passed back unchanged.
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
                // For an already-recorded date, the date is re-added to the set only when the
                // stored user agent differs.
                if (lastDate == date) {
                    val storedKey = e5.h_2.c(prefs, date)
                    if (storedKey != null) {
                        val userAgent = receiver as String
                        if (storedKey.name != userAgent) {
                            e5.h_2.d(prefs, date)
                            val dates = HashSet(prefs.getOrDefault(datesKey, HashSet<String>()) as Collection<String>)
                            dates.add(date)
                            prefs[datesKey] = dates
                        }
                    }
                } else {
                    val countKey = longPreferencesKey("fire-count") as Preferences.Key<Any?>
                    var count = prefs.getOrDefault(countKey, 0L) as Long
                    // Once the limit is reached, the oldest stored date is dropped first.
                    if (count + 1L == 30L) {
                        // Worked example: with a count of 29, eviction runs, the count drops to
                        // 28, and the final write stores 29. The count therefore never exceeds 29.
                        val storedCount = prefs.getOrDefault(countKey, 0L) as Long
                        var oldestSet: Set<String> = HashSet()
                        var oldestDate: String? = null
                        for (entry in prefs.asMap().entries) {
                            val value = entry.value
                            if (value is Set<*>) {
                                for (candidate in value as Set<String>) {
                                    // This scan keeps the lexicographically smallest string across
                                    // all Set-valued entries; on ties, the first one found is
                                    // kept.
                                    if (oldestDate != null && oldestDate <= candidate) {
                                        continue
                                    }
                                    oldestKeyName = entry.key.name
                                    oldestSet = value
                                    oldestDate = candidate
                                }
                            }
                        }
                        val remaining = HashSet(oldestSet)
                        remaining.remove(oldestDate)
                        prefs[stringSetPreferencesKey(oldestKeyName)] = remaining
                        count = storedCount - 1L
                        prefs[countKey] = count
                    }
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
                        target.cancel(error)
                    } else {
                        target.completeExceptionally(error)
                    }
                } else {
                    target.complete(transform.invoke(source.getCompleted()))
                }
                return Unit
            }
        }
    }
}

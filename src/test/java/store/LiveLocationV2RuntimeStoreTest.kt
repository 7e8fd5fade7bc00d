/*
 * Tests LiveLocationV2RuntimeStore under Robolectric: generation guards that go stale when a new
 * session starts, termination fencing that also clears the session's queued points, ownership and
 * expiry of the SMS attempt lock, and keeping secrets out of the plain preferences. Every store is
 * built by newStore() over the same application context and the same sensitive preferences. A
 * second store can therefore read what the first one persisted, and several tests check
 * persistence that way.
 */
package store

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.livelocation.LocationStore
import app.livelocation2.ExactTerminationDecision
import app.livelocation2.LiveLocationV2Runtime
import app.livelocation2.PhysicalSource
import app.livelocation2.point
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class LiveLocationV2RuntimeStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The test keeps its own handle on the sensitive preferences so it can read stored secrets
     * directly, bypassing the store.
     */
    private val sensitivePrefs = context.getSharedPreferences("live_location_v2_sensitive", Context.MODE_PRIVATE)
    /**
     * Each call gives a new store instance over the same preference files, so state written by one
     * instance is visible to the next.
     */
    private fun newStore() = LiveLocationV2RuntimeStore(context, lazyOf(sensitivePrefs))

    /**
     * Builds a runtime record where only the session id varies; it is embedded in shareToken and
     * accessToken, so "a" yields "token-a", which the secrets test searches for.
     */
    private fun record(sessionId: String) = LiveLocationV2Runtime(
        sessionId = sessionId, clientSessionId = null, shareToken = "share-$sessionId", smsSessionCode = null,
        uploadIntervalSeconds = 15, smsFallbackAfterSeconds = 900, currentNextSequence = 1, startedAt = "2026-01-02T03:00:00Z",
        expiresAt = "2026-01-02T05:00:00Z", activityLabel = null, collectorReason = null, isActive = true,
        requiresBackgroundPointCollection = true, apiBaseUrl = "http://localhost:1", accessToken = "token-$sessionId",
        nativeUploadEnabled = true, nativeUploadDesiredEnabled = true, uploadBatchLimit = 25, lastNativeUploadAckAt = null,
        nativeSmsFallbackEnabled = true, smsOwner = "native", smsFallbackNumber = "+100", smsSigningSecret = "signing-secret",
        lastNativeSmsSentAt = null, lastNativeSmsSequenceSent = null, physicalSource = PhysicalSource.STANDALONE_FUSED,
        sourceGeneration = 0,
    )

    @Test
    fun aSecondSessionStartMakesTheFirstGuardStale() {
        val store = newStore()
        val first = store.initializeRuntime(record("a"), 0)
        assertTrue(store.checkGuard(first).isCurrent)
        // Starting session b raises runtimeGeneration by exactly one, and any guard taken for a
        // reports "session_changed".
        val second = store.initializeRuntime(record("b"), 0)
        assertEquals(first.runtimeGeneration + 1, second.runtimeGeneration)
        assertFalse(store.checkGuard(first).isCurrent)
        assertEquals("session_changed", store.checkGuard(first).discardReason)
        assertTrue(store.checkGuard(second).isCurrent)
    }

    @Test
    fun terminationFencesTheSessionAndClearsItsQueue() {
        val store = newStore()
        val outbox = LocationStore(context, 12)
        val guard = store.initializeRuntime(record("a"), 0)
        // Queues one point for session a, so the later zero count shows that termination removed
        // it.
        store.enqueuePoint(guard, point("a", "lp_1", 1), outbox)

        val result = store.terminateSession("a", outbox)

        assertEquals(ExactTerminationDecision.RUNTIME_TERMINATED, result.decision)
        // A fresh store still sees the fence, so it is persisted; it applies per session, which is
        // why b is unfenced.
        assertTrue(newStore().hasTerminalFence("a"))
        assertFalse(newStore().hasTerminalFence("b"))
        assertNull(store.beginOperationGuard("a"))
        assertFalse(store.checkGuard(guard).isCurrent)
        assertEquals(0, outbox.countSessionPoints("a"))
        // The runtime record survives termination, but its signing secret is cleared.
        assertNull(store.getRuntimeSession()!!.smsSigningSecret)
    }

    @Test
    fun theSmsAttemptLockIsHeldUntilReleasedOrExpired() {
        val store = newStore()
        val guard = store.initializeRuntime(record("a"), 0)
        val now = Instant.parse("2026-01-02T03:00:00Z")
        // The lock is held by dart-1 until +120s; at +60 native is refused, and at +121 it has
        // expired and native takes it.
        assertTrue(store.tryAcquireSmsAttemptLock(guard, "flutter", "dart-1", now, now.plusSeconds(120)))
        assertFalse(store.tryAcquireSmsAttemptLock(guard, "native", "native-1", now.plusSeconds(60), now.plusSeconds(180)))
        assertTrue(store.tryAcquireSmsAttemptLock(guard, "native", "native-1", now.plusSeconds(121), now.plusSeconds(240)))
        // Release succeeds only for the current holder: dart-1 no longer holds the lock and is
        // refused, while native-1 frees it so dart-2 can take it.
        assertFalse(store.releaseSmsAttemptLock(guard, "dart-1", "flutter_end"))
        assertTrue(store.releaseSmsAttemptLock(guard, "native-1", "sent"))
        assertTrue(store.tryAcquireSmsAttemptLock(guard, "flutter", "dart-2", now.plusSeconds(122), now.plusSeconds(240)))
    }

    @Test
    fun secretsLandOnlyInTheSensitivePrefs() {
        val store = newStore()
        store.initializeRuntime(record("a"), 0)

        // Joins every value in the plain preferences so a secret stored anywhere there would be
        // found.
        val plain = store.preferences.all.values.joinToString()
        assertFalse(plain.contains("signing-secret"))
        assertFalse(plain.contains("token-a"))
        assertEquals("signing-secret", sensitivePrefs.getString("smsSigningSecret", null))
        // A fresh store still returns the token, so it is read back from the sensitive
        // preferences.
        assertEquals("token-a", newStore().getRuntimeSession()!!.accessToken)
    }
}

/*
 * Exercises LocationStore, the SQLite outbox for live-location points, together with the runtime
 * store that hands out sequence numbers. Points enqueued for a session get consecutive sequences
 * and can be leased in order up to a batch limit. Leased points are marked uploading, and
 * acknowledged points leave the session count. On first open a legacy JSON queue file is imported
 * once and deleted; an unreadable file fails the open, and a non-object entry is quarantined.
 * Compaction supersedes old pending points only until the queue is back within its limits.
 */
package app.livelocation

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.livelocation2.DatabaseSessionTask
import app.livelocation2.EnqueueException
import app.livelocation2.LiveLocationTask
import app.livelocation2.LiveLocationV2Runtime
import app.livelocation2.OutboxCleanup
import app.livelocation2.OutboxCompactionTask
import app.livelocation2.PhysicalSource
import app.livelocation2.QueueReadResult
import app.livelocation2.QueuedLocationPoint
import app.livelocation2.point
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import store.LiveLocationV2RuntimeStore
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocationStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun enqueuedPointsMoveThroughUploadingToAcknowledged() {
        // The runtime store reads its SharedPreferences lazily.
        val runtime = LiveLocationV2RuntimeStore(context, lazyOf(context.getSharedPreferences("sensitive", 0)))
        val outbox = LocationStore(context, 12)
        // initializeRuntime returns the guard that each later enqueuePoint has to present. The
        // session starts at sequence 1 with an upload batch limit of 2.
        val guard = runtime.initializeRuntime(
            LiveLocationV2Runtime(
                sessionId = "s", clientSessionId = null, shareToken = null, smsSessionCode = null, uploadIntervalSeconds = 15,
                smsFallbackAfterSeconds = 900, currentNextSequence = 1, startedAt = "2026-01-02T03:00:00Z",
                expiresAt = "2026-01-02T05:00:00Z", activityLabel = null, collectorReason = null, isActive = true,
                requiresBackgroundPointCollection = true, apiBaseUrl = null, accessToken = null, nativeUploadEnabled = false,
                nativeUploadDesiredEnabled = false, uploadBatchLimit = 2, lastNativeUploadAckAt = null,
                nativeSmsFallbackEnabled = false, smsOwner = "none", smsFallbackNumber = null, smsSigningSecret = null,
                lastNativeSmsSentAt = null, lastNativeSmsSequenceSent = null, physicalSource = PhysicalSource.STANDALONE_FUSED,
                sourceGeneration = 0,
            ),
            0,
        )
        (1..3).forEach { runtime.enqueuePoint(guard, point("s", "lp_$it", it), outbox) }
        // Three enqueues starting at sequence 1 use 1, 2 and 3, leaving 4 as the next one.
        assertEquals(4, runtime.getRuntimeSession()!!.currentNextSequence)
        // The pending batch the service leases, at the session's limit of 2.
        val batch = outbox.runInTransaction(LiveLocationTask(outbox, "s", 2)) as List<*>
        // Leasing with a limit of 2 returns the two lowest sequences, 1 and 2, in order.
        assertEquals(listOf(1, 2), batch.map { (it as QueuedLocationPoint).sequence })

        // Cleanup marks the leased points as uploading and counts an attempt, but keeps them in
        // the session.
        OutboxCleanup(setOf("lp_1", "lp_2"), outbox, "s", 0).invoke()
        assertEquals("uploading", outbox.findPoint("s", "lp_1")!!.uploadStatus)
        assertEquals(1, outbox.findPoint("s", "lp_2")!!.uploadAttemptCount)
        // All three points still count: uploading points stay in the outbox.
        assertEquals(3, outbox.countSessionPoints("s"))

        // Acknowledging lp_1 and lp_2 takes them out, leaving lp_3 as the whole queue.
        outbox.markAcknowledged("s", setOf("lp_1", "lp_2"))
        assertEquals(1, outbox.countSessionPoints("s"))
        assertEquals(1, outbox.readQueueAggregates("s").queueDepth)
    }

    @Test
    fun legacyJsonQueueIsImportedOnce() {
        // Builds one legacy queue entry in the JSON shape the importer reads.
        fun item(id: String, sequence: Int) =
            """{"sessionId":"s","clientPointId":"$id","sequence":$sequence,"recordedAt":"2026-01-02T03:04:05Z","lat":35.7,"lon":51.4,"createdAt":"2026-01-02T03:04:06Z"}"""
        val legacy = File(context.filesDir, "live_location_v2_queue.json")
        // Point "a" appears twice, with sequences 1 and 3; the import keeps the first and drops
        // the repeat.
        legacy.writeText("[${item("a", 1)},${item("b", 2)},${item("a", 3)}]")

        val read = LocationStore(context, 12).let { it.runInTransaction(DatabaseSessionTask(it, 0)) } as QueueReadResult
        assertEquals(listOf("a", "b"), read.points.map { it.clientPointId })
        // The legacy file is deleted once its points are in the database.
        assertFalse(legacy.exists())

        legacy.writeText("[${item("c", 4)}]")
        // A new store over the existing database ignores a legacy file that reappears, so the
        // count stays at 2.
        val again = LocationStore(context, 12).let { it.runInTransaction(DatabaseSessionTask(it, 0)) } as QueueReadResult
        assertEquals(2, again.points.size)
    }

    @Test
    fun aLegacyQueueThatCannotBeReadIsReportedAndANonObjectInItIsQuarantined() {
        val legacy = File(context.filesDir, "live_location_v2_queue.json")
        // "[" is not valid JSON, so the import cannot parse it.
        legacy.writeText("[")
        // The database doesn't open: the migration's own error comes out.
        val failure = runCatching { LocationStore(context, 12).primary.writableDatabase }.exceptionOrNull()
        assertEquals("queue_corrupted", (failure as EnqueueException).code)

        legacy.writeText("""[null,{"sessionId":"s","clientPointId":"a","sequence":1,"recordedAt":"2026-01-02T03:04:05Z","lat":35.7,"lon":51.4,"createdAt":"2026-01-02T03:04:06Z"}]""")
        val outbox = LocationStore(context, 12)
        val read = outbox.runInTransaction(DatabaseSessionTask(outbox, 0)) as QueueReadResult
        // One bad entry neither fails the import nor sets an error on the read.
        assertNull(read.error)
        assertEquals(listOf("a"), read.points.map { it.clientPointId })
        // The null entry is moved to the quarantine table as the single row there.
        assertEquals(1L, android.database.DatabaseUtils.queryNumEntries(outbox.primary.readableDatabase, "live_location_outbox_quarantine"))
    }

    @Test
    fun compactionSupersedesOnlyUntilTheQueueIsBackWithinItsLimits() {
        val outbox = LocationStore(context, 12)
        // Inserting the rows directly in one transaction fills the outbox without going through
        // enqueue.
        outbox.runInTransaction {
            (1..20_001).forEach { outbox.primary.writableDatabase.insert("live_location_outbox", null, outbox.toContentValues(point("s", "p$it", it))) }
        }
        // 20,001 old pending points: superseding 10,001 of them brings both counts within their limits.
        assertEquals(10_001, outbox.runInTransaction(OutboxCompactionTask(outbox, "s", System.currentTimeMillis())))
        // Superseded points leave the pending status, which this raw predicate counts.
        assertEquals(10_000, outbox.countPoints("s", "sync_status='pending'"))
    }
}

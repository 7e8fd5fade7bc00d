/*
 * Deferred operation, run through invoke, that carries out one of eleven per-session reads,
 * updates or deletes on the live_location_outbox table, chosen by queryKind. Callers such as
 * NativeChannelTask hand it to LocationStore.runInTransaction. The return type depends on the kind
 * (point query result, Unit, count, Boolean, sequence, motion mode text, QueueAggregates or delete
 * count), so the caller must cast to match the kind it built. Every cursor is closed through
 * closeFinally, including when reading it throws.
 */
package app.livelocation2;

import android.database.Cursor;

import app.livelocation.LocationStore;
import java.time.Instant;

public final class SessionOutboxQuery implements kotlin.jvm.functions.Function0 {
    /**
     * Values 0 to 9 each pick their own branch, and any other value deletes the session's rows.
     */
    public final int queryKind;

    public final LocationStore store;

    /**
     * Bound as the selection argument in every branch. Kind 9 additionally counts rows of all
     * sessions.
     */
    public final String sessionId;

    public SessionOutboxQuery(LocationStore store, String sessionId, int queryKind) {
        this.queryKind = queryKind;
        this.store = store;
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke() {
        int count = 0;
        switch (this.queryKind) {
            case 0: {
                LocationStore locationStore = this.store;
                // Selects rows not yet sent by SMS and not in a final sync state, with quality
                // unrated, good or usable, or degraded with accuracy at most 300. They are ordered
                // best quality first, then newest sequence. Example: a degraded fix with accuracy
                // 250 qualifies and sorts after every good and usable fix.
                String[] args = new String[]{this.sessionId};
                return locationStore.queryPoint(
                    "session_id=? AND sms_sent_at IS NULL AND (quality IS NULL OR quality IN ('good','usable') OR (quality='degraded' AND accuracy <= 300)) AND sync_status NOT IN ('uploaded','duplicate','rejected','conflict','terminal','superseded')",
                    args,
                    "CASE quality WHEN 'good' THEN 0 WHEN 'usable' THEN 1 WHEN 'degraded' THEN 2 ELSE 3 END, sequence DESC"
                );
            }
            // Flags rows not in the five listed final statuses as offline-buffered with
            // network_type 'offline'. Unlike kind 0, 'superseded' rows are included.
            case 1: {
                ((LiveLocationOutboxHelper) this.store.primary).getWritableDatabase().execSQL(
                    "UPDATE live_location_outbox SET offline_buffered=1, network_type=? WHERE session_id=? AND sync_status NOT IN ('uploaded','duplicate','rejected','conflict','terminal')",
                    new String[]{"offline", this.sessionId}
                );
                return kotlin.Unit.INSTANCE;
            }
            // Moves rows stuck in 'uploading' back to 'pending' and tags last_error with
            // 'watchdog_inflight_reset'.
            case 2: {
                ((LiveLocationOutboxHelper) this.store.primary).getWritableDatabase().execSQL(
                    "UPDATE live_location_outbox SET sync_status='pending', last_error=? WHERE session_id=? AND sync_status='uploading'",
                    new String[]{"watchdog_inflight_reset", this.sessionId}
                );
                return kotlin.Unit.INSTANCE;
            }
            // Counts rows that are pending, uploading, retryable_failure or sms_sent_unconfirmed.
            // Kind 7 runs this identical count.
            case 3: {
                return this.store.countPoints(
                    this.sessionId,
                    "sync_status IN ('pending','uploading','retryable_failure','sms_sent_unconfirmed')"
                );
            }
            case 4: {
                // True when the stationary fixes of the session span at least one minute.
                LocationStore locationStore2 = this.store;
                Cursor cursor = ((LiveLocationOutboxHelper) locationStore2.primary)
                    .getReadableDatabase()
                    .rawQuery(
                        "SELECT MIN(recorded_at), MAX(recorded_at) FROM live_location_outbox WHERE session_id=? AND motion_mode='stationary' AND sync_status NOT IN ('superseded','rejected','conflict','terminal')",
                        new String[]{this.sessionId}
                    );
                Throwable failure = null;
                try {
                    // No row, or a NULL minimum or maximum because no stationary row matched,
                    // gives false.
                    if (!cursor.moveToFirst() || cursor.isNull(0) || cursor.isNull(1)) {
                        return false;
                    } else {
                        Object firstParsed;
                        try {
                            // recorded_at is parsed as an ISO-8601 instant. A parse failure turns
                            // that bound into null instead of throwing.
                            firstParsed = Long.valueOf(Instant.parse(cursor.getString(0)).toEpochMilli());
                        } catch (Throwable e) {
                            firstParsed = kotlin.ResultKt.createFailure(e);
                        }

                        Long firstMillis = !(firstParsed instanceof kotlin.Result.Failure) ? (Long) firstParsed : (Long) null;
                        Object lastParsed;
                        try {
                            lastParsed = Long.valueOf(Instant.parse(cursor.getString(1)).toEpochMilli());
                        } catch (Throwable e) {
                            lastParsed = kotlin.ResultKt.createFailure(e);
                        }

                        Long lastMillis = !(lastParsed instanceof kotlin.Result.Failure) ? (Long) lastParsed : (Long) null;
                        // Example: a first value of 1000 ms and a last of 61000 ms differ by
                        // exactly 60000, which gives true; a last of 60999 gives false, and any
                        // unparsable bound gives false.
                        Boolean result = firstMillis != null && lastMillis != null && lastMillis - firstMillis >= 60_000L;
                        return result;
                    }
                } catch (Throwable e) {
                    failure = e;

                    // The failure is kept so that closeFinally can attach any close error to it
                    // before it is rethrown.
                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(cursor, failure);
                }
            }
            case 5: {
                LocationStore locationStore3 = this.store;
                Cursor cursor = ((LiveLocationOutboxHelper) locationStore3.primary)
                    .getReadableDatabase()
                    .rawQuery(
                        "SELECT COUNT(*) FROM live_location_outbox WHERE session_id=?",
                        new String[]{this.sessionId}
                    );
                Throwable failure = null;
                try {
                    // The count stays 0 only if the cursor has no row.
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                } catch (Throwable e) {
                    failure = e;

                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(cursor, failure);
                }

                // Returned boxed, which is why NativeChannelTask reads it as a Number.
                return count;
            }
            case 6: {
                LocationStore locationStore4 = this.store;
                int maxSequence = 0;
                Cursor cursor = ((LiveLocationOutboxHelper) locationStore4.primary)
                    .getReadableDatabase()
                    .rawQuery(
                        "SELECT MAX(sequence) FROM live_location_outbox WHERE session_id=?",
                        new String[]{this.sessionId}
                    );
                Throwable failure = null;
                try {
                    // MAX over no rows is NULL, which is mapped to 0, so a session without rows
                    // reports sequence 0.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        maxSequence = cursor.getInt(0);
                    }
                } catch (Throwable e) {
                    failure = e;

                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(cursor, failure);
                }

                return maxSequence;
            }
            case 7: {
                return this.store.countPoints(
                    this.sessionId,
                    "sync_status IN ('pending','uploading','retryable_failure','sms_sent_unconfirmed')"
                );
            }
            case 8: {
                LocationStore locationStore5 = this.store;
                Cursor cursor = ((LiveLocationOutboxHelper) locationStore5.primary)
                    .getReadableDatabase()
                    .rawQuery(
                        "SELECT motion_mode FROM live_location_outbox WHERE session_id=? AND sync_status NOT IN ('uploaded','duplicate','rejected','conflict','terminal','superseded') ORDER BY sequence DESC LIMIT 1",
                        new String[]{this.sessionId}
                    );
                Throwable failure = null;
                try {
                    // Returns the motion_mode of the highest-sequence row that is not in a final
                    // state. The result is null when no such row exists or its mode is NULL.
                    if (!cursor.moveToFirst() || cursor.isNull(0)) {
                        return null;
                    } else {
                        return cursor.getString(0);
                    }
                } catch (Throwable e) {
                    failure = e;

                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(cursor, failure);
                }
            }
            case 9: {
                LocationStore locationStore6 = this.store;
                // One row of seven columns: every outbox row of all sessions; this session's rows;
                // its open rows (not in the seven final statuses, dead_letter included); open rows
                // flagged offline_buffered; conflict rows; dead_letter rows; and the earliest
                // recorded_at among open rows.
                Cursor cursor = ((LiveLocationOutboxHelper) locationStore6.primary)
                    .getReadableDatabase()
                    .rawQuery(
                        "SELECT (SELECT COUNT(*) FROM live_location_outbox), COUNT(*), SUM(CASE WHEN sync_status NOT IN ('uploaded','duplicate','rejected','conflict','terminal','dead_letter','superseded') THEN 1 ELSE 0 END), SUM(CASE WHEN sync_status NOT IN ('uploaded','duplicate','rejected','conflict','terminal','dead_letter','superseded') AND offline_buffered=1 THEN 1 ELSE 0 END), SUM(CASE WHEN sync_status='conflict' THEN 1 ELSE 0 END), SUM(CASE WHEN sync_status='dead_letter' THEN 1 ELSE 0 END), MIN(CASE WHEN sync_status NOT IN ('uploaded','duplicate','rejected','conflict','terminal','dead_letter','superseded') THEN recorded_at END) FROM live_location_outbox WHERE session_id=?",
                        new String[]{this.sessionId}
                    );
                Throwable failure = null;
                try {
                    // The all-zero fallback with a null timestamp applies only when the cursor has
                    // no row. Otherwise the oldest open timestamp is null when it is NULL.
                    return !cursor.moveToFirst()
                        ? new QueueAggregates(0, 0, 0, 0, 0, 0, null)
                        : new QueueAggregates(
                            cursor.getInt(0),
                            cursor.getInt(1),
                            cursor.getInt(2),
                            cursor.getInt(3),
                            cursor.getInt(4),
                            cursor.getInt(5),
                            cursor.isNull(6) ? null : cursor.getString(6)
                        );
                } catch (Throwable e) {
                    failure = e;

                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(cursor, failure);
                }
            }
            // Any other kind deletes every outbox row of the session and returns the number of
            // rows removed.
            default: {
                return ((LiveLocationOutboxHelper) this.store.primary).getWritableDatabase().delete(
                    "live_location_outbox", "session_id=?",
                    new String[]{this.sessionId}
                );
            }
        }
    }
}

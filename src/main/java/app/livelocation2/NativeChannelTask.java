/*
 * Runnable that serves one of two Flutter method-channel calls for the live-location runtime and
 * answers through the given MethodChannel.Result. Mode 0 reports the collector status together
 * with the total outbox row count of the active session. Mode 1 reads the queued points inside a
 * store transaction and returns them as maps, or returns an error map. Unexpected exceptions are
 * first recorded as a "live_location.native_channel_error" event carrying the stack trace, then
 * answered as internal_error.
 */
package app.livelocation2;

import io.flutter.plugin.common.MethodChannel;

import app.livelocation.LocationStore;
import store.LiveLocationV2RuntimeStore;
import java.util.ArrayList;
import java.util.Iterator;

public final class NativeChannelTask implements Runnable {

    public final LiveLocationV2RuntimeStore plugin;

    public final LocationStore store;

    public final MethodChannel.Result callback;

    /**
     * Fixed by the constructor that was used. Mode 0 is the status report, and any other value
     * runs the queued-point import.
     */
    public final int mode;

    /**
     * Passing the result before the store selects mode 0. Both constructors take the same three
     * objects, so argument order alone picks the behaviour.
     */
    public NativeChannelTask(LiveLocationV2RuntimeStore plugin, MethodChannel.Result callback, LocationStore store) {
        this.mode = 0;
        this.plugin = plugin;
        this.callback = callback;
        this.store = store;
    }

    /**
     * Passing the store before the result selects mode 1.
     */
    public NativeChannelTask(LiveLocationV2RuntimeStore plugin, LocationStore store, MethodChannel.Result mResult) {
        this.mode = 1;
        this.plugin = plugin;
        this.store = store;
        this.callback = mResult;
    }

    @Override
    public final void run() {

        switch (this.mode) {
            case 0:
                LiveLocationV2RuntimeStore runtime = this.plugin;
                MethodChannel.Result mResult = this.callback;
                LocationStore store = this.store;
                try {
                    int pointCount;
                    // With no active session the count stays 0 and the status is still built and
                    // sent, with a null session.
                    LiveLocationV2Runtime session = runtime.getRuntimeSession();
                    if (session != null) {
                        String sessionId = session.getSessionId();
                        // Query kind 5 counts every outbox row of the session whatever its sync
                        // status. It runs through runInTransaction and the boxed result is read as
                        // a Number.
                        pointCount = ((Number) store.runInTransaction(new SessionOutboxQuery(store, sessionId, 5))).intValue();
                    } else {
                        pointCount = 0;
                    }
                    mResult.success(LiveLocationChannelUtils.INSTANCE.buildStatus(session, pointCount));
                } catch (Exception ex) {
                    // The event payload has five entries: the channel method name, the fixed code,
                    // the exception class, its message and the full stack trace.
                    kotlin.Pair[] arr = new kotlin.Pair[5];
                    arr[0] = new kotlin.Pair("method", "getNativeCollectorStatus");
                    arr[1] = new kotlin.Pair("errorCode", "internal_error");
                    arr[2] = new kotlin.Pair("errorType", ex.getClass().getName());
                    arr[3] = new kotlin.Pair("errorMessage", ex.getMessage());
                    arr[4] = new kotlin.Pair("errorDetail", kotlin.ExceptionsKt.stackTraceToString(ex));
                    runtime.recordEvent("live_location.native_channel_error", kotlin.collections.MapsKt.mapOf(arr));
                    String message = ex.getMessage();
                    // An exception without a message still yields non-null error text for the
                    // channel.
                    if (message == null) {
                        message = "Unable to read native collector status.";
                    }
                    mResult.error("internal_error", message, null);
                }
                return;
            default:
                LiveLocationV2RuntimeStore importRuntime = this.plugin;
                LocationStore importStore = this.store;
                MethodChannel.Result pigeonResult = this.callback;
                Exception failure = null;
                try {
                    // A guard is opened only while a session is active. Without one the import
                    // still runs, but nothing is recorded against a guard.
                    LiveLocationV2OperationGuard operationGuard = null;
                    LiveLocationV2Runtime activeSession = importRuntime.getRuntimeSession();
                    if (activeSession != null) {
                        operationGuard = importRuntime.beginOperationGuard(activeSession.getSessionId());
                    }
                    // DatabaseSessionTask with argument 0 runs in a transaction and yields a
                    // QueueReadResult that carries either an error or the points.
                    QueueReadResult result = (QueueReadResult) importStore.runInTransaction(new DatabaseSessionTask(importStore, 0));
                    QueueError error = result.getError();
                    // A queue read error is not answered as a channel error. The error code is
                    // recorded on the guard, and the call succeeds with an empty points list and
                    // an error map whose backupPath is null.
                    if (error != null) {
                        String errorCode = error.getCode();
                        try {
                            if (operationGuard != null) {
                                importRuntime.recordRuntimeError(operationGuard, errorCode);
                            }
                            kotlin.Pair[] failObj = new kotlin.Pair[2];
                            failObj[0] = new kotlin.Pair("points", kotlin.collections.CollectionsKt.emptyList());
                            failObj[1] = new kotlin.Pair("error", kotlin.collections.MapsKt.mapOf(
                                new kotlin.Pair("code", errorCode),
                                new kotlin.Pair("message", error.getMessage()),
                                new kotlin.Pair("backupPath", null)
                            ));
                            pigeonResult.success(kotlin.collections.MapsKt.mapOf(failObj));
                        } catch (Exception ex2) {
                            // An exception thrown while reporting the error is deferred to the
                            // shared failure handling below instead of escaping.
                            failure = ex2;
                        }
                    } else {
                        if (operationGuard != null) {
                            // On a clean read the guard receives a null error code.
                            importRuntime.recordRuntimeError(operationGuard, null);
                        }

                        Object points = result.getPoints();
                        // Presizes the list to the collection's size, or 10 when the size is
                        // unknown. Each QueuedLocationPoint is converted to its map form in
                        // iteration order, so order follows the read result.
                        ArrayList list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) points, 10));
                        Iterator iterator = ((Iterable) points).iterator();
                        while (iterator.hasNext()) {
                            list.add(((QueuedLocationPoint) iterator.next()).toMap());
                        }
                        pigeonResult.success(kotlin.collections.MapsKt.mapOf(new kotlin.Pair("points", list)));
                    }
                } catch (Exception ex3) {
                    failure = ex3;
                }
                // Failures from both branches end here, including an exception thrown by the
                // success call itself. They are logged as an event and answered as internal_error
                // with a fallback message.
                if (failure != null) {
                    final Exception ex = failure;

                    kotlin.Pair[] arr2 = new kotlin.Pair[5];
                    arr2[0] = new kotlin.Pair("method", "importNativeQueuedPoints");
                    arr2[1] = new kotlin.Pair("errorCode", "internal_error");
                    arr2[2] = new kotlin.Pair("errorType", ex.getClass().getName());
                    arr2[3] = new kotlin.Pair("errorMessage", ex.getMessage());
                    arr2[4] = new kotlin.Pair("errorDetail", kotlin.ExceptionsKt.stackTraceToString(ex));
                    importRuntime.recordEvent("live_location.native_channel_error", kotlin.collections.MapsKt.mapOf(arr2));
                    String errorMessage = ex.getMessage();
                    if (errorMessage == null) {
                        errorMessage = "Unable to import native points.";
                    }
                    pigeonResult.error("internal_error", errorMessage, null);
                }
        }
    }
}

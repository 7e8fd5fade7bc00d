package app.livelocation2;

import io.flutter.plugin.common.MethodChannel;

import app.livelocation.LocationStore;
import app.runtime.LiveLocationV2Runtime;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Answers one native channel call: mode 0 reports collector status and mode 1 returns queued
 * points, replying through callback.
 */
public final class NativeChannelTask implements Runnable {

    public final LiveLocationV2Runtime plugin;

    public final LocationStore store;

    public final MethodChannel.Result callback;

    public final int mode;

    /**
     * Argument order selects the mode. Callback before store gives mode 0; store before callback
     * gives mode 1.
     */
    public NativeChannelTask(LiveLocationV2Runtime plugin, MethodChannel.Result callback, LocationStore store) {
        this.mode = 0;
        this.plugin = plugin;
        this.callback = callback;
        this.store = store;
    }

    public NativeChannelTask(LiveLocationV2Runtime plugin, LocationStore store, MethodChannel.Result mResult) {
        this.mode = 1;
        this.plugin = plugin;
        this.store = store;
        this.callback = mResult;
    }

    @Override
    public final void run() {

        switch (this.mode) {
            case 0:
                LiveLocationV2Runtime runtime = this.plugin;
                MethodChannel.Result mResult = this.callback;
                LocationStore store = this.store;
                try {
                    int pointCount;
                    RuntimeSession session = runtime.getRuntimeSession();
                    // Without a session, the status is built with a point count of 0.
                    if (session != null) {
                        String sessionId = session.sessionId;
                        pointCount = ((Number) store.runInTransaction(new SessionOutboxQuery(store, sessionId, 5))).intValue();
                    } else {
                        pointCount = 0;
                    }
                    mResult.success(CollectorStatusPayload.buildStatus(session, pointCount));
                } catch (Exception ex) {
                    E7.g_2[] arr = new E7.g_2[5];
                    arr[0] = new E7.g_2("method", "getNativeCollectorStatus");
                    arr[1] = new E7.g_2("errorCode", "internal_error");
                    arr[2] = new E7.g_2("errorType", ex.getClass().getName());
                    arr[3] = new E7.g_2("errorMessage", ex.getMessage());
                    arr[4] = new E7.g_2("errorDetail", I.e_2.N(ex));
                    runtime.recordDiagnostic("live_location.native_channel_error", F7.y_2.Z(arr));
                    String message = ex.getMessage();
                    if (message == null) {
                        message = "Unable to read native collector status.";
                    }
                    mResult.error("internal_error", message, null);
                }
                return;
            default:
                LiveLocationV2Runtime importRuntime = this.plugin;
                LocationStore importStore = this.store;
                MethodChannel.Result pigeonResult = this.callback;
                Exception failure = null;
                try {
                    OperationGuard operationGuard = null;
                    RuntimeSession activeSession = importRuntime.getRuntimeSession();
                    // An operation guard is opened only when a session exists, so guard updates
                    // below are skipped otherwise.
                    if (activeSession != null) {
                        operationGuard = importRuntime.beginOperationGuard(activeSession.sessionId);
                    }
                    QueueReadResult result = (QueueReadResult) importStore.runInTransaction(new DatabaseSessionTask(importStore, 0));
                    QueueError error = result.error;
                    // A read error is still sent as success, with an empty point list and an error
                    // map whose backupPath is null.
                    if (error != null) {
                        String errorCode = error.code;
                        try {
                            if (operationGuard != null) {
                                importRuntime.recordRuntimeError(operationGuard, errorCode);
                            }
                            E7.g_2[] failObj = new E7.g_2[2];
                            failObj[0] = new E7.g_2("points", F7.u_2.j_2);
                            failObj[1] = new E7.g_2("error", F7.y_2.Z(
                                new E7.g_2("code", errorCode),
                                new E7.g_2("message", error.message),
                                new E7.g_2("backupPath", null)
                            ));
                            pigeonResult.success(F7.y_2.Z(failObj));
                        } catch (Exception ex2) {
                            failure = ex2;
                        }
                    } else {
                        if (operationGuard != null) {
                            // On a clean read the guard gets a null code; otherwise it gets the
                            // queue error code.
                            importRuntime.recordRuntimeError(operationGuard, null);
                        }

                        Object points = result.points;
                        ArrayList list = new ArrayList<>(F7.n_2.h0((Iterable) points, 10));
                        Iterator iterator = ((Iterable) points).iterator();
                        while (iterator.hasNext()) {
                            list.add(((QueuedLocationPoint) iterator.next()).toMap());
                        }
                        pigeonResult.success(F7.y_2.Y(new E7.g_2("points", list)));
                    }
                } catch (Exception ex3) {
                    failure = ex3;
                }
                // Any exception, including one thrown while sending the error-shaped success
                // reply, ends in a diagnostic and an internal_error reply.
                if (failure != null) {
                    final Exception ex = failure;

                    E7.g_2[] arr2 = new E7.g_2[5];
                    arr2[0] = new E7.g_2("method", "importNativeQueuedPoints");
                    arr2[1] = new E7.g_2("errorCode", "internal_error");
                    arr2[2] = new E7.g_2("errorType", ex.getClass().getName());
                    arr2[3] = new E7.g_2("errorMessage", ex.getMessage());
                    arr2[4] = new E7.g_2("errorDetail", I.e_2.N(ex));
                    importRuntime.recordDiagnostic("live_location.native_channel_error", F7.y_2.Z(arr2));
                    String errorMessage = ex.getMessage();
                    if (errorMessage == null) {
                        errorMessage = "Unable to import native points.";
                    }
                    pigeonResult.error("internal_error", errorMessage, null);
                }
        }
    }
}

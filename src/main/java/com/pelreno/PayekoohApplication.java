/*
 * Application start hook that tries to bring back a persisted live-location session after the
 * process starts again. It loads the saved runtime from LiveLocationV2RuntimeStore and logs its
 * state. Only when the session is active, needs background point collection and has no terminal
 * fence does it start LiveLocationV2ForegroundService with a recover action and the session id.
 * The outcome, requested or failed, is logged and also recorded as an event in the same store.
 */
package com.pelreno;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.pelreno.live_location_v2.LiveLocationV2ForegroundService;

import app.livelocation2.LiveLocationV2Runtime;

import kotlin.ExceptionsKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import store.LiveLocationV2RuntimeStore;

public final class PayekoohApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        Log.i("PayekoohProcessRecovery", "application_on_create pid=" + android.os.Process.myPid());
        LiveLocationV2RuntimeStore runtime = new LiveLocationV2RuntimeStore(this);
        LiveLocationV2Runtime state = runtime.getRuntimeSession();
        // A null runtime means nothing was persisted, so startup goes on without starting any
        // service.
        if (state == null) {
            Log.i("PayekoohProcessRecovery", "recovery_skip reason=no_persisted_runtime");
            return;
        }
        String sessionId = state.getSessionId();
        // Logs and event payloads carry only the first eight characters of the session id, or the
        // whole id if it is shorter, since take does not fail on short strings.
        String shortSessionId = StringsKt.take(sessionId, 8);
        boolean terminated = runtime.hasTerminalFence(sessionId);
        Log.i("PayekoohProcessRecovery", "recovery_runtime_loaded sessionId=" + shortSessionId + " active=" + state.isActive() + " background=" + state.getRequiresBackgroundPointCollection() + " terminated=" + terminated + " serviceReady=" + state.getServiceReady() + " generation=" + state.getRuntimeGeneration());
        // Only an active background session without a terminal fence is restarted.
        if (!state.isActive() || !state.getRequiresBackgroundPointCollection() || runtime.hasTerminalFence(sessionId)) {
            Log.w("PayekoohProcessRecovery", "recovery_skip reason=runtime_not_recoverable sessionId=" + StringsKt.take(sessionId, 8) + " active=" + state.isActive() + " background=" + state.getRequiresBackgroundPointCollection() + " serviceReady=" + state.getServiceReady());
            return;
        }
        try {
            Intent intent = new Intent(this, LiveLocationV2ForegroundService.class);
            intent.setAction("com.pelreno.live_location_v2.RECOVER_PERSISTED_RUNTIME");
            intent.putExtra("session_id", sessionId);
            // Any Exception from starting the service or recording the event is caught, so
            // onCreate still completes, and the failure is logged and stored as its own event.
            startForegroundService(intent);
            // The recorded flags come from the persisted state read before the service is asked to
            // recover.
            runtime.recordEvent("live_location.application_process_recovery_requested", MapsKt.mapOf(new Pair[]{new Pair("sessionId", StringsKt.take(sessionId, 8)), new Pair("runtimeGeneration", Integer.valueOf(state.getRuntimeGeneration())), new Pair("serviceReadyBeforeRecovery", Boolean.valueOf(state.getServiceReady())), new Pair("locationRegisteredBeforeRecovery", Boolean.valueOf(state.getLocationUpdatesRegistered())), new Pair("uploadLoopRunningBeforeRecovery", Boolean.valueOf(state.getUploadLoopRunning()))}));
            Log.i("PayekoohProcessRecovery", "recovery_requested sessionId=" + StringsKt.take(sessionId, 8) + " generation=" + state.getRuntimeGeneration());
        } catch (Exception e) {
            Log.e("PayekoohProcessRecovery", new StringBuilder("recovery_failed sessionId=").append(StringsKt.take(sessionId, 8)).append(" errorType=").append(e.getClass().getName()).append(" message=").append(e.getMessage()).toString(), e);
            runtime.recordEvent("live_location.application_process_recovery_failed", MapsKt.mapOf(new Pair[]{new Pair("sessionId", StringsKt.take(sessionId, 8)), new Pair("errorType", e.getClass().getName()), new Pair("errorMessage", e.getMessage()), new Pair("stackTrace", ExceptionsKt.stackTraceToString(e))}));
        }
    }
}

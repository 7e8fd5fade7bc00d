package com.pelreno;

import E7.g_2;

import F7.y_2;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import b8.e_2;

import com.pelreno.live_location_v2.LiveLocationV2ForegroundService;

import model.LiveLocationV2RuntimeState;

import tracking.LiveLocationV2Runtime;

/**
 * Runs on every process start and decides whether a persisted live location session is handed back
 * to the foreground service. Each outcome is logged under one tag.
 */
public final class PayekoohApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        Log.i("PayekoohProcessRecovery", "application_on_create pid=" + android.os.Process.myPid());
        LiveLocationV2Runtime runtime = new LiveLocationV2Runtime(this);
        LiveLocationV2RuntimeState state = runtime.getRuntimeSession();
        // A null state means nothing was persisted. Onboarding stops here without recording any
        // diagnostic.
        if (state == null) {
            Log.i("PayekoohProcessRecovery", "recovery_skip reason=no_persisted_runtime");
            return;
        }
        String sessionId = state.sessionId;
        String shortSessionId = e_2.p0(8, sessionId);
        // This value is only logged. The recovery condition below queries the fence again instead
        // of reusing it.
        boolean terminated = runtime.hasTerminalFence(sessionId);
        Log.i("PayekoohProcessRecovery", "recovery_runtime_loaded sessionId=" + shortSessionId + " active=" + state.isActive + " background=" + state.requiresBackgroundPointCollection + " terminated=" + terminated + " serviceReady=" + state.serviceReady + " generation=" + state.runtimeGeneration);
        // Only an active background session without a terminal fence is restarted.
        if (!state.isActive || !state.requiresBackgroundPointCollection || runtime.hasTerminalFence(sessionId)) {
            Log.w("PayekoohProcessRecovery", "recovery_skip reason=runtime_not_recoverable sessionId=" + e_2.p0(8, sessionId) + " active=" + state.isActive + " background=" + state.requiresBackgroundPointCollection + " serviceReady=" + state.serviceReady);
            return;
        }
        // Any exception from building or starting the service is caught, logged and recorded as a
        // diagnostic, so recovery never makes onCreate throw.
        try {
            Intent intent = new Intent(this, LiveLocationV2ForegroundService.class);
            // The action string and the session_id extra are the only data this request carries to
            // the service.
            intent.setAction("com.pelreno.live_location_v2.RECOVER_PERSISTED_RUNTIME");
            intent.putExtra("session_id", sessionId);
            startForegroundService(intent);
            // Written only after startForegroundService returns. If the start throws, only the
            // failure diagnostic is recorded. The flags are taken from the state loaded before the
            // request, hence the BeforeRecovery key names.
            runtime.recordDiagnostic("live_location.application_process_recovery_requested", y_2.Z(new g_2[]{new g_2("sessionId", e_2.p0(8, sessionId)), new g_2("runtimeGeneration", Integer.valueOf(state.runtimeGeneration)), new g_2("serviceReadyBeforeRecovery", Boolean.valueOf(state.serviceReady)), new g_2("locationRegisteredBeforeRecovery", Boolean.valueOf(state.locationUpdatesRegistered)), new g_2("uploadLoopRunningBeforeRecovery", Boolean.valueOf(state.uploadLoopRunning))}));
            Log.i("PayekoohProcessRecovery", "recovery_requested sessionId=" + e_2.p0(8, sessionId) + " generation=" + state.runtimeGeneration);
        } catch (Exception e) {
            Log.e("PayekoohProcessRecovery", B.e_2.v("recovery_failed sessionId=", e_2.p0(8, sessionId), " errorType=", e.getClass().getName(), " message=").append(e.getMessage()).toString(), e);
            runtime.recordDiagnostic("live_location.application_process_recovery_failed", y_2.Z(new g_2[]{new g_2("sessionId", e_2.p0(8, sessionId)), new g_2("errorType", e.getClass().getName()), new g_2("errorMessage", e.getMessage()), new g_2("stackTrace", I.e_2.N(e))}));
        }
    }
}

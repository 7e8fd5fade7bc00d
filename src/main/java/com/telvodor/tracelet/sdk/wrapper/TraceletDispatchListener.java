/*
 * Implements many single-method callback interfaces in one class. Each instance holds a kind code
 * and a target object, and most callbacks cast target to the type they need and hand it, together
 * with the callback's argument, to a static or instance method elsewhere. Where an interface has
 * several uses, kind selects the branch; otherwise kind is ignored. A constructor call must pair a
 * kind with a target of the matching type, because a mismatch only fails with ClassCastException
 * once the callback fires.
 */
package com.telvodor.tracelet.sdk.wrapper;

import io.flutter.plugin.common.BasicMessageChannel;

import A4.d_2;

import C.z1_2;

import F6.n0_2;

import I.Y0_2;
import I.m_2;

import X5.n_2;

import com.google.android.gms.tasks.Task;
import com.mapbox.bindgen.Expected;
import com.mapbox.common.crypto.PublicKeyImpl;
import com.mapbox.common.location.GoogleDeviceLocationProvider;
import com.mapbox.maps.CameraChangedCoalesced;
import com.mapbox.maps.CameraChangedCoalescedCallback;
import com.mapbox.maps.MapController;
import com.mapbox.maps.MapLoadingError;
import com.mapbox.maps.MapLoadingErrorDelegate;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.MapboxMapRecorder;
import com.mapbox.maps.NativeObserver;
import com.mapbox.maps.PerformanceStatistics;
import com.mapbox.maps.PerformanceStatisticsCallback;
import com.mapbox.maps.PlaybackFinished;
import com.mapbox.maps.debugoptions.DebugOptionsController;
import com.mapbox.maps.mapbox_maps.PerformanceStatisticsController;
import com.mapbox.maps.mapbox_maps.pigeons._ViewportMessenger;

import e1.B_2;
import e1.K_2;

import f0.I_2;

import g1.c_2;

import g2.h_2;

import h1.i_2;

import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;

import java.security.Signature;

import s0.j;
import s0.k_2;

import t4.e_2;
import t4.f_2;
import t4.g_2;

import w4.G_2;
import w4.J_2;

// Shared listener implementation; kind selects the behaviour for interfaces with several uses.
public final class TraceletDispatchListener implements g_2, Expected.Transformer, f_2, CameraChangedCoalescedCallback, MapLoadingErrorDelegate, PlaybackFinished, PerformanceStatisticsCallback, BasicMessageChannel.MessageHandler, T.a_2, p.a_2, Y0_2, h1.f_2, k_2, e_2, i_2 {
    /**
     * Receiver or argument for whichever callback fires; its runtime type must match the cast in
     * that callback for the chosen kind.
     */
    public final Object target;
    /**
     * Read only by invoke, run(CameraChangedCoalesced), accept, e, onSuccess and
     * sendMapLoadingError; every other callback ignores it.
     */
    public final int kind;

    public TraceletDispatchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final d_2 apply(Object input) {
        return (d_2) ((z1_2) this.target).invoke(input);
    }

    @Override
    public final Object invoke_2(Object signature) {
        return PublicKeyImpl.a((Signature) this.target, (com.mapbox.common.crypto.Signature) signature);
    }

    @Override
    public final void run() {
        MapboxMapRecorder.a((S7.a_2) this.target);
    }

    @Override
    public final Object apply_2(Object input) {
        // The cast to Void means target's invoke must return null here, or the call throws
        // ClassCastException.
        return (Void) ((n0_2) this.target).invoke(input);
    }

    @Override
    public final void invoke(Object listenerObject) {
        K_2 listener = (K_2) listenerObject;
        // Here the listener is the argument and target is the payload: kinds 27 and 28 send one
        // specific change, and any other kind delivers target through onCues.
        switch (this.kind) {
            case 27:
                listener.onMediaMetadataChanged((B_2) this.target);
                return;
            case 28:
                listener.onAudioAttributesChanged((e1.d_2) this.target);
                return;
            default:
                listener.onCues((c_2) this.target);
                return;
        }
    }

    @Override
    public final void run(CameraChangedCoalesced coalesced) {
        switch (this.kind) {
            // Kind 10 forwards to MapController.b; every other kind treats target as a
            // DebugOptionsController.
            case 10:
                MapController.b((n_2) this.target, coalesced);
                return;
            default:
                DebugOptionsController.a((DebugOptionsController) this.target, coalesced);
                return;
        }
    }

    @Override
    public final void run(PerformanceStatistics statistics) {
        PerformanceStatisticsController.a((PerformanceStatisticsController) this.target, statistics);
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            // Kind 21 builds a record from the event's timestamp and a frame produced by m3.f_2.e,
            // then always appends that record to buffer.c before deciding whether to pass it on.
            case 21: {
                h_2 buffer = (h_2) target;
                g2.a_2 event = (g2.a_2) value;
                long timestamp = event.b;
                long timeout = buffer.j;
                J_2 lists = event.a;
                byte[] frame = m3.f_2.e(event.c, lists);
                g2.g_2 sampleRecord = new g2.g_2(timestamp, frame);
                buffer.c.add(sampleRecord);
                // buffer.f runs when j equals -9223372036854775807L or when event.d is at least j;
                // for example, with j = 5000, d = 4000 returns early and d = 5000 calls f.
                if (timeout != -9223372036854775807L && event.d < timeout) {
                    return;
                }
                buffer.f(sampleRecord);
                return;
            }
            // Any kind other than 21 passes the event straight to the builder's b method without
            // queuing it.
            default: {
                G_2 builder = (G_2) target;
                g2.a_2 event = (g2.a_2) value;
                builder.b(event);
            }
        }
    }

    /**
     * Only stores the value in target's u field; nothing else is touched.
     */
    @Override
    public final void d(m_2 value) {
        ((I_2) this.target).u = value;
    }

    @Override
    public final void e(Task task) {
        switch (this.kind) {
            // Kind 25 expects a VoidResult target; any other kind expects a Result, and each is
            // handed the same Task.
            case 25:
                FlutterFirebaseCorePlugin.h((GeneratedAndroidFirebaseCore.VoidResult) this.target, task);
                break;
            default:
                FlutterFirebaseCorePlugin.o((GeneratedAndroidFirebaseCore.Result) this.target, task);
        }
    }

    @Override
    public final Object h(j completer) {
        i0.c_2 holder = (i0.c_2) this.target;
        // The work runs on holder.a's executor rather than the calling thread, with holder and the
        // completer passed to a kind-28 LocationTaskRunnable.
        Runnable taskRunnable = new com.telvodor.tracelet.sdk.location.LocationTaskRunnable(28, holder, completer);
        holder.a.execute(taskRunnable);
        // Returns the same string on every call, whether or not the queued task has run yet.
        return "AudioSource-release";
    }

    @Override
    public final void onFailure(Exception e) {
        // Every failure goes to GoogleDeviceLocationProvider.g with target as the provider; kind
        // is not consulted.
        GoogleDeviceLocationProvider.g((GoogleDeviceLocationProvider) this.target, e);
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Every incoming channel message, with its reply, goes to the viewport messenger's
        // companion handler.
        _ViewportMessenger.Companion.a((_ViewportMessenger) this.target, message, (BasicMessageChannel.Reply) reply);
    }

    @Override
    public final void onSuccess(Object result) {
        // Kinds 0 to 4, and any other kind not listed, expect a PlayServicesVoidCallback target;
        // kinds 5 and 6 expect a TaskResultDispatcher and relay the current or the last location.
        switch (this.kind) {
            case 0:
                PlayActivityRecognitionClient.invokeUpdatesSuccess((PlayServicesVoidCallback) this.target, result);
                break;
            case 1:
                PlayActivityRecognitionClient.invokeTransitionsSuccess((PlayServicesVoidCallback) this.target, result);
                break;
            case 2:
                PlayGeofencingClient.invokeRemoveResult((PlayServicesVoidCallback) this.target, result);
                break;
            case 3:
                PlayGeofencingClient.invokeAddSuccess((PlayServicesVoidCallback) this.target, result);
                break;
            case 4:
                PlayGeofencingClient.invokeRemoveSuccess((PlayServicesVoidCallback) this.target, result);
                break;
            case 5:
                PlayLocationClient.relayCurrentLocation((com.telvodor.tracelet.flutter.TaskResultDispatcher) this.target, result);
                break;
            case 6:
                PlayLocationClient.relayLastLocation((com.telvodor.tracelet.flutter.TaskResultDispatcher) this.target, result);
                break;
            default:
                PlayMotionClient.invokeRegisterSuccess((PlayServicesVoidCallback) this.target, result);
        }
    }

    @Override
    public final void sendMapLoadingError(MapLoadingError error) {
        // Kind 11 expects a NativeObserver target; any other kind expects the MapboxMap itself.
        switch (this.kind) {
            case 11:
                MapboxMap.t((NativeObserver) this.target, error);
                break;
            default:
                MapboxMap.v((MapboxMap) this.target, error);
        }
    }
}

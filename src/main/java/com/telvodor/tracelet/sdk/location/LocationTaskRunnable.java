/*
 * Runnable that stores two untyped values and, when run, casts them to the types its mode expects
 * and performs one small deferred action. These actions include delivering a location result,
 * handing lifecycle, battery, movement, logging and renderer values to library classes, releasing
 * wake and Wi-Fi locks, classifying the active network, and driving a source controller's buffer
 * and release steps. Nothing checks the values against the mode at construction, so a mismatch
 * surfaces as ClassCastException only when run() executes. Modes 22 and 24 create further
 * instances of this class, starting a thread that runs mode 23 or 25.
 */
package com.telvodor.tracelet.sdk.location;

import core.GateTarget;
import core.LogMessageBuilder;
import core.UploadDecisionGate;

import pipeline.DefaultListenerRegistry;
import pipeline.ListenerRegistry;
import pipeline.PendingOperation;

import executor.TaskExecutor;

import functions.HandleFunction;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.telvodor.tracelet.sdk.TraceletEventSender;
import com.mapbox.bindgen.Expected;
import com.mapbox.common.BatteryMonitorObserver;
import com.mapbox.common.LifecycleMonitorAndroid;
import com.mapbox.common.LifecycleState;
import com.mapbox.common.LifecycleUtils;
import com.mapbox.common.LoggingLevel;
import com.mapbox.common.MovementInfo;
import com.mapbox.common.MovementModeObserver;
import com.mapbox.common.battery.AndroidBatteryMonitor;
import com.mapbox.common.movement.AndroidMovementMonitor;
import com.mapbox.maps.mapbox_maps.LoggingController;
import com.mapbox.maps.renderer.MapboxRenderThread;
import com.mapbox.maps.renderer.RenderEvent;
import com.mapbox.maps.renderer.RendererError;
import com.mapbox.maps.renderer.RendererSetupErrorListener;
import com.mapbox.maps.renderer.egl.EGLCore;

import app.activity.ActivityDispatcher;
import app.activity.SendRecord;

import logging.Log2;

import media.DispatchTask;
import media.EventRouter;
import media.FailureInfo;
import media.MediaEvent;
import media.MediaState;

import audio.FutureFactory;

import network.ConnectivityReceiver;
import network.LooperHandler;
import network.NetworkTypeTracker;

import source.ReleaseTask;

import io.flutter.plugins.webviewflutter.B_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import buffer.BufferProvider;

import future.FutureResult;

import async.SettableFuture;

// Runs one of several posted tasks, chosen by mode, on the two captured values.
public final class LocationTaskRunnable implements Runnable {
    public final int mode;
    /**
     * The meaning and type of primary and secondary depend entirely on mode; each case shows the
     * casts it applies.
     */
    public final Object primary;
    public final Object secondary;

    public LocationTaskRunnable(int i, Object obj, Object obj2) {
        mode = i;
        primary = obj;
        secondary = obj2;
    }

    @Override
    public final void run() {
        // Any mode above 28 or below 0 reaches the default branch, which expects a
        // SourceController and a ResourceHolder.
        switch (mode) {
            case 0:
                LinkedHashMap hashMap = (LinkedHashMap) secondary;
                // The cast requires a LinkedHashMap, so the handler receives the entries in
                // insertion order; a plain HashMap would throw ClassCastException.
                LocationEngine.deliverResult((HandleFunction) primary, hashMap);
                return;
            case 1:
                // Passes the event map to the sender through PeriodicLocationWorker.sendEvent, on
                // whatever thread runs this task.
                PeriodicLocationWorker.sendEvent((TraceletEventSender) primary, (Map) secondary);
                return;
            case 2:
                // Modes 2 to 9 do nothing themselves: each passes its two values, cast to the
                // types shown, to a static method of a library class.
                LifecycleMonitorAndroid.b((Map.Entry) primary, (LifecycleState) secondary);
                return;
            case 3:
                LifecycleUtils.c((HandleFunction) primary, (LifecycleState) secondary);
                return;
            case 4:
                AndroidBatteryMonitor.a((BatteryMonitorObserver) primary, (Expected) secondary);
                return;
            case 5:
                AndroidMovementMonitor.a((MovementModeObserver) primary, (MovementInfo) secondary);
                return;
            case 6:
                LoggingController.b((LoggingLevel) primary, (String) secondary);
                return;
            case 7:
                MapboxRenderThread.g((MapboxRenderThread) primary, (RenderEvent) secondary);
                return;
            case 8:
                EGLCore.a((HashSet) primary, (RendererError) secondary);
                return;
            case 9:
                EGLCore.b((LinkedList) primary, (RendererSetupErrorListener) secondary);
                return;
            case 10:
                SendRecord sendRecord = (SendRecord) primary;
                ActivityDispatcher owner = (ActivityDispatcher) secondary;
                // Attaches a new binding of the dispatcher and the record as an observer of the
                // record's lifecycle; this is the only work done here.
                sendRecord.getLifecycle().addObserver(new lifecycle.LifecycleBinding(1, owner, sendRecord));
                return;
            case 11:
                // A fresh set is made on each run, and a null config leaves it empty instead of
                // failing.
                Set set = new HashSet();
                config.ConfigSet configSet = (config.ConfigSet) primary;
                if (configSet != null) {
                    set.addAll(configSet.values);
                }
                ((GateTarget) ((UploadDecisionGate) secondary).target).getClass();
                return;
            case 12:
                // Hands the secondary Runnable to the primary executor; when and where it runs
                // depends on that executor.
                Runnable command = (Runnable) secondary;
                ((TaskExecutor) primary).execute(command);
                return;
            // Passes the event straight to the router's consumer on the current thread.
            case 13:
                ((EventRouter) primary).eventConsumer.accept((MediaEvent) secondary);
                return;
            case 14:
                DispatchTask dispatchTask = (DispatchTask) primary;
                PendingOperation pendingOperation = dispatchTask.pendingOperation;
                // This is an identity comparison. Completion is reported only if the finished
                // future is still the task's pending operation, so a future that was replaced
                // earlier is ignored.
                if (((SettableFuture) secondary) == pendingOperation) {
                    dispatchTask.onOperationComplete();
                    return;
                }
                return;
            case 15:
                FailureInfo failureInfo = (FailureInfo) primary;
                // getClass() throws on a null failure info before anything is removed. The info is
                // then taken out of both the group's member list and the listener collection.
                failureInfo.getClass();
                ListenerRegistry registry = (DefaultListenerRegistry) secondary;
                ((ArrayList) registry.group.members).remove(failureInfo);
                registry.listeners.remove(failureInfo);
                return;
            case 16:
                // The shared static audio manager is assigned first, then initialize() is called;
                // a null Context throws before initialize() is reached.
                FutureFactory.audioManager = (AudioManager) ((Context) primary).getSystemService("audio");
                ((network.AudioInitializer) secondary).initialize();
                return;
            case 17:
                listeners.ListenerSet listenerSet = (listeners.ListenerSet) primary;
                events.EventPayload payload = (events.EventPayload) secondary;
                // The set's lock is held for the whole loop, so code that takes the same lock
                // cannot change the list mid-iteration. Each listener receives the payload with
                // false as its second argument.
                synchronized (listenerSet.lock) {
                    Iterator it = ((ArrayList) listenerSet.listeners).iterator();
                    while (it.hasNext()) {
                        ((listeners.EventListener) it.next()).onEvent(payload, false);
                    }
                }
                return;
            // Submits the event info to the dispatcher's holder with the fixed second argument 3.
            case 18:
                ((holder.ResourceHolder) ((dispatch.Dispatcher) primary).target).submit((listeners.EventInfo) secondary, 3);
                return;
            case 19:
                state.StateStore stateStore = (state.StateStore) primary;
                Object previous = stateStore.value;
                B_2 valueFunction = (B_2) secondary;
                // The function receives the current value, and its result replaces that value. For
                // example, a function that adds one turns 4 into 5, and 5 is stored before any
                // notification is built.
                Object updated = valueFunction.apply_2(previous);
                stateStore.value = updated;
                // Built after the store is updated, so the posted update carries the same value
                // the store now holds.
                network.StateUpdate stateUpdate = new network.StateUpdate(stateStore, updated, 1);
                LooperHandler looperHandler = (LooperHandler) stateStore.callbackHandler;
                // The update is posted only while the handler's looper thread is alive. If that
                // thread has ended, the new value is still stored but no update is delivered.
                if (looperHandler.handler.getLooper().getThread().isAlive()) {
                    looperHandler.post(stateUpdate);
                    return;
                }
                return;
            case 20:
                NetworkTypeTracker tracker = (NetworkTypeTracker) primary;
                // Throws on a null tracker before the receiver is built.
                tracker.getClass();
                // Registers a receiver bound to the tracker for the connectivity-change broadcast
                // on the given context, so later network changes reach that receiver rather than
                // this task.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                ConnectivityReceiver receiver = new ConnectivityReceiver(0, tracker);
                ((Context) secondary).registerReceiver(receiver, intentFilter);
                return;
            case 21:
                // Maps the active network to a network type code (0 when unknown, 1 when offline).
                ConnectivityReceiver connectivityReceiver = (ConnectivityReceiver) primary;
                NetworkTypeTracker networkTracker = (NetworkTypeTracker) connectivityReceiver.owner;
                networkTracker.getClass();
                Context context = (Context) secondary;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // Assignments happen only after a successful read. The code therefore stays 0 when
                // the connectivity service is missing or when reading it throws SecurityException.
                int networkType = 0;
                boolean connected = false;
                if (connectivityManager != null) {
                    try {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null) {
                            if (activeNetworkInfo.isConnected()) {
                                connected = true;
                            }
                        }
                        // A null active network counts as not connected, so it also takes the else
                        // branch below.
                        if (connected) {
                            int type = activeNetworkInfo.getType();
                            // Type 0 and types 4 and 5 share one subtype table. Subtypes 1 and 2
                            // give 3; 3 to 12, 14, 15 and 17 give 4; 13 gives 5; 18 gives 2; 20
                            // gives 9 on API 29 or later and 0 before that; any other subtype,
                            // such as 16, gives 6.
                            if (type == 0) {
                                int subtype = activeNetworkInfo.getSubtype();
                                switch (subtype) {
                                    case 1:
                                    case 2:
                                        networkType = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        networkType = 4;
                                        break;
                                    case 13:
                                        networkType = 5;
                                        break;
                                    case 18:
                                        networkType = 2;
                                        break;
                                    default:
                                        if (subtype == 20) {
                                            networkType = Build.VERSION.SDK_INT >= 29 ? 9 : 0;
                                            break;
                                        } else {
                                            networkType = 6;
                                            break;
                                        }
                                }
                            } else if (type == 1) {
                                // Type 1 maps straight to 2 without reading the subtype.
                                networkType = 2;
                            } else if (type == 4 || type == 5) {
                                int mobileSubtype = activeNetworkInfo.getSubtype();
                                switch (mobileSubtype) {
                                    case 1:
                                    case 2:
                                        networkType = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        networkType = 4;
                                        break;
                                    case 13:
                                        networkType = 5;
                                        break;
                                    case 18:
                                        networkType = 2;
                                        break;
                                    default:
                                        if (mobileSubtype == 20) {
                                            networkType = Build.VERSION.SDK_INT >= 29 ? 9 : 0;
                                            break;
                                        } else {
                                            networkType = 6;
                                            break;
                                        }
                                }
                            } else if (type != 6) {
                                // Type 9 gives 7 and any other type not handled above gives 8;
                                // type 6 takes the else branch and gives 5.
                                networkType = type != 9 ? 8 : 7;
                            } else {
                                networkType = 5;
                            }
                        } else {
                            networkType = 1;
                        }
                    } catch (SecurityException unused) {
                    }
                }
                // On API 31 or later a result of 5 is not stored directly. A telephony listener
                // bound to the tracker is registered on the tracker's executor and unregistered
                // right after, and this task then returns without calling updateNetworkType.
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        telephonyManager.getClass();
                        network.TelephonyListener telephonyListener = new network.TelephonyListener(networkTracker);
                        telephonyManager.registerTelephonyCallback(networkTracker.executor, telephonyListener);
                        telephonyManager.unregisterTelephonyCallback(telephonyListener);
                        return;
                    } catch (RuntimeException unused2) {
                        // If the telephony service is missing, getClass() throws; that failure, or
                        // any RuntimeException while registering, falls back to storing 5 as is.
                        networkTracker.updateNetworkType(5);
                        return;
                    }
                }
                // Worked example: a connected network of type 0 and subtype 13 on API 30 stores 5
                // here, while the same network on API 31 takes the listener path above.
                networkTracker.updateNetworkType(networkType);
                return;
            case 22:
                holder.ResourceHolder wakeLockHolder = (holder.ResourceHolder) ((locks.LockManager) primary).lockHolder;
                wakeLockHolder.getClass();
                AtomicBoolean shouldRelease = (AtomicBoolean) secondary;
                // Release runs on a separate new thread only while the flag is set; if the flag is
                // already false, nothing happens.
                if (shouldRelease.get()) {
                    // The new thread runs mode 23 with the holder and the same flag object, so a
                    // later clear of the flag is still seen there.
                    new Thread(new LocationTaskRunnable(23, wakeLockHolder, shouldRelease), "ExoPlayer:WakeLockManager").start();
                    return;
                }
                return;
            case 23:
                holder.ResourceHolder wakeHolder = (holder.ResourceHolder) primary;
                AtomicBoolean releaseFlag = (AtomicBoolean) secondary;
                synchronized (wakeHolder) {
                    // The flag is checked again under the holder's monitor because another thread
                    // may clear it between scheduling and this thread running; a null lock is
                    // skipped.
                    if (releaseFlag.get()) {
                        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) wakeHolder.resource;
                        if (wakeLock != null) {
                            wakeLock.release();
                        }
                    }
                }
                return;
            // Modes 24 and 25 repeat the steps of 22 and 23 for the Wi-Fi lock holder, on their
            // own named thread.
            case 24:
                holder.ResourceHolder wifiLockHolder = (holder.ResourceHolder) ((locks.LockManager) primary).lockHolder;
                wifiLockHolder.getClass();
                AtomicBoolean wifiShouldRelease = (AtomicBoolean) secondary;
                if (wifiShouldRelease.get()) {
                    new Thread(new LocationTaskRunnable(25, wifiLockHolder, wifiShouldRelease), "ExoPlayer:WifiLockManager").start();
                    return;
                }
                return;
            case 25:
                holder.ResourceHolder wifiHolder = (holder.ResourceHolder) primary;
                AtomicBoolean wifiReleaseFlag = (AtomicBoolean) secondary;
                synchronized (wifiHolder) {
                    if (wifiReleaseFlag.get()) {
                        WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) wifiHolder.resource;
                        if (wifiLock != null) {
                            wifiLock.release();
                        }
                    }
                }
                return;
            case 26:
                holder.ResourceHolder recorderHolder = (holder.ResourceHolder) primary;
                recorderHolder.getClass();
                Throwable error = (Throwable) secondary;
                // Every error is logged, but only a SourceException is passed on to the holder's
                // error consumer; other throwables stop at the log.
                Log2.error("Recorder", "Error occurred after audio source started.", error);
                if (error instanceof source.SourceException) {
                    ((consumer.ErrorConsumer) recorderHolder.consumer).accept(error);
                    return;
                }
                return;
            case 27:
                source.SourceController controller = (source.SourceController) primary;
                // A state ordinal of 0 or 1 allows the buffer provider to be swapped, 2 throws
                // AssertionError, and any other ordinal returns with no change.
                int order = LogMessageBuilder.ordinalOf(controller.currentState);
                if (order != 0 && order != 1) {
                    if (order == 2) {
                        throw new AssertionError("AudioSource is released");
                    }
                    return;
                }
                BufferProvider currentProvider = controller.bufferProvider;
                BufferProvider newProvider = (BufferProvider) secondary;
                // Reference comparison: setting the same provider again is skipped.
                if (currentProvider != newProvider) {
                    controller.setBufferProvider(newProvider);
                    return;
                }
                return;
            case 28:
                FutureResult futureResult = (FutureResult) secondary;
                source.SourceController releasingController = (source.SourceController) primary;
                releasingController.getClass();
                try {
                    int releaseOrder = LogMessageBuilder.ordinalOf(releasingController.currentState);
                    // Teardown happens only in state ordinals 0 or 1: the provider is cleared, the
                    // stop is marked requested, the release task is scheduled, the source is
                    // stopped, and the state is set to 3. In other states the future is simply
                    // completed.
                    if (releaseOrder == 0 || releaseOrder == 1) {
                        releasingController.setBufferProvider(null);
                        releasingController.stopGuard.requested.getAndSet(true);
                        source.ReleaseGuard releaseGuard = releasingController.releaseGuard;
                        // getAndSet returns the previous value, so the release task is queued at
                        // most once even if release is requested again.
                        if (!releaseGuard.released.getAndSet(true)) {
                            releaseGuard.executor.execute(new ReleaseTask(releaseGuard, 3));
                        }
                        releasingController.stopSource();
                        releasingController.setState(3);
                    }
                    // The future completes with null after either path. Any Throwable raised
                    // during teardown is routed to setException instead.
                    futureResult.set(null);
                    return;
                } catch (Throwable failure) {
                    futureResult.setException(failure);
                    return;
                }
            default:
                // Copies the controller's current level into the media state the holder carries,
                // replacing the previous level.
                double level = ((source.SourceController) primary).level;
                ((MediaState) ((holder.ResourceHolder) secondary).resource).level = level;
                return;
        }
    }
}

/*
 * Packs four callback roles into one object that holds an untyped host and an integer index. It
 * registers permission-result listeners on an ActivityPluginBinding, dispatches incoming channel
 * messages to a HostApi method, relays permission errors to a SystemServicesManager listener, and
 * routes replies to a FlutterApi method. Each method casts host to the type its target needs, so
 * an instance works only through the methods whose cast matches the host it was built with; the
 * others throw ClassCastException. The index selects the target in onMessage and reply but is
 * ignored by addListener and onResult.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.PluginRegistry;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public final class PermissionsAndMessageHandler implements BasicMessageChannel.Reply, BasicMessageChannel.MessageHandler, CameraPermissionsManager.ResultCallback,
        CameraPermissionsManager.PermissionsRegistry
{
    /**
     * Shared route key for onMessage and reply. Their explicit cases do not overlap: 2, 3, 11, 14,
     * 15, 17, 19, 21 and 24 for messages, and 4 to 10, 12, 13, 16, 18, 20, 22, 23 and 26 to 28 for
     * replies. Each switch sends all other values to its own default.
     */
    public final int index;
    /**
     * Untyped target whose runtime type must fit the method in use: ActivityPluginBinding for
     * addListener, a HostApi for onMessage, PermissionsResultListener for onResult, or a
     * FlutterApi Reply for reply.
     */
    public final Object host;

    public PermissionsAndMessageHandler(int i, Object obj) {
        this.index = i;
        this.host = obj;
    }

    /**
     * Does not consult index; host must be an ActivityPluginBinding, and the given listener is
     * passed straight to addRequestPermissionsResultListener.
     */
    @Override
    public void addListener(PluginRegistry.RequestPermissionsResultListener requestPermissionsResult) {
        ((ActivityPluginBinding) host).addRequestPermissionsResultListener(requestPermissionsResult);
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // For example, index 19 passes host as an InstanceManagerHostApi, together with the
        // message and reply, to InstanceManagerHostApi.a. Index 0, index 25, and a reply-side
        // index such as 4 all fall to the PendingRecordingHostApi default.
        switch (index) {
            case 2:
                GeneratedCameraXLibrary.AnalyzerHostApi.a((GeneratedCameraXLibrary.AnalyzerHostApi) host, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 3:
                GeneratedCameraXLibrary.AspectRatioStrategyHostApi.a((GeneratedCameraXLibrary.AspectRatioStrategyHostApi) host, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 11:
                GeneratedCameraXLibrary.CaptureRequestOptionsHostApi.a((GeneratedCameraXLibrary.CaptureRequestOptionsHostApi) host, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 14:
                GeneratedCameraXLibrary.FallbackStrategyHostApi.a((GeneratedCameraXLibrary.FallbackStrategyHostApi) host, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 15:
                GeneratedCameraXLibrary.FocusMeteringActionHostApi.a((GeneratedCameraXLibrary.FocusMeteringActionHostApi) host, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 17:
                GeneratedCameraXLibrary.FocusMeteringResultHostApi.a((GeneratedCameraXLibrary.FocusMeteringResultHostApi) host, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 19:
                GeneratedCameraXLibrary.InstanceManagerHostApi.a((GeneratedCameraXLibrary.InstanceManagerHostApi) host, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 21:
                GeneratedCameraXLibrary.JavaObjectHostApi.a((GeneratedCameraXLibrary.JavaObjectHostApi) host, obj, (BasicMessageChannel.Reply) reply);
                return;
            case 24:
                GeneratedCameraXLibrary.ObserverHostApi.a((GeneratedCameraXLibrary.ObserverHostApi) host, obj, (BasicMessageChannel.Reply) reply);
                return;
            // The default cast has no condition, so an instance built for a reply index and used
            // as a message handler throws ClassCastException here unless host also implements
            // PendingRecordingHostApi.
            default:
                GeneratedCameraXLibrary.PendingRecordingHostApi.a((GeneratedCameraXLibrary.PendingRecordingHostApi) host, obj, (BasicMessageChannel.Reply) reply);
                return;
        }
    }

    /**
     * Ignores index and hands only the error, with host cast to PermissionsResultListener, to
     * SystemServicesManager.a.
     */
    @Override
    public void onResult(CameraPermissionsError cameraPermissionsError) {
        SystemServicesManager.a((SystemServicesManager.PermissionsResultListener) host, cameraPermissionsError);
    }

    @Override
    public void reply(Object obj) {
        // Uses the same index as onMessage but a different table. For example, index 16 routes to
        // FocusMeteringResultFlutterApi.a, while 17 has no case here and lands in the
        // RecordingFlutterApi default.
        switch (index) {
            case 4:
                GeneratedCameraXLibrary.Camera2CameraInfoFlutterApi.a((GeneratedCameraXLibrary.Camera2CameraInfoFlutterApi.Reply) host, obj);
                return;
            case 5:
                GeneratedCameraXLibrary.CameraControlFlutterApi.a((GeneratedCameraXLibrary.CameraControlFlutterApi.Reply) host, obj);
                return;
            case 6:
                GeneratedCameraXLibrary.CameraFlutterApi.a((GeneratedCameraXLibrary.CameraFlutterApi.Reply) host, obj);
                return;
            case 7:
                GeneratedCameraXLibrary.CameraInfoFlutterApi.a((GeneratedCameraXLibrary.CameraInfoFlutterApi.Reply) host, obj);
                return;
            case 8:
                GeneratedCameraXLibrary.CameraSelectorFlutterApi.a((GeneratedCameraXLibrary.CameraSelectorFlutterApi.Reply) host, obj);
                return;
            case 9:
                GeneratedCameraXLibrary.CameraStateErrorFlutterApi.a((GeneratedCameraXLibrary.CameraStateErrorFlutterApi.Reply) host, obj);
                return;
            case 10:
                GeneratedCameraXLibrary.CameraStateFlutterApi.a((GeneratedCameraXLibrary.CameraStateFlutterApi.Reply) host, obj);
                return;
            case 12:
                GeneratedCameraXLibrary.DeviceOrientationManagerFlutterApi.a((GeneratedCameraXLibrary.DeviceOrientationManagerFlutterApi.Reply) host, obj);
                return;
            case 13:
                GeneratedCameraXLibrary.ExposureStateFlutterApi.a((GeneratedCameraXLibrary.ExposureStateFlutterApi.Reply) host, obj);
                return;
            case 16:
                GeneratedCameraXLibrary.FocusMeteringResultFlutterApi.a((GeneratedCameraXLibrary.FocusMeteringResultFlutterApi.Reply) host, obj);
                return;
            case 18:
                GeneratedCameraXLibrary.ImageProxyFlutterApi.a((GeneratedCameraXLibrary.ImageProxyFlutterApi.Reply) host, obj);
                return;
            case 20:
                GeneratedCameraXLibrary.JavaObjectFlutterApi.a((GeneratedCameraXLibrary.JavaObjectFlutterApi.Reply) host, obj);
                return;
            case 22:
                GeneratedCameraXLibrary.LiveDataFlutterApi.a((GeneratedCameraXLibrary.LiveDataFlutterApi.Reply) host, obj);
                return;
            case 23:
                GeneratedCameraXLibrary.ObserverFlutterApi.a((GeneratedCameraXLibrary.ObserverFlutterApi.Reply) host, obj);
                return;
            case 26:
                GeneratedCameraXLibrary.PlaneProxyFlutterApi.a((GeneratedCameraXLibrary.PlaneProxyFlutterApi.Reply) host, obj);
                return;
            case 27:
                GeneratedCameraXLibrary.ProcessCameraProviderFlutterApi.a((GeneratedCameraXLibrary.ProcessCameraProviderFlutterApi.Reply) host, obj);
                return;
            case 28:
                GeneratedCameraXLibrary.RecorderFlutterApi.a((GeneratedCameraXLibrary.RecorderFlutterApi.Reply) host, obj);
                return;
            // Catches 0 to 3, 11, 14, 15, 17, 19, 21, 24, 25, every value from 29 up and all
            // negatives, casting host to RecordingFlutterApi.Reply.
            default:
                GeneratedCameraXLibrary.RecordingFlutterApi.a((GeneratedCameraXLibrary.RecordingFlutterApi.Reply) host, obj);
                return;
        }
    }
}

/*
 * Adapts one Kotlin Function1 callback to two callback interfaces. As a BasicMessageChannel.Reply
 * it forwards each reply to one of twenty-four static PigeonApi methods, chosen by a fixed index.
 * As a PermissionsResultListener it forwards the grant flag and error to
 * SystemServicesManagerProxyApi.b. Index and callback are set once in the constructor and never
 * change, so an instance always routes to the same target.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public final class CameraXReplyHandler implements BasicMessageChannel.Reply, SystemServicesManager.PermissionsResultListener
{
    /**
     * Selects the target in reply() and plays no part in onResult(). Values 0 to 22 pick a named
     * case, and any other value falls to the default.
     */
    public final int index;
    /**
     * Raw Function1 passed unchanged as the first argument to every target in both reply() and
     * onResult(); its argument and result types are not checked here.
     */
    public final kotlin.jvm.functions.Function1 callback;

    public CameraXReplyHandler(int i, kotlin.jvm.functions.Function1 callback) {
        this.index = i;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean granted, CameraPermissionsError error) {
        // Ignores index, so an instance built for any reply case routes permission results to the
        // same place.
        SystemServicesManagerProxyApi.b(callback, granted, error);
    }

    @Override
    public void reply(Object obj) {
        // Each case makes exactly one call and returns at once, with no fall-through.
        switch (index) {
            case 0:
                PigeonApiLiveData.a(callback, obj);
                return;
            case 1:
                PigeonApiMeteringPoint.a(callback, obj);
                return;
            case 2:
                PigeonApiMeteringPointFactory.a(callback, obj);
                return;
            case 3:
                PigeonApiObserver.a(callback, obj);
                return;
            case 4:
                PigeonApiPendingRecording.a(callback, obj);
                return;
            case 5:
                PigeonApiPlaneProxy.a(callback, obj);
                return;
            case 6:
                PigeonApiPreview.a(callback, obj);
                return;
            case 7:
                PigeonApiProcessCameraProvider.a(callback, obj);
                return;
            case 8:
                PigeonApiQualitySelector.a(callback, obj);
                return;
            case 9:
                PigeonApiRecorder.a(callback, obj);
                return;
            case 10:
                PigeonApiRecording.a(callback, obj);
                return;
            case 11:
                PigeonApiResolutionFilter.a(callback, obj);
                return;
            case 12:
                PigeonApiResolutionInfo.a(callback, obj);
                return;
            case 13:
                PigeonApiResolutionSelector.a(callback, obj);
                return;
            case 14:
                PigeonApiResolutionStrategy.a(callback, obj);
                return;
            case 15:
                PigeonApiSystemServicesManager.a(callback, obj);
                return;
            case 16:
                PigeonApiUseCase.a(callback, obj);
                return;
            case 17:
                PigeonApiVideoCapture.a(callback, obj);
                return;
            case 18:
                PigeonApiVideoOutput.a(callback, obj);
                return;
            case 19:
                PigeonApiVideoRecordEvent.a(callback, obj);
                return;
            case 20:
                PigeonApiVideoRecordEventFinalize.a(callback, obj);
                return;
            case 21:
                PigeonApiVideoRecordEventListener.a(callback, obj);
                return;
            case 22:
                PigeonApiVideoRecordEventStart.a(callback, obj);
                return;
            // Catches every index outside 0 to 22, so 23, 99 or -1 all reach PigeonApiZoomState.a
            // instead of failing.
            default:
                PigeonApiZoomState.a(callback, obj);
                return;
        }
    }
}

/*
 * Turns a Flutter channel reply into a call on a static helper of one of thirty API classes. It
 * hands that helper a one-argument Kotlin callback together with the reply value. The int given at
 * construction is the only selector, and it is final, so an instance always routes to the same
 * helper.
 */
package io.flutter.plugins.camerax;

import kotlin.jvm.functions.Function1;
import io.flutter.plugin.common.BasicMessageChannel;

/** Routes a Flutter reply to the callback handling of the API selected by {@code type}. */
public final class PigeonApiReplyHandler implements BasicMessageChannel.Reply {
    /**
     * This Kotlin function is passed to the chosen helper along with the reply value. This class
     * never invokes it itself.
     */
    public final Function1 callback;
    /**
     * Codes 0 to 28 each name one API class, and any other value goes to the default branch.
     */
    public final int type;

    /**
     * The selector comes first and the callback second, the reverse of the field order. Both are
     * stored unchanged.
     */
    public PigeonApiReplyHandler(int type, Function1 callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void reply(Object obj) {
        // Each case returns right after its call, so exactly one helper runs per reply. Dropping a
        // return would fall through and also run the next case's helper. For example, type 13
        // sends the callback and value to PigeonApiCameraSize.a.
        switch (this.type) {
            case 0:
                // Code 0 is the only case whose helper is named b rather than a.
                CameraXLibraryPigeonInstanceManagerApi.b(this.callback, obj);
                return;
            case 1:
                PigeonApiAnalyzer.a(this.callback, obj);
                return;
            case 2:
                PigeonApiAspectRatioStrategy.a(this.callback, obj);
                return;
            case 3:
                PigeonApiCamera.a(this.callback, obj);
                return;
            case 4:
                PigeonApiCamera2CameraControl.a(this.callback, obj);
                return;
            case 5:
                PigeonApiCamera2CameraInfo.a(this.callback, obj);
                return;
            case 6:
                PigeonApiCameraCharacteristics.a(this.callback, obj);
                return;
            case 7:
                PigeonApiCameraCharacteristicsKey.a(this.callback, obj);
                return;
            case 8:
                PigeonApiCameraControl.a(this.callback, obj);
                return;
            case 9:
                PigeonApiCameraInfo.a(this.callback, obj);
                return;
            case 10:
                PigeonApiCameraIntegerRange.a(this.callback, obj);
                return;
            case 11:
                PigeonApiCameraPermissionsError.a(this.callback, obj);
                return;
            case 12:
                PigeonApiCameraSelector.a(this.callback, obj);
                return;
            case 13:
                PigeonApiCameraSize.a(this.callback, obj);
                return;
            case 14:
                PigeonApiCameraState.a(this.callback, obj);
                return;
            case 15:
                PigeonApiCameraStateStateError.a(this.callback, obj);
                return;
            case 16:
                PigeonApiCaptureRequest.a(this.callback, obj);
                return;
            case 17:
                PigeonApiCaptureRequestKey.a(this.callback, obj);
                return;
            case 18:
                PigeonApiCaptureRequestOptions.a(this.callback, obj);
                return;
            case 19:
                PigeonApiDeviceOrientationManager.a(this.callback, obj);
                return;
            case 20:
                PigeonApiDisplayOrientedMeteringPointFactory.a(this.callback, obj);
                return;
            case 21:
                PigeonApiExposureState.a(this.callback, obj);
                return;
            case 22:
                PigeonApiFallbackStrategy.a(this.callback, obj);
                return;
            case 23:
                PigeonApiFocusMeteringAction.a(this.callback, obj);
                return;
            case 24:
                PigeonApiFocusMeteringActionBuilder.a(this.callback, obj);
                return;
            case 25:
                PigeonApiFocusMeteringResult.a(this.callback, obj);
                return;
            case 26:
                PigeonApiImageAnalysis.a(this.callback, obj);
                return;
            case 27:
                PigeonApiImageCapture.a(this.callback, obj);
                return;
            case 28:
                PigeonApiImageProxy.a(this.callback, obj);
                return;
            // Every code outside 0 to 28, both 29 and above and any negative value, lands here. An
            // out-of-range selector therefore reaches PigeonApiImageProxyUtils without any error.
            default:
                PigeonApiImageProxyUtils.a(this.callback, obj);
                return;
        }
    }
}

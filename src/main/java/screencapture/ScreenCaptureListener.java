/*
 * When Android reports a screen capture, sends an onScreenshot call over the activity's Flutter
 * channel with the platform and the capture time in epoch milliseconds.
 */
package screencapture;

import android.app.Activity;

import com.pelreno.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {

    public final MainActivity activity;

    public ScreenCaptureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenCaptured() {
        MethodChannel channel = activity.screenshotChannel;
        // While the channel is null, captures go unreported. The null callback means no reply is
        // handled.
        if (channel != null)
            channel.invokeMethod("onScreenshot", MapsKt.mapOf(new Pair[]{
                    new Pair<>("platform", "android"),
                    new Pair<>("capturedAtMs", System.currentTimeMillis())
            }), null);
    }
}

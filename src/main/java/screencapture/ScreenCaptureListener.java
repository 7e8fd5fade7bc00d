package screencapture;

import E7.g_2;

import F7.y_2;

import android.app.Activity;

import com.pelreno.MainActivity;

import io.flutter.plugin.common.MethodChannel;

public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {

    public final MainActivity activity;

    public ScreenCaptureListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends the platform name and capture time as epoch milliseconds.
     */
    @Override
    public void onScreenCaptured() {
        MethodChannel channel = activity.screenshotChannel;
        // Without a channel yet, the capture is dropped, not queued.
        if (channel != null)
            channel.a("onScreenshot", y_2.Z(new g_2[]{
                    new g_2("platform", "android"),
                    new g_2("capturedAtMs", System.currentTimeMillis())
            }), null);
    }
}

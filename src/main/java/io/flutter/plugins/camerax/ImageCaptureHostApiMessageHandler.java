package io.flutter.plugins.camerax;

import h7.c_2;

/** Forwards a channel message to the ImageCaptureHostApi handler selected by {@code type}. */
public final class ImageCaptureHostApiMessageHandler implements h7.b_2 {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final GeneratedCameraXLibrary.ImageCaptureHostApi api;
    public final int type;

    public ImageCaptureHostApiMessageHandler(GeneratedCameraXLibrary.ImageCaptureHostApi imageCaptureHostApi, int type) {
        this.type = type;
        this.api = imageCaptureHostApi;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // 0 picks b and 1 picks a. The last test is kind != 2, so exactly 2 reaches d, and every
        // other value, negatives included, reaches c.
        int kind = this.type;
        if (kind == 0) {
            GeneratedCameraXLibrary.ImageCaptureHostApi.b(this.api, obj, (h5.b_2) reply);
        } else if (kind == 1) {
            GeneratedCameraXLibrary.ImageCaptureHostApi.a(this.api, obj, (h5.b_2) reply);
        } else if (kind != 2) {
            GeneratedCameraXLibrary.ImageCaptureHostApi.c(this.api, obj, (h5.b_2) reply);
        } else {
            GeneratedCameraXLibrary.ImageCaptureHostApi.d(this.api, obj, (h5.b_2) reply);
        }
    }
}

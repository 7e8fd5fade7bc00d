package io.flutter.plugins.camerax;

import h7.c_2;

/** Forwards a channel message to the CameraHostApi handler selected by {@code type}. */
public final class CameraHostApiMessageHandler implements h7.b_2 {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final GeneratedCameraXLibrary.CameraHostApi api;
    public final int type;

    public CameraHostApiMessageHandler(GeneratedCameraXLibrary.CameraHostApi cameraHostApi, int type) {
        this.type = type;
        this.api = cameraHostApi;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // Only 0 picks a; any nonzero value, negatives included, picks b. The reply must be an
        // h5.b_2 or null.
        if (this.type == 0) {
            GeneratedCameraXLibrary.CameraHostApi.a(this.api, obj, (h5.b_2) reply);
        } else {
            GeneratedCameraXLibrary.CameraHostApi.b(this.api, obj, (h5.b_2) reply);
        }
    }
}

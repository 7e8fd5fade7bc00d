package io.flutter.plugins.camerax;

import h7.c_2;

/** Forwards a channel message to the Camera2CameraControlHostApi handler selected by {@code type}. */
public final class Camera2CameraControlHostApiMessageHandler implements h7.b_2 {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final GeneratedCameraXLibrary.Camera2CameraControlHostApi api;
    public final int type;

    public Camera2CameraControlHostApiMessageHandler(GeneratedCameraXLibrary.Camera2CameraControlHostApi camera2CameraControlHostApi, int type) {
        this.type = type;
        this.api = camera2CameraControlHostApi;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // Only 0 picks b; any nonzero value picks a. The reply must be an h5.b_2 or null, or the
        // cast throws ClassCastException.
        if (this.type == 0) {
            GeneratedCameraXLibrary.Camera2CameraControlHostApi.b(this.api, obj, (h5.b_2) reply);
        } else {
            GeneratedCameraXLibrary.Camera2CameraControlHostApi.a(this.api, obj, (h5.b_2) reply);
        }
    }
}

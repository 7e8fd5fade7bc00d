package io.flutter.plugins.camerax;

import h7.c_2;

/** Forwards a channel message to the instance manager companion handler selected by {@code type}. */
public final class InstanceManagerMessageHandler implements h7.b_2 {
    /**
     * Passed unchanged as the first argument to the selected handler.
     */
    public final CameraXLibraryPigeonInstanceManager manager;
    public final int type;

    public InstanceManagerMessageHandler(CameraXLibraryPigeonInstanceManager cameraXLibraryPigeonInstanceManager, int type) {
        this.type = type;
        this.manager = cameraXLibraryPigeonInstanceManager;
    }

    @Override
    public final void onMessage(Object obj, c_2 reply) {
        // Only 0 picks b; any nonzero value, negatives included, picks a. The reply must be an
        // h5.b_2 or null, or the cast throws ClassCastException.
        if (this.type != 0) {
            ((CameraXLibraryPigeonInstanceManagerApi.Companion) null).a(this.manager, obj, (h5.b_2) reply);
        } else {
            ((CameraXLibraryPigeonInstanceManagerApi.Companion) null).b(this.manager, obj, (h5.b_2) reply);
        }
    }
}

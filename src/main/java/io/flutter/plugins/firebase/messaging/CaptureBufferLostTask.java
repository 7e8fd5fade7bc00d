/*
 * Holds one deferred call, made of four object arguments and a long, as a Runnable whose run picks
 * the call by id. Id 0 passes the stored objects to the background executor's static runOnHandler.
 * Every other id invokes onCaptureBufferLost on a camera2 CameraCaptureSession.CaptureCallback.
 * Nothing is checked at construction, so a wrong pairing of id and arguments fails with a
 * ClassCastException only when run executes.
 */
package io.flutter.plugins.firebase.messaging;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.Surface;

import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.embedding.engine.loader.FlutterLoader;

public final class CaptureBufferLostTask implements Runnable {
    public final int classId;
    public final Object target;
    public final Object argument;
    public final Object secondArgument;
    public final Object thirdArgument;
    /**
     * In the camera branch this long is the frame number argument of onCaptureBufferLost; in
     * branch 0 it is the last argument to runOnHandler.
     */
    public final long value;

    public CaptureBufferLostTask(Object target, Object argument, Object secondArgument, Object thirdArgument, long value, int classId) {
        this.classId = classId;
        this.target = target;
        this.argument = argument;
        this.secondArgument = secondArgument;
        this.thirdArgument = thirdArgument;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Id 0 expects executor, loader, handler and shell args in that order. Any other id
        // expects the wrapped capture callback, session, request and surface.
        switch (this.classId) {
            case 0:
                FlutterFirebaseMessagingBackgroundExecutor.runOnHandler((FlutterFirebaseMessagingBackgroundExecutor) this.target, (FlutterLoader) this.argument, (Handler) this.secondArgument, (FlutterShellArgs) this.thirdArgument, this.value);
                return;
            default:
                ((CameraCaptureSession.CaptureCallback) this.target).onCaptureBufferLost((CameraCaptureSession) this.argument, (CaptureRequest) this.secondArgument, (Surface) this.thirdArgument, this.value);
                return;
        }
    }
}

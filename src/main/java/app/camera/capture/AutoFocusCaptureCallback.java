/*
 * Admits into a ring buffer only camera frames whose capture result reports focus, exposure and
 * white balance all settled, and closes every other frame at once. enqueue reads each frame's
 * capture metadata, runs the checks, then passes the frame to the ring buffer's own enqueue or
 * closes it.
 */
package app.camera.capture;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.CameraCaptureMetaData;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.internal.CameraCaptureResultImageInfo;
import androidx.camera.core.internal.utils.ArrayRingBuffer;
import androidx.camera.core.internal.utils.RingBuffer;

public final class AutoFocusCaptureCallback extends ArrayRingBuffer<ImageProxy> {

    public AutoFocusCaptureCallback(int i, RingBuffer.OnRemoveCallback<ImageProxy> transportRequest) {
        super(i, transportRequest);
    }

    public final void send(Object result) {
        // Always throws a NullPointerException; frames go through enqueue instead.
        throw null;
    }

    @Override
    public final void enqueue(ImageProxy imageProxy) {
        ImageInfo captureResult = imageProxy.getImageInfo();
        // Only a capture-result image info carries a state; any other result leaves it null and the frame is
        // dropped.
        CameraCaptureResult cameraState = captureResult instanceof CameraCaptureResultImageInfo
                ? ((CameraCaptureResultImageInfo) captureResult).getCameraCaptureResult()
                : null;

        // Locked and passive focus both count as focused.
        boolean isFocused = cameraState != null && (cameraState.getAfState() == CameraCaptureMetaData.AfState.LOCKED_FOCUSED
                || cameraState.getAfState() == CameraCaptureMetaData.AfState.PASSIVE_FOCUSED);

        // Each check is chained on the one before, so a null state never reaches the exposure or
        // white-balance getters.
        boolean isExposureConverged = isFocused && cameraState.getAeState() == CameraCaptureMetaData.AeState.CONVERGED;

        boolean isWhiteBalanceConverged = isExposureConverged && cameraState.getAwbState() == CameraCaptureMetaData.AwbState.CONVERGED;

        if (isFocused && isExposureConverged && isWhiteBalanceConverged) {
            super.enqueue(imageProxy);
        } else {
            // Closing releases the rejected frame's image, since it is not kept in the buffer.
            imageProxy.close();
        }
    }
}

package app.camera.capture;

import I.s0_2;
import I.x0;

import O.r_2;
import O.s_2;
import O.t_2;
import O.u_2;

import U.b_2;

import app.pipeline.SendRecord;

import app.transport.TransportRequest;

public final class AutoFocusCaptureCallback extends SendRecord {

    public AutoFocusCaptureCallback(int i, TransportRequest transportRequest) {
        super(i, transportRequest);
    }

    @Override
    public final void send(Object result) {
        // Always throws a NullPointerException; frames go through handleCaptureResult instead.
        throw null;
    }

    public final void handleCaptureResult(x0 imageProxy) {
        s0_2 captureResult = imageProxy.Z();
        // Only a b_2 result carries a state; any other result leaves it null and the frame is
        // dropped.
        u_2 cameraState = captureResult instanceof b_2
                ? ((b_2) captureResult).a
                : null;

        // The checks chain, so a frame passes only with focus locked or passive focused, exposure
        // converged and white balance converged.
        boolean isFocused = cameraState != null && (cameraState.r() == s_2.LOCKED_FOCUSED
                || cameraState.r() == s_2.PASSIVE_FOCUSED);

        boolean isExposureConverged = isFocused && cameraState.o() == r_2.CONVERGED;

        boolean isWhiteBalanceConverged = isExposureConverged && cameraState.k() == t_2.CONVERGED;

        if (isFocused && isExposureConverged && isWhiteBalanceConverged) {
            super.send(imageProxy);
        } else {
            ((TransportRequest) request).getClass();
            // Frames that are not forwarded are closed here to release the image.
            imageProxy.close();
        }
    }
}

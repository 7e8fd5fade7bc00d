/*
 * Adapts a Kotlin one-argument function into a completion callback. It forwards the stored
 * Function0 and the task result to one of eight static completion methods on the activity
 * recognition, geofencing and motion clients, chosen by kind. Kinds 0 to 3 cover activity
 * recognition, 4 to 6 cover geofencing, and the default covers motion registration.
 */
package com.telvodor.tracelet.sdk.wrapper;

import kotlin.jvm.functions.Function1;

// Completion callback for Play Services tasks; kind selects the client method that handles it.
public final class PlayServicesVoidCallback implements Function1 {
    public final int kind;
    /**
     * This is never called here; it is only passed on, unchanged, to whichever completion method
     * kind selects.
     */
    public final kotlin.jvm.functions.Function0 callback;

    public PlayServicesVoidCallback(int kind, kotlin.jvm.functions.Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object result) {
        switch (kind) {
            // No Void instance can exist, so only a null result passes the cast; any other value
            // throws ClassCastException.
            case 0: return PlayActivityRecognitionClient.invokeRequestUpdatesCompletion(callback, (Void) result);
            case 1: return PlayActivityRecognitionClient.invokeRemoveUpdatesCompletion(callback, (Void) result);
            case 2: return PlayActivityRecognitionClient.invokeRequestTransitionsCompletion(callback, (Void) result);
            case 3: return PlayActivityRecognitionClient.invokeRemoveTransitionsCompletion(callback, (Void) result);
            case 4: return PlayGeofencingClient.invokeRemoveCompletion(callback, (Void) result);
            case 5: return PlayGeofencingClient.invokeAddCompletion(callback, (Void) result);
            case 6: return PlayGeofencingClient.invokeRemoveCompletionAlt(callback, (Void) result);
            // Kind 7 and above, and any negative kind, end up here.
            default: return PlayMotionClient.invokeRegisterCompletion(callback, (Void) result);
        }
    }
}

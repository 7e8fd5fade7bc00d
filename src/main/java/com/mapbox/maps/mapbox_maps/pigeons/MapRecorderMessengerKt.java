/*
 * Helpers that package an outcome as a Kotlin list for a Flutter message reply. A result becomes a
 * one-element list, and an error becomes a three-element list of code, message and details.
 */
package com.mapbox.maps.mapbox_maps.pigeons;

import kotlin.collections.CollectionsKt;

import android.util.Log;

import java.util.List;

public final class MapRecorderMessengerKt {
    static final List<Object> wrapError(Throwable exception) {
        Object cause;
        // A FlutterError keeps its own code, message and details. Any other Throwable is described
        // by its simple class name, its toString text and a details string built from its cause
        // and full stack trace.
        if (exception instanceof FlutterError) {
            FlutterError flutterError = (FlutterError) exception;
            return CollectionsKt.listOf(new Object[]{flutterError.getCode(), flutterError.getMessage(), flutterError.getDetails()});
        }
        Object[] errorDetails = new Object[3];
        errorDetails[0] = exception.getClass().getSimpleName();
        errorDetails[1] = exception.toString();
        StringBuilder sb = new StringBuilder();
        sb.append("Cause: ");
        Throwable rootCause = exception.getCause();
        if (rootCause == null) {
            cause = "null";
        } else {
            cause = rootCause;
        }
        sb.append(cause);
        sb.append(", Stacktrace: ");
        sb.append(Log.getStackTraceString(exception));
        errorDetails[2] = sb.toString();
        return CollectionsKt.listOf(errorDetails);
    }

    static final List<Object> wrapResult(Object value) {
        return CollectionsKt.listOf(value);
    }
}

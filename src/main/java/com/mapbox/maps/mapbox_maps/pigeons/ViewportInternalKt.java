/*
 * Builds reply payloads for Flutter messaging: wrapResult wraps a value in a single-item list, and
 * wrapError turns a Throwable into a list of three entries.
 */
package com.mapbox.maps.mapbox_maps.pigeons;

import kotlin.collections.CollectionsKt;

import android.util.Log;

import java.util.List;

public final class ViewportInternalKt {
    static final List<Object> wrapError(Throwable exception) {
        Object cause;
        // A FlutterError passes through as its code, message and details, and everything else is
        // described by its simple class name and its toString().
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
        // With no cause, the details read "Cause: null, Stacktrace: " followed by the stack trace;
        // otherwise the cause's string form is appended in place of null.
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

/*
 * One-argument callback that routes a result either back into LocationEngine or to a web chrome
 * client. Modes 0 to 4 cast the argument to a Map and pass it, with the stored engine, callback
 * and flag, to the current, watch, fix, cached or retry handler in that order; the second
 * constructor supplies that mode. The first constructor fixes mode 5, which reaches the default
 * branch and hands the ResultCompat argument, the flag and the ValueCallback to
 * WebChromeClientImpl.k.
 */
package com.telvodor.tracelet.sdk.location;

import kotlin.jvm.functions.Function1;

import android.webkit.ValueCallback;

import io.flutter.plugins.webviewflutter.ResultCompat;
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi;

import java.util.Map;

public final class LocationEngineCallback implements Function1 {
    public final int mode;
    /**
     * Typed as Object because it holds either a LocationEngine or a WebChromeClientImpl. The
     * branch chosen by mode decides the cast, so a mismatched mode and target throws
     * ClassCastException.
     */
    public final Object target;
    public final boolean flag;
    public final Object callback;

    public LocationEngineCallback(WebChromeClientProxyApi.WebChromeClientImpl webChromeClientImpl, boolean flag, ValueCallback valueCallback) {
        mode = 5;
        target = webChromeClientImpl;
        this.flag = flag;
        callback = valueCallback;
    }

    /**
     * A mode from 0 to 4 selects an engine handler. A value of 5 or more, or a negative one,
     * reaches the default branch, which casts target to WebChromeClientImpl and so fails for an
     * engine.
     */
    public LocationEngineCallback(boolean flag, LocationEngine locationEngine, Function1 handleFunction, int i) {
        mode = i;
        this.flag = flag;
        target = locationEngine;
        callback = handleFunction;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                Function1 currentCallback = (Function1) callback;
                Map currentResult = (Map) obj;
                return LocationEngine.handleCurrentResult((LocationEngine) target, currentResult, currentCallback, flag);
            case 1:
                Map watchResult = (Map) obj;
                LocationEngine watchEngine = (LocationEngine) target;
                boolean watchFlag = flag;
                Function1 watchCallback = (Function1) callback;
                return LocationEngine.handleWatchResult(watchEngine, watchResult, watchCallback, watchFlag);
            case 2:
                Function1 fixCallback = (Function1) callback;
                Map fixResult = (Map) obj;
                return LocationEngine.handleFixResult((LocationEngine) target, fixResult, fixCallback, flag);
            case 3:
                Map cachedResult = (Map) obj;
                LocationEngine cachedEngine = (LocationEngine) target;
                boolean cachedFlag = flag;
                Function1 cachedCallback = (Function1) callback;
                return LocationEngine.handleCachedResult(cachedEngine, cachedResult, cachedCallback, cachedFlag);
            case 4:
                Map retryResult = (Map) obj;
                LocationEngine retryEngine = (LocationEngine) target;
                boolean retryFlag = flag;
                Function1 retryCallback = (Function1) callback;
                return LocationEngine.handleRetryResult(retryEngine, retryResult, retryCallback, retryFlag);
            default:
                ResultCompat result = (ResultCompat) obj;
                return WebChromeClientProxyApi.WebChromeClientImpl.k((WebChromeClientProxyApi.WebChromeClientImpl) target, flag, (ValueCallback) callback, result);
        }
    }
}

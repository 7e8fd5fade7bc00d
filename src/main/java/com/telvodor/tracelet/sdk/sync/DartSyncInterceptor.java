package com.telvodor.tracelet.sdk.sync;

import java.util.List;
import java.util.Map;

/**
 * Bridge to Dart-side callbacks used during sync.
 */
public interface DartSyncInterceptor {

    /**
     * Asks Dart to refresh the auth token.
     */
    boolean requestTokenRefresh() throws InterruptedException;

    /**
     * Asks Dart to refresh the dynamic headers.
     */
    boolean requestFreshHeaders() throws InterruptedException;

    /**
     * Asks Dart for the request body for the given records.
     */
    String requestSyncBody(List<? extends Map<String, ?>> chunk) throws InterruptedException;
}

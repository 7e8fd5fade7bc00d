/*
 * Holds the fixed set of error code strings that count as retryable network failures; membership
 * means exact text equality.
 */
package app.livelocation2;

import java.util.Set;

public abstract class NetworkErrorClassifier {

    public static final Set retryableErrorCodes;

    static {
        retryableErrorCodes = kotlin.collections.SetsKt.setOf(
            new String[]{"network_error", "network_unavailable", "timeout", "server_error", "http_5xx"}
        );
    }
}

/*
 * Token request contract: the token string goes to onSuccess and a Throwable goes to onFailure.
 */
package com.telvodor.tracelet.sdk.attestation;

import kotlin.jvm.functions.Function1;

public interface IntegrityProvider {
    void requestToken(String str, Function1<String, kotlin.Unit> onSuccess, Function1<Throwable, kotlin.Unit> onFailure);
}

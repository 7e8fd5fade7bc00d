package com.telvodor.tracelet.sdk.attestation;

import functions.HandleFunction;

public interface IntegrityProvider {
    /**
     * Nothing is returned, so the outcome arrives only through one of the two callbacks.
     */
    void requestToken(String str, HandleFunction onSuccess, HandleFunction onFailure);
}

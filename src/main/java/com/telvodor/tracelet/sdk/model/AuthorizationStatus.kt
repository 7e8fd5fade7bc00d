package com.telvodor.tracelet.sdk.model

/** A permission's state as the SDK sees it; the host API maps it to each pigeon status. */
enum class AuthorizationStatus {
    NOT_DETERMINED,
    DENIED,
    DENIED_FOREVER,
    WHEN_IN_USE,
    ALWAYS,
}

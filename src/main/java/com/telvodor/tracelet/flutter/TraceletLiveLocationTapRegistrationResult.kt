package com.telvodor.tracelet.flutter

/** Outcome of [TraceletLiveLocationPointTap.registerDetailed]. */
sealed interface TraceletLiveLocationTapRegistrationResult {
    data object Registered : TraceletLiveLocationTapRegistrationResult
    data object Idempotent : TraceletLiveLocationTapRegistrationResult
    data object Invalid : TraceletLiveLocationTapRegistrationResult

    /** Another session or generation holds the tap; [current] is that holder. */
    data class Conflict(val current: TraceletLiveLocationTapRegistration) : TraceletLiveLocationTapRegistrationResult
}

package app.livelocation2

/**
 * What terminateSession did; wireValue is reported to Dart.
 */
enum class ExactTerminationDecision(val wireValue: String) {
    RUNTIME_TERMINATED("runtime_terminated"),
    OTHER_SESSION_PRESERVED("other_session_preserved"),
    NO_RUNTIME("no_runtime"),
}

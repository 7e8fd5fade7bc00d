package app.livelocation2

/**
 * Where a session's fixes come from; code is the wire name Dart sends as physicalSource.
 */
enum class PhysicalSource(val code: String) {
    TRACELET_NATIVE_TAP("tracelet_native_tap"),
    STANDALONE_FUSED("standalone_fused"),
    NONE("none");

    val wireName: String get() = code
}

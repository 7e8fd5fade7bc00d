package app.livelocation2

/**
 * How startNativeCollector may start the collector; wireName is Dart's startPolicy value.
 */
enum class StartPolicy(val wireName: String) {
    PREPARED_OR_ACTIVE_ONLY("prepared_or_active_only"),
    FOREGROUND_SAFE_COLD_START("foreground_safe_cold_start"),
}

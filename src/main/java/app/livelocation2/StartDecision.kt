package app.livelocation2

/**
 * What startNativeCollector does with the collector service.
 */
enum class StartDecision { REUSE_ACTIVE, ACTIVATE_PREPARED, COLD_START, REJECT_WITHOUT_COLD_START }

package uniffi.tracelet_core

/**
 * Declaration order sets each entry's ordinal, so reordering entries changes ordinal values.
 */
enum class CoordinatorAction {
    /**
     * No action.
     */
    NONE,
    /**
     * Switch to continuous tracking.
     */
    SWITCH_TO_CONTINUOUS,
    /**
     * Switch to stationary + geofence monitoring.
     */
    SWITCH_TO_STATIONARY_GEOFENCES,
    /**
     * Switch to stationary + periodic location requests.
     */
    SWITCH_TO_STATIONARY_PERIODIC;
    companion object
}

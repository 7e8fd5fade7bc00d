/*
 * Seven activity categories, from STILL through vehicle and bicycle to UNKNOWN.
 */
package uniffi.tracelet_core

enum class ActivityType {
    STILL,
    WALKING,
    RUNNING,
    ON_FOOT,
    IN_VEHICLE,
    ON_BICYCLE,
    UNKNOWN;
    companion object
}

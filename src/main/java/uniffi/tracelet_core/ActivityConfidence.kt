/*
 * Three confidence grades, declared in order LOW, MEDIUM, HIGH.
 */
package uniffi.tracelet_core

enum class ActivityConfidence {
    LOW,
    MEDIUM,
    HIGH;
    companion object
}

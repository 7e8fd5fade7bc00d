/*
 * Immutable view of a close state, the number of active operations and three close-progress flags.
 */
package app.livelocation2

data class Snapshot(
    val state: CloseState,
    val activeOperations: Int,
    val closeRequested: Boolean,
    val closeCompleted: Boolean,
    val closeTimedOut: Boolean
)

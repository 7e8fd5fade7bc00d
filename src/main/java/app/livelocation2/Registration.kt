/*
 * Snapshot of one identity's collector and upload loop flags, replaced whole.
 */
package app.livelocation2

data class Registration(
    val identity: LiveLocationV2Identity,
    val collectorActive: Boolean,
    val uploadLoopRunning: Boolean,
)

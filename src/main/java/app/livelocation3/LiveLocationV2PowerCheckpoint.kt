/*
 * Immutable snapshot of battery, charging, power-saver, thermal and lifecycle conditions, taken
 * together with a location mode and its transition time, and tagged with the session, three
 * generation counters and a service instance.
 */
package app.livelocation3

import power.FusedProfile

internal data class LiveLocationV2PowerCheckpoint(
    val sessionId: String,
    val runtimeGeneration: Int,
    val sourceGeneration: Int,
    val ownerGeneration: Int,
    val serviceInstanceId: String,
    val mode: LocationMode,
    val transitionAtMs: Long,
    val batteryPercent: Int?,
    val isCharging: Boolean,
    val isPowerSaver: Boolean,
    val thermalAvailable: Boolean,
    val thermalState: ThermalState,
    val lifecycleState: String,
    val physicalSource: String,
    val transportIntervalMs: Long?,
    val fusedProfile: FusedProfile?,
    val degradedReason: String?
)

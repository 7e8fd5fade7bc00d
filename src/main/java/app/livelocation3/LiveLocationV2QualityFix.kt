/*
 * Plain value for one location fix, where accuracy, provider, speed and heading may be null.
 */
package app.livelocation3

internal data class LiveLocationV2QualityFix(
    val timestampMs: Long,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double?,
    val provider: String?,
    val speed: Double?,
    val heading: Double?,
    val isMock: Boolean
)

package app.livelocation3

/** A raw fix as the adaptive sampler remembers it (time in epoch ms). */
data class SamplerFix(
    val recordedAt: Long,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double?,
    val provider: String?,
    val speed: Double?,
    val course: Double?,
    val isMock: Boolean,
)

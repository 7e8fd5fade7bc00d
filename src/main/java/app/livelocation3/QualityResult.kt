package app.livelocation3

/** The quality of one raw fix: its level, the rejection reason, and whether it was mock or stale. */
data class QualityResult(
    val level: QualityLevel,
    val reason: QualityReason?,
    val mock: Boolean,
    val stale: Boolean,
) {
    companion object {
        /** A fix rejected for reason. */
        fun rejected(reason: QualityReason): QualityResult =
            QualityResult(QualityLevel.REJECTED, reason, reason == QualityReason.MOCK, reason == QualityReason.STALE)
    }
}

package app.livelocation3

/** Why a raw fix was rejected, in the order the checks run. */
enum class QualityReason {
    NON_FINITE,
    COORDINATE_OUT_OF_RANGE,
    INVALID_TIMESTAMP,
    INVALID_PROVIDER,
    MOCK,
    INVALID_ACCURACY,
    ACCURACY_TOO_LOW,
    STALE,
}

/*
 * Holds the seven location-filter settings and converts them to and from a positional list. toList
 * writes the fields in declaration order, and fromList reads them back from the same indices to
 * build an instance with the same field values. Equality and hashing do not use the data-class
 * defaults; they compare and hash each field through TraceletApiPigeonUtils.deepEquals and
 * deepHash.
 */
package com.telvodor.tracelet

data class TlLocationFilter(
    val trackingAccuracyThreshold: Long,
    val maxImpliedSpeed: Long,
    val odometerAccuracyThreshold: Long,
    val policy: TlLocationFilterPolicy,
    val rejectMockLocations: Boolean,
    val mockDetectionLevel: Long,
    val useKalmanFilter: Boolean
) {
    /**
     * Index order here is the contract with fromList, running from 0 trackingAccuracyThreshold to
     * 6 useKalmanFilter. policy goes in as the enum value itself, not its raw number.
     */
    fun toList(): List<Any?> {
        return listOf(
            trackingAccuracyThreshold,
            maxImpliedSpeed,
            odometerAccuracyThreshold,
            policy,
            rejectMockLocations,
            mockDetectionLevel,
            useKalmanFilter,
        )
    }

    /**
     * The class check runs first, so null or any object of another type yields false before the
     * identity shortcut is reached. After that, all seven fields must match, and the check stops
     * at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != javaClass) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlLocationFilter
        return TraceletApiPigeonUtils.deepEquals(this.trackingAccuracyThreshold, that.trackingAccuracyThreshold) &&
            TraceletApiPigeonUtils.deepEquals(this.maxImpliedSpeed, that.maxImpliedSpeed) &&
            TraceletApiPigeonUtils.deepEquals(this.odometerAccuracyThreshold, that.odometerAccuracyThreshold) &&
            TraceletApiPigeonUtils.deepEquals(this.policy, that.policy) &&
            TraceletApiPigeonUtils.deepEquals(this.rejectMockLocations, that.rejectMockLocations) &&
            TraceletApiPigeonUtils.deepEquals(this.mockDetectionLevel, that.mockDetectionLevel) &&
            TraceletApiPigeonUtils.deepEquals(this.useKalmanFilter, that.useKalmanFilter)
    }

    /**
     * Starts from the class's own hash and folds in each field in declared order as 31 * result +
     * fieldHash. With two fields hashing to a and b on seed h, this gives 31 * (31 * h + a) + b.
     * Any field compared in equals must also be hashed here.
     */
    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.trackingAccuracyThreshold)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.maxImpliedSpeed)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.odometerAccuracyThreshold)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.policy)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.rejectMockLocations)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.mockDetectionLevel)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.useKalmanFilter)
        return result
    }

    companion object {
        /**
         * Reads each field by fixed position with an unchecked cast. A list shorter than seven
         * elements throws on indexing. A null or wrongly typed element also throws on the cast,
         * for example an Int at index 0 where a Long is expected.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlLocationFilter {
            val trackingAccuracyThreshold = pigeonVar_list[0] as Long
            val maxImpliedSpeed = pigeonVar_list[1] as Long
            val odometerAccuracyThreshold = pigeonVar_list[2] as Long
            val policy = pigeonVar_list[3] as TlLocationFilterPolicy
            val rejectMockLocations = pigeonVar_list[4] as Boolean
            val mockDetectionLevel = pigeonVar_list[5] as Long
            val useKalmanFilter = pigeonVar_list[6] as Boolean
            return TlLocationFilter(trackingAccuracyThreshold, maxImpliedSpeed, odometerAccuracyThreshold, policy, rejectMockLocations, mockDetectionLevel, useKalmanFilter)
        }
    }
}

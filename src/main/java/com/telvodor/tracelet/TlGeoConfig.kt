/*
 * Holds the geolocation, elasticity, sparse-update, dead-reckoning and battery settings as one
 * immutable value, and converts it to and from a flat positional list. fromList reads indexes 0 to
 * 20 and toList writes the same fields in the same order, so the two must change together whenever
 * a field is added, removed or moved. equals and hashCode replace the data-class defaults and
 * compare or hash every field through TraceletApiPigeonUtils.deepEquals and deepHash. Nested
 * values (the two TlDesiredAccuracy fields and filter) are stored as typed objects, not as their
 * own lists.
 */
package com.telvodor.tracelet

/**
 * Geolocation, elasticity, and adaptive configuration.
 */
data class TlGeoConfig (
  /** Desired GPS accuracy level. */ 
  val desiredAccuracy: TlDesiredAccuracy,
  /** Minimum distance (meters) between location updates. */ 
  val distanceFilter: Double,
  /** Stationary radius (meters) for motion detection. */ 
  val stationaryRadius: Double,
  /** Timeout (ms) for requesting a single location fix. */ 
  val locationTimeout: Long,
  /** Disable automatic distance-filter elasticity. */ 
  val disableElasticity: Boolean,
  /** Multiplier for elasticity adjustment. */ 
  val elasticityMultiplier: Double,
  /** Auto-stop tracking after N minutes. */ 
  val stopAfterElapsedMinutes: Long,
  /** Maximum geofences tracked via proximity monitoring. */ 
  val maxMonitoredGeofences: Long,
  /** Enable timestamp metadata in location records. */ 
  val enableTimestampMeta: Boolean,
  /** Enable adaptive mode combining run/sedentary presets. */ 
  val enableAdaptiveMode: Boolean,
  /** Cadence interval (ms) during stationary GPS. */ 
  val periodicLocationInterval: Long,
  /** Accuracy for cadence locations. */ 
  val periodicDesiredAccuracy: TlDesiredAccuracy,
  /** If true, skip duplicate location recording. */ 
  val enableSparseUpdates: Boolean,
  /** Distance (meters) below which consecutive locations are considered duplicates. */ 
  val sparseDistanceThreshold: Double,
  /** Maximum seconds to idle before forcing a location record. */ 
  val sparseMaxIdleSeconds: Long,
  /** If true, enable dead-reckoning fallback when GPS is unavailable. */ 
  val enableDeadReckoning: Boolean,
  /** Delay (seconds) before dead-reckoning activates after GPS loss. */ 
  val deadReckoningActivationDelay: Long,
  /** Maximum duration (seconds) for dead-reckoning before suspending. */ 
  val deadReckoningMaxDuration: Long,
  /** Target battery consumption budget (% per hour). */ 
  val batteryBudgetPerHour: Double,
  /** Advanced location post-processing filter configuration. */ 
  val filter: TlLocationFilter,
  /** Enable forward geocoding for geofence addresses. */ 
  val resolveAddress: Boolean
)
{
  companion object {
    /**
     * Each index is cast straight to the declared non-null type. A list shorter than 21 entries
     * throws on the first missing index. A null or wrongly typed entry throws at its cast. Entries
     * past index 20 are ignored.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlGeoConfig {
      val desiredAccuracy = pigeonVar_list[0] as TlDesiredAccuracy
      val distanceFilter = pigeonVar_list[1] as Double
      val stationaryRadius = pigeonVar_list[2] as Double
      // The Long fields need a boxed Long at their index. An Int such as 5000 fails this cast even
      // though the number fits, so the sender must widen whole numbers before building the list.
      val locationTimeout = pigeonVar_list[3] as Long
      val disableElasticity = pigeonVar_list[4] as Boolean
      val elasticityMultiplier = pigeonVar_list[5] as Double
      val stopAfterElapsedMinutes = pigeonVar_list[6] as Long
      val maxMonitoredGeofences = pigeonVar_list[7] as Long
      val enableTimestampMeta = pigeonVar_list[8] as Boolean
      val enableAdaptiveMode = pigeonVar_list[9] as Boolean
      val periodicLocationInterval = pigeonVar_list[10] as Long
      val periodicDesiredAccuracy = pigeonVar_list[11] as TlDesiredAccuracy
      val enableSparseUpdates = pigeonVar_list[12] as Boolean
      val sparseDistanceThreshold = pigeonVar_list[13] as Double
      val sparseMaxIdleSeconds = pigeonVar_list[14] as Long
      val enableDeadReckoning = pigeonVar_list[15] as Boolean
      val deadReckoningActivationDelay = pigeonVar_list[16] as Long
      val deadReckoningMaxDuration = pigeonVar_list[17] as Long
      val batteryBudgetPerHour = pigeonVar_list[18] as Double
      // The entry at index 19 must already be a TlLocationFilter object. Passing a raw list here
      // fails the cast, because no nested decoding happens in this method.
      val filter = pigeonVar_list[19] as TlLocationFilter
      val resolveAddress = pigeonVar_list[20] as Boolean
      // The constructor arguments are positional and follow the declaration order. Swapping two
      // same-typed fields, such as distanceFilter and stationaryRadius, would still compile but
      // would silently exchange their values.
      return TlGeoConfig(desiredAccuracy, distanceFilter, stationaryRadius, locationTimeout, disableElasticity, elasticityMultiplier, stopAfterElapsedMinutes, maxMonitoredGeofences, enableTimestampMeta, enableAdaptiveMode, periodicLocationInterval, periodicDesiredAccuracy, enableSparseUpdates, sparseDistanceThreshold, sparseMaxIdleSeconds, enableDeadReckoning, deadReckoningActivationDelay, deadReckoningMaxDuration, batteryBudgetPerHour, filter, resolveAddress)
    }
  }
  /**
   * The order here must mirror the indexes read in fromList, so that fromList(toList()) rebuilds
   * an equal instance. filter and both accuracy values are put in as objects, not flattened.
   */
  fun toList(): List<Any?> {
    return listOf(
      desiredAccuracy,
      distanceFilter,
      stationaryRadius,
      locationTimeout,
      disableElasticity,
      elasticityMultiplier,
      stopAfterElapsedMinutes,
      maxMonitoredGeofences,
      enableTimestampMeta,
      enableAdaptiveMode,
      periodicLocationInterval,
      periodicDesiredAccuracy,
      enableSparseUpdates,
      sparseDistanceThreshold,
      sparseMaxIdleSeconds,
      enableDeadReckoning,
      deadReckoningActivationDelay,
      deadReckoningMaxDuration,
      batteryBudgetPerHour,
      filter,
      resolveAddress,
    )
  }
  /**
   * Two instances are equal only when every one of the 21 fields matches under deepEquals. Unlike
   * the data-class default, each field goes through the shared deep comparison.
   */
  override fun equals(other: Any?): Boolean {
    // The type check comes first, so a null or any other type returns false before the identity
    // test.
    if (other !is TlGeoConfig) {
      return false
    }
    // A shortcut for comparing an instance with itself, which skips the 21 field comparisons.
    if (this === other) {
      return true
    }
    // The && chain stops at the first field that differs, so a difference in desiredAccuracy is
    // detected without comparing the remaining fields.
    return TraceletApiPigeonUtils.deepEquals(desiredAccuracy, other.desiredAccuracy)
      && TraceletApiPigeonUtils.deepEquals(distanceFilter, other.distanceFilter)
      && TraceletApiPigeonUtils.deepEquals(stationaryRadius, other.stationaryRadius)
      && TraceletApiPigeonUtils.deepEquals(locationTimeout, other.locationTimeout)
      && TraceletApiPigeonUtils.deepEquals(disableElasticity, other.disableElasticity)
      && TraceletApiPigeonUtils.deepEquals(elasticityMultiplier, other.elasticityMultiplier)
      && TraceletApiPigeonUtils.deepEquals(stopAfterElapsedMinutes, other.stopAfterElapsedMinutes)
      && TraceletApiPigeonUtils.deepEquals(maxMonitoredGeofences, other.maxMonitoredGeofences)
      && TraceletApiPigeonUtils.deepEquals(enableTimestampMeta, other.enableTimestampMeta)
      && TraceletApiPigeonUtils.deepEquals(enableAdaptiveMode, other.enableAdaptiveMode)
      && TraceletApiPigeonUtils.deepEquals(periodicLocationInterval, other.periodicLocationInterval)
      && TraceletApiPigeonUtils.deepEquals(periodicDesiredAccuracy, other.periodicDesiredAccuracy)
      && TraceletApiPigeonUtils.deepEquals(enableSparseUpdates, other.enableSparseUpdates)
      && TraceletApiPigeonUtils.deepEquals(sparseDistanceThreshold, other.sparseDistanceThreshold)
      && TraceletApiPigeonUtils.deepEquals(sparseMaxIdleSeconds, other.sparseMaxIdleSeconds)
      && TraceletApiPigeonUtils.deepEquals(enableDeadReckoning, other.enableDeadReckoning)
      && TraceletApiPigeonUtils.deepEquals(deadReckoningActivationDelay, other.deadReckoningActivationDelay)
      && TraceletApiPigeonUtils.deepEquals(deadReckoningMaxDuration, other.deadReckoningMaxDuration)
      && TraceletApiPigeonUtils.deepEquals(batteryBudgetPerHour, other.batteryBudgetPerHour)
      && TraceletApiPigeonUtils.deepEquals(filter, other.filter)
      && TraceletApiPigeonUtils.deepEquals(resolveAddress, other.resolveAddress)
  
  }

  /**
   * The hash covers the same fields as equals, in the same order. Equal instances therefore hash
   * alike as long as deepHash agrees with deepEquals for each field.
   */
  override fun hashCode(): Int {
    // The hash is seeded with the class's own hash rather than zero. This keeps it from matching
    // another type that hashes the same values in the same way.
    var result = javaClass.hashCode()
    // Each step folds one field in as 31 * result + hash. With seed s and field hashes a and b,
    // the first two steps give (31*s + a)*31 + b. Int overflow wraps silently, which is expected
    // here.
    result = 31 * result + TraceletApiPigeonUtils.deepHash(desiredAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(distanceFilter)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(stationaryRadius)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(locationTimeout)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(disableElasticity)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(elasticityMultiplier)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(stopAfterElapsedMinutes)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(maxMonitoredGeofences)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(enableTimestampMeta)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(enableAdaptiveMode)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(periodicLocationInterval)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(periodicDesiredAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(enableSparseUpdates)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(sparseDistanceThreshold)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(sparseMaxIdleSeconds)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(enableDeadReckoning)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(deadReckoningActivationDelay)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(deadReckoningMaxDuration)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(batteryBudgetPerHour)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(filter)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(resolveAddress)
    // Because of the fold, the final value depends on field order as well as field values, so
    // reordering fields changes every stored hash.
    return result
  }
}

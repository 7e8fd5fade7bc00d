/*
 * Holds Android tracking options and converts them to and from a ten-slot positional list, where
 * index order is the only link between fields and slots. fromList reads the slots, toList writes
 * them back in the same order, and equals and hashCode walk every field through
 * TraceletApiPigeonUtils. Adding or moving a field means changing all four methods at the same
 * index.
 */
package com.telvodor.tracelet

/** Android-specific configuration. */
data class TlAndroidConfig (
  val locationUpdateInterval: Long,
  val fastestLocationUpdateInterval: Long,
  val deferTime: Long,
  val allowIdenticalLocations: Boolean,
  val geofenceModeHighAccuracy: Boolean,
  val periodicUseForegroundService: Boolean,
  val periodicUseExactAlarms: Boolean,
  val scheduleUseAlarmManager: Boolean,
  val foregroundService: TlForegroundServiceConfig,
  val releaseWakelockWhenStationary: Boolean
)
{
  companion object {
    /**
     * Reads slots 0 to 9 by position. A shorter list throws IndexOutOfBoundsException, and extra
     * entries are ignored.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlAndroidConfig {
      // Each cast is checked at runtime and does not convert. A null or a differently boxed number
      // in a slot, such as an Int where a Long is expected, throws ClassCastException.
      val locationUpdateInterval = pigeonVar_list[0] as Long
      val fastestLocationUpdateInterval = pigeonVar_list[1] as Long
      val deferTime = pigeonVar_list[2] as Long
      val allowIdenticalLocations = pigeonVar_list[3] as Boolean
      val geofenceModeHighAccuracy = pigeonVar_list[4] as Boolean
      val periodicUseForegroundService = pigeonVar_list[5] as Boolean
      val periodicUseExactAlarms = pigeonVar_list[6] as Boolean
      val scheduleUseAlarmManager = pigeonVar_list[7] as Boolean
      // This slot must already hold a built TlForegroundServiceConfig object, not its list form,
      // because the cast does no nested decoding.
      val foregroundService = pigeonVar_list[8] as TlForegroundServiceConfig
      val releaseWakelockWhenStationary = pigeonVar_list[9] as Boolean
      return TlAndroidConfig(locationUpdateInterval, fastestLocationUpdateInterval, deferTime, allowIdenticalLocations, geofenceModeHighAccuracy, periodicUseForegroundService, periodicUseExactAlarms, scheduleUseAlarmManager, foregroundService, releaseWakelockWhenStationary)
    }
  }
  /**
   * Emits fields in exactly the order fromList reads them, so fromList(config.toList()) rebuilds
   * the same values. foregroundService is stored as the object itself, not flattened.
   */
  fun toList(): List<Any?> {
    return listOf<Any?>(
      locationUpdateInterval,
      fastestLocationUpdateInterval,
      deferTime,
      allowIdenticalLocations,
      geofenceModeHighAccuracy,
      periodicUseForegroundService,
      periodicUseExactAlarms,
      scheduleUseAlarmManager,
      foregroundService,
      releaseWakelockWhenStationary,
    )
  }
  override fun equals(other: Any?): Boolean {
    // The type check runs before the identity check, so null or any other class returns false at
    // once. The && chain below stops at the first field that differs.
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlAndroidConfig
    return TraceletApiPigeonUtils.deepEquals(this.locationUpdateInterval, that.locationUpdateInterval) &&
      TraceletApiPigeonUtils.deepEquals(this.fastestLocationUpdateInterval, that.fastestLocationUpdateInterval) &&
      TraceletApiPigeonUtils.deepEquals(this.deferTime, that.deferTime) &&
      TraceletApiPigeonUtils.deepEquals(this.allowIdenticalLocations, that.allowIdenticalLocations) &&
      TraceletApiPigeonUtils.deepEquals(this.geofenceModeHighAccuracy, that.geofenceModeHighAccuracy) &&
      TraceletApiPigeonUtils.deepEquals(this.periodicUseForegroundService, that.periodicUseForegroundService) &&
      TraceletApiPigeonUtils.deepEquals(this.periodicUseExactAlarms, that.periodicUseExactAlarms) &&
      TraceletApiPigeonUtils.deepEquals(this.scheduleUseAlarmManager, that.scheduleUseAlarmManager) &&
      TraceletApiPigeonUtils.deepEquals(this.foregroundService, that.foregroundService) &&
      TraceletApiPigeonUtils.deepEquals(this.releaseWakelockWhenStationary, that.releaseWakelockWhenStationary)
  }

  override fun hashCode(): Int {
    // Seeds with the class hash, then folds each field as 31 * result + fieldHash in the same
    // order equals uses. For example, a running value of 1 and a field hash of 2 give 33. Int
    // overflow wraps silently.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.locationUpdateInterval)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.fastestLocationUpdateInterval)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.deferTime)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.allowIdenticalLocations)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.geofenceModeHighAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.periodicUseForegroundService)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.periodicUseExactAlarms)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.scheduleUseAlarmManager)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.foregroundService)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.releaseWakelockWhenStationary)
    return result
  }
}

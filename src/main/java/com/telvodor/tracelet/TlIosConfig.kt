/*
 * Holds iOS location-tracking settings as an immutable value and converts it to and from a
 * positional list. toList writes the nine properties in declaration order, and the companion
 * fromList reads them back by the same indices, so both must change together when a property is
 * added, removed or reordered. Equality and hashing go through the same fields, in the same order,
 * using TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

data class TlIosConfig (
  val activityType: TlIosActivityType,
  val useSignificantChangesOnly: Boolean,
  val showsBackgroundLocationIndicator: Boolean,
  val pausesLocationUpdatesAutomatically: Boolean,
  val locationAuthorizationRequest: TlAuthorizationRequest,
  val disableLocationAuthorizationAlert: Boolean,
  val preventSuspend: Boolean,
  val useBackgroundActivitySession: Boolean,
  val liveActivityConfig: TlLiveActivityConfig? = null
)
 {
  /**
   * A null liveActivityConfig still takes slot 8, so the list always has nine elements.
   */
  fun toList(): List<Any?> {
    return listOf(
      activityType,
      useSignificantChangesOnly,
      showsBackgroundLocationIndicator,
      pausesLocationUpdatesAutomatically,
      locationAuthorizationRequest,
      disableLocationAuthorizationAlert,
      preventSuspend,
      useBackgroundActivitySession,
      liveActivityConfig,
    )
  }

  override fun equals(other: Any?): Boolean {
    // The class check runs before the cast below, so null or any other type returns false instead
    // of throwing.
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val otherConfig = other as TlIosConfig
    // Fields are compared in declaration order, and the chain stops at the first mismatch.
    return TraceletApiPigeonUtils.deepEquals(this.activityType, otherConfig.activityType) &&
      TraceletApiPigeonUtils.deepEquals(this.useSignificantChangesOnly, otherConfig.useSignificantChangesOnly) &&
      TraceletApiPigeonUtils.deepEquals(this.showsBackgroundLocationIndicator, otherConfig.showsBackgroundLocationIndicator) &&
      TraceletApiPigeonUtils.deepEquals(this.pausesLocationUpdatesAutomatically, otherConfig.pausesLocationUpdatesAutomatically) &&
      TraceletApiPigeonUtils.deepEquals(this.locationAuthorizationRequest, otherConfig.locationAuthorizationRequest) &&
      TraceletApiPigeonUtils.deepEquals(this.disableLocationAuthorizationAlert, otherConfig.disableLocationAuthorizationAlert) &&
      TraceletApiPigeonUtils.deepEquals(this.preventSuspend, otherConfig.preventSuspend) &&
      TraceletApiPigeonUtils.deepEquals(this.useBackgroundActivitySession, otherConfig.useBackgroundActivitySession) &&
      TraceletApiPigeonUtils.deepEquals(this.liveActivityConfig, otherConfig.liveActivityConfig)
  }

  override fun hashCode(): Int {
    // Seeding with the class hash and folding in each field as 31 * result + hash makes field
    // order count; Int overflow wraps without error.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.activityType)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.useSignificantChangesOnly)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.showsBackgroundLocationIndicator)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.pausesLocationUpdatesAutomatically)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.locationAuthorizationRequest)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.disableLocationAuthorizationAlert)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.preventSuspend)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.useBackgroundActivitySession)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.liveActivityConfig)
    return result
  }

  companion object {
    /**
     * Indices must match toList. A list with fewer than nine elements throws
     * IndexOutOfBoundsException, a null or wrongly typed value in slots 0 to 7 makes its cast
     * throw, and extra elements are ignored.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlIosConfig {
      val activityType = pigeonVar_list[0] as TlIosActivityType
      val useSignificantChangesOnly = pigeonVar_list[1] as Boolean
      val showsBackgroundLocationIndicator = pigeonVar_list[2] as Boolean
      val pausesLocationUpdatesAutomatically = pigeonVar_list[3] as Boolean
      val locationAuthorizationRequest = pigeonVar_list[4] as TlAuthorizationRequest
      val disableLocationAuthorizationAlert = pigeonVar_list[5] as Boolean
      val preventSuspend = pigeonVar_list[6] as Boolean
      val useBackgroundActivitySession = pigeonVar_list[7] as Boolean
      // Slot 8 is the only nullable cast, so null here builds a config with no live activity
      // settings.
      val liveActivityConfig = pigeonVar_list[8] as TlLiveActivityConfig?
      return TlIosConfig(activityType, useSignificantChangesOnly, showsBackgroundLocationIndicator, pausesLocationUpdatesAutomatically, locationAuthorizationRequest, disableLocationAuthorizationAlert, preventSuspend, useBackgroundActivitySession, liveActivityConfig)
    }
  }
}

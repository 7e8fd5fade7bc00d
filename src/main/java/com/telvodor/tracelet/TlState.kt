/*
 * Holds a snapshot of the tracker's runtime state and converts it to and from a positional list,
 * where each field's index in fromList must match its place in toList. equals and hashCode compare
 * field by field through TraceletApiPigeonUtils, so a new field has to be added to all four
 * members in the same order.
 */
package com.telvodor.tracelet

/** Runtime state snapshot. */
data class TlState(
  val enabled: Boolean,
  val isMoving: Boolean,
  val trackingMode: TlTrackingMode,
  val schedulerEnabled: Boolean,
  val odometer: Double,
  val lastLocationTimestamp: String? = null,
) {
  companion object {
    /**
     * A list shorter than six throws IndexOutOfBoundsException and a wrongly typed element throws
     * ClassCastException; index 2 must already hold a TlTrackingMode, not its raw Int.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlState {
      val enabled = pigeonVar_list[0] as Boolean
      val isMoving = pigeonVar_list[1] as Boolean
      val trackingMode = pigeonVar_list[2] as TlTrackingMode
      val schedulerEnabled = pigeonVar_list[3] as Boolean
      val odometer = pigeonVar_list[4] as Double
      // Index 5 is the only element that may be null.
      val lastLocationTimestamp = pigeonVar_list[5] as String?
      return TlState(enabled, isMoving, trackingMode, schedulerEnabled, odometer, lastLocationTimestamp)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      enabled,
      isMoving,
      trackingMode,
      schedulerEnabled,
      odometer,
      lastLocationTimestamp,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlState
    return TraceletApiPigeonUtils.deepEquals(this.enabled, that.enabled) &&
      TraceletApiPigeonUtils.deepEquals(this.isMoving, that.isMoving) &&
      TraceletApiPigeonUtils.deepEquals(this.trackingMode, that.trackingMode) &&
      TraceletApiPigeonUtils.deepEquals(this.schedulerEnabled, that.schedulerEnabled) &&
      TraceletApiPigeonUtils.deepEquals(this.odometer, that.odometer) &&
      TraceletApiPigeonUtils.deepEquals(this.lastLocationTimestamp, that.lastLocationTimestamp)
  }

  override fun hashCode(): Int {
    // Int overflow in these steps wraps silently, which is harmless for a hash.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enabled)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.isMoving)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.trackingMode)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.schedulerEnabled)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.odometer)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.lastLocationTimestamp)
    return result
  }
}

/*
 * Carries nine telematics settings and converts them to and from a positional list; equals and
 * hashCode walk the same fields through TraceletApiPigeonUtils, so all four members must list the
 * fields in one order.
 */
package com.telvodor.tracelet

/** Harsh‐driving telematics configuration. */
data class TlTelematicsConfig(
  val enableDrivingEvents: Boolean,
  val harshBrakingG: Double,
  val harshAccelerationG: Double,
  val harshCorneringG: Double,
  val speedLimitKmh: Double,
  val speedingToleranceKmh: Double,
  val speedingMinDurationMs: Long,
  val minSpeedForEventsKmh: Double,
  val eventDebounceMs: Long,
) {
  companion object {
    /**
     * Indices 0 to 8 are read in declaration order; a short list throws IndexOutOfBoundsException
     * and any element of another type throws ClassCastException.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlTelematicsConfig {
      val enableDrivingEvents = pigeonVar_list[0] as Boolean
      val harshBrakingG = pigeonVar_list[1] as Double
      val harshAccelerationG = pigeonVar_list[2] as Double
      val harshCorneringG = pigeonVar_list[3] as Double
      val speedLimitKmh = pigeonVar_list[4] as Double
      val speedingToleranceKmh = pigeonVar_list[5] as Double
      // A boxed Int here fails the Long cast even for a small value such as 500, so the sender
      // must supply a Long; the same holds at index 8.
      val speedingMinDurationMs = pigeonVar_list[6] as Long
      val minSpeedForEventsKmh = pigeonVar_list[7] as Double
      val eventDebounceMs = pigeonVar_list[8] as Long
      return TlTelematicsConfig(enableDrivingEvents, harshBrakingG, harshAccelerationG, harshCorneringG, speedLimitKmh, speedingToleranceKmh, speedingMinDurationMs, minSpeedForEventsKmh, eventDebounceMs)
    }
  }
  /**
   * Element order defines the layout read by fromList, so reordering here without changing
   * fromList shifts every field after the change.
   */
  fun toList(): List<Any?> {
    return listOf(
      enableDrivingEvents,
      harshBrakingG,
      harshAccelerationG,
      harshCorneringG,
      speedLimitKmh,
      speedingToleranceKmh,
      speedingMinDurationMs,
      minSpeedForEventsKmh,
      eventDebounceMs,
    )
  }
  override fun equals(other: Any?): Boolean {
    // The class test runs before the identity test; both return early, and the cast below cannot
    // fail once the classes match.
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlTelematicsConfig
    return TraceletApiPigeonUtils.deepEquals(this.enableDrivingEvents, that.enableDrivingEvents) &&
      TraceletApiPigeonUtils.deepEquals(this.harshBrakingG, that.harshBrakingG) &&
      TraceletApiPigeonUtils.deepEquals(this.harshAccelerationG, that.harshAccelerationG) &&
      TraceletApiPigeonUtils.deepEquals(this.harshCorneringG, that.harshCorneringG) &&
      TraceletApiPigeonUtils.deepEquals(this.speedLimitKmh, that.speedLimitKmh) &&
      TraceletApiPigeonUtils.deepEquals(this.speedingToleranceKmh, that.speedingToleranceKmh) &&
      TraceletApiPigeonUtils.deepEquals(this.speedingMinDurationMs, that.speedingMinDurationMs) &&
      TraceletApiPigeonUtils.deepEquals(this.minSpeedForEventsKmh, that.minSpeedForEventsKmh) &&
      TraceletApiPigeonUtils.deepEquals(this.eventDebounceMs, that.eventDebounceMs)
  }

  override fun hashCode(): Int {
    // Seeding with the class hash and folding each field in by 31 keeps equal objects, which must
    // share a class per equals, at equal hashes.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enableDrivingEvents)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.harshBrakingG)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.harshAccelerationG)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.harshCorneringG)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.speedLimitKmh)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.speedingToleranceKmh)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.speedingMinDurationMs)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.minSpeedForEventsKmh)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.eventDebounceMs)
    return result
  }
}

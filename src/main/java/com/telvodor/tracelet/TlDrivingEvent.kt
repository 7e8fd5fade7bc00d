/*
 * Holds one driving event's readings and converts it to and from a seven-element list. Each field
 * sits at a fixed position that fromList and toList share. Equality and hashing go field by field
 * through TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

/**
 * A driving event.
 *
 * Fields:
 *  - [kind]: the kind of event.
 *  - [timestampMs]: time of the event in milliseconds.
 */
data class TlDrivingEvent (
  val kind: String,
  val severity: Double,
  val speed: Double,
  val value: Double,
  val latitude: Double,
  val longitude: Double,
  val timestampMs: Long
)
{
  companion object {
    /**
     * Reads fields strictly by index 0 to 6. A shorter list throws IndexOutOfBoundsException, and
     * a null or wrongly typed element, such as a boxed Int where a Double is expected, throws on
     * its cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun fromList(pigeonVar_list: List<Any?>): TlDrivingEvent {
      val kind = pigeonVar_list[0] as String
      val severity = pigeonVar_list[1] as Double
      val speed = pigeonVar_list[2] as Double
      val value = pigeonVar_list[3] as Double
      val latitude = pigeonVar_list[4] as Double
      val longitude = pigeonVar_list[5] as Double
      val timestampMs = pigeonVar_list[6] as Long
      return TlDrivingEvent(kind, severity, speed, value, latitude, longitude, timestampMs)
    }
  }
  /**
   * The element order here must stay in step with the indices in fromList, or a round trip puts
   * values in the wrong fields.
   */
  fun toList(): List<Any?> {
    return listOf(
      kind,
      severity,
      speed,
      value,
      latitude,
      longitude,
      timestampMs,
    )
  }
  override fun equals(other: Any?): Boolean {
    // Requires the exact same runtime class, not just a type match, before any field is compared.
    if (other !is TlDrivingEvent || other::class != this::class) {
      return false
    }
    if (this === other) {
      return true
    }
    return TraceletApiPigeonUtils.deepEquals(kind, other.kind)
      && TraceletApiPigeonUtils.deepEquals(severity, other.severity)
      && TraceletApiPigeonUtils.deepEquals(speed, other.speed)
      && TraceletApiPigeonUtils.deepEquals(value, other.value)
      && TraceletApiPigeonUtils.deepEquals(latitude, other.latitude)
      && TraceletApiPigeonUtils.deepEquals(longitude, other.longitude)
      && TraceletApiPigeonUtils.deepEquals(timestampMs, other.timestampMs)
  }
  override fun hashCode(): Int {
    // Seeds with the class hash, then folds each field in as result = 31 * result + fieldHash,
    // letting Int overflow wrap.
    var pigeonVar_result = javaClass.hashCode()
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(kind)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(severity)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(speed)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(value)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(latitude)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(longitude)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(timestampMs)
    return pigeonVar_result
  }
}

/*
 * Holds one geofence and converts it to and from a ten-entry positional list. fromList reads
 * fields by fixed index and toList writes them back in the same order, so a field that is added or
 * moved must change in both at once. equals and hashCode replace the data-class versions and run
 * over the same ten fields through TraceletApiPigeonUtils, so they must also be kept in step.
 */
package com.telvodor.tracelet

/** A geofence definition (circular or polygon). */
data class TlGeofence (
  val identifier: String,
  val latitude: Double,
  val longitude: Double,
  val radius: Double,
  val notifyOnEntry: Boolean,
  val notifyOnExit: Boolean,
  val notifyOnDwell: Boolean,
  val loiteringDelay: Long,
  val extras: Map<String, Any?>? = null,
  val vertices: List<Any?>? = null
)
{
  companion object {
    /**
     * Index i of the list feeds constructor parameter i. A list shorter than ten entries throws
     * IndexOutOfBoundsException, and entries past index 9 are ignored.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlGeofence {
      // Slots 0 to 7 must hold non-null values of exactly these types or the cast throws. Slots 8
      // and 9 may be null.
      val identifier = pigeonVar_list[0] as String
      val latitude = pigeonVar_list[1] as Double
      val longitude = pigeonVar_list[2] as Double
      val radius = pigeonVar_list[3] as Double
      val notifyOnEntry = pigeonVar_list[4] as Boolean
      val notifyOnExit = pigeonVar_list[5] as Boolean
      val notifyOnDwell = pigeonVar_list[6] as Boolean
      // The value must be a boxed Long. An Int such as 30000 is not widened, so the cast throws
      // ClassCastException.
      val loiteringDelay = pigeonVar_list[7] as Long
      val extras = pigeonVar_list[8] as Map<String, Any?>?
      val vertices = pigeonVar_list[9] as List<Any?>?
      return TlGeofence(identifier, latitude, longitude, radius, notifyOnEntry, notifyOnExit, notifyOnDwell, loiteringDelay, extras, vertices)
    }
  }
  /**
   * Null extras or vertices stay as null entries, so the list always has ten positions that match
   * fromList.
   */
  fun toList(): List<Any?> {
    return listOf(
      identifier,
      latitude,
      longitude,
      radius,
      notifyOnEntry,
      notifyOnExit,
      notifyOnDwell,
      loiteringDelay,
      extras,
      vertices,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is TlGeofence) {
      return false
    }
    if (this === other) {
      return true
    }
    return TraceletApiPigeonUtils.deepEquals(this.identifier, other.identifier) &&
      TraceletApiPigeonUtils.deepEquals(this.latitude, other.latitude) &&
      TraceletApiPigeonUtils.deepEquals(this.longitude, other.longitude) &&
      TraceletApiPigeonUtils.deepEquals(this.radius, other.radius) &&
      TraceletApiPigeonUtils.deepEquals(this.notifyOnEntry, other.notifyOnEntry) &&
      TraceletApiPigeonUtils.deepEquals(this.notifyOnExit, other.notifyOnExit) &&
      TraceletApiPigeonUtils.deepEquals(this.notifyOnDwell, other.notifyOnDwell) &&
      TraceletApiPigeonUtils.deepEquals(this.loiteringDelay, other.loiteringDelay) &&
      TraceletApiPigeonUtils.deepEquals(this.extras, other.extras) &&
      TraceletApiPigeonUtils.deepEquals(this.vertices, other.vertices)
  }

  override fun hashCode(): Int {
    // The hash starts from the class hash and folds in each field with factor 31, in the same
    // order equals uses. Int overflow wraps silently.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.identifier)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.latitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.longitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.radius)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notifyOnEntry)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notifyOnExit)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notifyOnDwell)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.loiteringDelay)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.extras)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.vertices)
    return result
  }
}

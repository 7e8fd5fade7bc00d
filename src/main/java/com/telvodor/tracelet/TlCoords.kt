/*
 * Holds one location fix as eleven values and converts it to and from a positional list for a
 * Pigeon message channel. fromList reads each field by fixed index and toList writes them back in
 * the same order, so the two must stay aligned: latitude is index 0, headingAccuracy index 8, and
 * the optional ellipsoidalAltitude and floor are indexes 9 and 10. equals and hashCode compare and
 * hash the fields one by one through TraceletApiPigeonUtils, and they must cover the same fields
 * so that equal objects hash alike.
 */
package com.telvodor.tracelet

/**
 * Pigeon-typed location coordinates.
 */
data class TlCoords (
  val latitude: Double,
  val longitude: Double,
  val accuracy: Double,
  val speed: Double,
  val heading: Double,
  val altitude: Double,
  val altitudeAccuracy: Double,
  val speedAccuracy: Double,
  val headingAccuracy: Double,
  val ellipsoidalAltitude: Double? = null,
  val floor: Long? = null
)
 {
  companion object {
    /**
     * Each non-null cast throws ClassCastException if its slot holds null or another type, and a
     * list shorter than eleven elements throws IndexOutOfBoundsException; only slots 9 and 10 may
     * be null.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlCoords {
      val latitude = pigeonVar_list[0] as Double
      val longitude = pigeonVar_list[1] as Double
      val accuracy = pigeonVar_list[2] as Double
      val speed = pigeonVar_list[3] as Double
      val heading = pigeonVar_list[4] as Double
      val altitude = pigeonVar_list[5] as Double
      val altitudeAccuracy = pigeonVar_list[6] as Double
      val speedAccuracy = pigeonVar_list[7] as Double
      val headingAccuracy = pigeonVar_list[8] as Double
      val ellipsoidalAltitude = pigeonVar_list[9] as Double?
      val floor = pigeonVar_list[10] as Long?
      return TlCoords(latitude, longitude, accuracy, speed, heading, altitude, altitudeAccuracy, speedAccuracy, headingAccuracy, ellipsoidalAltitude, floor)
    }
  }
  /**
   * Trailing nulls are kept, so the list always has eleven elements and can go back through
   * fromList.
   */
  fun toList(): List<Any?> {
    return listOf(
      latitude,
      longitude,
      accuracy,
      speed,
      heading,
      altitude,
      altitudeAccuracy,
      speedAccuracy,
      headingAccuracy,
      ellipsoidalAltitude,
      floor,
    )
  }
  override fun equals(other: Any?): Boolean {
    // Comparing javaClass means only exact TlCoords instances can be equal, and the cast below
    // depends on this check running first.
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    other as TlCoords
    return TraceletApiPigeonUtils.deepEquals(latitude, other.latitude) && TraceletApiPigeonUtils.deepEquals(longitude, other.longitude) && TraceletApiPigeonUtils.deepEquals(accuracy, other.accuracy) && TraceletApiPigeonUtils.deepEquals(speed, other.speed) && TraceletApiPigeonUtils.deepEquals(heading, other.heading) && TraceletApiPigeonUtils.deepEquals(altitude, other.altitude) && TraceletApiPigeonUtils.deepEquals(altitudeAccuracy, other.altitudeAccuracy) && TraceletApiPigeonUtils.deepEquals(speedAccuracy, other.speedAccuracy) && TraceletApiPigeonUtils.deepEquals(headingAccuracy, other.headingAccuracy) && TraceletApiPigeonUtils.deepEquals(ellipsoidalAltitude, other.ellipsoidalAltitude) && TraceletApiPigeonUtils.deepEquals(floor, other.floor)
  }

  override fun hashCode(): Int {
    // Starts from the class hash, then folds in each field as result = 31 * result + fieldHash;
    // with two fields this gives (c*31 + h0)*31 + h1, and Int overflow wraps silently.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(latitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(longitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(accuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(speed)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(heading)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(altitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(altitudeAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(speedAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(headingAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(ellipsoidalAltitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(floor)
    return result
  }
}

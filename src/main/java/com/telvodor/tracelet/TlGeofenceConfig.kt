/*
 * Holds four geofence settings and converts them to and from a four-entry positional list.
 * fromList and toList share index order 0 to 3, and equals and hashCode cover the same four fields
 * through TraceletApiPigeonUtils. A new field therefore has to be added in all four places.
 */
package com.telvodor.tracelet

/** Geofence configuration. */
data class TlGeofenceConfig (
  val geofenceInitialTriggerEntry: Boolean,
  val geofenceProximityRadius: Long,
  val geofenceInitialTrigger: Boolean,
  val geofenceModeHighAccuracy: Boolean
)
{
  companion object {
    /**
     * Every slot is non-null. A null, a mistyped value or a list shorter than four entries throws
     * instead of falling back to a default.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlGeofenceConfig {
      val geofenceInitialTriggerEntry = pigeonVar_list[0] as Boolean
      // The value must arrive as a boxed Long. An Int such as 1000 in slot 1 fails the cast.
      val geofenceProximityRadius = pigeonVar_list[1] as Long
      val geofenceInitialTrigger = pigeonVar_list[2] as Boolean
      val geofenceModeHighAccuracy = pigeonVar_list[3] as Boolean
      return TlGeofenceConfig(geofenceInitialTriggerEntry, geofenceProximityRadius, geofenceInitialTrigger, geofenceModeHighAccuracy)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      geofenceInitialTriggerEntry,
      geofenceProximityRadius,
      geofenceInitialTrigger,
      geofenceModeHighAccuracy,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is TlGeofenceConfig) {
      return false
    }
    if (this === other) {
      return true
    }
    return TraceletApiPigeonUtils.deepEquals(this.geofenceInitialTriggerEntry, other.geofenceInitialTriggerEntry) &&
      TraceletApiPigeonUtils.deepEquals(this.geofenceProximityRadius, other.geofenceProximityRadius) &&
      TraceletApiPigeonUtils.deepEquals(this.geofenceInitialTrigger, other.geofenceInitialTrigger) &&
      TraceletApiPigeonUtils.deepEquals(this.geofenceModeHighAccuracy, other.geofenceModeHighAccuracy)
  }

  /**
   * The hash is seeded with the class hash, so equal field values in another class still start
   * from a different value.
   */
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.geofenceInitialTriggerEntry)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.geofenceProximityRadius)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.geofenceInitialTrigger)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.geofenceModeHighAccuracy)
    return result
  }
}

/*
 * Pairs a geofence identifier and transition action with the location where it happened, plus
 * optional extras. It round-trips these through a four-entry positional list. Equality and hashing
 * pass every field, including the nested location, to TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

/** Event emitted when a geofence boundary is crossed. */
data class TlGeofenceEvent (
  val identifier: String,
  val action: TlGeofenceAction,
  val location: TlLocation,
  val extras: Map<String, Any?>? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlGeofenceEvent {
      val identifier = pigeonVar_list[0] as String
      // The slot must already hold a TlGeofenceAction instance. A raw code such as 1 fails the
      // cast, since ofRaw is not called here.
      val action = pigeonVar_list[1] as TlGeofenceAction
      val location = pigeonVar_list[2] as TlLocation
      val extras = pigeonVar_list[3] as Map<String, Any?>?
      return TlGeofenceEvent(identifier, action, location, extras)
    }
  }
  fun toList(): List<Any?> {
    // action is written as the enum object, not its raw number, which matches what fromList casts
    // back.
    return listOf(
      identifier,
      action,
      location,
      extras,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is TlGeofenceEvent) {
      return false
    }
    if (this === other) {
      return true
    }
    return TraceletApiPigeonUtils.deepEquals(this.identifier, other.identifier) &&
      TraceletApiPigeonUtils.deepEquals(this.action, other.action) &&
      TraceletApiPigeonUtils.deepEquals(this.location, other.location) &&
      TraceletApiPigeonUtils.deepEquals(this.extras, other.extras)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.identifier)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.action)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.location)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.extras)
    return result
  }
}

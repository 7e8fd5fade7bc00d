/*
 * Reports geofences switched on and off as two optional lists, converted to and from a two-entry
 * positional list. Either side may be null, and both take part in equals and hashCode.
 */
package com.telvodor.tracelet

/** Event emitted when the set of active geofences changes. */
data class TlGeofencesChangeEvent (
  val on: List<TlGeofence>? = null,
  val off: List<TlGeofence>? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlGeofencesChangeEvent {
      // JVM erasure means the cast cannot check element types. A wrong element fails only when it
      // is later read as a TlGeofence.
      val on = pigeonVar_list[0] as List<TlGeofence>?
      val off = pigeonVar_list[1] as List<TlGeofence>?
      return TlGeofencesChangeEvent(on, off)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      on,
      off,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is TlGeofencesChangeEvent) {
      return false
    }
    if (this === other) {
      return true
    }
    return TraceletApiPigeonUtils.deepEquals(this.on, other.on) &&
      TraceletApiPigeonUtils.deepEquals(this.off, other.off)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.on)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.off)
    return result
  }
}

/*
 * Represents one recorded location fix: coordinates, battery state, timestamp, identifier, motion
 * flag and odometer, plus four optional parts. toList and the companion fromList share a ten-slot
 * layout, indices 0 to 9 in declaration order, so they must be edited together. equals and
 * hashCode compare and fold every field through TraceletApiPigeonUtils in that same order.
 */
package com.telvodor.tracelet

data class TlLocation (
  val coords: TlCoords,
  val battery: TlBattery,
  val timestamp: String,
  val uuid: String,
  val isMoving: Boolean,
  val odometer: Double,
  val event: String? = null,
  val activity: TlActivity? = null,
  val extras: Map<String, Any?>? = null,
  val address: TlAddress? = null
)
 {
  /**
   * Optional fields that are null still take their slot, so the list always has ten elements and
   * address stays at index 9.
   */
  fun toList(): List<Any?> {
    return listOf(
      coords,
      battery,
      timestamp,
      uuid,
      isMoving,
      odometer,
      event,
      activity,
      extras,
      address,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val otherLocation = other as TlLocation
    return TraceletApiPigeonUtils.deepEquals(this.coords, otherLocation.coords) &&
      TraceletApiPigeonUtils.deepEquals(this.battery, otherLocation.battery) &&
      TraceletApiPigeonUtils.deepEquals(this.timestamp, otherLocation.timestamp) &&
      TraceletApiPigeonUtils.deepEquals(this.uuid, otherLocation.uuid) &&
      TraceletApiPigeonUtils.deepEquals(this.isMoving, otherLocation.isMoving) &&
      TraceletApiPigeonUtils.deepEquals(this.odometer, otherLocation.odometer) &&
      TraceletApiPigeonUtils.deepEquals(this.event, otherLocation.event) &&
      TraceletApiPigeonUtils.deepEquals(this.activity, otherLocation.activity) &&
      TraceletApiPigeonUtils.deepEquals(this.extras, otherLocation.extras) &&
      TraceletApiPigeonUtils.deepEquals(this.address, otherLocation.address)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.coords)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.battery)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.timestamp)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.uuid)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.isMoving)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.odometer)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.event)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.activity)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.extras)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.address)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlLocation {
      // Slots 0 through 5 are required. A null or wrongly typed value there makes its cast throw,
      // and so does a list with fewer than ten elements.
      val coords = pigeonVar_list[0] as TlCoords
      val battery = pigeonVar_list[1] as TlBattery
      val timestamp = pigeonVar_list[2] as String
      val uuid = pigeonVar_list[3] as String
      val isMoving = pigeonVar_list[4] as Boolean
      // The cast needs an actual Double, so an integer value in slot 5 fails instead of being
      // widened.
      val odometer = pigeonVar_list[5] as Double
      val event = pigeonVar_list[6] as String?
      val activity = pigeonVar_list[7] as TlActivity?
      val extras = pigeonVar_list[8] as Map<String, Any?>?
      val address = pigeonVar_list[9] as TlAddress?
      return TlLocation(coords, battery, timestamp, uuid, isMoving, odometer, event, activity, extras, address)
    }
  }
}

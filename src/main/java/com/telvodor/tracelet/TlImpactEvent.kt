/*
 * Describes one detected impact (kind, id, confidence, peak G, prior speed, position, timestamp
 * and confirm deadline) as a value that converts to and from a nine-slot positional list. toList
 * and fromList share the slot order, and equals and hashCode compare and mix the same nine fields.
 */
package com.telvodor.tracelet

/**
 * Impact event payload.
 */
data class TlImpactEvent (
  val kind: String,
  val id: Long,
  val confidence: Double,
  val peakG: Double,
  val speedBefore: Double,
  val latitude: Double,
  val longitude: Double,
  val timestampMs: Long,
  val confirmDeadlineMs: Long
)
 {
  companion object {
    @Suppress("LocalVariableName", "FunctionName")
    fun fromList(pigeonVar_list: List<Any?>): TlImpactEvent {
      // All nine slots are non-null casts, so a short list or a null entry throws; there are no
      // optional fields to skip.
      val kind = pigeonVar_list[0] as String
      val id = pigeonVar_list[1] as Long
      val confidence = pigeonVar_list[2] as Double
      val peakG = pigeonVar_list[3] as Double
      val speedBefore = pigeonVar_list[4] as Double
      val latitude = pigeonVar_list[5] as Double
      val longitude = pigeonVar_list[6] as Double
      // Both time values must arrive as Long, so a boxed Int in slot 7 or 8 fails the cast.
      val timestampMs = pigeonVar_list[7] as Long
      val confirmDeadlineMs = pigeonVar_list[8] as Long
      return TlImpactEvent(kind, id, confidence, peakG, speedBefore, latitude, longitude, timestampMs, confirmDeadlineMs)
    }
  }
  fun toList(): List<Any?> {
    // Slot order here must stay in step with the indices read in fromList, for example latitude at
    // 5 and longitude at 6.
    return listOf(
      kind,
      id,
      confidence,
      peakG,
      speedBefore,
      latitude,
      longitude,
      timestampMs,
      confirmDeadlineMs,
    )
  }
  override fun equals(other: Any?): Boolean {
    // Checking the runtime class first means an argument of another type returns false before the
    // cast below could throw.
    if (other == null || other.javaClass != this.javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    other as TlImpactEvent
    return TraceletApiPigeonUtils.deepEquals(this.kind, other.kind) && TraceletApiPigeonUtils.deepEquals(this.id, other.id) && TraceletApiPigeonUtils.deepEquals(this.confidence, other.confidence) && TraceletApiPigeonUtils.deepEquals(this.peakG, other.peakG) && TraceletApiPigeonUtils.deepEquals(this.speedBefore, other.speedBefore) && TraceletApiPigeonUtils.deepEquals(this.latitude, other.latitude) && TraceletApiPigeonUtils.deepEquals(this.longitude, other.longitude) && TraceletApiPigeonUtils.deepEquals(this.timestampMs, other.timestampMs) && TraceletApiPigeonUtils.deepEquals(this.confirmDeadlineMs, other.confirmDeadlineMs)  }

  override fun hashCode(): Int {
    // Starting from the class hash and multiplying by 31 per field makes the result depend on
    // field order as well as field values.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.kind)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.id)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.confidence)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.peakG)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.speedBefore)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.latitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.longitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.timestampMs)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.confirmDeadlineMs)
    return result
  }


}

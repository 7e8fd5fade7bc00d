/*
 * Holds one stored telematics event and converts it to and from a positional list; equals and
 * hashCode compare its seven fields through TraceletApiPigeonUtils in the same order.
 */
package com.telvodor.tracelet

/** A stored telematics event. */
data class TlTelematicsRecord(
  val id: Long,
  val eventType: String,
  val severity: Double,
  val latitude: Double,
  val longitude: Double,
  val timestamp: String,
  val synced: Boolean,
) {
  companion object {
    /**
     * Every field is non-null, so a null at any of indices 0 to 6 fails its cast with an
     * exception, as does a short list or a wrongly typed element.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlTelematicsRecord {
      // The id must arrive as a Long; a boxed Int element throws ClassCastException.
      val id = pigeonVar_list[0] as Long
      val eventType = pigeonVar_list[1] as String
      val severity = pigeonVar_list[2] as Double
      val latitude = pigeonVar_list[3] as Double
      val longitude = pigeonVar_list[4] as Double
      val timestamp = pigeonVar_list[5] as String
      val synced = pigeonVar_list[6] as Boolean
      return TlTelematicsRecord(id, eventType, severity, latitude, longitude, timestamp, synced)
    }
  }
  /**
   * Positions here must mirror the indices read in fromList.
   */
  fun toList(): List<Any?> {
    return listOf(
      id,
      eventType,
      severity,
      latitude,
      longitude,
      timestamp,
      synced,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlTelematicsRecord
    return TraceletApiPigeonUtils.deepEquals(this.id, that.id) &&
      TraceletApiPigeonUtils.deepEquals(this.eventType, that.eventType) &&
      TraceletApiPigeonUtils.deepEquals(this.severity, that.severity) &&
      TraceletApiPigeonUtils.deepEquals(this.latitude, that.latitude) &&
      TraceletApiPigeonUtils.deepEquals(this.longitude, that.longitude) &&
      TraceletApiPigeonUtils.deepEquals(this.timestamp, that.timestamp) &&
      TraceletApiPigeonUtils.deepEquals(this.synced, that.synced)
  }

  override fun hashCode(): Int {
    // Int overflow in these steps wraps silently, which is expected for a hash.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.id)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.eventType)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.severity)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.latitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.longitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.timestamp)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.synced)
    return result
  }
}

/*
 * Wraps the latest location in a one-element list for the pigeon codec, which tags it 170.
 */
package com.telvodor.tracelet

/** Sent every TlAppConfig.heartbeatInterval while tracking, with the latest location. */
data class TlHeartbeatEvent(
  val location: TlLocation
)
{
  /**
   * The single element is the TlLocation, which the codec then tags on its own.
   */
  fun toList(): List<Any?> {
    return listOf(
      location,
    )
  }

  /**
   * Equality rests on the wrapped location alone, compared deeply.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlHeartbeatEvent
    return TraceletApiPigeonUtils.deepEquals(this.location, that.location)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.location)
    return result
  }

  companion object {
    /**
     * Element 0 arrives already decoded as a TlLocation, because readValue decodes nested tagged
     * values first.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlHeartbeatEvent {
      val location = pigeonVar_list[0] as TlLocation
      return TlHeartbeatEvent(location)
    }
  }
}

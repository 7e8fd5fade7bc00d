/*
 * Pairs an enabled flag with a refresh interval and converts them to and from a two-slot list.
 * Both fields are compared and hashed through TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

/** Configuration for device attestation. */
data class TlAttestationConfig (
  val enabled: Boolean,
  val refreshInterval: Long
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlAttestationConfig {
      val enabled = pigeonVar_list[0] as Boolean
      val refreshInterval = pigeonVar_list[1] as Long
      return TlAttestationConfig(enabled, refreshInterval)
    }
  }
  /**
   * Returns List<Any> rather than List<Any?> because neither field is nullable. Slot 0 holds
   * enabled and slot 1 holds refreshInterval, matching fromList.
   */
  fun toList(): List<Any> {
    return listOf<Any>(
      enabled,
      refreshInterval,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlAttestationConfig
    return TraceletApiPigeonUtils.deepEquals(this.enabled, that.enabled) &&
      TraceletApiPigeonUtils.deepEquals(this.refreshInterval, that.refreshInterval)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enabled)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.refreshInterval)
    return result
  }
}

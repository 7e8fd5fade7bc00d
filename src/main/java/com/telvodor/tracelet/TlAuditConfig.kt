/*
 * Holds an audit on/off flag and a hash algorithm, and converts them to and from a positional
 * list. toList and fromList must keep the same field order. Equality and hashing go through
 * TraceletApiPigeonUtils over the same two fields.
 */
package com.telvodor.tracelet

data class TlAuditConfig(
  val enabled: Boolean,
  val hashAlgorithm: TlHashAlgorithm
)
{
  fun toList(): List<Any?> {
    return listOf(
      enabled,
      hashAlgorithm,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlAuditConfig
    return TraceletApiPigeonUtils.deepEquals(this.enabled, that.enabled) && TraceletApiPigeonUtils.deepEquals(this.hashAlgorithm, that.hashAlgorithm)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enabled)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.hashAlgorithm)
    return result
  }

  companion object {
    /**
     * Reads index 0 as enabled and index 1 as hashAlgorithm; a short list or a wrong element type
     * throws instead of returning a value.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlAuditConfig {
      val enabled = pigeonVar_list[0] as Boolean
      val hashAlgorithm = pigeonVar_list[1] as TlHashAlgorithm
      return TlAuditConfig(enabled, hashAlgorithm)
    }
  }
}

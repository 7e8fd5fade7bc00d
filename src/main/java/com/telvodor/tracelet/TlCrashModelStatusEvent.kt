/*
 * Carries a crash-model status string and an optional detail, converted to and from a two-element
 * positional list for Pigeon, with equality and hashing done field by field through
 * TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

/**
 * Status of the on-device crash model.
 */
data class TlCrashModelStatusEvent (
  val status: String,
  val detail: String? = null
)
 {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlCrashModelStatusEvent {
      // status must be a non-null String, while slot 1 may be null; a list shorter than two
      // elements throws.
      val status = pigeonVar_list[0] as String
      val detail = pigeonVar_list[1] as String?
      return TlCrashModelStatusEvent(status, detail)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      status,
      detail,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    other as TlCrashModelStatusEvent
    return TraceletApiPigeonUtils.deepEquals(status, other.status) && TraceletApiPigeonUtils.deepEquals(detail, other.detail)  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(status)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(detail)
    return result
  }
}

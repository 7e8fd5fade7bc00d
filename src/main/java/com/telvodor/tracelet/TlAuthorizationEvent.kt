/*
 * Carries the outcome of an authorization as a success flag, a numeric status and a response
 * string, and round-trips through a three-element list ordered success, status, response.
 */
package com.telvodor.tracelet

data class TlAuthorizationEvent(
  val success: Boolean,
  val status: Long,
  val response: String
)
{
  fun toList(): List<Any?> {
    return listOf(
      success,
      status,
      response,
    )
  }

  /**
   * Rejects null and other classes before the identity shortcut, then compares each field in
   * declaration order with TraceletApiPigeonUtils.deepEquals.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlAuthorizationEvent
    return TraceletApiPigeonUtils.deepEquals(this.success, that.success) && TraceletApiPigeonUtils.deepEquals(this.status, that.status) && TraceletApiPigeonUtils.deepEquals(this.response, that.response)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.success)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.status)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.response)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlAuthorizationEvent {
      val success = pigeonVar_list[0] as Boolean
      // The element must already be a Long; an Int in this slot fails the cast.
      val status = pigeonVar_list[1] as Long
      val response = pigeonVar_list[2] as String
      return TlAuthorizationEvent(success, status, response)
    }
  }
}

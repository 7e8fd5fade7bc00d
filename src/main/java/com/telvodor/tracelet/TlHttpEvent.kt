/*
 * Carries an HTTP outcome (success flag, status and response text) as a value that converts to and
 * from a three-slot positional list. fromList reads slots 0 to 2 in the order toList writes them,
 * so the two must change together.
 */
package com.telvodor.tracelet

data class TlHttpEvent (
  val isSuccess: Boolean,
  val status: Long,
  val responseText: String
)
 {
  companion object {
    @Suppress("LocalVariableName", "FunctionName")
    fun fromList(pigeonVar_list: List<Any?>): TlHttpEvent {
      // Each slot is cast straight to its field type, so a list shorter than three entries, a null
      // or a slot of another type throws instead of yielding a default.
      val isSuccess = pigeonVar_list[0] as Boolean
      val status = pigeonVar_list[1] as Long
      val responseText = pigeonVar_list[2] as String
      return TlHttpEvent(isSuccess, status, responseText)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      isSuccess,
      status,
      responseText,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != this.javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    other as TlHttpEvent
    return TraceletApiPigeonUtils.deepEquals(this.isSuccess, other.isSuccess) && TraceletApiPigeonUtils.deepEquals(this.status, other.status) && TraceletApiPigeonUtils.deepEquals(this.responseText, other.responseText)  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.isSuccess)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.status)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.responseText)
    return result
  }


}

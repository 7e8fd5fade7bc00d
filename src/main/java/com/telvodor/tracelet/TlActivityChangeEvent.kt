/*
 * Carries an activity change as a two-element list for the pigeon codec under tag 149, with
 * equality based on deep comparison of both fields.
 */
package com.telvodor.tracelet

/** A change of the detected activity, with the recognizer's confidence (0-100). */
data class TlActivityChangeEvent(
  val activity: TlLocationActivityType,
  val confidence: Long
)
{
  /**
   * The order is activity then confidence, and fromList depends on it.
   */
  fun toList(): List<Any?> {
    return listOf(
      activity,
      confidence,
    )
  }

  /**
   * Compares the classes exactly before the fields, so only another TlActivityChangeEvent can be
   * equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlActivityChangeEvent
    return TraceletApiPigeonUtils.deepEquals(this.activity, that.activity) &&
      TraceletApiPigeonUtils.deepEquals(this.confidence, that.confidence)
  }

  /**
   * Seeded with the class hash and mixing the same fields equals compares, which keeps equal
   * events hashing alike.
   */
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.activity)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.confidence)
    return result
  }

  companion object {
    /**
     * A list shorter than two throws IndexOutOfBoundsException, and a non-Long confidence throws
     * ClassCastException.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlActivityChangeEvent {
      val activity = pigeonVar_list[0] as TlLocationActivityType
      val confidence = pigeonVar_list[1] as Long
      return TlActivityChangeEvent(activity, confidence)
    }
  }
}

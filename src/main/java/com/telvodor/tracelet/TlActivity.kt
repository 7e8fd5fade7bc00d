/*
 * Carries a recognized activity type and confidence across the pigeon channel as a two-element
 * list. toList and fromList share the same element order, and equals and hashCode compare fields
 * deeply.
 */
package com.telvodor.tracelet

/** The activity the location was recorded in, with the recognizer's confidence (0-100). */
data class TlActivity(
  val type: TlLocationActivityType,
  val confidence: Long
)
{
  /**
   * Index 0 is the type and index 1 is the confidence, the order fromList reads.
   */
  fun toList(): List<Any?> {
    return listOf(
      type,
      confidence,
    )
  }

  /**
   * An exact class match is required, so a subclass instance never equals this.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlActivity
    return TraceletApiPigeonUtils.deepEquals(this.type, that.type) &&
      TraceletApiPigeonUtils.deepEquals(this.confidence, that.confidence)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.type)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.confidence)
    return result
  }

  companion object {
    /**
     * confidence must arrive as a Long, and any other type throws ClassCastException.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlActivity {
      val type = pigeonVar_list[0] as TlLocationActivityType
      val confidence = pigeonVar_list[1] as Long
      return TlActivity(type, confidence)
    }
  }
}

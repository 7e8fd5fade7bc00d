/*
 * Wraps a battery level and a charging flag, written as the two-element list [level, isCharging]
 * that fromList reads back by index.
 */
package com.telvodor.tracelet

data class TlBattery(
  val level: Double,
  val isCharging: Boolean
)
{
  fun toList(): List<Any?> {
    return listOf(
      level,
      isCharging,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlBattery
    return TraceletApiPigeonUtils.deepEquals(this.level, that.level) && TraceletApiPigeonUtils.deepEquals(this.isCharging, that.isCharging)
  }

  /**
   * Seeds with the class hash, then folds in each field in the order equals compares them,
   * multiplying by 31 at each step.
   */
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.level)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.isCharging)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlBattery {
      // The level slot must hold a Double; an Int element fails the cast.
      val level = pigeonVar_list[0] as Double
      val isCharging = pigeonVar_list[1] as Boolean
      return TlBattery(level, isCharging)
    }
  }
}

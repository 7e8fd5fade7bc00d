/*
 * Holds classifier settings: two fused-classifier flags, modeSwitchDwellMs and minModeConfidence.
 * It converts them to and from a four-element list. toList, fromList, equals and hashCode all walk
 * the fields in one shared order. Adding or reordering a field means changing all four together.
 */
package com.telvodor.tracelet

data class TlClassifierConfig(
  val enableFusedClassifier: Boolean,
  val fusedClassifierAuthoritative: Boolean,
  val modeSwitchDwellMs: Long,
  val minModeConfidence: Double
)
{
  fun toList(): List<Any?> {
    return listOf(
      enableFusedClassifier,
      fusedClassifierAuthoritative,
      modeSwitchDwellMs,
      minModeConfidence,
    )
  }

  /**
   * Checks the class first, so null or any other type is unequal, then short-circuits on identity
   * before comparing the four fields.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlClassifierConfig
    return TraceletApiPigeonUtils.deepEquals(this.enableFusedClassifier, that.enableFusedClassifier) && TraceletApiPigeonUtils.deepEquals(this.fusedClassifierAuthoritative, that.fusedClassifierAuthoritative) && TraceletApiPigeonUtils.deepEquals(this.modeSwitchDwellMs, that.modeSwitchDwellMs) && TraceletApiPigeonUtils.deepEquals(this.minModeConfidence, that.minModeConfidence)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enableFusedClassifier)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.fusedClassifierAuthoritative)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.modeSwitchDwellMs)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.minModeConfidence)
    return result
  }

  companion object {
    /**
     * Indices 0 to 3 must hold Boolean, Boolean, Long and Double in that order; a missing index or
     * mismatched type throws instead of returning a partial config.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlClassifierConfig {
      val enableFusedClassifier = pigeonVar_list[0] as Boolean
      val fusedClassifierAuthoritative = pigeonVar_list[1] as Boolean
      val modeSwitchDwellMs = pigeonVar_list[2] as Long
      val minModeConfidence = pigeonVar_list[3] as Double
      return TlClassifierConfig(enableFusedClassifier, fusedClassifierAuthoritative, modeSwitchDwellMs, minModeConfidence)
    }
  }
}

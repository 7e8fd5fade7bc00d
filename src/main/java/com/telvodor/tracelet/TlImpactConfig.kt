/*
 * Holds crash and fall detection settings as a value that travels as a twelve-slot positional
 * list. toList writes the fields in declaration order and fromList reads them back by index, so a
 * config passed through both keeps the same field values. Equality and hashing go field by field
 * through TraceletApiPigeonUtils, after a class check. Adding, removing or reordering a field
 * means updating the constructor, both list methods, equals and hashCode together.
 */
package com.telvodor.tracelet

/**
 * Wire DTO for the impact configuration.
 */
data class TlImpactConfig(
  val enableCrashDetection: Boolean,
  val enableFallDetection: Boolean,
  val crashGThreshold: Double,
  val crashMinSpeedKmh: Double,
  val fallGThreshold: Double,
  val confirmWindowMs: Long,
  val minImpactConfidence: Double,
  val crashModelUrl: String? = null,
  val crashModelSha256: String? = null,
  val crashModelThreshold: Double,
  val crashModelUnlockUrl: String? = null,
  val crashModelLicenseKey: String? = null,
)
 {
  companion object {
    @Suppress("LocalVariableName", "FunctionName")
    fun fromList(pigeonVar_list: List<Any?>): TlImpactConfig {
      // Each slot is cast in place with no defaults, so a list shorter than twelve entries throws,
      // and a null in a non-null slot fails the cast.
      val enableCrashDetection = pigeonVar_list[0] as Boolean
      val enableFallDetection = pigeonVar_list[1] as Boolean
      val crashGThreshold = pigeonVar_list[2] as Double
      val crashMinSpeedKmh = pigeonVar_list[3] as Double
      val fallGThreshold = pigeonVar_list[4] as Double
      val confirmWindowMs = pigeonVar_list[5] as Long
      val minImpactConfidence = pigeonVar_list[6] as Double
      // Slots 7, 8, 10 and 11 are cast to String?, so null passes through; slot 9 between them is
      // a non-null Double and rejects null.
      val crashModelUrl = pigeonVar_list[7] as String?
      val crashModelSha256 = pigeonVar_list[8] as String?
      val crashModelThreshold = pigeonVar_list[9] as Double
      // Every constructor argument, including the four with null defaults, is passed positionally
      // below, so those defaults only matter to direct Kotlin callers.
      val crashModelUnlockUrl = pigeonVar_list[10] as String?
      val crashModelLicenseKey = pigeonVar_list[11] as String?
      return TlImpactConfig(enableCrashDetection, enableFallDetection, crashGThreshold, crashMinSpeedKmh, fallGThreshold, confirmWindowMs, minImpactConfidence, crashModelUrl, crashModelSha256, crashModelThreshold, crashModelUnlockUrl, crashModelLicenseKey)
    }
  }
  /**
   * Emits all twelve fields, nulls included, so the list length stays fixed and the indices match
   * fromList.
   */
  fun toList(): List<Any?> {
    return listOf(
      enableCrashDetection,
      enableFallDetection,
      crashGThreshold,
      crashMinSpeedKmh,
      fallGThreshold,
      confirmWindowMs,
      minImpactConfidence,
      crashModelUrl,
      crashModelSha256,
      crashModelThreshold,
      crashModelUnlockUrl,
      crashModelLicenseKey,
    )
  }
  override fun equals(other: Any?): Boolean {
    // A null or a different runtime class is unequal before any field is compared.
    if (other == null || other.javaClass != this.javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    other as TlImpactConfig
    // All twelve fields must match, and the && chain stops at the first mismatch.
    return TraceletApiPigeonUtils.deepEquals(this.enableCrashDetection, other.enableCrashDetection) && TraceletApiPigeonUtils.deepEquals(this.enableFallDetection, other.enableFallDetection) && TraceletApiPigeonUtils.deepEquals(this.crashGThreshold, other.crashGThreshold) && TraceletApiPigeonUtils.deepEquals(this.crashMinSpeedKmh, other.crashMinSpeedKmh) && TraceletApiPigeonUtils.deepEquals(this.fallGThreshold, other.fallGThreshold) && TraceletApiPigeonUtils.deepEquals(this.confirmWindowMs, other.confirmWindowMs) && TraceletApiPigeonUtils.deepEquals(this.minImpactConfidence, other.minImpactConfidence) && TraceletApiPigeonUtils.deepEquals(this.crashModelUrl, other.crashModelUrl) && TraceletApiPigeonUtils.deepEquals(this.crashModelSha256, other.crashModelSha256) && TraceletApiPigeonUtils.deepEquals(this.crashModelThreshold, other.crashModelThreshold) && TraceletApiPigeonUtils.deepEquals(this.crashModelUnlockUrl, other.crashModelUnlockUrl) && TraceletApiPigeonUtils.deepEquals(this.crashModelLicenseKey, other.crashModelLicenseKey)  }

  override fun hashCode(): Int {
    // Seeds with the class hash and folds in each field as result = 31 * result + hash, so
    // swapping two field lines changes every hash value.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enableCrashDetection)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enableFallDetection)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.crashGThreshold)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.crashMinSpeedKmh)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.fallGThreshold)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.confirmWindowMs)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.minImpactConfidence)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.crashModelUrl)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.crashModelSha256)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.crashModelThreshold)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.crashModelUnlockUrl)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.crashModelLicenseKey)
    return result
  }


}

/*
 * Holds the settings for a single current-position request and converts them to and from a
 * six-element positional list for Pigeon. fromList and toList must keep the same index order, and
 * equals and hashCode must cover the same six fields through TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

/**
 * Parameters for a one-shot current-position request.
 * [desiredAccuracy] maps to the [TlDesiredAccuracy] enum.
 */
data class TlCurrentPositionOptions (
  val desiredAccuracy: TlDesiredAccuracy? = null,
  val timeout: Long,
  val maximumAge: Long,
  val persist: Boolean,
  val samples: Long,
  val extras: Map<String, Any?>? = null
)
 {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(pigeonVar_list: List<Any?>): TlCurrentPositionOptions {
      // Slot 0 must already hold a TlDesiredAccuracy instance or null; a plain Int such as one of
      // the enum's raw values fails this cast.
      val desiredAccuracy = pigeonVar_list[0] as TlDesiredAccuracy?
      val timeout = pigeonVar_list[1] as Long
      val maximumAge = pigeonVar_list[2] as Long
      val persist = pigeonVar_list[3] as Boolean
      val samples = pigeonVar_list[4] as Long
      // The cast only checks that the value is a Map, because key and value types are erased at
      // runtime; a map with non-String keys passes here and fails later, when a key is used as a
      // String.
      val extras = pigeonVar_list[5] as Map<String, Any?>?
      return TlCurrentPositionOptions(desiredAccuracy, timeout, maximumAge, persist, samples, extras)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      desiredAccuracy,
      timeout,
      maximumAge,
      persist,
      samples,
      extras,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    other as TlCurrentPositionOptions
    return TraceletApiPigeonUtils.deepEquals(desiredAccuracy, other.desiredAccuracy) && TraceletApiPigeonUtils.deepEquals(timeout, other.timeout) && TraceletApiPigeonUtils.deepEquals(maximumAge, other.maximumAge) && TraceletApiPigeonUtils.deepEquals(persist, other.persist) && TraceletApiPigeonUtils.deepEquals(samples, other.samples) && TraceletApiPigeonUtils.deepEquals(extras, other.extras)  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(desiredAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(timeout)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(maximumAge)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(persist)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(samples)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(extras)
    return result
  }
}

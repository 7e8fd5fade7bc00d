/*
 * Carries application-level options through an eight-slot positional list. fromList reads slots 0
 * to 7 into fields, toList writes them back in that order, and equals and hashCode walk the same
 * eight fields through TraceletApiPigeonUtils. Only remoteConfigUrl and remoteConfigHeaders may be
 * null; every other slot must hold a non-null value of its declared type.
 */
package com.telvodor.tracelet

/** Application-level options. */
data class TlAppConfig (
  val stopOnTerminate: Boolean,
  val startOnBoot: Boolean,
  val heartbeatInterval: Long,
  val schedule: List<String?>,
  val remoteConfigUrl: String? = null,
  val remoteConfigHeaders: Map<String, String>? = null,
  val remoteConfigTimeout: Long,
  val remoteConfigRefreshInterval: Long
)
{
  companion object {
    /**
     * The suppression covers the List and Map casts, whose element types are erased at runtime.
     * Only the outer collection type is checked here, so a wrong element type surfaces later, when
     * an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    fun fromList(pigeonVar_list: List<Any?>): TlAppConfig {
      val stopOnTerminate = pigeonVar_list[0] as Boolean
      val startOnBoot = pigeonVar_list[1] as Boolean
      val heartbeatInterval = pigeonVar_list[2] as Long
      val schedule = pigeonVar_list[3] as List<String?>
      // The nullable casts accept a null slot. The Long casts around them throw ClassCastException
      // on a null or an Int.
      val remoteConfigUrl = pigeonVar_list[4] as String?
      val remoteConfigHeaders = pigeonVar_list[5] as Map<String, String>?
      val remoteConfigTimeout = pigeonVar_list[6] as Long
      val remoteConfigRefreshInterval = pigeonVar_list[7] as Long
      // Every argument is passed by position, so the null defaults on the two remote-config
      // parameters play no part on this path.
      return TlAppConfig(stopOnTerminate, startOnBoot, heartbeatInterval, schedule, remoteConfigUrl, remoteConfigHeaders, remoteConfigTimeout, remoteConfigRefreshInterval)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      stopOnTerminate,
      startOnBoot,
      heartbeatInterval,
      schedule,
      remoteConfigUrl,
      remoteConfigHeaders,
      remoteConfigTimeout,
      remoteConfigRefreshInterval,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlAppConfig
    return TraceletApiPigeonUtils.deepEquals(this.stopOnTerminate, that.stopOnTerminate) &&
      TraceletApiPigeonUtils.deepEquals(this.startOnBoot, that.startOnBoot) &&
      TraceletApiPigeonUtils.deepEquals(this.heartbeatInterval, that.heartbeatInterval) &&
      TraceletApiPigeonUtils.deepEquals(this.schedule, that.schedule) &&
      TraceletApiPigeonUtils.deepEquals(this.remoteConfigUrl, that.remoteConfigUrl) &&
      TraceletApiPigeonUtils.deepEquals(this.remoteConfigHeaders, that.remoteConfigHeaders) &&
      TraceletApiPigeonUtils.deepEquals(this.remoteConfigTimeout, that.remoteConfigTimeout) &&
      TraceletApiPigeonUtils.deepEquals(this.remoteConfigRefreshInterval, that.remoteConfigRefreshInterval)
  }

  /**
   * Starts from the class hash and applies 31 * result + deepHash(field) to each of the eight
   * fields, in the same order that equals compares them.
   */
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stopOnTerminate)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.startOnBoot)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.heartbeatInterval)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.schedule)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.remoteConfigUrl)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.remoteConfigHeaders)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.remoteConfigTimeout)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.remoteConfigRefreshInterval)
    return result
  }
}

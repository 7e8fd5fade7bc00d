/*
 * Holds a single connected flag and converts it to and from a one-element list. Its equals and
 * hashCode rest on that flag alone, through TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

/**
 * Connectivity change event — fired when network connectivity changes.
 */
data class TlConnectivityChangeEvent (
  val connected: Boolean
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlConnectivityChangeEvent {
      // A null or non-Boolean first entry throws rather than falling back to false.
      val connected = pigeonVar_list[0] as Boolean
      return TlConnectivityChangeEvent(connected)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      connected,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other::class != TlConnectivityChangeEvent::class) {
      return false
    }
    if (this === other) {
      return true
    }
    other as TlConnectivityChangeEvent
    return TraceletApiPigeonUtils.deepEquals(connected, other.connected)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(connected)
    return result
  }}

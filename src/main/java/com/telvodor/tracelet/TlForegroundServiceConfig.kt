/*
 * Holds the Android foreground service and notification settings and converts them to and from a
 * twelve-element list, with each field at a fixed position shared by fromList and toList. The
 * color and the two icon fields are the only nullable ones and default to null in the constructor,
 * though fromList always passes them explicitly. equals and hashCode walk every field in
 * declaration order through TraceletApiPigeonUtils, so a field added to the constructor needs a
 * matching entry in all four methods.
 */
package com.telvodor.tracelet

/** Foreground service/notification configuration for Android. */
data class TlForegroundServiceConfig (
  val enabled: Boolean,
  val channelId: String,
  val channelName: String,
  val notificationTitle: String,
  val notificationText: String,
  val notificationColor: String? = null,
  val notificationSmallIcon: String? = null,
  val notificationLargeIcon: String? = null,
  val notificationPriority: TlNotificationPriority,
  val notificationOngoing: Boolean,
  val showNotificationOnPauseOnly: Boolean,
  val actions: List<String?>
)
{
  companion object {
    /**
     * The suppression covers the cast of index 11 to List<String?>, which checks only that the
     * value is a List, so element types are not verified here.
     */
    @Suppress("UNCHECKED_CAST")
    fun fromList(pigeonVar_list: List<Any?>): TlForegroundServiceConfig {
      val enabled = pigeonVar_list[0] as Boolean
      val channelId = pigeonVar_list[1] as String
      val channelName = pigeonVar_list[2] as String
      val notificationTitle = pigeonVar_list[3] as String
      val notificationText = pigeonVar_list[4] as String
      // Indices 5 to 7 cast to String? and accept null; every other cast is to a non-nullable type
      // and fails on a null element.
      val notificationColor = pigeonVar_list[5] as String?
      val notificationSmallIcon = pigeonVar_list[6] as String?
      val notificationLargeIcon = pigeonVar_list[7] as String?
      val notificationPriority = pigeonVar_list[8] as TlNotificationPriority
      val notificationOngoing = pigeonVar_list[9] as Boolean
      val showNotificationOnPauseOnly = pigeonVar_list[10] as Boolean
      val actions = pigeonVar_list[11] as List<String?>
      return TlForegroundServiceConfig(enabled, channelId, channelName, notificationTitle, notificationText, notificationColor, notificationSmallIcon, notificationLargeIcon, notificationPriority, notificationOngoing, showNotificationOnPauseOnly, actions)
    }
  }
  fun toList(): List<Any?> {
    // Keep this order aligned with fromList indices 0 to 11; swapping notificationOngoing and
    // showNotificationOnPauseOnly, for example, would silently exchange the two Booleans on a
    // round trip, since both casts succeed.
    return listOf(
      enabled,
      channelId,
      channelName,
      notificationTitle,
      notificationText,
      notificationColor,
      notificationSmallIcon,
      notificationLargeIcon,
      notificationPriority,
      notificationOngoing,
      showNotificationOnPauseOnly,
      actions,
    )
  }
  override fun equals(other: Any?): Boolean {
    // Rejects any object whose runtime class differs, before the identity shortcut that follows.
    if (other !is TlForegroundServiceConfig || other::class != this::class) {
      return false
    }
    if (this === other) {
      return true
    }
    return TraceletApiPigeonUtils.deepEquals(enabled, other.enabled)
      && TraceletApiPigeonUtils.deepEquals(channelId, other.channelId)
      && TraceletApiPigeonUtils.deepEquals(channelName, other.channelName)
      && TraceletApiPigeonUtils.deepEquals(notificationTitle, other.notificationTitle)
      && TraceletApiPigeonUtils.deepEquals(notificationText, other.notificationText)
      && TraceletApiPigeonUtils.deepEquals(notificationColor, other.notificationColor)
      && TraceletApiPigeonUtils.deepEquals(notificationSmallIcon, other.notificationSmallIcon)
      && TraceletApiPigeonUtils.deepEquals(notificationLargeIcon, other.notificationLargeIcon)
      && TraceletApiPigeonUtils.deepEquals(notificationPriority, other.notificationPriority)
      && TraceletApiPigeonUtils.deepEquals(notificationOngoing, other.notificationOngoing)
      && TraceletApiPigeonUtils.deepEquals(showNotificationOnPauseOnly, other.showNotificationOnPauseOnly)
      && TraceletApiPigeonUtils.deepEquals(actions, other.actions)
  }
  override fun hashCode(): Int {
    // With twelve fields the seed class hash is multiplied by 31 twelve times, so field order
    // changes the result even when field hashes are equal.
    var pigeonVar_result = javaClass.hashCode()
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(enabled)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(channelId)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(channelName)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(notificationTitle)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(notificationText)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(notificationColor)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(notificationSmallIcon)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(notificationLargeIcon)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(notificationPriority)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(notificationOngoing)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(showNotificationOnPauseOnly)
    pigeonVar_result = 31 * pigeonVar_result + TraceletApiPigeonUtils.deepHash(actions)
    return pigeonVar_result
  }
}

/*
 * Lets the tracelet pigeon types cross the Flutter channel. writeValue tags a known value with one
 * byte and passes its payload back through writeValue, so values nested inside a data class list
 * get their own tags. readValueOfType reverses this by reading the payload with readValue, which
 * decodes nested values first, and then rebuilding the object. Bytes 129 to 147 cover 19 enums and
 * bytes 148 to 190 cover 43 data classes, and any other byte or value goes to StandardMessageCodec
 * in both directions.
 */
package com.telvodor.tracelet

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The message codec of the tracelet pigeon APIs: the standard types, plus one type byte from 129 on
 * for each enum (sent as its raw value, a Long) and then each data class (sent as its toList()).
 * Both sides must number the types alike.
 */
@Suppress("UNCHECKED_CAST")
internal open class TraceletApiPigeonCodec : StandardMessageCodec() {
  /**
   * The type byte arrives signed. The 129 written by stream.write arrives as -127, which equals
   * 129.toByte(), so each case compares against n.toByte().
   */
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      // Enum payloads are cast with as Long?, so a null payload yields null without calling ofRaw,
      // and a payload of another type throws ClassCastException.
      129.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlAuthorizationRequest.ofRaw(it.toInt()) }
      }
      // As with 129, the Long raw value is narrowed with toInt() before the lookup.
      130.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlAuthorizationStatus.ofRaw(it.toInt()) }
      }
      131.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlDesiredAccuracy.ofRaw(it.toInt()) }
      }
      // Byte 132 pairs with the TlGeofenceAction branch of writeValue.
      132.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlGeofenceAction.ofRaw(it.toInt()) }
      }
      133.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlHashAlgorithm.ofRaw(it.toInt()) }
      }
      134.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlHttpMethod.ofRaw(it.toInt()) }
      }
      135.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlIosActivityType.ofRaw(it.toInt()) }
      }
      // This branch also decodes the type element inside the TlActivity and TlActivityChangeEvent
      // lists, which is why their fromList can cast index 0 straight to TlLocationActivityType.
      136.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlLocationActivityType.ofRaw(it.toInt()) }
      }
      137.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlLocationFilterPolicy.ofRaw(it.toInt()) }
      }
      138.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlLocationOrderDirection.ofRaw(it.toInt()) }
      }
      // Byte 139 pairs with the TlLogLevel branch of writeValue and is read the same way as the
      // other enums.
      139.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlLogLevel.ofRaw(it.toInt()) }
      }
      140.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlMotionAuthorizationStatus.ofRaw(it.toInt()) }
      }
      141.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlMotionDetectionMode.ofRaw(it.toInt()) }
      }
      142.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlNotificationAuthorizationStatus.ofRaw(it.toInt()) }
      }
      143.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlNotificationPriority.ofRaw(it.toInt()) }
      }
      // Byte 144 is TlPersistMode.
      144.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlPersistMode.ofRaw(it.toInt()) }
      }
      145.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlSpeedMotionState.ofRaw(it.toInt()) }
      }
      146.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlStationaryTrackingMode.ofRaw(it.toInt()) }
      }
      // Byte 147 is the last enum, and from 148 on the payload is a list rather than a Long.
      147.toByte() -> {
        (readValue(buffer) as Long?)?.let { TlTrackingMode.ofRaw(it.toInt()) }
      }
      // Data class payloads are cast with as?, so a payload that is not a list yields null instead
      // of throwing, and fromList then casts each element, throwing on a mismatch.
      148.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlActivity.fromList(it) }
      }
      149.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlActivityChangeEvent.fromList(it) }
      }
      // TlAddress arrives as six elements, any of which may be null.
      150.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlAddress.fromList(it) }
      }
      151.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlAndroidConfig.fromList(it) }
      }
      152.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlAppConfig.fromList(it) }
      }
      153.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlAttestationConfig.fromList(it) }
      }
      154.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlAuditConfig.fromList(it) }
      }
      155.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlAuthorizationEvent.fromList(it) }
      }
      156.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlBattery.fromList(it) }
      }
      157.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlClassifierConfig.fromList(it) }
      }
      // By this point the TlConfig list already holds decoded objects for any tagged values it
      // contains.
      158.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlConfig.fromList(it) }
      }
      159.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlConnectivityChangeEvent.fromList(it) }
      }
      160.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlCoords.fromList(it) }
      }
      161.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlCrashModelStatusEvent.fromList(it) }
      }
      162.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlCurrentPositionOptions.fromList(it) }
      }
      163.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlDrivingEvent.fromList(it) }
      }
      164.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlForegroundServiceConfig.fromList(it) }
      }
      165.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlGeoConfig.fromList(it) }
      }
      166.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlGeofence.fromList(it) }
      }
      167.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlGeofenceConfig.fromList(it) }
      }
      168.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlGeofenceEvent.fromList(it) }
      }
      169.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlGeofencesChangeEvent.fromList(it) }
      }
      // Byte 170 yields a TlHeartbeatEvent whose only element was decoded earlier from its own 177
      // tag.
      170.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlHeartbeatEvent.fromList(it) }
      }
      171.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlHttpConfig.fromList(it) }
      }
      172.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlHttpEvent.fromList(it) }
      }
      173.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlImpactConfig.fromList(it) }
      }
      174.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlImpactEvent.fromList(it) }
      }
      175.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlIosConfig.fromList(it) }
      }
      176.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlLiveActivityConfig.fromList(it) }
      }
      // Byte 177 decodes TlLocation, whether it was sent alone or nested inside a
      // TlHeartbeatEvent.
      177.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlLocation.fromList(it) }
      }
      178.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlLocationFilter.fromList(it) }
      }
      179.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlLogEntry.fromList(it) }
      }
      180.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlLoggerConfig.fromList(it) }
      }
      181.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlModeChangeEvent.fromList(it) }
      }
      182.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlMotionConfig.fromList(it) }
      }
      183.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlPersistenceConfig.fromList(it) }
      }
      184.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlPrivacyZoneConfig.fromList(it) }
      }
      185.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlProviderChangeEvent.fromList(it) }
      }
      186.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlSecurityConfig.fromList(it) }
      }
      187.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlSpeedMotionEvent.fromList(it) }
      }
      // Byte 188 is TlState.
      188.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlState.fromList(it) }
      }
      189.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlTelematicsConfig.fromList(it) }
      }
      // Byte 190 is the highest in use, so a new type takes the next byte, and the writer branch
      // has to use the same number.
      190.toByte() -> {
        (readValue(buffer) as? List<Any?>)?.let { TlTelematicsRecord.fromList(it) }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }

  /**
   * Each branch writes its tag with stream.write, which keeps the low eight bits, and then writes
   * the payload with a recursive writeValue. Lists and Longs fall through to the standard
   * encoding, while any Tl value inside a list comes back here for its own tag.
   */
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    when (value) {
      is TlAuthorizationRequest -> {
        stream.write(129)
        // The raw value is widened to Long because the standard codec reads an Int back as an
        // Integer, which would fail the reader's Long? cast.
        writeValue(stream, value.raw.toLong())
      }
      is TlAuthorizationStatus -> {
        stream.write(130)
        writeValue(stream, value.raw.toLong())
      }
      is TlDesiredAccuracy -> {
        stream.write(131)
        writeValue(stream, value.raw.toLong())
      }
      is TlGeofenceAction -> {
        stream.write(132)
        writeValue(stream, value.raw.toLong())
      }
      is TlHashAlgorithm -> {
        stream.write(133)
        writeValue(stream, value.raw.toLong())
      }
      is TlHttpMethod -> {
        stream.write(134)
        writeValue(stream, value.raw.toLong())
      }
      is TlIosActivityType -> {
        stream.write(135)
        writeValue(stream, value.raw.toLong())
      }
      is TlLocationActivityType -> {
        // Tag 136 is written whether the activity type is sent alone or as the first element of a
        // TlActivity list.
        stream.write(136)
        writeValue(stream, value.raw.toLong())
      }
      is TlLocationFilterPolicy -> {
        stream.write(137)
        writeValue(stream, value.raw.toLong())
      }
      is TlLocationOrderDirection -> {
        stream.write(138)
        writeValue(stream, value.raw.toLong())
      }
      is TlLogLevel -> {
        // TlLogLevel goes out as tag 139 followed by its raw Long.
        stream.write(139)
        writeValue(stream, value.raw.toLong())
      }
      is TlMotionAuthorizationStatus -> {
        stream.write(140)
        writeValue(stream, value.raw.toLong())
      }
      is TlMotionDetectionMode -> {
        stream.write(141)
        writeValue(stream, value.raw.toLong())
      }
      is TlNotificationAuthorizationStatus -> {
        stream.write(142)
        writeValue(stream, value.raw.toLong())
      }
      is TlNotificationPriority -> {
        stream.write(143)
        writeValue(stream, value.raw.toLong())
      }
      is TlPersistMode -> {
        stream.write(144)
        writeValue(stream, value.raw.toLong())
      }
      is TlSpeedMotionState -> {
        stream.write(145)
        writeValue(stream, value.raw.toLong())
      }
      is TlStationaryTrackingMode -> {
        stream.write(146)
        writeValue(stream, value.raw.toLong())
      }
      is TlTrackingMode -> {
        stream.write(147)
        // Tag 147 closes the enum range, and the branches below send lists.
        writeValue(stream, value.raw.toLong())
      }
      is TlActivity -> {
        stream.write(148)
        // The list goes out as an ordinary standard list. Its type element is re-tagged 136 by the
        // recursive call, and its Long confidence is written as a plain Long.
        writeValue(stream, value.toList())
      }
      is TlActivityChangeEvent -> {
        stream.write(149)
        writeValue(stream, value.toList())
      }
      is TlAddress -> {
        stream.write(150)
        // The address list keeps its nulls, which the standard codec writes as its null value.
        writeValue(stream, value.toList())
      }
      is TlAndroidConfig -> {
        stream.write(151)
        writeValue(stream, value.toList())
      }
      is TlAppConfig -> {
        stream.write(152)
        writeValue(stream, value.toList())
      }
      is TlAttestationConfig -> {
        stream.write(153)
        writeValue(stream, value.toList())
      }
      is TlAuditConfig -> {
        stream.write(154)
        writeValue(stream, value.toList())
      }
      is TlAuthorizationEvent -> {
        stream.write(155)
        writeValue(stream, value.toList())
      }
      is TlBattery -> {
        stream.write(156)
        writeValue(stream, value.toList())
      }
      is TlClassifierConfig -> {
        stream.write(157)
        writeValue(stream, value.toList())
      }
      is TlConfig -> {
        stream.write(158)
        // The TlConfig list may hold other Tl values, and each gets its own tag through recursion.
        writeValue(stream, value.toList())
      }
      is TlConnectivityChangeEvent -> {
        stream.write(159)
        writeValue(stream, value.toList())
      }
      is TlCoords -> {
        stream.write(160)
        writeValue(stream, value.toList())
      }
      is TlCrashModelStatusEvent -> {
        stream.write(161)
        writeValue(stream, value.toList())
      }
      is TlCurrentPositionOptions -> {
        stream.write(162)
        writeValue(stream, value.toList())
      }
      is TlDrivingEvent -> {
        stream.write(163)
        writeValue(stream, value.toList())
      }
      is TlForegroundServiceConfig -> {
        stream.write(164)
        writeValue(stream, value.toList())
      }
      is TlGeoConfig -> {
        stream.write(165)
        writeValue(stream, value.toList())
      }
      is TlGeofence -> {
        stream.write(166)
        writeValue(stream, value.toList())
      }
      is TlGeofenceConfig -> {
        stream.write(167)
        writeValue(stream, value.toList())
      }
      is TlGeofenceEvent -> {
        stream.write(168)
        writeValue(stream, value.toList())
      }
      is TlGeofencesChangeEvent -> {
        stream.write(169)
        writeValue(stream, value.toList())
      }
      is TlHeartbeatEvent -> {
        stream.write(170)
        // Written as tag 170 and then a one-element list, whose TlLocation the recursive call tags
        // 177.
        writeValue(stream, value.toList())
      }
      is TlHttpConfig -> {
        stream.write(171)
        writeValue(stream, value.toList())
      }
      is TlHttpEvent -> {
        stream.write(172)
        writeValue(stream, value.toList())
      }
      is TlImpactConfig -> {
        stream.write(173)
        writeValue(stream, value.toList())
      }
      is TlImpactEvent -> {
        stream.write(174)
        writeValue(stream, value.toList())
      }
      is TlIosConfig -> {
        stream.write(175)
        writeValue(stream, value.toList())
      }
      is TlLiveActivityConfig -> {
        stream.write(176)
        writeValue(stream, value.toList())
      }
      is TlLocation -> {
        stream.write(177)
        // TlLocation uses tag 177 both at the top level and nested in a heartbeat event.
        writeValue(stream, value.toList())
      }
      is TlLocationFilter -> {
        stream.write(178)
        writeValue(stream, value.toList())
      }
      is TlLogEntry -> {
        stream.write(179)
        writeValue(stream, value.toList())
      }
      is TlLoggerConfig -> {
        stream.write(180)
        writeValue(stream, value.toList())
      }
      is TlModeChangeEvent -> {
        stream.write(181)
        writeValue(stream, value.toList())
      }
      is TlMotionConfig -> {
        stream.write(182)
        writeValue(stream, value.toList())
      }
      is TlPersistenceConfig -> {
        stream.write(183)
        writeValue(stream, value.toList())
      }
      is TlPrivacyZoneConfig -> {
        stream.write(184)
        writeValue(stream, value.toList())
      }
      is TlProviderChangeEvent -> {
        stream.write(185)
        writeValue(stream, value.toList())
      }
      is TlSecurityConfig -> {
        stream.write(186)
        writeValue(stream, value.toList())
      }
      is TlSpeedMotionEvent -> {
        stream.write(187)
        writeValue(stream, value.toList())
      }
      is TlState -> {
        stream.write(188)
        // TlState is written as tag 188 followed by its list.
        writeValue(stream, value.toList())
      }
      is TlTelematicsConfig -> {
        stream.write(189)
        writeValue(stream, value.toList())
      }
      is TlTelematicsRecord -> {
        stream.write(190)
        // TlTelematicsRecord is the last tagged type, and its 190 must match the reader's branch.
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}

/*
 * Checks the generated Pigeon bindings byte by byte, using TraceletHostApi.codec for each encode
 * and decode. Host calls are fed into a DartExecutor as if they came from Dart, and a reflective
 * Proxy that implements TraceletHostApi answers them. Events go out through TraceletEventApi,
 * either to a recording BinaryMessenger or to an executor with no Dart listener. The replies show
 * the envelope: a one-element list on success and [code, message, details] on error.
 */
package com.telvodor.tracelet

import android.app.Application
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TraceletPigeonTest {
  private val codec = TraceletHostApi.codec
  private val host = "dev.flutter.pigeon.tracelet_platform_interface.TraceletHostApi."
  private val geofence = TlGeofence("home", 35.7, 51.4, 150.0, true, false, true, 30000L, null, listOf(listOf(35.7, 51.4)))
  /**
   * Nests each child type and a map holding a mixed list, so one encode and decode covers the
   * codec's nested and custom types.
   */
  private val location = TlLocation(TlCoords(35.7, 51.4, 5.0, 3.0, 90.0, 1200.0, 2.0, 0.5, 10.0), TlBattery(0.8, true),
      "2024-01-01T00:00:00Z", "u1", true, 12.5, "motionchange", TlActivity(TlLocationActivityType.IN_VEHICLE, 80L),
      mapOf("trip" to listOf(1L, "a")), TlAddress("Valiasr", "Tehran", null, null, "Iran", "IR"))

  /** Plays Dart: sends one host call over the messenger and decodes the reply. */
  private fun callHost(messenger: DartExecutor, method: String, args: List<Any?>): Any? {
    // Starts as a marker distinct from null: these handlers reply synchronously, so a null answer
    // means a reply came back without bytes, while "no reply" means the callback never ran.
    var answer: Any? = "no reply"
    // rewind() moves each buffer back to position 0 after writing, so the reader starts at the
    // first byte rather than at the end.
    messenger.handleMessageFromDart(host + method, codec.encodeMessage(args).rewind() as ByteBuffer) { answer = it?.let { codec.decodeMessage(it.rewind() as ByteBuffer) } }
    return answer
  }

  @Test
  fun hostCallsArriveDecodedAndRepliesComeBackWrapped() {
    val received = mutableListOf<Any?>()
    @Suppress("UNCHECKED_CAST")
    val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TraceletHostApi::class.java)) { _, method, args ->
      when (method.name) {
        "addGeofence" -> { received += args[0]; (args[1] as (Result<Boolean>) -> Unit)(Result.success(true)) }
        "start" -> (args[0] as (Result<TlState>) -> Unit)(Result.failure(FlutterError("denied", "no permission", "fine")))
        "confirmImpact" -> throw IllegalStateException("no impact ${args[0]}")
      }
      // Methods other than the three under test fall through to null and are never called here.
      null
    } as TraceletHostApi
    val messenger = DartExecutor()
    // setUp registers a handler on each host method's channel, under the shared prefix in `host`.
    TraceletHostApi.setUp(messenger, api)

    // A successful Result comes back wrapped as a one-element list.
    assertEquals(listOf(true), callHost(messenger, "addGeofence", listOf(geofence)))
    // The geofence reached the proxy decoded and equal to the one sent.
    assertEquals(listOf(geofence), received)
    // A FlutterError passed to the callback becomes [code, message, details] unchanged.
    assertEquals(listOf("denied", "no permission", "fine"), callHost(messenger, "start", listOf()))
    // An exception thrown from the api is caught and answered as [simple class name, toString, a
    // string starting "Cause: null, Stacktrace:"].
    val error = callHost(messenger, "confirmImpact", listOf(7L)) as List<*>
    assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: no impact 7"), error.take(2))
    assertTrue((error[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException"))

    // A null api takes the channels down: the call finds no handler.
    TraceletHostApi.setUp(messenger, null)
    assertEquals(null, callHost(messenger, "addGeofence", listOf(geofence)))
  }

  @Test
  fun eventsReachDartDecodedAndDartRepliesAreReported() {
    val sent = mutableListOf<Pair<String, Any?>>()
    val dart = object : BinaryMessenger {
      override fun send(channel: String, message: ByteBuffer) = send(channel, message, null)
      // Records each outgoing message decoded, then answers as Dart would with an error envelope.
      override fun send(channel: String, message: ByteBuffer, callback: BinaryMessenger.BinaryReply?) {
        sent += channel to codec.decodeMessage(message.rewind() as ByteBuffer)
        // A three-element reply list is read as an error, so the callback gets a FlutterError with
        // these fields.
        callback?.reply(codec.encodeMessage(listOf("bad-event", "rejected", null)).rewind() as ByteBuffer)
      }
      override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
    }
    var outcome: Result<Unit>? = null
    TraceletEventApi(dart).onHeartbeat(TlHeartbeatEvent(location)) { outcome = it }
    // The event goes out on its own channel with the event as the single argument.
    assertEquals(listOf("dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onHeartbeat" to listOf(TlHeartbeatEvent(location))), sent)
    val dartError = outcome!!.exceptionOrNull() as FlutterError
    assertEquals(listOf("bad-event", "rejected", null), listOf(dartError.code, dartError.message, dartError.details))

    // Nobody listens on the engine's messenger: the sender gets a connection error.
    val engine = DartExecutor()
    // The second constructor argument is a suffix joined to the channel name with a dot, as the
    // asserted name shows.
    TraceletEventApi(engine, "main").onLocation(location) { outcome = it }
    val message = engine.takeSentToDart().single()
    assertEquals("dev.flutter.pigeon.tracelet_platform_interface.TraceletEventApi.onLocation.main", message.channel)
    assertEquals(listOf(location), codec.decodeMessage(message.data))
    val lost = outcome!!.exceptionOrNull() as FlutterError
    // With nobody replying, the callback still gets a failure: code channel-error with a message
    // naming the channel.
    assertEquals("channel-error", lost.code)
    assertEquals("Unable to establish connection on channel: '${message.channel}'.", lost.message)
  }

  @Test
  fun dataClassesCompareDeeply() {
    // The two extras hold equal values inserted in opposite orders, and one value is a byte array.
    val a = geofence.copy(extras = mapOf("k" to byteArrayOf(1, 2), "n" to listOf(1L, 2L)))
    val b = geofence.copy(extras = mapOf("n" to listOf(1L, 2L), "k" to byteArrayOf(1, 2)))
    // Maps compare regardless of insertion order and byte arrays by content, and hashCode agrees
    // with equals.
    assertEquals(a, b)
    assertEquals(a.hashCode(), b.hashCode())
    // One changed byte in the array is enough to make the values unequal.
    assertNotEquals(a, geofence.copy(extras = mapOf("k" to byteArrayOf(1, 3), "n" to listOf(1L, 2L))))
  }
}

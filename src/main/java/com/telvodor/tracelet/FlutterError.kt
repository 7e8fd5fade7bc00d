package com.telvodor.tracelet

/**
 * An error with a code, a message and optional details, as Dart raises it in a PlatformException.
 * The host API sends it back as that triple, and the event API builds one from a Dart error reply.
 */
class FlutterError (
  val code: String,
  override val message: String? = null,
  val details: Any? = null
) : Throwable()

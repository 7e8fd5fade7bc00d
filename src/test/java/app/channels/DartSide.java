package app.channels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/** Plays Dart's side of the channels a handler is registered on, the way MainActivity registers it. */
public final class DartSide {
  public static final Object PENDING = "(no reply yet)";
  public static final Object NOT_IMPLEMENTED = "(not implemented)";

  public final DartExecutor messenger;

  public DartSide() {
    this(new DartExecutor());
  }

  /** Plays Dart over an engine's messenger, such as the one MainActivity configures. */
  public DartSide(DartExecutor messenger) {
    this.messenger = messenger;
  }

  public MethodChannel register(String channel, MethodChannel.MethodCallHandler handler) {
    MethodChannel methodChannel = new MethodChannel(messenger, channel);
    methodChannel.setMethodCallHandler(handler);
    return methodChannel;
  }

  /** The reply as Dart decodes it: the value, the FlutterException of an error, NOT_IMPLEMENTED, or PENDING. */
  public AtomicReference<Object> call(String channel, String method, Object arguments) {
    AtomicReference<Object> reply = new AtomicReference<>(PENDING);
    StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
    ByteBuffer message = codec.encodeMethodCall(new MethodCall(method, arguments));
    message.rewind();
    messenger.handleMessageFromDart(channel, message, bytes -> {
      if (bytes == null) {
        reply.set(NOT_IMPLEMENTED);
        return;
      }
      bytes.rewind();
      try {
        reply.set(codec.decodeEnvelope(bytes));
      } catch (FlutterException e) {
        reply.set(e);
      }
    });
    return reply;
  }
}

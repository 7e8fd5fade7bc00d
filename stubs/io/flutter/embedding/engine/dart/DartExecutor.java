// Stand-in for the Flutter embedding (io.flutter), which no registry here serves: only the members this project calls.
// The messenger between the app and Dart. No Dart runs here: what the app sends to Dart, and the Dart callbacks it
// asks to run, are recorded, and the start (or a test) plays Dart's side through handleMessageFromDart.
package io.flutter.embedding.engine.dart;

import android.content.res.AssetManager;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.FlutterCallbackInformation;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
  /** One message the app sent to Dart. */
  public static final class Message {
    public final String channel;
    public final ByteBuffer data;

    Message(String channel, ByteBuffer data) {
      this.channel = channel;
      this.data = data;
    }
  }

  /** A Dart callback to run as the isolate's entry point, from the app bundle at pathToBundle. */
  public static class DartCallback {
    public final AssetManager androidAssetManager;
    public final String pathToBundle;
    public final FlutterCallbackInformation callbackHandle;

    public DartCallback(AssetManager androidAssetManager, String pathToBundle, FlutterCallbackInformation callbackHandle) {
      this.androidAssetManager = androidAssetManager;
      this.pathToBundle = pathToBundle;
      this.callbackHandle = callbackHandle;
    }
  }

  private static final List<DartExecutor> ALL = Collections.synchronizedList(new ArrayList<>());
  private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
  private final List<DartCallback> executed = new ArrayList<>();
  private final List<Message> sentToDart = Collections.synchronizedList(new ArrayList<>());

  public DartExecutor() {
    ALL.add(this);
  }

  /** Every engine's messenger made in this process, the headless ones too, for the start to print what they got. */
  public static List<DartExecutor> all() {
    return new ArrayList<>(ALL);
  }

  public void executeDartCallback(DartCallback callback) {
    executed.add(callback);
  }

  /** The Dart callbacks the app asked this engine to run. */
  public List<DartCallback> getExecutedCallbacks() {
    return executed;
  }

  public BinaryMessenger getBinaryMessenger() {
    return this;
  }

  @Override
  public void send(String channel, ByteBuffer message) {
    send(channel, message, null);
  }

  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    sentToDart.add(new Message(channel, message == null ? null : copy(message)));
    if (callback != null) {
      // No Dart isolate answers here, as when no Dart handler is set on the channel.
      callback.reply(null);
    }
  }

  @Override
  public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /** Delivers a message from Dart; false when no handler is set on the channel (Dart then gets null). */
  public boolean handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
    BinaryMessageHandler handler;
    synchronized (this) {
      handler = handlers.get(channel);
    }
    if (handler == null) {
      reply.reply(null);
      return false;
    }
    handler.onMessage(message, reply);
    return true;
  }

  /** Takes the messages the app has sent to Dart since the last call. */
  public List<Message> takeSentToDart() {
    synchronized (sentToDart) {
      List<Message> taken = new ArrayList<>(sentToDart);
      sentToDart.clear();
      return taken;
    }
  }

  private static ByteBuffer copy(ByteBuffer message) {
    ByteBuffer source = message.duplicate();
    source.rewind();
    ByteBuffer copy = ByteBuffer.allocateDirect(source.remaining());
    copy.put(source);
    copy.rewind();
    return copy;
  }
}

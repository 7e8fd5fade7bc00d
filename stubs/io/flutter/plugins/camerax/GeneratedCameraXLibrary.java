// Stand-in for the camera_android_camerax plugin's generated Pigeon code (io.flutter.plugins.camerax, the older Java
// generation), which no registry serves: the plugin ships as a pub.dev package, and the project holds only routing tables
// of it. Only the members those tables call: the host API handlers and the replies to host-to-Dart calls. No
// implementation of the host APIs is held; the plugin's own code would supply one.
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.List;

/**
 * Routes CameraX messages between the Dart side and the host through static helpers only: the
 * class has a private constructor and no instance state. Every static method on the host API
 * interfaces passes four things straight to CameraXPigeon.answer: its api object, a string equal
 * to its own name, the incoming message and the channel reply. No host API logic runs here. Every
 * method on the FlutterApi subclasses hands the Dart side's answer to FlutterApi.forward. That
 * method gives the callback the single element of a one-entry List, so an answer of [42] yields
 * 42. An empty list, a three-entry list, a non-list or null all yield null.
 */
public final class GeneratedCameraXLibrary {
  private GeneratedCameraXLibrary() {}

  /** A host-to-Dart API; its reply routes take the Dart side's answer to a call. */
  static class FlutterApi {
    /** The caller's callback, told the value the Dart side answered. */
    public interface Reply<T> {
      void reply(T reply);
    }

    /** Tells {@code callback} the value of a one-entry answer; an error, or no answer, carries no value. */
    static void forward(Reply<Object> callback, Object answer) {
      callback.reply(answer instanceof List && ((List<?>) answer).size() == 1 ? ((List<?>) answer).get(0) : null);
    }
  }

  public interface AnalyzerHostApi extends PigeonHostApi {
    static void a(AnalyzerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
  }

  public interface AspectRatioStrategyHostApi extends PigeonHostApi {
    static void a(AspectRatioStrategyHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
  }

  public interface Camera2CameraControlHostApi extends PigeonHostApi {
    static void a(Camera2CameraControlHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
    static void b(Camera2CameraControlHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "b", message, reply);
    }
  }

  public interface Camera2CameraInfoHostApi extends PigeonHostApi {
    static void a(Camera2CameraInfoHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
    static void b(Camera2CameraInfoHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "b", message, reply);
    }
    static void c(Camera2CameraInfoHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "c", message, reply);
    }
    static void d(Camera2CameraInfoHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "d", message, reply);
    }
  }

  public interface CameraControlHostApi extends PigeonHostApi {
    static void a(CameraControlHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
    static void b(CameraControlHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "b", message, reply);
    }
    static void c(CameraControlHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "c", message, reply);
    }
    static void d(CameraControlHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "d", message, reply);
    }
    static void e(CameraControlHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "e", message, reply);
    }
  }

  public interface CameraHostApi extends PigeonHostApi {
    static void a(CameraHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
    static void b(CameraHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "b", message, reply);
    }
  }

  public interface CameraInfoHostApi extends PigeonHostApi {
    static void a(CameraInfoHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
    static void b(CameraInfoHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "b", message, reply);
    }
    static void c(CameraInfoHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "c", message, reply);
    }
    static void d(CameraInfoHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "d", message, reply);
    }
  }

  public interface CameraSelectorHostApi extends PigeonHostApi {
    static void a(CameraSelectorHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
    static void b(CameraSelectorHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "b", message, reply);
    }
  }

  public interface CaptureRequestOptionsHostApi extends PigeonHostApi {
    static void a(CaptureRequestOptionsHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
  }

  public interface DeviceOrientationManagerHostApi extends PigeonHostApi {
    static void a(DeviceOrientationManagerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
    static void b(DeviceOrientationManagerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "b", message, reply);
    }
    static void c(DeviceOrientationManagerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "c", message, reply);
    }
    static void d(DeviceOrientationManagerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "d", message, reply);
    }
  }

  public interface FallbackStrategyHostApi extends PigeonHostApi {
    static void a(FallbackStrategyHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
  }

  public interface FocusMeteringActionHostApi extends PigeonHostApi {
    static void a(FocusMeteringActionHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
  }

  public interface FocusMeteringResultHostApi extends PigeonHostApi {
    static void a(FocusMeteringResultHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
  }

  public interface ImageAnalysisHostApi extends PigeonHostApi {
    static void a(ImageAnalysisHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
    static void b(ImageAnalysisHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "b", message, reply);
    }
    static void c(ImageAnalysisHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "c", message, reply);
    }
    static void d(ImageAnalysisHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "d", message, reply);
    }
  }

  public interface ImageCaptureHostApi extends PigeonHostApi {
    static void a(ImageCaptureHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
    static void b(ImageCaptureHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "b", message, reply);
    }
    static void c(ImageCaptureHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "c", message, reply);
    }
    static void d(ImageCaptureHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "d", message, reply);
    }
  }

  public interface ImageProxyHostApi extends PigeonHostApi {
    static void handleFirstMessage(ImageProxyHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleFirstMessage", message, reply);
    }
    static void handleSecondMessage(ImageProxyHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleSecondMessage", message, reply);
    }
  }

  public interface InstanceManagerHostApi extends PigeonHostApi {
    static void a(InstanceManagerHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
  }

  public interface JavaObjectHostApi extends PigeonHostApi {
    static void a(JavaObjectHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
  }

  public interface LiveDataHostApi extends PigeonHostApi {
    static void handleFirstMessage(LiveDataHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleFirstMessage", message, reply);
    }
    static void handleSecondMessage(LiveDataHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleSecondMessage", message, reply);
    }
    static void handleThirdMessage(LiveDataHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleThirdMessage", message, reply);
    }
  }

  public interface MeteringPointHostApi extends PigeonHostApi {
    static void handleFirstMessage(MeteringPointHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleFirstMessage", message, reply);
    }
    static void handleSecondMessage(MeteringPointHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleSecondMessage", message, reply);
    }
  }

  public interface ObserverHostApi extends PigeonHostApi {
    static void a(ObserverHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
  }

  public interface PendingRecordingHostApi extends PigeonHostApi {
    static void a(PendingRecordingHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "a", message, reply);
    }
  }

  public interface PreviewHostApi extends PigeonHostApi {
    static void handleFirstMessage(PreviewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleFirstMessage", message, reply);
    }
    static void handleSecondMessage(PreviewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleSecondMessage", message, reply);
    }
    static void handleThirdMessage(PreviewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleThirdMessage", message, reply);
    }
    static void handleFourthMessage(PreviewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleFourthMessage", message, reply);
    }
    static void handleFifthMessage(PreviewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleFifthMessage", message, reply);
    }
    static void handleSixthMessage(PreviewHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleSixthMessage", message, reply);
    }
  }

  public interface ProcessCameraProviderHostApi extends PigeonHostApi {
    static void handleFirstMessage(ProcessCameraProviderHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleFirstMessage", message, reply);
    }
    static void handleSecondMessage(ProcessCameraProviderHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleSecondMessage", message, reply);
    }
    static void handleThirdMessage(ProcessCameraProviderHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleThirdMessage", message, reply);
    }
    static void handleFourthMessage(ProcessCameraProviderHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleFourthMessage", message, reply);
    }
    static void handleFifthMessage(ProcessCameraProviderHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleFifthMessage", message, reply);
    }
    static void handleSixthMessage(ProcessCameraProviderHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      CameraXPigeon.answer(api, "handleSixthMessage", message, reply);
    }
  }

  public static final class AnalyzerFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
    public static void b(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class Camera2CameraInfoFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class CameraControlFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class CameraFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class CameraInfoFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class CameraSelectorFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class CameraStateErrorFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class CameraStateFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class DeviceOrientationManagerFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class ExposureStateFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class FocusMeteringResultFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class ImageProxyFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class JavaObjectFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class LiveDataFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class ObserverFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class PlaneProxyFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class ProcessCameraProviderFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class RecorderFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class RecordingFlutterApi extends FlutterApi {
    public static void a(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }

  public static final class PendingRecordingFlutterApi extends FlutterApi {
    public static void handleFirstReply(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
    public static void handleSecondReply(Reply<Object> callback, Object answer) {
      forward(callback, answer);
    }
  }
}

/*
 * Checks under Robolectric that a screen capture reaches Dart: the test starts MainActivity, takes
 * what its engine sent during startup, fires the capture observer through reflection, runs the
 * main looper, then decodes the first message sent to Dart as a standard method call.
 */
package screencapture;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import com.pelreno.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** A screen capture is told to Dart as onScreenshot on com.payekooh/screenshot_detection. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureListenerTest {
  @Test
  public void screenCaptureIsSentToDart() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
    // Taken before the capture so that the later take's first entry comes from the capture, not
    // from startup.
    dart.takeSentToDart();

    // The system tells the observer that onStart registered through Activity.registerScreenCaptureCallback.
    Object handler = ReflectionHelpers.getField(activity, "mScreenCaptureCallbackHandler");
    Object observer = ReflectionHelpers.getField(handler, "mObserver");
    observer.getClass().getMethod("onScreenCaptured").invoke(observer);
    // Work that the callback posted to the main looper runs here, before the sent messages are
    // read.
    Shadows.shadowOf(Looper.getMainLooper()).idle();

    List<DartExecutor.Message> sent = dart.takeSentToDart();
    assertEquals("com.payekooh/screenshot_detection", sent.get(0).channel);
    MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(sent.get(0).data);
    assertEquals("onScreenshot", call.method);
    assertEquals("android", ((Map<?, ?>) call.arguments).get("platform"));
  }
}

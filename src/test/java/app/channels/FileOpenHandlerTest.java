/*
 * Covers both directions of the file-handler channel in one test. A VIEW intent delivered to the
 * running activity is sent to Dart as an openFile call with the file's path and last path segment.
 * A pickGpx call starts a document picker and refuses a second pick while the first is open. It
 * rejects a result without a gpx extension and answers a later pick with the picked file's path
 * and name.
 */
package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.pelreno.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** com.mycompany.filehandler sends opened GPX files to Dart and answers pickGpx with the picked file. */
@RunWith(RobolectricTestRunner.class)
public class FileOpenHandlerTest {
  private static final String CHANNEL = "com.mycompany.filehandler";

  @Test
  public void openedFileGoesToDartAndThePickerResultAnswersPickGpx() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    DartExecutor messenger = activity.getFlutterEngine().getDartExecutor();
    DartSide dart = new DartSide(messenger);
    // Drains what setup already sent, so the list read after newIntent holds only what the intent
    // caused.
    messenger.takeSentToDart();

    // newIntent reaches the running activity through onNewIntent, not a fresh launch.
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Download/day1.gpx")));
    List<DartExecutor.Message> sent = messenger.takeSentToDart();
    assertEquals(CHANNEL, sent.get(0).channel);
    MethodCall openFile = StandardMethodCodec.INSTANCE.decodeMethodCall(sent.get(0).data);
    assertEquals("openFile", openFile.method);
    assertEquals(Map.of("path", "/sdcard/Download/day1.gpx", "name", "day1.gpx"), openFile.arguments);

    AtomicReference<Object> notes = dart.call(CHANNEL, "pickGpx", null);
    ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
    assertEquals(48420, picker.requestCode);
    // Refused at once while the picker is open; the first reply stays pending.
    assertEquals("PICK_IN_PROGRESS", ((FlutterException) dart.call(CHANNEL, "pickGpx", null).get()).code);
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("file:///sdcard/Download/notes.txt")));
    // A .txt result ends the first pick with an error, which frees the handler for the next
    // pickGpx to start a new picker.
    assertEquals("UNSUPPORTED_FILE", ((FlutterException) notes.get()).code);

    AtomicReference<Object> route = dart.call(CHANNEL, "pickGpx", null);
    picker = shadowOf(activity).getNextStartedActivityForResult();
    assertSame(DartSide.PENDING, route.get());
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("file:///sdcard/Download/route.GPX")));
    // route.GPX is accepted although notes.txt was not, so the extension check ignores case.
    assertEquals(Map.of("path", "/sdcard/Download/route.GPX", "name", "route.GPX"), route.get());
  }
}

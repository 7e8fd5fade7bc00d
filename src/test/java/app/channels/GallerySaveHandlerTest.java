package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.pelreno.MainActivity;
import io.flutter.plugin.common.FlutterException;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** com.payekooh.activity_share/gallery copies the image into the gallery and answers its URI. */
@RunWith(RobolectricTestRunner.class)
public class GallerySaveHandlerTest {
  private static final String CHANNEL = "com.payekooh.activity_share/gallery";

  @Test
  public void imageIsSavedToTheGallery() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartSide dart = new DartSide(activity.getFlutterEngine().getDartExecutor());
    File image = new File(activity.getCacheDir(), "activity.png");
    Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});

    AtomicReference<Object> reply = dart.call(CHANNEL, "saveToGallery", Map.of("path", image.getPath(), "name", "Day: 1"));
    // Polls up to 100 rounds of 20 ms, idling the main looper each time, until the reply leaves
    // PENDING.
    for (int i = 0; i < 100 && reply.get() == DartSide.PENDING; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // The reply itself is the failure message, so a wrong answer shows what came back.
    assertTrue(String.valueOf(reply.get()), String.valueOf(reply.get()).startsWith("content://media/"));
    // Read with no polling: the missing file is reported when call() returns. This call also omits
    // the name argument.
    assertEquals("FILE_NOT_FOUND",
        ((FlutterException) dart.call(CHANNEL, "saveToGallery", Map.of("path", image.getPath() + ".gone")).get()).code);
  }
}

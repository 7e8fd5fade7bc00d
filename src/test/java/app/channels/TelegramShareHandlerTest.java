package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import androidx.core.content.FileProvider;
import com.pelreno.MainActivity;
import io.flutter.plugin.common.FlutterException;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** com.payekooh.activity_share/telegram hands the image to Telegram, or says it is missing. */
@RunWith(RobolectricTestRunner.class)
public class TelegramShareHandlerTest {
  /**
   * Method channel name for this share handler.
   */
  private static final String CHANNEL = "com.payekooh.activity_share/telegram";

  /** FileProvider keeps the roots of the first data dir it saw for the whole process. */
  @Before
  public void forgetFileProviderRoots() {
    ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
  }

  @Test
  public void sharesTheImageToTelegramOnceItIsInstalled() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartSide dart = new DartSide(activity.getFlutterEngine().getDartExecutor());
    File image = new File(activity.getCacheDir(), "activity.png");
    Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
    Map<String, Object> args = Map.of("path", image.getPath());

    assertEquals("TELEGRAM_NOT_INSTALLED", ((FlutterException) dart.call(CHANNEL, "shareToTelegram", args).get()).code);
    // An empty argument map is refused with INVALID_ARGS.
    assertEquals("INVALID_ARGS", ((FlutterException) dart.call(CHANNEL, "shareToTelegram", Map.of()).get()).code);

    // The shadow package manager only records this component; it needs no code behind it.
    ComponentName telegram = new ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(telegram);
    IntentFilter sendImages = new IntentFilter(Intent.ACTION_SEND, "image/*");
    sendImages.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(telegram, sendImages);

    // The reply is null once the share activity has been started.
    assertNull(dart.call(CHANNEL, "shareToTelegram", args).get());
    Intent sent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    // The intent names the package, so no chooser sits between the app and the target.
    assertEquals("org.telegram.messenger", sent.getPackage());
    Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
    // The image goes out as a content URI of the app's FileProvider, not a file path.
    assertEquals("com.pelreno.fileprovider", stream.getAuthority());
    // The read grant lets the receiving app open that content URI.
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
  }
}

package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import io.flutter.plugin.common.FlutterException;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J13: com.payekooh.activity_share/telegram hands the image to Telegram, or says it is missing. */
@RunWith(RobolectricTestRunner.class)
public class TelegramShareHandlerTest {
  private static final String CHANNEL = "com.payekooh.activity_share/telegram";

  @Test
  public void sharesTheImageToTelegramOnceItIsInstalled() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    DartSide dart = new DartSide();
    dart.register(CHANNEL, new TelegramShareHandler(activity));
    File image = new File(activity.getCacheDir(), "activity.png");
    Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
    Map<String, Object> args = Map.of("path", image.getPath());

    assertEquals("TELEGRAM_NOT_INSTALLED", ((FlutterException) dart.call(CHANNEL, "shareToTelegram", args).get()).code);
    assertEquals("INVALID_ARGS", ((FlutterException) dart.call(CHANNEL, "shareToTelegram", Map.of()).get()).code);

    ComponentName telegram = new ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(telegram);
    IntentFilter sendImages = new IntentFilter(Intent.ACTION_SEND, "image/*");
    sendImages.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(telegram, sendImages);

    assertNull(dart.call(CHANNEL, "shareToTelegram", args).get());
    Intent sent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals("org.telegram.messenger", sent.getPackage());
    Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("com.pelreno.fileprovider", stream.getAuthority());
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
  }
}

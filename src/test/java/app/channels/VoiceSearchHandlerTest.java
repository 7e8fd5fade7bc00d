package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.speech.RecognizerIntent;
import io.flutter.plugin.common.FlutterException;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import screencapture.ActivityHolder;

/** J16: payekooh/persian_voice_search starts the Persian recognizer once at a time. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchHandlerTest {
  @Test
  public void listenStartsPersianRecognizerAndRefusesASecondListen() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    DartSide dart = new DartSide();
    dart.register("payekooh/persian_voice_search", new VoiceSearchHandler(new ActivityHolder(activity, 0)));

    AtomicReference<Object> first = dart.call("payekooh/persian_voice_search", "listen", null);
    assertSame(DartSide.PENDING, first.get());
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
    assertEquals("fa-IR", started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    assertEquals(8401, started.requestCode);

    Object second = dart.call("payekooh/persian_voice_search", "listen", null).get();
    assertEquals("in_flight", ((FlutterException) second).code);
    assertSame(DartSide.PENDING, first.get());
  }
}

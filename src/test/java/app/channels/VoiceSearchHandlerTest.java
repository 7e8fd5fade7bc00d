/*
 * Checks the voice-search channel. A listen call starts the speech recognizer with the fa-IR
 * language and keeps its reply pending. A second listen during recognition is refused. The
 * recognizer's result list answers the first call with its first non-blank entry, trimmed.
 */
package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import com.pelreno.MainActivity;
import io.flutter.plugin.common.FlutterException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** payekooh/persian_voice_search starts the Persian recognizer once at a time and answers its first text. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchHandlerTest {
  @Test
  public void listenStartsPersianRecognizerAndAnswersTheFirstNonBlankText() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartSide dart = new DartSide(activity.getFlutterEngine().getDartExecutor());

    AtomicReference<Object> first = dart.call("payekooh/persian_voice_search", "listen", null);
    // The reply is PENDING until the recognizer's activity result arrives.
    assertSame(DartSide.PENDING, first.get());
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
    assertEquals("fa-IR", started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    // The result is routed back to this call by this request code.
    assertEquals(8401, started.requestCode);

    Object second = dart.call("payekooh/persian_voice_search", "listen", null).get();
    // The overlapping listen fails at once with in_flight and leaves the first reply unanswered.
    assertEquals("in_flight", ((FlutterException) second).code);
    assertSame(DartSide.PENDING, first.get());

    Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
        new ArrayList<>(List.of(" ", " \u0633\u0644\u0627\u0645 ", "x")));
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, heard);
    assertEquals("\u0633\u0644\u0627\u0645", first.get());
  }
}

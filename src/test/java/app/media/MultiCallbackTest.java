/*
 * Calls the reliability and diagnostics channels through the Flutter engine of a set-up
 * MainActivity, a new one for each test, and checks the maps and lists they answer with. The
 * reliability test also seeds a process exit and reads the settings intent the activity starts.
 * The diagnostics test points native logging at a JSONL file and reads the ready event written
 * there.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.provider.Settings;
import app.channels.DartSide;
import com.pelreno.MainActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two channels MultiCallback serves for the record-tracking screens. */
@RunWith(RobolectricTestRunner.class)
public class MultiCallbackTest {
  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  private final DartSide dart = new DartSide(activity.getFlutterEngine().getDartExecutor());

  @Test
  public void reliabilityReportNamesTheDeviceAndTheLastExits() {
    String channel = "payekooh/record_tracking_reliability";
    Map<?, ?> state = (Map<?, ?>) dart.call(channel, "readDeviceReliabilityState", null).get();
    assertEquals("com.pelreno", state.get("packageName"));
    assertEquals(false, state.get("isIgnoringBatteryOptimizations"));

    // Adds one exit record for the app's package, with pid 4242, a low-memory reason and status 0.
    // The channel reports the reason by its constant's name.
    shadowOf(activity.getSystemService(ActivityManager.class))
        .addApplicationExitInfo("com.pelreno", 4242, ApplicationExitInfo.REASON_LOW_MEMORY, 0);
    List<?> exits = (List<?>) dart.call(channel, "readRecentProcessExitReasons", null).get();
    assertEquals("REASON_LOW_MEMORY", ((Map<?, ?>) exits.get(0)).get("reasonName"));

    // The call answers null and starts the battery-optimization settings screen from the activity.
    assertNull(dart.call(channel, "openBatteryOptimizationSettings", null).get());
    assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
        shadowOf(activity).getNextStartedActivity().getAction());
    // This method answers not-implemented.
    assertEquals(DartSide.NOT_IMPLEMENTED, dart.call(channel, "readBatteryHistory", null).get());
  }

  @Test
  public void diagnosticsSnapshotsAndTheReadyEventInTheJsonlFile() throws Exception {
    String channel = "payekooh/record_tracking_diagnostics";
    assertEquals("com.pelreno", ((Map<?, ?>) dart.call(channel, "readProcessSnapshot", null).get()).get("packageName"));
    assertEquals("normal", ((Map<?, ?>) dart.call(channel, "readMemorySnapshot", null).get()).get("memoryPressure"));
    // 35 is the SDK level this test run reports.
    assertEquals(35, ((Map<?, ?>) dart.call(channel, "readPowerSnapshot", null).get()).get("sdkInt"));

    File file = new File(activity.getFilesDir(), "diagnostics/d.jsonl");
    // Setting the path writes the ready event as the file's first line, tagged with the session id
    // and its source.
    assertNull(dart.call(channel, "setDiagnosticsFilePath",
        Map.of("path", file.getPath(), "flutterPath", "f.jsonl", "sessionId", "s1")).get());
    List<String> lines = Files.readAllLines(file.toPath());
    JSONObject event = new JSONObject(lines.get(0));
    assertEquals("record_tracking.native_diagnostics_ready", event.getString("name"));
    assertEquals("s1", event.getString("session_id"));
    assertEquals("native_diagnostics_channel", event.getJSONObject("fields").getString("source"));

    // A blank path drops the file: nothing more is written to it.
    assertNull(dart.call(channel, "setDiagnosticsFilePath", Map.of("path", " ", "sessionId", "s1")).get());
    assertNull(dart.call(channel, "clearDiagnosticsFilePath", null).get());
    // The file still holds only the ready event after the blank path and the clear.
    assertEquals(1, Files.readAllLines(file.toPath()).size());
  }
}

/*
 * Drives the tracking-permissions channel through DartSide. Each permission request starts a
 * system request and leaves the Dart reply pending. The answer helper delivers
 * onRequestPermissionsResult with the code the request used, and the reply then carries whether
 * the permission was granted. The check call reports false before anything is granted. The two
 * settings calls each start a settings activity and answer null.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import app.channels.DartSide;
import com.pelreno.MainActivity;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** com.payekooh.tracking/permissions asks for permissions and answers once their result comes back. */
@RunWith(RobolectricTestRunner.class)
public class TrackingPermissionsTest {
  /**
   * Method channel name for the permissions handler.
   */
  private static final String CHANNEL = "com.payekooh.tracking/permissions";
  private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
  private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

  /** The system closes its permission dialog and hands the outcome of the last request to the activity. */
  private static void answer(MainActivity activity, int requestCode, int grant) {
    // Fails the test unless the last request used the expected code.
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertEquals(requestCode, asked.requestCode);
    // Activity keeps this flag set while a request is open and treats a further request as
    // overlapping. A real dialog's dismissal clears it, so the test clears it by hand before the
    // next request.
    ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
    // Every requested permission gets the same grant value.
    int[] grants = new int[asked.requestedPermissions.length];
    java.util.Arrays.fill(grants, grant);
    // Calling the callback directly sends the result into MainActivity's own handling, which finds
    // the pending reply by request code.
    activity.onRequestPermissionsResult(requestCode, asked.requestedPermissions, grants);
  }

  @Test
  public void requestsAreAnsweredByThePermissionResultAndSettingsOpen() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartSide dart = new DartSide(activity.getFlutterEngine().getDartExecutor());
    // Nothing is granted yet, so the check answers false.
    assertEquals(false, dart.call(CHANNEL, "checkPermissions", null).get());

    AtomicReference<Object> location = dart.call(CHANNEL, "requestPermissions", null);
    // Fine and coarse location are asked for together, in that order.
    assertArrayEquals(new String[] {FINE, COARSE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    assertSame(DartSide.PENDING, location.get());
    // Granting in the shadow as well keeps the permission state in line with the result being
    // delivered.
    shadowOf(activity).grantPermissions(FINE, COARSE);
    answer(activity, 41001, PackageManager.PERMISSION_GRANTED);
    assertEquals(true, location.get());

    AtomicReference<Object> background = dart.call(CHANNEL, "requestBackground", null);
    // A denied background request answers false.
    answer(activity, 41002, PackageManager.PERMISSION_DENIED);
    assertEquals(false, background.get());
    AtomicReference<Object> notifications = dart.call(CHANNEL, "requestNotifications", null);
    shadowOf(activity).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    answer(activity, 41003, PackageManager.PERMISSION_GRANTED);
    assertEquals(true, notifications.get());

    // A fresh device has not exempted the app from battery optimization.
    assertEquals(false, dart.call(CHANNEL, "checkBatteryOptimizationIgnored", null).get());
    assertNull(dart.call(CHANNEL, "openBatteryOptimizationSettings", null).get());
    // Opening the settings starts this action and answers null.
    assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
        shadowOf(activity).getNextStartedActivity().getAction());
    assertNull(dart.call(CHANNEL, "openInternetSettings", null).get());
    // The internet-connectivity panel is started the same way.
    assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, shadowOf(activity).getNextStartedActivity().getAction());
  }
}

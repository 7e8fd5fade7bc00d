/*
 * Checks each job of PlatformCallHandler through DartSide against a freshly set-up MainActivity.
 * These are the access token from manifest meta-data, download enqueue and status queries, and a
 * test notification that needs POST_NOTIFICATIONS. They also cover SMS sending, answered by its
 * sent broadcast or a timeout, and a notification whose tap payload reaches a newly launched
 * activity once. Permissions, telephony support and the SMS system service are set up per test
 * through Robolectric shadows.
 */
package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import com.android.internal.telephony.ISms;
import io.flutter.plugin.common.FlutterException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import com.pelreno.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of PlatformCallHandler, each on the channel MainActivity registers it on. */
@RunWith(RobolectricTestRunner.class)
public class PlatformCallHandlerTest {
  /**
   * Robolectric gives each test its own application, so grants and posted notifications don't
   * carry over between tests.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private MainActivity activity;
  private DartSide dart;

  @Before
  public void startMainActivity() {
    // The SMS receiver is registered once per process; each test here has a fresh application.
    SmsSender.INSTANCE.setReceiverRegistered(false);
    // A new activity per test registers every channel again on its own engine.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    dart = new DartSide(activity.getFlutterEngine().getDartExecutor());
  }

  /**
   * Throws ClassCastException, failing the test, when the reply is a value rather than a
   * FlutterException.
   */
  private static String code(AtomicReference<Object> reply) {
    return ((FlutterException) reply.get()).code;
  }

  @Test
  public void accessTokenComesFromTheManifestMetaData() throws Exception {
    // The expected value is the one the test manifest's meta-data declares.
    assertEquals("local-setting-mapbox-token", dart.call("com.payekooh.mapbox/access_token", "getAccessToken", null).get());

    // Clearing the installed package's metaData makes the next call find no bundle, which shows
    // the token is read on each call.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
    assertEquals("TOKEN_UNAVAILABLE", code(dart.call("com.payekooh.mapbox/access_token", "getAccessToken", null)));
  }

  @Test
  public void gpxDownloadIsQueuedUnderASafeNameAndReported() {
    String channel = "com.payekooh.background_download";
    // The task id comes back as a string holding the DownloadManager id.
    String id = (String) dart.call(channel, "enqueueGpxDownload",
        Map.of("url", "http://localhost/day1.gpx", "fileName", "Day 1: peak")).get();
    DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    DownloadManager.Request request = shadowOf(dm).getRequest(Long.parseLong(id));
    // The colon becomes an underscore and .gpx is appended: "Day 1: peak" becomes "Day 1_
    // peak.gpx".
    assertEquals("Day 1_ peak.gpx", shadowOf(request).getTitle().toString());

    Map<?, ?> state = (Map<?, ?>) dart.call(channel, "queryDownload", Map.of("taskId", id)).get();
    // Before the shadow request has any status set, the query reports not_found.
    assertEquals("not_found", state.get("state"));
    // Setting STATUS_RUNNING on the shadow request makes the next query report running.
    shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
    state = (Map<?, ?>) dart.call(channel, "queryDownload", Map.of("taskId", id)).get();
    assertEquals("running", state.get("state"));
    // A blank url is refused before anything is queued.
    assertEquals("INVALID_ARGS", code(dart.call(channel, "enqueueGpxDownload", Map.of("url", " ", "fileName", "a"))));
    // A task id that does not parse is answered with a state map carrying an error, not with a
    // FlutterException.
    assertEquals(Map.of("state", "not_found", "error", "invalid taskId"),
        dart.call(channel, "queryDownload", Map.of("taskId", "x")).get());
  }

  @Test
  public void testNotificationNeedsThePermissionThenPostsOnTheGeneralChannel() {
    String channel = "com.pelreno/general_notifications";
    // Without the permission, the reply is a map with success false rather than an error.
    assertEquals(false, ((Map<?, ?>) dart.call(channel, "showTestNotification", null).get()).get("success"));

    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    assertEquals(Map.of("success", true), dart.call(channel, "showTestNotification", null).get());
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    // The notification is looked up by the id the handler posts it under.
    Notification posted = shadowOf(nm).getNotification(2201);
    assertEquals("payekooh_general", posted.getChannelId());
    assertEquals(Notification.FLAG_AUTO_CANCEL, posted.flags & Notification.FLAG_AUTO_CANCEL);
    // Posting created exactly one notification channel.
    assertEquals(1, nm.getNotificationChannels().size());
  }

  @Test
  public void smsIsSentAndAnsweredByItsSentBroadcastOrTheTimeout() throws Exception {
    String channel = "com.payekooh.live_location/sms";
    // Declaring the messaging feature is what lets isSmsSupported answer true here.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
    Map<String, Object> sms = Map.of("phoneNumber", "+989120000000", "message", "I am here");

    assertEquals(true, dart.call(channel, "isSmsSupported", null).get());
    // Before SEND_SMS is granted, the send is refused at once.
    assertEquals("permission_denied", code(dart.call(channel, "sendTextMessage", sms)));
    shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
    // The telephony stack's SMS service, which Robolectric leaves out, answers with defaults.
    android.os.IBinder binder = new android.os.Binder();
    // Every ISms method returns its type's default (null, 0 or false) and asBinder returns one
    // Binder. This lets SmsManager calls complete in place of the telephony service.
    ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
        ISms.class.getClassLoader(), new Class<?>[] {ISms.class}, (proxy, method, args) ->
            method.getName().equals("asBinder") ? binder : ReflectionHelpers.defaultValueForType(method.getReturnType().getName())));

    AtomicReference<Object> sent = dart.call(channel, "sendTextMessage", sms);
    // ShadowSmsManager records the last send, including the sent PendingIntent that the handler
    // waits on.
    ShadowSmsManager.TextSmsParams params =
        shadowOf(app.getSystemService(android.telephony.SmsManager.class)).getLastSentTextMessageParams();
    assertEquals("I am here", params.getText());
    // Fires the sent PendingIntent with RESULT_OK as the radio would; idling the main looper runs
    // the receiver, which answers the call with null.
    params.getSentIntent().send(app, Activity.RESULT_OK, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(sent.get());

    AtomicReference<Object> unanswered = dart.call(channel, "sendTextMessage", sms);
    // No sent broadcast comes this time; advancing the main looper's clock by 30 s lets the
    // handler's timeout fire.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    assertEquals("send_timeout", code(unanswered));
  }

  @Test
  public void reverseIntentAlertCarriesItsPayloadToTheTapHandOff() {
    String channel = "com.pelreno/record_navigation_alerts";
    // The payload is a nested map the notification has to carry through to its tap.
    Map<String, Object> args = Map.of("title", "Reverse?", "body", "b",
        "payload", Map.of("type", "reverse", "target", "t", "sessionId", "s", "shouldShowReverseIntentQuestion", true));
    NotificationManager nm = app.getSystemService(NotificationManager.class);

    // Without POST_NOTIFICATIONS the call still answers null but posts nothing.
    assertNull(dart.call(channel, "showReverseIntentNotification", args).get());
    assertEquals(0, shadowOf(nm).size());
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    assertNull(dart.call(channel, "showReverseIntentNotification", args).get());

    // The tap launches MainActivity with the notification's intent.
    Intent tap = shadowOf(shadowOf(nm).getNotification(4108).contentIntent).getSavedIntent();
    // The saved tap intent launches a new MainActivity, as a tap would; a new DartSide is needed
    // for its engine.
    activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
    dart = new DartSide(activity.getFlutterEngine().getDartExecutor());
    // The payload read from the launch intent keeps its fields and the boolean flag.
    Map<?, ?> payload = (Map<?, ?>) dart.call(channel, "consumeInitialNotificationTapPayload", null).get();
    assertEquals("reverse", payload.get("type"));
    assertEquals("s", payload.get("sessionId"));
    assertEquals(true, payload.get("shouldShowReverseIntentQuestion"));
    // The payload is handed out once; asking again gives null.
    assertNull(dart.call(channel, "consumeInitialNotificationTapPayload", null).get());
  }
}

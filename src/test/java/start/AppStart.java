package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsManager;
import com.android.internal.telephony.ISms;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app under Robolectric as Android would (the Application from the manifest, then MainActivity
 * created, started and resumed), then plays Dart's side and the system's part from the calls file named by the
 * system property "calls". It prints what the app answers and sends; it holds no job logic.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
  private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
  private ActivityController<? extends Activity> activity;
  private DartExecutor dart;
  /** The activities' engines, and how many Dart callbacks each other (headless) engine has been seen to run. */
  private final java.util.Set<DartExecutor> activityEngines = new java.util.HashSet<>();
  private final Map<DartExecutor, Integer> callbacksShown = new HashMap<>();
  private app.server.LiveLocationServer server;
  private app.server.TrackingServer tracking;
  private int insertsShown;
  private final Map<String, Notification> notificationsShown = new HashMap<>();

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
    createProviders(app);
    if (classOrNull("com.pelreno.MainActivity") == null) {
      System.out.println("MainActivity is not in the build yet: the Application runs alone.");
    } else {
      launch(null);
    }
    // The telephony stack's SMS service, which Robolectric leaves out, answers with defaults.
    IBinder binder = new Binder();
    ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
        new Class<?>[] {ISms.class}, (proxy, method, args) -> method.getName().equals("asBinder")
            ? binder : ReflectionHelpers.defaultValueForType(method.getReturnType().getName())));
    settle();
    String calls = System.getProperty("calls");
    if (calls == null || calls.isEmpty()) {
      return;
    }
    for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
      // ${cache} stands for the app's cache directory, where Flutter's temporary files go.
      line = line.trim().replace("${cache}", app.getCacheDir().getPath());
      if (server != null) {
        line = line.replace("${server}", server.url());
      }
      if (tracking != null) {
        line = line.replace("${tracking}", tracking.url());
      }
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      System.out.println("> " + line);
      play(RuntimeEnvironment.getApplication(), line);
      settle();
    }
  }

  private void play(Application app, String line) throws Exception {
    String[] word = line.split("\\s+", 3);
    switch (word[0]) {
      case "grant":
        shadowOf(app).grantPermissions(word[1]);
        return;
      case "feature":
        shadowOf(app.getPackageManager()).setSystemFeature(word[1], true);
        return;
      case "install": {
        // install PACKAGE ACTION [MIME-TYPE]: an app whose activity handles ACTION is installed.
        String[] part = line.split("\\s+");
        ComponentName component = new ComponentName(part[1], part[1] + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(part[2]);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (part.length > 3) {
          filter.addDataType(part[3]);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        return;
      }
      case "permissions": {
        // The permission dialog closes: the last requested permissions, as they now stand, go to the activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(requireActivity()).getLastRequestedPermission();
        int[] grants = new int[asked.requestedPermissions.length];
        for (int i = 0; i < grants.length; i++) {
          grants[i] = app.checkSelfPermission(asked.requestedPermissions[i]);
        }
        ReflectionHelpers.setField(requireActivity(), "mHasCurrentPermissionsRequest", false);
        requireActivity().onRequestPermissionsResult(Integer.parseInt(word[1]), asked.requestedPermissions, grants);
        return;
      }
      case "output": {
        // The app started last for a result writes N bytes into the EXTRA_OUTPUT URI it was handed.
        Uri output = null;
        for (ShadowActivity.IntentForResult started; output == null
            && (started = shadowOf(requireActivity()).getNextStartedActivityForResult()) != null; ) {
          output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
          out.write(new byte[Integer.parseInt(word[1])]);
        }
        return;
      }
      case "download": {
        // download ID STATUS BYTES TOTAL: the download manager's progress on a queued download.
        String[] part = line.split("\\s+");
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(Long.parseLong(part[1])));
        request.setStatus(Integer.parseInt(part[2]));
        request.setBytesSoFar(Long.parseLong(part[3]));
        request.setTotalSize(Long.parseLong(part[4]));
        return;
      }
      case "sms":
      {
        // sms RESULT-CODE: the radio reports how the last SMS went.
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms =
            shadowOf(app.getSystemService(SmsManager.class)).getLastSentTextMessageParams();
        if (sms == null) {
          System.out.println("  no SMS was sent");
          return;
        }
        System.out.println("  SMS to " + sms.getDestinationAddress() + ": " + sms.getText());
        shadowOf(app.getSystemService(SmsManager.class)).clearLastSentTextMessageParams();
        sms.getSentIntent().send(app, Integer.parseInt(word[1]), null);
        return;
      }
      case "screenshot": {
        // The system tells the observer behind Activity.registerScreenCaptureCallback.
        Object handler = ReflectionHelpers.getField(requireActivity(), "mScreenCaptureCallbackHandler");
        if (handler == null) {
          System.out.println("  no screen capture callback is registered");
          return;
        }
        Object observer = ReflectionHelpers.getField(handler, "mObserver");
        observer.getClass().getMethod("onScreenCaptured").invoke(observer);
        return;
      }
      case "file": {
        // file DEST SRC: Dart writes a file (a copy of SRC) for the app to use.
        String[] part = line.split("\\s+");
        Files.copy(Paths.get(part[2]), Paths.get(part[1]), StandardCopyOption.REPLACE_EXISTING);
        return;
      }
      case "tap": {
        // tap NOTIFICATION-ID: the user taps a posted notification; its intent reaches the running activity, or
        // launches MainActivity when none runs.
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Intent tapped = shadowOf(shadowOf(nm).getNotification(Integer.parseInt(word[1])).contentIntent).getSavedIntent();
        if (activity == null) {
          launch(tapped);
        } else {
          activity.newIntent(tapped);
        }
        return;
      }
      case "launch": {
        // The user starts the app from the launcher.
        if (activity == null) {
          launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } else {
          System.out.println("  MainActivity runs already");
        }
        return;
      }
      case "close": {
        // The user leaves the app with Back: the activity finishes and is destroyed, its engine with it; the app's
        // services go on.
        requireActivity();
        activity.pause().stop().destroy();
        activity = null;
        dart = null;
        return;
      }
      case "kill": {
        // kill REASON: Android kills the app's process (REASON: an ApplicationExitInfo REASON_ name, e.g. low_memory),
        // records the exit, and starts the process again: the activity and services are gone, what the app stored
        // stays, the manifest's Application and providers are made anew. The activity waits for `launch` or `tap`.
        int reason = ApplicationExitInfo.class.getField("REASON_" + word[1].toUpperCase(Locale.ROOT)).getInt(null);
        if (activity != null) {
          activity.pause().stop().destroy();
          activity = null;
          dart = null;
        }
        for (ServiceController<? extends Service> service : services.values()) {
          service.destroy();
        }
        services.clear();
        shadowOf(app).clearRegisteredReceivers();
        shadowOf(app.getSystemService(ActivityManager.class)).addApplicationExitInfo(
            ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder().setProcessName(app.getPackageName())
                .setPid(android.os.Process.myPid()).setReason(reason).setTimestamp(System.currentTimeMillis()).build());
        Application fresh = (Application) Class.forName(app.getApplicationInfo().className).getConstructor().newInstance();
        Context base = app.getBaseContext();
        Method attach = Application.class.getDeclaredMethod("attach", Context.class);
        attach.setAccessible(true);
        attach.invoke(fresh, base);
        ReflectionHelpers.callInstanceMethod(base, "setOuterContext", ReflectionHelpers.ClassParameter.from(Context.class, fresh));
        ReflectionHelpers.setField(ReflectionHelpers.getField(base, "mPackageInfo"), "mApplication", fresh);
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInitialApplication", fresh);
        RuntimeEnvironment.application = fresh;
        // The new process has the manifest's receivers, as Android (and Robolectric at the first start) gives them.
        PackageManager pm = fresh.getPackageManager();
        for (android.content.pm.ActivityInfo receiver : pm.getPackageInfo(fresh.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
          IntentFilter filter = new IntentFilter();
          for (IntentFilter declared : shadowOf(pm).getIntentFiltersForReceiver(new ComponentName(receiver.packageName, receiver.name))) {
            for (int i = 0; i < declared.countActions(); i++) {
              filter.addAction(declared.getAction(i));
            }
          }
          fresh.registerReceiver((android.content.BroadcastReceiver) Class.forName(receiver.name).getConstructor().newInstance(),
              filter, receiver.exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        }
        System.out.println("  process killed; started again, application: " + fresh.getClass().getName());
        fresh.onCreate();
        createProviders(fresh);
        return;
      }
      case "result": {
        String[] part = line.split("\\s+", 4);
        Intent data = part.length > 3 ? new Intent() : null;
        if (data != null && part[3].startsWith("{")) {
          // JSON extras: a list of strings becomes a string-list extra, anything else a string extra.
          JSONObject extras = new JSONObject(part[3]);
          for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = fromJson(extras.get(key));
            if (value instanceof List) {
              data.putStringArrayListExtra(key, new ArrayList<>((List<String>) (List<?>) value));
            } else {
              data.putExtra(key, String.valueOf(value));
            }
          }
        } else if (data != null) {
          data.setData(Uri.parse(part[3]));
        }
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(requireActivity(), Integer.parseInt(part[1]), Integer.parseInt(part[2]), data);
        return;
      }
      case "intent": {
        String[] part = line.split("\\s+");
        Intent intent = new Intent(part[1]);
        if (part.length > 2) {
          intent.setData(Uri.parse(part[2]));
        }
        requireActivity();
        activity.newIntent(intent);
        return;
      }
      case "wait": {
        // Time passes: the app's clock moves on in small steps, as real time does, so delayed work comes due on the main
        // looper and the app's background threads run.
        for (long left = Long.parseLong(word[1]); left > 0; left -= 50) {
          Thread.sleep(Math.min(50, left));
          ShadowLooper.idleMainLooper(Math.min(50, left), TimeUnit.MILLISECONDS);
        }
        return;
      }
      case "boot": {
        // The device finished booting: Android sends BOOT_COMPLETED to the manifest's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        return;
      }
      case "swipe": {
        // The user removes the app's task from recents: Android calls onTaskRemoved on the app's running services.
        Intent root = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (ServiceController<? extends Service> service : new ArrayList<>(services.values())) {
          service.get().onTaskRemoved(root);
        }
        return;
      }
      case "notification": {
        // notification ID [BUTTON]: the user looks at a posted notification; with BUTTON, presses that action button.
        String[] part = line.split("\\s+");
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        android.app.Notification shown = shadowOf(nm).getNotification(Integer.parseInt(part[1]));
        if (shown == null) {
          System.out.println("  no notification " + part[1]);
          return;
        }
        StringBuilder buttons = new StringBuilder();
        for (android.app.Notification.Action button : shown.actions == null ? new android.app.Notification.Action[0] : shown.actions) {
          Intent sent = shadowOf(button.actionIntent).getSavedIntent();
          buttons.append(" [").append(button.title).append(": ").append(sent.getAction()).append(' ').append(sent.getExtras()).append(']');
        }
        System.out.println("  notification " + part[1] + ": " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
            + ", channel " + shown.getChannelId() + " importance " + nm.getNotificationChannel(shown.getChannelId()).getImportance()
            + ", colour #" + Integer.toHexString(shown.color) + ", small icon " + app.getResources().getResourceName(shown.getSmallIcon().getResId())
            + ", large icon " + (shown.getLargeIcon() == null ? "none" : "set") + ", buttons" + buttons);
        for (android.app.Notification.Action button : shown.actions == null ? new android.app.Notification.Action[0] : shown.actions) {
          if (part.length > 2 && button.title.toString().equals(part[2])) {
            button.actionIntent.send();
          }
        }
        return;
      }
      case "online": {
        // The device joins a Wi-Fi network with internet.
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // As Android does, the apps' network callbacks hear the new capabilities.
        shadowOf(connectivity).setNetworkCallbacksEnabled(true);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        return;
      }
      case "server": {
        // The app's live-location server (its stand-in on loopback); later lines name it ${server}.
        String[] part = line.split("\\s+");
        if (server == null) {
          server = new app.server.LiveLocationServer();
          System.out.println("  server at " + server.url());
        }
        if (part.length > 2 && part[1].equals("fail")) {
          server.failNext(Integer.parseInt(part[2]));
        } else if (part.length > 2 && part[1].equals("token")) {
          server.expectedToken = part[2];
        } else if (part.length > 1 && part[1].equals("received")) {
          for (app.server.LiveLocationServer.Request request : server.received) {
            System.out.println("  server received: " + request.authorization + " " + request.body + "\n    answered " + request.reply);
          }
        }
        return;
      }
      case "alarm": {
        // The next alarm the app set goes off (the clock is not moved).
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm =
            shadowOf(app.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm();
        System.out.println(alarm == null ? "  no alarm is set" : "  alarm set for " + java.time.Instant.ofEpochMilli(alarm.triggerAtTime) + " goes off");
        if (alarm != null && alarm.operation != null) {
          alarm.operation.send();
        }
        return;
      }
      case "sensor": {
        // sensor TYPE: the device has a sensor of this Sensor.TYPE_ number; reading TYPE VALUES...: it reports them.
        android.hardware.SensorManager sensors = app.getSystemService(android.hardware.SensorManager.class);
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Integer.parseInt(word[1])));
        return;
      }
      case "reading": {
        String[] part = line.split("\\s+");
        android.hardware.SensorManager sensors = app.getSystemService(android.hardware.SensorManager.class);
        float[] values = new float[part.length - 2];
        for (int i = 0; i < values.length; i++) {
          values[i] = Float.parseFloat(part[i + 2]);
        }
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
            .setSensor(sensors.getDefaultSensor(Integer.parseInt(part[1]))).setValues(values)
            .setTimestamp(android.os.SystemClock.elapsedRealtimeNanos()).build());
        return;
      }
      case "provider": {
        // provider NAME on|off: the user switches a location provider (Robolectric broadcasts the change as Android does).
        String[] part = line.split("\\s+");
        shadowOf(app.getSystemService(android.location.LocationManager.class)).setProviderEnabled(part[1], part[2].equals("on"));
        return;
      }
      case "powersave": {
        // powersave on|off: the user toggles power saving; Android broadcasts the change.
        shadowOf(app.getSystemService(android.os.PowerManager.class)).setIsPowerSaveMode(word[1].equals("on"));
        app.sendBroadcast(new Intent(android.os.PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        return;
      }
      case "tracking": {
        // The tracking server that the tracelet config's http.url names (its stand-in on loopback); later lines name
        // its address ${tracking}; `tracking fail CODE` answers CODE to the next request.
        if (tracking == null) {
          tracking = new app.server.TrackingServer();
          System.out.println("  tracking server at " + tracking.url());
        }
        if (word.length > 2 && word[1].equals("fail")) {
          tracking.failNext(Integer.parseInt(word[2]));
        } else if (word.length > 1 && word[1].equals("received")) {
          for (int i = 0; i < tracking.headers.size(); i++) {
            System.out.println("  tracking server request " + (i + 1) + " headers: " + new java.util.TreeMap<>(tracking.headers.get(i)));
          }
          for (org.json.JSONObject location : tracking.locations) {
            System.out.println("  tracking server received: " + location);
          }
          for (org.json.JSONObject event : tracking.telematics) {
            System.out.println("  tracking server received driving event: " + event);
          }
        }
        return;
      }
      case "fix": {
        // fix LAT LON [SPEED [BEARING [ACCURACY]]]: the platform's GPS provider reports a fix (at SPEED m/s, heading
        // BEARING degrees, ACCURACY m, 5 m when not given).
        String[] part = line.split("\\s+");
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(part[1]));
        fix.setLongitude(Double.parseDouble(part[2]));
        fix.setAccuracy(part.length > 5 ? Float.parseFloat(part[5]) : 5f);
        if (part.length > 3) {
          fix.setSpeed(Float.parseFloat(part[3]));
        }
        if (part.length > 4) {
          fix.setBearing(Float.parseFloat(part[4]));
        }
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
        return;
      }
      case "activity": {
        // activity TYPE [CONFIDENCE]: Play's activity recognition sends the app, through the PendingIntent the app gave
        // it, the activity TYPE (a DetectedActivity name) entered as a transition or, with CONFIDENCE (%), as a
        // recognition result. The tracelet SDK gave its transitions request code 1 and its activity updates code 2.
        int type = com.google.android.gms.location.DetectedActivity.class.getField(word[1].toUpperCase(Locale.ROOT)).getInt(null);
        long now = android.os.SystemClock.elapsedRealtimeNanos();
        Intent result = new Intent();
        if (word.length > 2) {
          com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer.serializeToIntentExtra(
              new com.google.android.gms.location.ActivityRecognitionResult(new com.google.android.gms.location.DetectedActivity(type,
                  Integer.parseInt(word[2])), System.currentTimeMillis(), now / 1_000_000), result, "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
        } else {
          com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer.serializeToIntentExtra(
              new com.google.android.gms.location.ActivityTransitionResult(List.of(new com.google.android.gms.location.ActivityTransitionEvent(
                  type, com.google.android.gms.location.ActivityTransition.ACTIVITY_TRANSITION_ENTER, now))),
              result, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        }
        android.app.PendingIntent given = android.app.PendingIntent.getService(app, word.length > 2 ? 2 : 1,
            new Intent(app, Class.forName("com.telvodor.tracelet.sdk.service.LocationService")).setAction("com.telvodor.tracelet.MOTION"),
            android.app.PendingIntent.FLAG_NO_CREATE | android.app.PendingIntent.FLAG_MUTABLE);
        if (given == null) {
          System.out.println("  the app asked Play for no activity updates");
        } else {
          given.send(app, 0, result);
        }
        return;
      }
      case "pigeon": {
        if (noEngine()) {
          return;
        }
        // A Pigeon host call, as Dart's generated code sends it: the arguments in a list, in the plugin's codec.
        List<Object> args = new ArrayList<>();
        if (word.length > 2) {
          JSONArray array = new JSONArray(word[2]);
          for (int i = 0; i < array.length(); i++) {
            args.add(pigeonValue(array.get(i)));
          }
        }
        io.flutter.plugin.common.MessageCodec<Object> codec = pigeonCodec();
        ByteBuffer message = codec.encodeMessage(args);
        message.rewind();
        boolean[] replied = {false};
        dart.handleMessageFromDart(PIGEON + "TraceletHostApi." + word[1], message, reply -> {
          replied[0] = true;
          reply.rewind();
          System.out.println("  reply: " + codec.decodeMessage(reply));
        });
        // Store and network calls answer from a worker, through the main looper; a prompt answers later.
        for (int wait = 0; wait < 200 && !replied[0]; wait++) {
          Thread.sleep(25);
          ShadowLooper.idleMainLooper();
        }
        return;
      }
      default:
        if (noEngine()) {
          return;
        }
        Object args = word.length > 2 ? fromJson(new JSONTokener(word[2]).nextValue()) : null;
        ByteBuffer message = StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(word[1], args));
        message.rewind();
        boolean[] answered = {false};
        dart.handleMessageFromDart(word[0], message, reply -> {
          answered[0] = true;
          System.out.println("  reply: " + envelope(reply));
        });
        // A reply computed on a background thread comes back through the main looper.
        for (int wait = 0; wait < 20 && !answered[0]; wait++) {
          Thread.sleep(25);
          ShadowLooper.idleMainLooper();
        }
    }
  }

  private Activity requireActivity() {
    if (activity == null) {
      throw new IllegalStateException("MainActivity does not run");
    }
    return activity.get();
  }

  private boolean noEngine() {
    if (dart == null) {
      System.out.println("  no engine: MainActivity does not run");
    }
    return dart == null;
  }

  /** MainActivity created, started and resumed with the given intent (null: the default one); Dart is its engine. */
  private void launch(Intent intent) {
    Class<?> main = classOrNull("com.pelreno.MainActivity");
    activity = Robolectric.buildActivity(main.asSubclass(Activity.class), intent).create().start().resume();
    dart = ((FlutterActivity) activity.get()).getFlutterEngine().getDartExecutor();
    activityEngines.add(dart);
    System.out.println("activity: " + main.getName() + " resumed");
  }

  /** Android creates the manifest's content providers when the process starts. */
  private static void createProviders(Application app) throws Exception {
    for (ProviderInfo provider :
        app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
      Class<?> type = classOrNull(provider.name);
      if (type != null) {
        Robolectric.buildContentProvider(type.asSubclass(ContentProvider.class)).create(provider);
      }
    }
  }

  /** Runs what the app posted, starts the services it asked for, and prints what it sent to Dart. */
  private void settle() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    for (int round = 0; round < 20; round++) {
      ShadowLooper.idleMainLooper();
      Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
      if (start == null) {
        Thread.sleep(25);
        ShadowLooper.idleMainLooper();
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null) {
          break;
        }
        continue;
      }
      startService(start);
    }
    for (Intent started = activity == null ? null : shadowOf(activity.get()).getNextStartedActivity(); started != null;
        started = shadowOf(activity.get()).getNextStartedActivity()) {
      System.out.println("  activity start: " + started.getAction() + (started.getPackage() == null ? "" : " package=" + started.getPackage())
          + (started.getData() == null ? "" : " data=" + started.getData()));
    }
    List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
    for (; insertsShown < inserts.size(); insertsShown++) {
      ShadowContentResolver.InsertStatement insert = inserts.get(insertsShown);
      System.out.println("  content insert: " + insert.getUri() + " " + insert.getContentValues());
    }
    // Each notification posted or changed since the last line.
    Map<String, Notification> active = new HashMap<>();
    for (StatusBarNotification posted : shadowOf(app.getSystemService(NotificationManager.class)).getActiveNotifications()) {
      Notification n = posted.getNotification();
      active.put(posted.getTag() + "/" + posted.getId(), n);
      if (notificationsShown.get(posted.getTag() + "/" + posted.getId()) != n) {
        CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
        System.out.println("  notification " + posted.getId() + " channel=" + n.getChannelId() + " title="
            + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " text="
            + (text != null ? text : n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
      }
    }
    notificationsShown.clear();
    notificationsShown.putAll(active);
    if (dart != null) {
      for (DartExecutor.Message sent : dart.takeSentToDart()) {
        System.out.println("  to Dart on " + sent.channel + ": "
            + (sent.channel.startsWith(PIGEON) ? "message " + pigeonCodec().decodeMessage(sent.data) : describe(sent.data)));
      }
    }
    // Engines the app started with no activity (headless): the Dart callbacks they run and what they were sent.
    for (DartExecutor headless : DartExecutor.all()) {
      if (activityEngines.contains(headless)) {
        continue;
      }
      List<DartExecutor.DartCallback> run = headless.getExecutedCallbacks();
      for (int i = callbacksShown.getOrDefault(headless, 0); i < run.size(); i++) {
        System.out.println("  headless engine runs Dart callback " + run.get(i).callbackHandle.callbackName);
      }
      callbacksShown.put(headless, run.size());
      for (DartExecutor.Message sent : headless.takeSentToDart()) {
        System.out.println("  to headless Dart on " + sent.channel + ": " + describe(sent.data));
      }
    }
  }

  private void startService(Intent intent) {
    ComponentName component = intent.getComponent();
    System.out.println("  service start: " + component.getClassName() + " action=" + intent.getAction());
    ServiceController<? extends Service> controller = services.get(component.getClassName());
    if (controller == null) {
      Class<?> type = classOrNull(component.getClassName());
      if (type == null) {
        System.out.println("  (not in the build yet)");
        return;
      }
      controller = Robolectric.buildService(type.asSubclass(Service.class), intent).create();
      services.put(component.getClassName(), controller);
    }
    controller.withIntent(intent).startCommand(0, services.size());
    // Android destroys a service that stopped itself; a later start creates a new one.
    if (shadowOf(controller.get()).isStoppedBySelf()) {
      System.out.println("  service stopped itself: " + component.getClassName() + " destroyed");
      controller.destroy();
      services.remove(component.getClassName());
    }
  }

  private static String envelope(ByteBuffer reply) {
    if (reply == null) {
      return "not implemented";
    }
    reply.rewind();
    try {
      return "value " + show(StandardMethodCodec.INSTANCE.decodeEnvelope(reply));
    } catch (RuntimeException e) {
      if (e.getClass().getSimpleName().equals("FlutterException")) {
        return "error " + readField(e, "code") + ": " + e.getMessage() + " " + show(readField(e, "details"));
      }
      return "undecodable reply (" + e + ")";
    }
  }

  private static final String PIGEON = "dev.flutter.pigeon.tracelet_platform_interface.";

  @SuppressWarnings("unchecked")
  private static io.flutter.plugin.common.MessageCodec<Object> pigeonCodec() throws Exception {
    Class<?> api = Class.forName("com.telvodor.tracelet.TraceletHostApi");
    Object companion = api.getField("Companion").get(null);
    return (io.flutter.plugin.common.MessageCodec<Object>) companion.getClass().getMethod("getCodec").invoke(companion);
  }

  /**
   * A Pigeon value from the calls file: a JSON number that is whole is Dart's 64-bit int, `{"@TlX": "NAME"}` is an enum
   * constant, and `{"@TlX": {field: value...}}` is a data class with the given fields and every other field at its
   * zero (false, 0, "", empty, the first constant), as a Dart constructor with defaults would give.
   */
  private static Object pigeonValue(Object json) throws Exception {
    if (json instanceof JSONObject && ((JSONObject) json).length() == 1 && ((JSONObject) json).keys().next().startsWith("@")) {
      String key = ((JSONObject) json).keys().next();
      Class<?> type = Class.forName("com.telvodor.tracelet." + key.substring(1));
      Object spec = ((JSONObject) json).get(key);
      if (type.isEnum()) {
        return type.getMethod("valueOf", String.class).invoke(null, spec);
      }
      return pigeonObject(type, spec instanceof JSONObject ? (JSONObject) spec : new JSONObject());
    } else if (json instanceof Integer || json instanceof Long) {
      return ((Number) json).longValue();
    } else if (json instanceof JSONArray) {
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < ((JSONArray) json).length(); i++) {
        list.add(pigeonValue(((JSONArray) json).get(i)));
      }
      return list;
    }
    return fromJson(json);
  }

  private static Object pigeonObject(Class<?> type, JSONObject fields) throws Exception {
    java.lang.reflect.Constructor<?> constructor = type.getConstructors()[0];
    for (java.lang.reflect.Constructor<?> c : type.getConstructors()) {
      if (c.getParameterCount() > constructor.getParameterCount()) {
        constructor = c;
      }
    }
    Object[] values = new Object[constructor.getParameterCount()];
    Class<?>[] types = constructor.getParameterTypes();
    for (int i = 0; i < values.length; i++) {
      Class<?> p = types[i];
      values[i] = p == boolean.class ? false : p == long.class ? 0L : p == double.class ? 0.0 : p == int.class ? 0
          : p == String.class ? "" : p == List.class ? new ArrayList<>() : p == Map.class ? new HashMap<>()
          : p.isEnum() ? p.getEnumConstants()[0] : p.getName().startsWith("com.telvodor") ? pigeonObject(p, new JSONObject())
          : null;
    }
    Object value = constructor.newInstance(values);
    for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
      String name = keys.next();
      java.lang.reflect.Field field = type.getDeclaredField(name);
      field.setAccessible(true);
      Object given = fields.get(name);
      Object current = field.get(value);
      field.set(value, given instanceof JSONObject && current != null && current.getClass().getName().startsWith("com.telvodor") && !((JSONObject) given).keys().next().startsWith("@")
          ? pigeonObject(current.getClass(), (JSONObject) given)
          : given instanceof Number && (field.getType() == double.class || field.getType() == Double.class)
              ? ((Number) given).doubleValue() : pigeonValue(given));
    }
    return value;
  }

  private static String describe(ByteBuffer data) {
    if (data == null) {
      return "null";
    }
    try {
      data.rewind();
      MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(data);
      return call.method + " " + show(call.arguments);
    } catch (RuntimeException notACall) {
      try {
        data.rewind();
        return "event " + show(StandardMethodCodec.INSTANCE.decodeEnvelope(data));
      } catch (RuntimeException notAnEnvelope) {
        data.rewind();
        try {
          return "message " + show(StandardMessageCodec.INSTANCE.decodeMessage(data));
        } catch (RuntimeException other) {
          return data.remaining() + " bytes";
        }
      }
    }
  }

  private static Object readField(Object target, String name) {
    try {
      java.lang.reflect.Field field = target.getClass().getField(name);
      return field.get(target);
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }

  private static String show(Object value) {
    if (value instanceof byte[]) {
      return "<" + ((byte[]) value).length + " bytes>";
    }
    return String.valueOf(value);
  }

  private static Object fromJson(Object json) throws Exception {
    if (json instanceof JSONObject) {
      Map<String, Object> map = new LinkedHashMap<>();
      JSONObject object = (JSONObject) json;
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, fromJson(object.get(key)));
      }
      return map;
    } else if (json instanceof JSONArray) {
      List<Object> list = new ArrayList<>();
      JSONArray array = (JSONArray) json;
      for (int i = 0; i < array.length(); i++) {
        list.add(fromJson(array.get(i)));
      }
      return list;
    }
    return json == JSONObject.NULL ? null : json;
  }

  private static Class<?> classOrNull(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      return null;
    }
  }
}

/*
 * Runs the camera channel end to end in Robolectric: a set-up MainActivity, a fake camera
 * activity, and DartSide sending calls in Dart's place. A capture call is refused until camera
 * permission is granted. After that it starts the camera with a FileProvider output URI and keeps
 * the Dart reply pending. The test then writes bytes into the cache file behind that URI and
 * delivers RESULT_OK. The reply must then carry the file's absolute path, and a MediaStore insert
 * must follow on a later main-looper turn.
 */
package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import com.pelreno.MainActivity;
import io.flutter.plugin.common.FlutterException;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

/** com.payekooh.camera/methods launches the camera app; its result gives the photo's path and a gallery copy. */
@RunWith(RobolectricTestRunner.class)
public class CameraCallHandlerTest {
  /**
   * Method channel name that MainActivity registers the camera handler on; each call below goes
   * through it.
   */
  private static final String CHANNEL = "com.payekooh.camera/methods";

  /** FileProvider keeps the roots of the first data dir it saw for the whole process. */
  @Before
  public void forgetFileProviderRoots() {
    ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
  }

  /**
   * Adds a camera system feature and one activity whose filter matches ACTION_IMAGE_CAPTURE. The
   * filter needs CATEGORY_DEFAULT because an implicit startActivity intent only resolves to
   * activities that declare that category.
   */
  private static void installCamera(MainActivity activity) {
    PackageManager pm = activity.getPackageManager();
    shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    // The shadow package manager only records this component, so no such app has to exist.
    ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
    shadowOf(pm).addActivityIfNotPresent(camera);
    IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
    capture.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(pm).addIntentFilterForActivity(camera, capture);
  }

  /**
   * Polls at most 100 times, 20 ms apart, for about 2 s in all, idling the main looper each round
   * so posted work can run. It returns whatever was recorded, possibly an empty list, and then
   * get(0) fails the test.
   */
  private static List<ShadowContentResolver.InsertStatement> awaitInserts(MainActivity activity) throws Exception {
    ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
    for (int i = 0; i < 100 && resolver.getInsertStatements().isEmpty(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return resolver.getInsertStatements();
  }

  @Test
  public void captureAnswersThePathAndCopiesThePhotoToTheGallery() throws Exception {
    // setup() takes the activity through create, start and resume, so its engine and channels
    // exist before DartSide uses the engine's executor.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartSide dart = new DartSide(activity.getFlutterEngine().getDartExecutor());
    installCamera(activity);
    // Without CAMERA granted the refusal is already in the reply when call() returns, so get()
    // needs no waiting.
    assertEquals("NO_PERMISSION", ((FlutterException) dart.call(CHANNEL, "captureImage", null).get()).code);
    shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);

    // This reply stays PENDING until an activity result with the same request code comes back.
    AtomicReference<Object> reply = dart.call(CHANNEL, "captureImage", null);
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    // The later receiveResult is matched to the capture by this request code.
    assertEquals(8801, started.requestCode);
    Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // The output URI comes from the app's FileProvider authority, so the camera app writes through
    // a content URI and not a raw path.
    assertEquals("com.pelreno.fileprovider", output.getAuthority());
    // A second capture while the first is outstanding is refused at once; the first reply is left
    // untouched.
    assertEquals("CAMERA_BUSY", ((FlutterException) dart.call(CHANNEL, "captureImage", null).get()).code);

    // The camera app writes the photo into the file behind the output URI.
    File photo = new File(activity.getCacheDir(), output.getLastPathSegment());
    Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
    // The result carries no data Intent, as with EXTRA_OUTPUT captures, so the handler has to
    // answer from the output file it chose when it launched the camera.
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
    // The path reply is set while the result is handled; the gallery copy follows separately.
    assertEquals(photo.getAbsolutePath(), reply.get());

    // The gallery copy is inserted asynchronously, hence the polling; only the first insert's
    // values are checked.
    ContentValues values = awaitInserts(activity).get(0).getContentValues();
    assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("payekooh_"));
  }

  /** The activity may be recreated while the camera app runs: the photo still reaches the gallery. */
  @Test
  public void captureSurvivesTheActivityBeingRecreated() throws Exception {
    // The controller is kept so the same activity can be recreated later in the test.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    installCamera(controller.get());
    shadowOf(controller.get()).grantPermissions(Manifest.permission.CAMERA);
    // Only the gallery copy is checked here, so the reply is not kept.
    new DartSide(controller.get().getFlutterEngine().getDartExecutor()).call(CHANNEL, "captureImage", null);
    ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
    Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // The photo must exist before the result is delivered, since the result only points at the
    // file.
    Files.write(new File(controller.get().getCacheDir(), output.getLastPathSegment()).toPath(), new byte[] {1, 2, 3});

    // Recreation destroys the instance that launched the camera and builds a new one, which
    // controller.get() returns from here on.
    controller.recreate();
    // The result goes to the new instance, which must still know the pending output file.
    shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_OK, null);
    // A gallery insert on the new instance shows the capture state outlived the old activity.
    assertTrue(awaitInserts(controller.get()).get(0).getContentValues()
        .getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("payekooh_"));
  }
}

/*
 * Reads the merged manifest through PackageManager. The application meta-data must hold a map
 * token string, and the live location service must be declared with the location
 * foreground-service type.
 */
package com.pelreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the code takes from the manifest: the map token key and the location service. */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void mapTokenAndLocationServiceAreDeclared() throws Exception {
    PackageManager pm = app.getPackageManager();
    assertNotNull(pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.mapbox.token"));
    ServiceInfo service = pm.getServiceInfo(
        new ComponentName(app, "com.pelreno.live_location_v2.LiveLocationV2ForegroundService"), 0);
    // This is an equality check, so the declared type must be location alone, not location
    // combined with another type.
    assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, service.getForegroundServiceType());
  }
}

package com.pelreno;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class SanityTest {
  @Test
  public void app() {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("APP " + app.getClass() + " " + app.getPackageName());
    assertEquals("com.pelreno", app.getPackageName());
  }
}

/*
 * Supplies the value of the static AndroidWebkitLibraryPigeonInstanceManagerApi.b() each time it
 * is invoked as a no-argument Kotlin function.
 */
package io.flutter.plugins.webviewflutter;

import kotlin.jvm.functions.Function0;

public final class InstanceManagerFactory implements Function0{

   @Override
   public final Object invoke() {
      return AndroidWebkitLibraryPigeonInstanceManagerApi.b();
   }
}

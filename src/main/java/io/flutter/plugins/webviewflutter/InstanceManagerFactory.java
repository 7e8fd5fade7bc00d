package io.flutter.plugins.webviewflutter;

import S7.a_2;

public final class InstanceManagerFactory implements a_2{

   @Override
   public final Object invoke() {
      return AndroidWebkitLibraryPigeonInstanceManagerApi.b();
   }
}

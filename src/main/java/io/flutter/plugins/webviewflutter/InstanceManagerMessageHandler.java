package io.flutter.plugins.webviewflutter;

import h7.b_2;
import h7.c_2;

public final class InstanceManagerMessageHandler implements b_2{
   public final int operation;
   public final AndroidWebkitLibraryPigeonInstanceManager manager;

   public InstanceManagerMessageHandler(AndroidWebkitLibraryPigeonInstanceManager manager, int i) {
      this.operation = i;
      this.manager = manager;
   }

   @Override
   public final void onMessage(Object message, c_2 reply) {
      int operation = this.operation;
      // Only 0 selects a; any other value selects b. Both get the manager from construction and
      // the message unchanged.
      switch(operation) {
         case 0:
            ((AndroidWebkitLibraryPigeonInstanceManagerApi.Companion) null).a(this.manager, message, (h5.b_2)reply);
            break;
         default:
            ((AndroidWebkitLibraryPigeonInstanceManagerApi.Companion) null).b(this.manager, message, (h5.b_2)reply);
      }
   }
}

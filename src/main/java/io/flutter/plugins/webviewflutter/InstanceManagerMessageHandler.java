/*
 * Routes an incoming channel message to one of two
 * AndroidWebkitLibraryPigeonInstanceManagerApi.Companion methods, passing along the instance
 * manager, the message and the reply. Operation 0 takes the first method and every other value
 * takes the second.
 */
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

public final class InstanceManagerMessageHandler implements BasicMessageChannel.MessageHandler{
   /**
    * Fixed at construction, so each handler instance always takes the same branch.
    */
   public final int operation;
   public final AndroidWebkitLibraryPigeonInstanceManager manager;

   public InstanceManagerMessageHandler(AndroidWebkitLibraryPigeonInstanceManager manager, int i) {
      this.operation = i;
      this.manager = manager;
   }

   @Override
   public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
      int operation = this.operation;
      switch(operation) {
         case 0:
            ((AndroidWebkitLibraryPigeonInstanceManagerApi.Companion) null).a(this.manager, message, (BasicMessageChannel.Reply)reply);
            break;
         default:
            ((AndroidWebkitLibraryPigeonInstanceManagerApi.Companion) null).b(this.manager, message, (BasicMessageChannel.Reply)reply);
      }
   }
}

package io.flutter.plugins.webviewflutter;

import H0.d0_2;

import android.view.View;

/**
 * Stateless; every call passes its arguments unchanged to ViewProxyApi.c.
 */
public final class WindowInsetsListener implements H0.t_2{

   @Override
   public final d0_2 a(View view, d0_2 insets) {
      return ViewProxyApi.c(view, insets);
   }
}

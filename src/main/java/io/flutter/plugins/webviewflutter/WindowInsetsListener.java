/*
 * Stateless window-insets listener that hands each view and its insets to ViewProxyApi.c and
 * returns whatever that method returns.
 */
package io.flutter.plugins.webviewflutter;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener{

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      return ViewProxyApi.c(view, insets);
   }
}

/*
 * Wraps one int and reuses it for three callback interfaces. As a window-insets listener it hands
 * the value, the view and the insets to ViewProxyApi.b. As a Function it returns the value and
 * ignores the input's value. As a listener-set event it delivers the value to a player listener,
 * and mode decides which event invoke sends.
 */
package io.flutter.plugins.webviewflutter;

import android.view.View;

import androidx.arch.core.util.Function;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;

public final class IntValueHandler implements OnApplyWindowInsetsListener, Function, ListenerSet.Event{
   /**
    * 1 sends a repeat-mode change and 2 an audio-session id change. Any other value takes the
    * default branch, including the 4 set by the four-argument constructor.
    */
   public final int mode;
   public final int value;
   public final AnalyticsListener.EventTime owner;
   public final Player.PositionInfo first;
   public final Player.PositionInfo second;

   public IntValueHandler(int value, int mode) {
      this.mode = mode;
      this.value = value;
      this.owner = null;
      this.first = null;
      this.second = null;
   }

   public IntValueHandler(AnalyticsListener.EventTime owner, int value, Player.PositionInfo first, Player.PositionInfo second) {
      this.mode = 4;
      this.value = value;
      this.owner = owner;
      this.first = first;
      this.second = second;
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      return ViewProxyApi.b(this.value, view, insets);
   }

   /**
    * The input is cast to Integer and otherwise unused, so a non-Integer input throws
    * ClassCastException while null passes.
    */
   @Override
   public final Object apply(Object obj) {
      Integer integer = (Integer)obj;
      return Integer.valueOf(this.value);
   }

   @Override
   public final void invoke(Object obj) {
      switch (this.mode) {
         case 1:
            ((Player.Listener)obj).onRepeatModeChanged(this.value);
            return;
         case 2:
            ((Player.Listener)obj).onAudioSessionIdChanged(this.value);
            return;
         default:
            // The position discontinuity, with its reason in value, from the positions given.
            ((MediaMetricsListener)obj).onPositionDiscontinuity(this.owner, this.first, this.second, this.value);
      }
   }
}

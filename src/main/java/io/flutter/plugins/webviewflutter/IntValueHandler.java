package io.flutter.plugins.webviewflutter;

import H0.d0_2;

import android.view.View;

import e1.K_2;
import e1.L_2;

import m1.a_2;

public final class IntValueHandler implements H0.t_2, h1.i_2, v4.d_2{
   public final int mode;
   public final int value;

   /**
    * The argument order is value first, then mode.
    */
   public IntValueHandler(int value, int mode) {
      this.mode = mode;
      this.value = value;
   }

   public IntValueHandler(a_2 owner, int value, L_2 first, L_2 second) {
      this.mode = 4;
      this.value = value;
   }

   @Override
   public final d0_2 a(View view, d0_2 insets) {
      return ViewProxyApi.b(this.value, view, insets);
   }

   @Override
   public final Object apply_2(Object obj) {
      // A non-null input that is not an Integer throws ClassCastException. Otherwise the stored
      // value is returned whatever the input was.
      Integer integer = (Integer)obj;
      return Integer.valueOf(this.value);
   }

   @Override
   public final void invoke(Object obj) {
      // Only 1 and 2 are listed. Every other mode, including the 4 set by the second constructor,
      // takes the default branch.
      switch (this.mode) {
         case 1:
            ((K_2)obj).onRepeatModeChanged(this.value);
            return;
         case 2:
            ((K_2)obj).onAudioSessionIdChanged(this.value);
            return;
         default:
            m1.j target = (m1.j)obj;
            int value = this.value;
            // This only ever sets v to true and never clears it, while l is assigned for any
            // value.
            if (value == 1) {
               target.v = true;
            }

            target.l = value;
      }
   }
}

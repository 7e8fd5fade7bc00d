/*
 * Kotlin function that takes a kotlin.Result and returns whatever one of twenty-nine static
 * AndroidWebkitLibraryPigeonProxyApiBaseCodec methods returns for the stored value and that
 * result. The method is chosen by an operation index fixed at construction, and the value is fixed
 * too. Each instance therefore always makes the same call, and only the result differs between
 * invocations.
 */
package io.flutter.plugins.webviewflutter;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public final class ProxyApiCodecFunction implements Function1{
   /**
    * Indices 0 to 27 each select a different codec method. 28, and every other value, falls to the
    * default branch, which calls k.
    */
   public final int operation;
   /**
    * Typed as Object and handed unchanged to each codec method as its first argument; this class
    * places no constraint on its type.
    */
   public final Object value;

   /**
    * The index comes first and the value second; both are stored as given.
    */
   public ProxyApiCodecFunction(int i, Object obj) {
      this.operation = i;
      this.value = obj;
   }

   /**
    * Passes back the codec method's return value unchanged, so the caller receives exactly what
    * that method produced.
    */
   @Override
   public final Object invoke(Object input) {
      int operation = this.operation;
      // The input must be a kotlin.Result or null. The cast throws ClassCastException otherwise, before any
      // case runs.
      Result result = (Result)input;
      switch(operation) {
         case 0:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.s(this.value, result);
         case 1:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.B(this.value, result);
         case 2:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.h(this.value, result);
         case 3:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.n(this.value, result);
         case 4:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.A(this.value, result);
         case 5:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.o(this.value, result);
         case 6:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.C(this.value, result);
         case 7:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.f(this.value, result);
         case 8:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.b(this.value, result);
         case 9:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.r(this.value, result);
         case 10:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.g(this.value, result);
         case 11:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.x(this.value, result);
         case 12:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.q(this.value, result);
         case 13:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.j(this.value, result);
         case 14:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.d(this.value, result);
         case 15:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.z(this.value, result);
         case 16:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.l(this.value, result);
         case 17:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.i(this.value, result);
         case 18:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.e(this.value, result);
         case 19:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.m(this.value, result);
         case 20:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.y(this.value, result);
         case 21:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.t(this.value, result);
         case 22:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.c(this.value, result);
         case 23:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.a(this.value, result);
         case 24:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.v(this.value, result);
         case 25:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.w(this.value, result);
         case 26:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.u(this.value, result);
         case 27:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.p(this.value, result);
         // Reached for 28 and also for any value outside 0 to 27, so an index without its own case
         // is routed here instead of failing.
         default:
            return AndroidWebkitLibraryPigeonProxyApiBaseCodec.k(this.value, result);
      }
   }
}

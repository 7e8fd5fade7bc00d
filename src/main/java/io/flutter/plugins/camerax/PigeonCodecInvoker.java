/*
 * Makes a Kotlin one-argument function that forwards a kotlin.Result to one of thirty static
 * helpers on CameraXLibraryPigeonProxyApiBaseCodec. Each helper also gets the stored codec object,
 * and its value is returned directly. It has the same shape as the sibling codec function but a
 * different code-to-helper table. The final int set at construction fixes the helper for the
 * instance's whole life.
 */
package io.flutter.plugins.camerax;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

/** Invokes one of the codec's result callbacks, selected by {@code type}. */
public final class PigeonCodecInvoker implements Function1 {
    /**
     * This is passed unchanged as the first argument of every helper. It is typed only as Object,
     * so this class makes no check on it.
     */
    public final Object codec;
    public final int type;

    /**
     * The selector comes first and the codec second, matching the sibling codec function's
     * constructor.
     */
    public PigeonCodecInvoker(int type, Object obj) {
        this.type = type;
        this.codec = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each case returns the helper's result directly, so no case falls through. The mapping
        // has no alphabetical order: for example, 0 reaches A, 26 reaches a0 and 28 reaches b. A
        // non-null argument that is not a kotlin.Result throws ClassCastException at the cast.
        switch (this.type) {
            case 0:
                return CameraXLibraryPigeonProxyApiBaseCodec.A(this.codec, (Result) obj);
            case 1:
                return CameraXLibraryPigeonProxyApiBaseCodec.v(this.codec, (Result) obj);
            case 2:
                return CameraXLibraryPigeonProxyApiBaseCodec.c(this.codec, (Result) obj);
            case 3:
                return CameraXLibraryPigeonProxyApiBaseCodec.k(this.codec, (Result) obj);
            case 4:
                return CameraXLibraryPigeonProxyApiBaseCodec.M(this.codec, (Result) obj);
            case 5:
                return CameraXLibraryPigeonProxyApiBaseCodec.x(this.codec, (Result) obj);
            case 6:
                return CameraXLibraryPigeonProxyApiBaseCodec.Q(this.codec, (Result) obj);
            case 7:
                return CameraXLibraryPigeonProxyApiBaseCodec.p(this.codec, (Result) obj);
            case 8:
                return CameraXLibraryPigeonProxyApiBaseCodec.O(this.codec, (Result) obj);
            case 9:
                return CameraXLibraryPigeonProxyApiBaseCodec.o(this.codec, (Result) obj);
            case 10:
                return CameraXLibraryPigeonProxyApiBaseCodec.q(this.codec, (Result) obj);
            case 11:
                return CameraXLibraryPigeonProxyApiBaseCodec.m(this.codec, (Result) obj);
            case 12:
                return CameraXLibraryPigeonProxyApiBaseCodec.d(this.codec, (Result) obj);
            case 13:
                return CameraXLibraryPigeonProxyApiBaseCodec.B(this.codec, (Result) obj);
            case 14:
                return CameraXLibraryPigeonProxyApiBaseCodec.u(this.codec, (Result) obj);
            case 15:
                return CameraXLibraryPigeonProxyApiBaseCodec.r(this.codec, (Result) obj);
            case 16:
                return CameraXLibraryPigeonProxyApiBaseCodec.z(this.codec, (Result) obj);
            case 17:
                return CameraXLibraryPigeonProxyApiBaseCodec.n(this.codec, (Result) obj);
            case 18:
                return CameraXLibraryPigeonProxyApiBaseCodec.V(this.codec, (Result) obj);
            case 19:
                return CameraXLibraryPigeonProxyApiBaseCodec.P(this.codec, (Result) obj);
            case 20:
                return CameraXLibraryPigeonProxyApiBaseCodec.R(this.codec, (Result) obj);
            case 21:
                return CameraXLibraryPigeonProxyApiBaseCodec.K(this.codec, (Result) obj);
            case 22:
                return CameraXLibraryPigeonProxyApiBaseCodec.I(this.codec, (Result) obj);
            case 23:
                return CameraXLibraryPigeonProxyApiBaseCodec.h(this.codec, (Result) obj);
            case 24:
                return CameraXLibraryPigeonProxyApiBaseCodec.w(this.codec, (Result) obj);
            case 25:
                return CameraXLibraryPigeonProxyApiBaseCodec.G(this.codec, (Result) obj);
            case 26:
                return CameraXLibraryPigeonProxyApiBaseCodec.a0(this.codec, (Result) obj);
            case 27:
                return CameraXLibraryPigeonProxyApiBaseCodec.e(this.codec, (Result) obj);
            case 28:
                return CameraXLibraryPigeonProxyApiBaseCodec.b(this.codec, (Result) obj);
            // Codes 29 and above, and any negative code, all end up at H.
            default:
                return CameraXLibraryPigeonProxyApiBaseCodec.H(this.codec, (Result) obj);
        }
    }
}

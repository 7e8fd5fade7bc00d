/*
 * Makes a Kotlin one-argument function that forwards a kotlin.Result to one of twenty-three static
 * helpers on CameraXLibraryPigeonProxyApiBaseCodec. Each helper also gets the stored codec object,
 * and its return value becomes the function's result. The final int set in the constructor is the
 * only selector, so one instance always reaches the same helper.
 */
package io.flutter.plugins.camerax;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

/** Invokes one of the codec's result callbacks, selected by {@code type}. */
public final class PigeonCodecHelper implements Function1 {
    /**
     * This is held as a plain Object and passed unchanged as the first argument of every helper.
     * Nothing here checks its type.
     */
    public final Object codec;
    public final int type;

    /**
     * The selector comes first and the codec second.
     */
    public PigeonCodecHelper(int type, Object obj) {
        this.type = type;
        this.codec = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Cases 0 to 21 each map to one fixed helper, and the letters follow no order: for
        // example, 0 reaches Z and 5 reaches a. A non-null argument that is not a kotlin.Result
        // makes the cast throw ClassCastException before any helper runs.
        switch (this.type) {
            case 0:
                return CameraXLibraryPigeonProxyApiBaseCodec.Z(this.codec, (Result) obj);
            case 1:
                return CameraXLibraryPigeonProxyApiBaseCodec.t(this.codec, (Result) obj);
            case 2:
                return CameraXLibraryPigeonProxyApiBaseCodec.F(this.codec, (Result) obj);
            case 3:
                return CameraXLibraryPigeonProxyApiBaseCodec.X(this.codec, (Result) obj);
            case 4:
                return CameraXLibraryPigeonProxyApiBaseCodec.l(this.codec, (Result) obj);
            case 5:
                return CameraXLibraryPigeonProxyApiBaseCodec.a(this.codec, (Result) obj);
            case 6:
                return CameraXLibraryPigeonProxyApiBaseCodec.W(this.codec, (Result) obj);
            case 7:
                return CameraXLibraryPigeonProxyApiBaseCodec.i(this.codec, (Result) obj);
            case 8:
                return CameraXLibraryPigeonProxyApiBaseCodec.j(this.codec, (Result) obj);
            case 9:
                return CameraXLibraryPigeonProxyApiBaseCodec.E(this.codec, (Result) obj);
            case 10:
                return CameraXLibraryPigeonProxyApiBaseCodec.S(this.codec, (Result) obj);
            case 11:
                return CameraXLibraryPigeonProxyApiBaseCodec.D(this.codec, (Result) obj);
            case 12:
                return CameraXLibraryPigeonProxyApiBaseCodec.L(this.codec, (Result) obj);
            case 13:
                return CameraXLibraryPigeonProxyApiBaseCodec.U(this.codec, (Result) obj);
            case 14:
                return CameraXLibraryPigeonProxyApiBaseCodec.y(this.codec, (Result) obj);
            case 15:
                return CameraXLibraryPigeonProxyApiBaseCodec.Y(this.codec, (Result) obj);
            case 16:
                return CameraXLibraryPigeonProxyApiBaseCodec.C(this.codec, (Result) obj);
            case 17:
                return CameraXLibraryPigeonProxyApiBaseCodec.f(this.codec, (Result) obj);
            case 18:
                return CameraXLibraryPigeonProxyApiBaseCodec.J(this.codec, (Result) obj);
            case 19:
                return CameraXLibraryPigeonProxyApiBaseCodec.N(this.codec, (Result) obj);
            case 20:
                return CameraXLibraryPigeonProxyApiBaseCodec.s(this.codec, (Result) obj);
            case 21:
                return CameraXLibraryPigeonProxyApiBaseCodec.g(this.codec, (Result) obj);
            // Any code of 22 or more, or below 0, reaches T.
            default:
                return CameraXLibraryPigeonProxyApiBaseCodec.T(this.codec, (Result) obj);
        }
    }
}

package io.flutter.plugins.camerax;

import E7.i_2;
import S7.l_2;

/** Invokes one of the codec's result callbacks, selected by {@code type}. */
public final class PigeonCodecInvoker implements l_2 {
    /**
     * Stored as Object and never inspected here; it is only handed to the selected static method.
     */
    public final Object codec;
    /**
     * Final, so one instance always invokes the same one of thirty static methods.
     */
    public final int type;

    /**
     * Type comes before the codec, the reverse of the message handlers' constructors.
     */
    public PigeonCodecInvoker(int type, Object obj) {
        this.type = type;
        this.codec = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Cases 0 to 28 are explicit, so 29 distinct values plus the default cover thirty methods.
        // Renumbering a case silently changes which method an existing type value calls.
        switch (this.type) {
            case 0:
                return CameraXLibraryPigeonProxyApiBaseCodec.A(this.codec, (i_2) obj);
            case 1:
                return CameraXLibraryPigeonProxyApiBaseCodec.v(this.codec, (i_2) obj);
            case 2:
                return CameraXLibraryPigeonProxyApiBaseCodec.c(this.codec, (i_2) obj);
            case 3:
                return CameraXLibraryPigeonProxyApiBaseCodec.k(this.codec, (i_2) obj);
            case 4:
                return CameraXLibraryPigeonProxyApiBaseCodec.M(this.codec, (i_2) obj);
            case 5:
                return CameraXLibraryPigeonProxyApiBaseCodec.x(this.codec, (i_2) obj);
            case 6:
                return CameraXLibraryPigeonProxyApiBaseCodec.Q(this.codec, (i_2) obj);
            case 7:
                return CameraXLibraryPigeonProxyApiBaseCodec.p(this.codec, (i_2) obj);
            case 8:
                return CameraXLibraryPigeonProxyApiBaseCodec.O(this.codec, (i_2) obj);
            case 9:
                return CameraXLibraryPigeonProxyApiBaseCodec.o(this.codec, (i_2) obj);
            case 10:
                return CameraXLibraryPigeonProxyApiBaseCodec.q(this.codec, (i_2) obj);
            case 11:
                return CameraXLibraryPigeonProxyApiBaseCodec.m(this.codec, (i_2) obj);
            case 12:
                return CameraXLibraryPigeonProxyApiBaseCodec.d(this.codec, (i_2) obj);
            case 13:
                return CameraXLibraryPigeonProxyApiBaseCodec.B(this.codec, (i_2) obj);
            case 14:
                return CameraXLibraryPigeonProxyApiBaseCodec.u(this.codec, (i_2) obj);
            case 15:
                return CameraXLibraryPigeonProxyApiBaseCodec.r(this.codec, (i_2) obj);
            case 16:
                return CameraXLibraryPigeonProxyApiBaseCodec.z(this.codec, (i_2) obj);
            case 17:
                return CameraXLibraryPigeonProxyApiBaseCodec.n(this.codec, (i_2) obj);
            case 18:
                return CameraXLibraryPigeonProxyApiBaseCodec.V(this.codec, (i_2) obj);
            case 19:
                return CameraXLibraryPigeonProxyApiBaseCodec.P(this.codec, (i_2) obj);
            case 20:
                return CameraXLibraryPigeonProxyApiBaseCodec.R(this.codec, (i_2) obj);
            case 21:
                return CameraXLibraryPigeonProxyApiBaseCodec.K(this.codec, (i_2) obj);
            case 22:
                return CameraXLibraryPigeonProxyApiBaseCodec.I(this.codec, (i_2) obj);
            case 23:
                return CameraXLibraryPigeonProxyApiBaseCodec.h(this.codec, (i_2) obj);
            case 24:
                return CameraXLibraryPigeonProxyApiBaseCodec.w(this.codec, (i_2) obj);
            case 25:
                return CameraXLibraryPigeonProxyApiBaseCodec.G(this.codec, (i_2) obj);
            case 26:
                return CameraXLibraryPigeonProxyApiBaseCodec.a0(this.codec, (i_2) obj);
            case 27:
                return CameraXLibraryPigeonProxyApiBaseCodec.e(this.codec, (i_2) obj);
            case 28:
                return CameraXLibraryPigeonProxyApiBaseCodec.b(this.codec, (i_2) obj);
            // Also absorbs 29 and every out-of-range or negative type, so no type value leaves
            // invoke without calling some method.
            default:
                return CameraXLibraryPigeonProxyApiBaseCodec.H(this.codec, (i_2) obj);
        }
    }
}

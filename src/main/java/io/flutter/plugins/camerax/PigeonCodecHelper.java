package io.flutter.plugins.camerax;

import E7.i_2;
import S7.l_2;

/** Invokes one of the codec's result callbacks, selected by {@code type}. */
public final class PigeonCodecHelper implements l_2 {
    /**
     * Stored as Object and never inspected here; it is only handed to the selected static method.
     */
    public final Object codec;
    /**
     * Final, so one instance always invokes the same one of twenty-three static methods.
     */
    public final int type;

    public PigeonCodecHelper(int type, Object obj) {
        this.type = type;
        this.codec = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Cases 0 to 21 are explicit; renumbering one changes which method an existing type value
        // calls.
        switch (this.type) {
            case 0:
                return CameraXLibraryPigeonProxyApiBaseCodec.Z(this.codec, (i_2) obj);
            case 1:
                return CameraXLibraryPigeonProxyApiBaseCodec.t(this.codec, (i_2) obj);
            case 2:
                return CameraXLibraryPigeonProxyApiBaseCodec.F(this.codec, (i_2) obj);
            case 3:
                return CameraXLibraryPigeonProxyApiBaseCodec.X(this.codec, (i_2) obj);
            case 4:
                return CameraXLibraryPigeonProxyApiBaseCodec.l(this.codec, (i_2) obj);
            case 5:
                return CameraXLibraryPigeonProxyApiBaseCodec.a(this.codec, (i_2) obj);
            case 6:
                return CameraXLibraryPigeonProxyApiBaseCodec.W(this.codec, (i_2) obj);
            case 7:
                return CameraXLibraryPigeonProxyApiBaseCodec.i(this.codec, (i_2) obj);
            case 8:
                return CameraXLibraryPigeonProxyApiBaseCodec.j(this.codec, (i_2) obj);
            case 9:
                return CameraXLibraryPigeonProxyApiBaseCodec.E(this.codec, (i_2) obj);
            case 10:
                return CameraXLibraryPigeonProxyApiBaseCodec.S(this.codec, (i_2) obj);
            case 11:
                return CameraXLibraryPigeonProxyApiBaseCodec.D(this.codec, (i_2) obj);
            case 12:
                return CameraXLibraryPigeonProxyApiBaseCodec.L(this.codec, (i_2) obj);
            case 13:
                return CameraXLibraryPigeonProxyApiBaseCodec.U(this.codec, (i_2) obj);
            case 14:
                return CameraXLibraryPigeonProxyApiBaseCodec.y(this.codec, (i_2) obj);
            case 15:
                return CameraXLibraryPigeonProxyApiBaseCodec.Y(this.codec, (i_2) obj);
            case 16:
                return CameraXLibraryPigeonProxyApiBaseCodec.C(this.codec, (i_2) obj);
            case 17:
                return CameraXLibraryPigeonProxyApiBaseCodec.f(this.codec, (i_2) obj);
            case 18:
                return CameraXLibraryPigeonProxyApiBaseCodec.J(this.codec, (i_2) obj);
            case 19:
                return CameraXLibraryPigeonProxyApiBaseCodec.N(this.codec, (i_2) obj);
            case 20:
                return CameraXLibraryPigeonProxyApiBaseCodec.s(this.codec, (i_2) obj);
            case 21:
                return CameraXLibraryPigeonProxyApiBaseCodec.g(this.codec, (i_2) obj);
            // Takes 22 and every other unmatched value, negatives included.
            default:
                return CameraXLibraryPigeonProxyApiBaseCodec.T(this.codec, (i_2) obj);
        }
    }
}

// Stand-in for the resolution source that the merged SwitchSupplier (case 23) asks for the sizes of one output
// format, named resolution.ResolutionSource there. Its library (a CameraX piece, whose StreamConfigurationMapCompat
// the call resembles) could not be identified among those served here: the sizes come from the camera's map.
package resolution

import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size

class ResolutionSource(val configMap: ConfigMap) {
    /** The camera's stream configuration map, which may be missing. */
    class ConfigMap(private val map: StreamConfigurationMap?) {
        /** The output sizes for [format], or null where the map is missing or does not support it. */
        fun outputSizes(format: Int): Array<Size>? = map?.getOutputSizes(format)
    }
}

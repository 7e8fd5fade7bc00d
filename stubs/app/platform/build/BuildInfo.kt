// Stand-in for the build-information holder of the library that app/platform/compat/SdkCompat comes from
// (not identified; no registry here serves it under this name). Only the SDK level that SdkCompat reads.
package app.platform.build

import android.os.Build

object BuildInfo {
    @JvmField
    val sdkInt: Int? = Build.VERSION.SDK_INT
}

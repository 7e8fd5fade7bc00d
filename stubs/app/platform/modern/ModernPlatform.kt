// Stand-in for the SDK-34-and-later platform implementation that app/platform/compat/SdkCompat builds (from a
// library not identified; no registry here serves it under this name).
package app.platform.modern

import app.platform.compat.PlatformApi

class ModernPlatform : PlatformApi

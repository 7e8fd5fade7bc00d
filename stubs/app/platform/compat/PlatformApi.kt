// Stand-ins for the platform implementations between which app/platform/compat/SdkCompat chooses (from a
// library not identified; no registry here serves it under these names). SdkCompat only builds them.
package app.platform.compat

interface PlatformApi

/** The implementation for SDK levels below 34. */
class LegacyPlatform : PlatformApi

// Stand-in for the geolocator Flutter plugin (geolocator_android), which no registry here serves: a notification icon
// named by resource name and type.
package app.icons

/** An Android resource by name and type (for example "ic_launcher", "mipmap"). */
class IconResource(val name: String?, val defType: String?, val kind: Int)

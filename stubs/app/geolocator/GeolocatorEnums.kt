// Stand-in for the geolocator Flutter plugin (geolocator_android), which no registry here serves: its enums reach the
// merged LocationHandler as 1-based values; ordinal() gives the 0-based index Dart reads.
package app.cameraimpl

object UnboxedEnums {
    @JvmStatic
    fun ordinal(value: Int): Int = value - 1
}

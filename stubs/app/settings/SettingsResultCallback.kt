// Stand-in for the geolocator Flutter plugin's error callback (named app.settings.SettingsResultCallback by the file
// that uses it), which no registry here serves: it takes the code of a failed location settings check.
package app.settings

fun interface SettingsResultCallback {
    fun deliver(code: Int)
}

/*
 * Mutable classifier settings: a mode-switch dwell time in milliseconds and a minimum confidence.
 */
package uniffi.tracelet_core

data class ClassifierConfig (
    var `modeSwitchDwellMs`: kotlin.Long, 
    var `minConfidence`: kotlin.Double
) {
    companion object
}

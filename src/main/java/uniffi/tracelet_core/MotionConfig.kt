/*
 * Holds the motion settings as one value for the native library: twenty-one fields, with no
 * defaults and no range checks here. Equality and hash code cover every var field, so changing a
 * field while the object is a hash key loses it.
 */
package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeMotionConfig reads and writes them.
 */
data class MotionConfig (
    var `stopTimeout`: kotlin.Int, 
    var `motionTriggerDelay`: kotlin.Int, 
    var `disableMotionActivityUpdates`: kotlin.Boolean, 
    var `disableStopDetection`: kotlin.Boolean, 
    var `shakeThreshold`: kotlin.Double, 
    var `isMoving`: kotlin.Boolean, 
    var `activityRecognitionInterval`: kotlin.Int, 
    var `minimumActivityRecognitionConfidence`: kotlin.Int, 
    var `stopDetectionDelay`: kotlin.Int, 
    var `stopOnStationary`: kotlin.Boolean, 
    var `stationaryRadius`: kotlin.Double, 
    var `useSignificantChangesOnly`: kotlin.Boolean, 
    var `stillThreshold`: kotlin.Double, 
    var `stillSampleCount`: kotlin.Int, 
    var `motionDetectionMode`: kotlin.Int, 
    var `speedMovingThreshold`: kotlin.Double, 
    var `speedStationaryDelay`: kotlin.Int, 
    var `stationaryTrackingMode`: kotlin.Int, 
    var `stationaryPeriodicInterval`: kotlin.Int, 
    var `stationaryPeriodicAccuracy`: kotlin.Int, 
    var `speedWakeConfirmCount`: kotlin.Int
) {
    /**
     * Empty, so extension functions can hang on MotionConfig.Companion.
     */
    companion object
}

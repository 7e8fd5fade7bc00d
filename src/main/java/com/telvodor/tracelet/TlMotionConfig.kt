/*
 * Holds the motion and stop detection settings as one immutable value and converts it to and from
 * a flat positional list of 22 entries. fromList reads each slot by index and casts it to the
 * field's type, and toList writes the fields back in the same order, so both must keep the same
 * index order or values land in the wrong fields. Equality and hashing go field by field through
 * TraceletApiPigeonUtils.deepEquals and deepHash rather than the data class defaults. toString
 * lists every field by name.
 */
package com.telvodor.tracelet

/// Motion detection and stop detection configuration.
data class TlMotionConfig (
  val stopTimeout: Long,
  val motionTriggerDelay: Long,
  val disableMotionActivityUpdates: Boolean,
  val isMoving: Boolean,
  val activityRecognitionInterval: Long,
  val minimumActivityRecognitionConfidence: Long,
  val disableStopDetection: Boolean,
  val stopDetectionDelay: Long,
  val stopOnStationary: Boolean,
  val activityTypes: List<TlLocationActivityType>? = null,
  val stationaryRadius: Double,
  val useSignificantChangesOnly: Boolean,
  val shakeThreshold: Double,
  val stillThreshold: Double,
  val stillSampleCount: Long,
  val motionDetectionMode: TlMotionDetectionMode,
  val speedMovingThreshold: Double,
  val speedStationaryDelay: Long,
  val stationaryTrackingMode: TlStationaryTrackingMode,
  val stationaryPeriodicInterval: Long,
  val stationaryPeriodicAccuracy: TlDesiredAccuracy,
  val speedWakeConfirmCount: Long
)
 {
  companion object {
    /**
     * Rebuilds a config from pigeonVar_list, where slot i feeds the i-th constructor parameter.
     * The list must hold at least 22 entries in exactly the order toList writes them. A shorter
     * list throws IndexOutOfBoundsException, and a value of the wrong type throws
     * ClassCastException at its cast. For example, a boxed Int in slot 0 fails because the cast
     * asks for Long.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlMotionConfig {
      val stopTimeout = pigeonVar_list[0] as Long
      val motionTriggerDelay = pigeonVar_list[1] as Long
      val disableMotionActivityUpdates = pigeonVar_list[2] as Boolean
      val isMoving = pigeonVar_list[3] as Boolean
      val activityRecognitionInterval = pigeonVar_list[4] as Long
      val minimumActivityRecognitionConfidence = pigeonVar_list[5] as Long
      val disableStopDetection = pigeonVar_list[6] as Boolean
      val stopDetectionDelay = pigeonVar_list[7] as Long
      val stopOnStationary = pigeonVar_list[8] as Boolean
      // Slot 9 is the only slot cast to a nullable type, so it may hold null. The element type is
      // not checked here because generic casts are unchecked at runtime, so a wrong element type
      // shows up only when an element is read.
      val activityTypes = pigeonVar_list[9] as List<TlLocationActivityType>?
      val stationaryRadius = pigeonVar_list[10] as Double
      // Slot 11 must hold a Boolean. A numeric 0 or 1 here would throw, because the cast does no
      // conversion.
      val useSignificantChangesOnly = pigeonVar_list[11] as Boolean
      val shakeThreshold = pigeonVar_list[12] as Double
      val stillThreshold = pigeonVar_list[13] as Double
      val stillSampleCount = pigeonVar_list[14] as Long
      // Slots 15, 18 and 20 must already hold enum instances. The cast does not map raw ints, so
      // an Int such as 2 fails here instead of becoming SMART through TlMotionDetectionMode.ofRaw.
      val motionDetectionMode = pigeonVar_list[15] as TlMotionDetectionMode
      val speedMovingThreshold = pigeonVar_list[16] as Double
      val speedStationaryDelay = pigeonVar_list[17] as Long
      val stationaryTrackingMode = pigeonVar_list[18] as TlStationaryTrackingMode
      val stationaryPeriodicInterval = pigeonVar_list[19] as Long
      val stationaryPeriodicAccuracy = pigeonVar_list[20] as TlDesiredAccuracy
      val speedWakeConfirmCount = pigeonVar_list[21] as Long
      // Arguments follow the constructor's parameter order. Many neighbouring parameters share the
      // type Long or Boolean, so swapping two of them would compile and quietly put values in the
      // wrong fields.
      return TlMotionConfig(stopTimeout, motionTriggerDelay, disableMotionActivityUpdates, isMoving, activityRecognitionInterval, minimumActivityRecognitionConfidence, disableStopDetection, stopDetectionDelay, stopOnStationary, activityTypes, stationaryRadius, useSignificantChangesOnly, shakeThreshold, stillThreshold, stillSampleCount, motionDetectionMode, speedMovingThreshold, speedStationaryDelay, stationaryTrackingMode, stationaryPeriodicInterval, stationaryPeriodicAccuracy, speedWakeConfirmCount)
    }
  }
  /**
   * Writes 22 entries in the index order that fromList reads. For example, toList()[15] is
   * motionDetectionMode, which fromList casts back from slot 15. A new field has to take the same
   * index in both methods, or every later slot shifts on a round trip.
   */
  fun toList(): List<Any?> {
    // listOf keeps the insertion order and accepts a null activityTypes entry.
    return listOf<Any?>(
      stopTimeout,
      motionTriggerDelay,
      disableMotionActivityUpdates,
      isMoving,
      activityRecognitionInterval,
      minimumActivityRecognitionConfidence,
      disableStopDetection,
      stopDetectionDelay,
      stopOnStationary,
      activityTypes,
      stationaryRadius,
      useSignificantChangesOnly,
      shakeThreshold,
      stillThreshold,
      stillSampleCount,
      motionDetectionMode,
      speedMovingThreshold,
      speedStationaryDelay,
      stationaryTrackingMode,
      stationaryPeriodicInterval,
      stationaryPeriodicAccuracy,
      speedWakeConfirmCount,
    )
  }
  override fun equals(other: Any?): Boolean {
    // Rejects null and any object whose runtime class is not exactly TlMotionConfig before the
    // cast below.
    if (other == null || other::class != TlMotionConfig::class) {
      return false
    }
    // When both references point to the same object, this returns early and skips the 22 field
    // comparisons.
    if (this === other) {
      return true
    }
    // The class check above guarantees this cast succeeds.
    other as TlMotionConfig
    // Each field goes through TraceletApiPigeonUtils.deepEquals, and the && chain stops at the
    // first mismatch. Two configs are equal only when that helper matches all 22 fields, so this
    // list must stay in step with the fields folded into hashCode.
    return (TraceletApiPigeonUtils.deepEquals(this.stopTimeout, other.stopTimeout)
      && TraceletApiPigeonUtils.deepEquals(this.motionTriggerDelay, other.motionTriggerDelay)
      && TraceletApiPigeonUtils.deepEquals(this.disableMotionActivityUpdates, other.disableMotionActivityUpdates)
      && TraceletApiPigeonUtils.deepEquals(this.isMoving, other.isMoving)
      && TraceletApiPigeonUtils.deepEquals(this.activityRecognitionInterval, other.activityRecognitionInterval)
      && TraceletApiPigeonUtils.deepEquals(this.minimumActivityRecognitionConfidence, other.minimumActivityRecognitionConfidence)
      && TraceletApiPigeonUtils.deepEquals(this.disableStopDetection, other.disableStopDetection)
      && TraceletApiPigeonUtils.deepEquals(this.stopDetectionDelay, other.stopDetectionDelay)
      && TraceletApiPigeonUtils.deepEquals(this.stopOnStationary, other.stopOnStationary)
      && TraceletApiPigeonUtils.deepEquals(this.activityTypes, other.activityTypes)
      && TraceletApiPigeonUtils.deepEquals(this.stationaryRadius, other.stationaryRadius)
      && TraceletApiPigeonUtils.deepEquals(this.useSignificantChangesOnly, other.useSignificantChangesOnly)
      && TraceletApiPigeonUtils.deepEquals(this.shakeThreshold, other.shakeThreshold)
      && TraceletApiPigeonUtils.deepEquals(this.stillThreshold, other.stillThreshold)
      && TraceletApiPigeonUtils.deepEquals(this.stillSampleCount, other.stillSampleCount)
      && TraceletApiPigeonUtils.deepEquals(this.motionDetectionMode, other.motionDetectionMode)
      && TraceletApiPigeonUtils.deepEquals(this.speedMovingThreshold, other.speedMovingThreshold)
      && TraceletApiPigeonUtils.deepEquals(this.speedStationaryDelay, other.speedStationaryDelay)
      && TraceletApiPigeonUtils.deepEquals(this.stationaryTrackingMode, other.stationaryTrackingMode)
      && TraceletApiPigeonUtils.deepEquals(this.stationaryPeriodicInterval, other.stationaryPeriodicInterval)
      && TraceletApiPigeonUtils.deepEquals(this.stationaryPeriodicAccuracy, other.stationaryPeriodicAccuracy)
      && TraceletApiPigeonUtils.deepEquals(this.speedWakeConfirmCount, other.speedWakeConfirmCount))
  }

  override fun hashCode(): Int {
    // Seeds the hash with the class's hash, then folds in each field with the multiply-by-31 step,
    // in the same order as equals. For example, with seed s the first step gives 31 * s +
    // deepHash(stopTimeout). Int arithmetic wraps on overflow without error.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stopTimeout)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.motionTriggerDelay)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.disableMotionActivityUpdates)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.isMoving)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.activityRecognitionInterval)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.minimumActivityRecognitionConfidence)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.disableStopDetection)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stopDetectionDelay)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stopOnStationary)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.activityTypes)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stationaryRadius)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.useSignificantChangesOnly)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.shakeThreshold)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stillThreshold)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stillSampleCount)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.motionDetectionMode)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.speedMovingThreshold)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.speedStationaryDelay)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stationaryTrackingMode)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stationaryPeriodicInterval)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stationaryPeriodicAccuracy)
    // This is the last fold. Every field hashed here must also be compared in equals, so that
    // equal configs always produce the same hash.
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.speedWakeConfirmCount)
    return result
  }

  override fun toString(): String {
    // Prints all fields by name in declaration order. When activityTypes is absent it appears as
    // null, and enum fields appear under their constant names.
    return "TlMotionConfig(stopTimeout=$stopTimeout" +
      ", motionTriggerDelay=$motionTriggerDelay" +
      ", disableMotionActivityUpdates=$disableMotionActivityUpdates" +
      ", isMoving=$isMoving" +
      ", activityRecognitionInterval=$activityRecognitionInterval" +
      ", minimumActivityRecognitionConfidence=$minimumActivityRecognitionConfidence" +
      ", disableStopDetection=$disableStopDetection" +
      ", stopDetectionDelay=$stopDetectionDelay" +
      ", stopOnStationary=$stopOnStationary" +
      ", activityTypes=$activityTypes" +
      ", stationaryRadius=$stationaryRadius" +
      ", useSignificantChangesOnly=$useSignificantChangesOnly" +
      ", shakeThreshold=$shakeThreshold" +
      ", stillThreshold=$stillThreshold" +
      ", stillSampleCount=$stillSampleCount" +
      ", motionDetectionMode=$motionDetectionMode" +
      ", speedMovingThreshold=$speedMovingThreshold" +
      ", speedStationaryDelay=$speedStationaryDelay" +
      ", stationaryTrackingMode=$stationaryTrackingMode" +
      ", stationaryPeriodicInterval=$stationaryPeriodicInterval" +
      ", stationaryPeriodicAccuracy=$stationaryPeriodicAccuracy" +
      ", speedWakeConfirmCount=$speedWakeConfirmCount" +
      ")"
  }
}

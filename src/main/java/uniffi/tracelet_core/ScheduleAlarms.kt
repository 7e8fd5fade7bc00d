package uniffi.tracelet_core

/**
 * Fields in the order FfiConverterTypeScheduleAlarms reads and writes them.
 */
data class ScheduleAlarms (
    var `nextStartMs`: kotlin.Long, 
    var `nextStopMs`: kotlin.Long
) {
    companion object
}

/*
 * Snapshot of flags for known state, session match, collector activity and upload loop, plus
 * nullable identity fields; toString lists every field in declaration order, nulls included.
 */
package app.livelocation2

data class LiveLocationV2Probe(
    val known: Boolean,
    val sessionMatches: Boolean,
    val collectorActive: Boolean,
    val uploadLoopRunning: Boolean,
    val sessionId: String?,
    val runtimeGeneration: Int?,
    val serviceInstanceId: String?,
) {
    override fun toString(): String =
        "Probe(known=$known, sessionMatches=$sessionMatches, collectorActive=$collectorActive, " +
            "uploadLoopRunning=$uploadLoopRunning, sessionId=$sessionId, runtimeGeneration=$runtimeGeneration, " +
            "serviceInstanceId=$serviceInstanceId)"
}

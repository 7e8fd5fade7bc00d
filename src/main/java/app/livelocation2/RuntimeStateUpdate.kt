/*
 * Function object that copies a LiveLocationV2Runtime and writes the given session id, result time
 * and result code into its last native SMS dispatch fields.
 */
package app.livelocation2

internal class RuntimeStateUpdate(
    private val sessionId: String,
    private val resultAtEpochMs: Long?,
    private val resultCode: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // The cast throws ClassCastException when the argument is not a LiveLocationV2Runtime, and
        // also when it is null.
        val runtime = p1 as LiveLocationV2Runtime
        val dispatchedAtEpochMs = resultAtEpochMs
        val resultCode = resultCode
        return runtime.copy(
            lastNativeSmsDispatchSessionId = sessionId,
            lastNativeSmsDispatchAtEpochMs = dispatchedAtEpochMs,
            lastNativeSmsDispatchResultCode = resultCode
        )
    }
}

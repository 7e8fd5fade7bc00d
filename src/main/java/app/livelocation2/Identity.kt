/*
 * Holds session id, runtime generation and service instance id; toString prints all three.
 */
package app.livelocation2

data class LiveLocationV2Identity(
    val sessionId: String,
    val runtimeGeneration: Int,
    val serviceInstanceId: String,
) {
    override fun toString(): String =
        "Identity(sessionId=$sessionId, runtimeGeneration=$runtimeGeneration, serviceInstanceId=$serviceInstanceId)"
}

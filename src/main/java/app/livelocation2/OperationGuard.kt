/*
 * Session id plus runtime and terminal generations, passed to guard checks.
 */
package app.livelocation2

data class LiveLocationV2OperationGuard(
    val sessionId: String,
    val runtimeGeneration: Int,
    val terminalGeneration: Int,
)

/*
 * Guard-check result: isCurrent decides acceptance, discardReason explains a rejection, other
 * fields optional.
 */
package app.livelocation2

data class LiveLocationV2OperationValidation(
    val isCurrent: Boolean,
    val discardReason: String? = null,
    val actualSessionId: String? = null,
    val actualRuntimeGeneration: Int? = null,
    val actualTerminalGeneration: Int? = null,
    val runtimeActive: Boolean = false,
)

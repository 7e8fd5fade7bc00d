/*
 * Point result carrying a failure reason, printed as Failed(reason=...).
 */
package app.livelocation2

data class FailedResult(val reason: String) : PointResult() {
    override fun toString(): String = "Failed(reason=$reason)"
}

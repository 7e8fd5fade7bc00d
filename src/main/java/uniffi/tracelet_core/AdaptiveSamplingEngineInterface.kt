/*
 * Declares one operation that turns an AdaptiveContext into an AdaptiveSamplingResult.
 */
package uniffi.tracelet_core

public interface AdaptiveSamplingEngineInterface {
    fun `compute`(`context`: AdaptiveContext): AdaptiveSamplingResult

    companion object
}

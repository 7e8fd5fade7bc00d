/*
 * Exposes an engine's config, health and nullable route context, with setters for headers,
 * tracking and config; the JSON config update can throw TraceletException.
 */
package uniffi.tracelet_core

public interface EngineStateInterface {
    val `config`: EngineConfig

    val `health`: HealthState

    var `routeContext`: String?

    fun `setDynamicHeaders`(`headers`: Map<String, String>)

    fun `setTracking`(`tracking`: Boolean)

    fun `updateConfig`(`newConfig`: EngineConfig)

    @Throws(TraceletException::class)
    fun `updateConfigFromJson`(`json`: String)

    companion object
}

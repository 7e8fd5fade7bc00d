/*
 * Bundles eight settings sections into one mutable value that EngineState reads, replaces and
 * sends across the native boundary.
 */
package uniffi.tracelet_core

data class EngineConfig (
    var geo: GeoConfig,
    var motion: MotionConfig,
    var http: HttpConfig,
    var geofence: GeofenceConfig,
    var persistence: PersistenceConfig,
    var audit: AuditConfig,
    var security: SecurityConfig,
    var attestation: AttestationConfig
) {
    companion object
}

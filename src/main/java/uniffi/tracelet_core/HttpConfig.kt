package uniffi.tracelet_core

/**
 * HTTP synchronization configuration.
 */
data class HttpConfig (
    /**
     * The server URL for location data.
     */
    var `url`: kotlin.String?, 
    /**
     * The HTTP method.
     */
    var `method`: kotlin.Int, 
    /**
     * Additional HTTP headers.
     */
    var `headers`: kotlin.collections.Map<kotlin.String, kotlin.String>, 
    /**
     * Whether to batch locations into a single HTTP call.
     */
    var `batchSync`: kotlin.Boolean, 
    /**
     * Maximum number of locations to batch in a single request.
     */
    var `maxBatchSize`: kotlin.Int, 
    /**
     * Whether to auto-sync.
     */
    var `autoSync`: kotlin.Boolean, 
    /**
     * Maximum retry attempts on HTTP failure.
     */
    var `maxRetries`: kotlin.Int, 
    /**
     * Base delay for retry backoff.
     */
    var `retryBackoffBase`: kotlin.Int, 
    /**
     * Cap delay for retry backoff.
     */
    var `retryBackoffCap`: kotlin.Int, 
    /**
     * Auto-sync delay.
     */
    var `autoSyncDelay`: kotlin.Int, 
    /**
     * Certificate names for SSL pinning.
     */
    var `sslPinningCertificates`: kotlin.collections.List<kotlin.String>?, 
    /**
     * Fingerprints for SSL pinning.
     */
    var `sslPinningFingerprints`: kotlin.collections.List<kotlin.String>?, 
    /**
     * Root JSON property to wrap locations in the HTTP body.
     */
    var `httpRootProperty`: kotlin.String?, 
    /**
     * Additional HTTP params.
     */
    var `params`: kotlin.collections.Map<kotlin.String, kotlin.String>?, 
    /**
     * Extra properties for location payloads.
     */
    var `extras`: kotlin.collections.Map<kotlin.String, kotlin.String>?, 
    /**
     * When true, skip auto-sync on cellular.
     */
    var `disableAutoSyncOnCellular`: kotlin.Boolean, 
    /**
     * Enable delta compression for HTTP payloads.
     */
    var `enableDeltaCompression`: kotlin.Boolean, 
    /**
     * Coordinate precision for delta compression.
     */
    var `deltaCoordinatePrecision`: kotlin.Int, 
    /**
     * Order of locations in the batch payload.
     */
    var `locationsOrderDirection`: kotlin.Int, 
    /**
     * Auto-sync threshold.
     */
    var `autoSyncThreshold`: kotlin.Int, 
    /**
     * HTTP request timeout.
     */
    var `httpTimeout`: kotlin.Int, 
    /**
     * Sync interval.
     */
    var `syncInterval`: kotlin.Int, 
    /**
     * Enable telematics data transmission.
     */
    var `syncTelematics`: kotlin.Boolean, 
    /**
     * Telematics data endpoint.
     */
    var `telematicsUrl`: kotlin.String?
) {
    
    /**
     * The empty companion object gives extension functions and properties a place to attach as
     * HttpConfig.Companion members, so helpers can be called as HttpConfig.name(...) without
     * changing this class. Every property is a var inside a data class, so equals, hashCode and
     * copy cover all of them. A config changed after it is placed in a hash set or used as a map
     * key will not be found there again.
     */
    companion object
}

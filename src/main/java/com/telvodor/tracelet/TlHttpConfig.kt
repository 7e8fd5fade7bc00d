package com.telvodor.tracelet

/**
 * HTTP endpoint and batch-sync configuration.
 *
 * Configures where and how location data is synced to a remote server.
 */
data class TlHttpConfig (
  /** HTTP endpoint URL for syncing locations. */
  val url: String? = null,
  /** HTTP method used for sync requests. */
  val method: TlHttpMethod,
  /** HTTP headers sent with each request (e.g. `Authorization`, API keys). */
  val headers: Map<String, String>? = null,
  /** Additional parameters appended to each request body. */
  val params: Map<String, Any>? = null,
  /** Whether to automatically sync locations when `autoSyncThreshold` is reached. */
  val autoSync: Boolean,
  /** Whether to send locations in batches rather than individually. */
  val batchSync: Boolean,
  /** Maximum number of locations per HTTP request batch. */
  val maxBatchSize: Long,
  /** SSL certificate SHA-256 fingerprints for pinning (base64-encoded hashes). */
  val sslPinningFingerprints: List<String>? = null,
  /** DER-encoded X.509 certificates (base64) to pin against. */
  val sslPinningCertificates: List<String>? = null,
  /** Name of the JSON property that wraps the locations in the HTTP body. */
  val httpRootProperty: String? = null,
  /** Number of queued locations that triggers an automatic HTTP sync. */
  val autoSyncThreshold: Long,
  /** Milliseconds to wait before auto-syncing after the threshold is reached. */
  val autoSyncDelay: Long? = null,
  /** Interval in milliseconds between automatic sync attempts. */
  val syncInterval: Long,
  /** HTTP request timeout in milliseconds. */
  val httpTimeout: Long,
  /** Sort order for locations in HTTP sync batches. */
  val locationsOrderDirection: TlLocationOrderDirection,
  /** Extra key-value pairs appended to every location record before sync. */
  val extras: Map<String, Any>? = null,
  /** When true, disable automatic HTTP sync when the device switches to a cellular network. */
  val disableAutoSyncOnCellular: Boolean,
  /** Maximum number of retry attempts for a failed HTTP sync request. */
  val maxRetries: Long,
  /** Base number of milliseconds for the exponential-backoff retry delay. */
  val retryBackoffBase: Long,
  /** Maximum delay in milliseconds between consecutive retries. */
  val retryBackoffCap: Long,
  /** When true, the sync body uses delta compression to reduce payload size. */
  val enableDeltaCompression: Boolean,
  /** Number of decimal places for delta-encoded coordinates. */
  val deltaCoordinatePrecision: Long,
  /** Whether telematics records are synced over HTTP. */
  val syncTelematics: Boolean,
  /** Endpoint URL for telematics records. */
  val telematicsUrl: String? = null
)
{
  override fun equals(other: Any?): Boolean {
    // Compares the exact class instead of using `is`, so only another TlHttpConfig can be equal.
    // Null is rejected before the identity check.
    if (other == null || other::class != TlHttpConfig::class) {
      return false
    }
    if (this === other) {
      return true
    }
    // Compares all 24 properties through TraceletApiPigeonUtils.deepEquals instead of the data
    // class default. hashCode must cover the same properties so that equal configs hash alike.
    return TraceletApiPigeonUtils.deepEquals(this.url, (other as TlHttpConfig).url) &&
     TraceletApiPigeonUtils.deepEquals(this.method, other.method) &&
     TraceletApiPigeonUtils.deepEquals(this.headers, other.headers) &&
     TraceletApiPigeonUtils.deepEquals(this.params, other.params) &&
     TraceletApiPigeonUtils.deepEquals(this.autoSync, other.autoSync) &&
     TraceletApiPigeonUtils.deepEquals(this.batchSync, other.batchSync) &&
     TraceletApiPigeonUtils.deepEquals(this.maxBatchSize, other.maxBatchSize) &&
     TraceletApiPigeonUtils.deepEquals(this.sslPinningFingerprints, other.sslPinningFingerprints) &&
     TraceletApiPigeonUtils.deepEquals(this.sslPinningCertificates, other.sslPinningCertificates) &&
     TraceletApiPigeonUtils.deepEquals(this.httpRootProperty, other.httpRootProperty) &&
     TraceletApiPigeonUtils.deepEquals(this.autoSyncThreshold, other.autoSyncThreshold) &&
     TraceletApiPigeonUtils.deepEquals(this.autoSyncDelay, other.autoSyncDelay) &&
     TraceletApiPigeonUtils.deepEquals(this.syncInterval, other.syncInterval) &&
     TraceletApiPigeonUtils.deepEquals(this.httpTimeout, other.httpTimeout) &&
     TraceletApiPigeonUtils.deepEquals(this.locationsOrderDirection, other.locationsOrderDirection) &&
     TraceletApiPigeonUtils.deepEquals(this.extras, other.extras) &&
     TraceletApiPigeonUtils.deepEquals(this.disableAutoSyncOnCellular, other.disableAutoSyncOnCellular) &&
     TraceletApiPigeonUtils.deepEquals(this.maxRetries, other.maxRetries) &&
     TraceletApiPigeonUtils.deepEquals(this.retryBackoffBase, other.retryBackoffBase) &&
     TraceletApiPigeonUtils.deepEquals(this.retryBackoffCap, other.retryBackoffCap) &&
     TraceletApiPigeonUtils.deepEquals(this.enableDeltaCompression, other.enableDeltaCompression) &&
     TraceletApiPigeonUtils.deepEquals(this.deltaCoordinatePrecision, other.deltaCoordinatePrecision) &&
     TraceletApiPigeonUtils.deepEquals(this.syncTelematics, other.syncTelematics) &&
     TraceletApiPigeonUtils.deepEquals(this.telematicsUrl, other.telematicsUrl)
  }

  override fun hashCode(): Int {
    // Starts from the class hash and folds in each property with multiplier 31. For two properties
    // with hashes a and b, the result is (31*c + a)*31 + b, where c is the class hash. Int
    // overflow wraps silently, which is acceptable for a hash.
    var result = javaClass.hashCode()
    // Each property goes through TraceletApiPigeonUtils.deepHash, matching the deepEquals calls in
    // equals.
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.url)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.method)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.headers)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.params)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.autoSync)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.batchSync)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.maxBatchSize)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.sslPinningFingerprints)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.sslPinningCertificates)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.httpRootProperty)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.autoSyncThreshold)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.autoSyncDelay)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.syncInterval)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.httpTimeout)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.locationsOrderDirection)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.extras)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.disableAutoSyncOnCellular)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.maxRetries)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.retryBackoffBase)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.retryBackoffCap)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enableDeltaCompression)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.deltaCoordinatePrecision)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.syncTelematics)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.telematicsUrl)
    return result
  }

  /**
   * This order is the layout that fromList reads back by index. When adding a field, update the
   * constructor, equals, hashCode, toList and fromList together.
   */
  fun toList(): List<Any?> {
    return listOf(
      url,
      method,
      headers,
      params,
      autoSync,
      batchSync,
      maxBatchSize,
      sslPinningFingerprints,
      sslPinningCertificates,
      httpRootProperty,
      autoSyncThreshold,
      autoSyncDelay,
      syncInterval,
      httpTimeout,
      locationsOrderDirection,
      extras,
      disableAutoSyncOnCellular,
      maxRetries,
      retryBackoffBase,
      retryBackoffCap,
      enableDeltaCompression,
      deltaCoordinatePrecision,
      syncTelematics,
      telematicsUrl,
    )
  }

  /**
   * fromList is the inverse of toList and rebuilds the config from the positional list.
   */
  companion object {
    /**
     * Fields are read by position, so index n here must match the n-th element built by toList.
     * Inserting a field anywhere but the end shifts every later index on both sides. A list
     * shorter than 24 elements throws IndexOutOfBoundsException.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlHttpConfig {
      // Nullable casts let null through. Casts to non-null types such as TlHttpMethod, Boolean or
      // Long throw on null or on a value of another type, for example an Int where a Long is
      // expected.
      val url = pigeonVar_list[0] as String?
      val method = pigeonVar_list[1] as TlHttpMethod
      // Map and List casts are unchecked for their key and element types. A wrong element type
      // passes here and only fails where that element is later used.
      val headers = pigeonVar_list[2] as Map<String, String>?
      val params = pigeonVar_list[3] as Map<String, Any>?
      val autoSync = pigeonVar_list[4] as Boolean
      val batchSync = pigeonVar_list[5] as Boolean
      val maxBatchSize = pigeonVar_list[6] as Long
      val sslPinningFingerprints = pigeonVar_list[7] as List<String>?
      val sslPinningCertificates = pigeonVar_list[8] as List<String>?
      val httpRootProperty = pigeonVar_list[9] as String?
      val autoSyncThreshold = pigeonVar_list[10] as Long
      // autoSyncDelay is the only nullable Long, so an absent delay stays null rather than
      // becoming zero.
      val autoSyncDelay = pigeonVar_list[11] as Long?
      val syncInterval = pigeonVar_list[12] as Long
      val httpTimeout = pigeonVar_list[13] as Long
      val locationsOrderDirection = pigeonVar_list[14] as TlLocationOrderDirection
      val extras = pigeonVar_list[15] as Map<String, Any>?
      val disableAutoSyncOnCellular = pigeonVar_list[16] as Boolean
      val maxRetries = pigeonVar_list[17] as Long
      val retryBackoffBase = pigeonVar_list[18] as Long
      val retryBackoffCap = pigeonVar_list[19] as Long
      val enableDeltaCompression = pigeonVar_list[20] as Boolean
      val deltaCoordinatePrecision = pigeonVar_list[21] as Long
      val syncTelematics = pigeonVar_list[22] as Boolean
      val telematicsUrl = pigeonVar_list[23] as String?
      return TlHttpConfig(url, method, headers, params, autoSync, batchSync, maxBatchSize, sslPinningFingerprints, sslPinningCertificates, httpRootProperty, autoSyncThreshold, autoSyncDelay, syncInterval, httpTimeout, locationsOrderDirection, extras, disableAutoSyncOnCellular, maxRetries, retryBackoffBase, retryBackoffCap, enableDeltaCompression, deltaCoordinatePrecision, syncTelematics, telematicsUrl)
    }
  }
}

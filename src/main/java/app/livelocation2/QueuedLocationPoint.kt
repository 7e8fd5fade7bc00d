/*
 * Holds one location sample waiting in a local queue, together with its upload and SMS delivery
 * bookkeeping. Instances are immutable, so a status change means building a new point. toMap
 * flattens every property into a name-keyed map. equals, hashCode and toString are written out by
 * hand over the same 28 properties in constructor order, so all four must change together whenever
 * a property is added or removed.
 */
package app.livelocation2

/**
 * Only the first sixteen properties are required. The rest default to a freshly queued state: a
 * pending upload, zero upload and SMS attempts, no errors or timestamps, a sampleReason of legacy
 * and a retentionPriority of 0.
 */
class QueuedLocationPoint(
    val sessionId: String,
    val clientPointId: String,
    val sequence: Int,
    val recordedAt: String,
    val lat: Double,
    val lon: Double,
    val altitude: Double?,
    val accuracy: Double?,
    val speed: Double?,
    val heading: Double?,
    val batteryLevel: Int?,
    val batteryCharging: Boolean?,
    val provider: String,
    val networkType: String,
    val isOfflineBuffered: Boolean,
    val createdAt: String,
    val uploadStatus: String = "pending",
    val uploadAttemptCount: Int = 0,
    val lastUploadError: String? = null,
    val lastUploadAttemptAt: String? = null,
    val serverReceivedAt: String? = null,
    val smsSentAt: String? = null,
    val smsAttemptCount: Int = 0,
    val lastSmsError: String? = null,
    val quality: String? = null,
    val motionMode: String? = null,
    val sampleReason: String = "legacy",
    val retentionPriority: Int = 0,
) {
    /**
     * Keys equal the property names and every key is present. A null property appears as a null
     * value, not a missing entry. mapOf keeps insertion order, so iteration follows constructor
     * order.
     */
    fun toMap(): Map<String, Any?> =
        mapOf(
            "sessionId" to sessionId,
            "clientPointId" to clientPointId,
            "sequence" to sequence,
            "recordedAt" to recordedAt,
            "lat" to lat,
            "lon" to lon,
            "altitude" to altitude,
            "accuracy" to accuracy,
            "speed" to speed,
            "heading" to heading,
            "batteryLevel" to batteryLevel,
            "batteryCharging" to batteryCharging,
            "provider" to provider,
            "networkType" to networkType,
            "isOfflineBuffered" to isOfflineBuffered,
            "createdAt" to createdAt,
            "uploadStatus" to uploadStatus,
            "uploadAttemptCount" to uploadAttemptCount,
            "lastUploadError" to lastUploadError,
            "lastUploadAttemptAt" to lastUploadAttemptAt,
            "serverReceivedAt" to serverReceivedAt,
            "smsSentAt" to smsSentAt,
            "smsAttemptCount" to smsAttemptCount,
            "lastSmsError" to lastSmsError,
            "quality" to quality,
            "motionMode" to motionMode,
            "sampleReason" to sampleReason,
            "retentionPriority" to retentionPriority,
        )

    /**
     * Two points are equal only when all 28 properties match. The checks run in constructor order
     * and return false at the first difference, so identifiers such as sessionId are compared
     * before the rest.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is QueuedLocationPoint) {
            return false
        }
        if (this.sessionId != other.sessionId) {
            return false
        }
        if (this.clientPointId != other.clientPointId) {
            return false
        }
        if (this.sequence != other.sequence) {
            return false
        }
        if (this.recordedAt != other.recordedAt) {
            return false
        }
        // lat and lon use compareTo, a total order, instead of IEEE comparison: NaN counts as
        // equal to NaN, and 0.0 differs from -0.0. This keeps them consistent with their
        // Double.hashCode terms in hashCode.
        if (this.lat.compareTo(other.lat) != 0) {
            return false
        }
        if (this.lon.compareTo(other.lon) != 0) {
            return false
        }
        // Nullable numbers compare with !=, so two nulls match, while a null and a number do not.
        if (this.altitude != other.altitude) {
            return false
        }
        if (this.accuracy != other.accuracy) {
            return false
        }
        if (this.speed != other.speed) {
            return false
        }
        if (this.heading != other.heading) {
            return false
        }
        if (this.batteryLevel != other.batteryLevel) {
            return false
        }
        if (this.batteryCharging != other.batteryCharging) {
            return false
        }
        if (this.provider != other.provider) {
            return false
        }
        if (this.networkType != other.networkType) {
            return false
        }
        if (this.isOfflineBuffered != other.isOfflineBuffered) {
            return false
        }
        if (this.createdAt != other.createdAt) {
            return false
        }
        if (this.uploadStatus != other.uploadStatus) {
            return false
        }
        if (this.uploadAttemptCount != other.uploadAttemptCount) {
            return false
        }
        if (this.lastUploadError != other.lastUploadError) {
            return false
        }
        if (this.lastUploadAttemptAt != other.lastUploadAttemptAt) {
            return false
        }
        if (this.serverReceivedAt != other.serverReceivedAt) {
            return false
        }
        if (this.smsSentAt != other.smsSentAt) {
            return false
        }
        if (this.smsAttemptCount != other.smsAttemptCount) {
            return false
        }
        if (this.lastSmsError != other.lastSmsError) {
            return false
        }
        if (this.quality != other.quality) {
            return false
        }
        if (this.motionMode != other.motionMode) {
            return false
        }
        // The last two properties are folded into one boolean expression instead of separate early
        // returns; the outcome is the same.
        return this.sampleReason == other.sampleReason && this.retentionPriority == other.retentionPriority
    }

    /**
     * Folds every property into a running Int in constructor order, multiplying by 31 and adding
     * the next hash, with 0 for nulls. For example, if sessionId hashed to 1 and clientPointId to
     * 2, result after the second step is 1 * 31 + 2 = 33. Int overflow wraps silently, which does
     * not matter for a hash.
     */
    override fun hashCode(): Int {
        var result = this.sessionId.hashCode()
        result = result * 31 + this.clientPointId.hashCode()
        result = result * 31 + this.sequence.hashCode()
        result = result * 31 + this.recordedAt.hashCode()
        result = result * 31 + this.lat.hashCode()
        result = result * 31 + this.lon.hashCode()
        result = result * 31 + (this.altitude?.hashCode() ?: 0)
        result = result * 31 + (this.accuracy?.hashCode() ?: 0)
        result = result * 31 + (this.speed?.hashCode() ?: 0)
        result = result * 31 + (this.heading?.hashCode() ?: 0)
        result = result * 31 + (this.batteryLevel?.hashCode() ?: 0)
        result = result * 31 + (this.batteryCharging?.hashCode() ?: 0)
        result = result * 31 + this.provider.hashCode()
        result = result * 31 + this.networkType.hashCode()
        result = result * 31 + this.isOfflineBuffered.hashCode()
        result = result * 31 + this.createdAt.hashCode()
        result = result * 31 + this.uploadStatus.hashCode()
        result = result * 31 + this.uploadAttemptCount.hashCode()
        result = result * 31 + (this.lastUploadError?.hashCode() ?: 0)
        result = result * 31 + (this.lastUploadAttemptAt?.hashCode() ?: 0)
        result = result * 31 + (this.serverReceivedAt?.hashCode() ?: 0)
        result = result * 31 + (this.smsSentAt?.hashCode() ?: 0)
        result = result * 31 + this.smsAttemptCount.hashCode()
        result = result * 31 + (this.lastSmsError?.hashCode() ?: 0)
        result = result * 31 + (this.quality?.hashCode() ?: 0)
        result = result * 31 + (this.motionMode?.hashCode() ?: 0)
        result = result * 31 + this.sampleReason.hashCode()
        result = result * 31 + this.retentionPriority.hashCode()
        return result
    }

    /**
     * Prints the label LiveLocationV2QueuedPoint rather than the class name, followed by every
     * property as name=value in constructor order. A null property prints as the word null,
     * because StringBuilder.append writes that for a null reference.
     */
    override fun toString(): String =
        StringBuilder("LiveLocationV2QueuedPoint(sessionId=")
            .append(this.sessionId)
            .append(", clientPointId=")
            .append(this.clientPointId)
            .append(", sequence=")
            .append(this.sequence)
            .append(", recordedAt=")
            .append(this.recordedAt)
            .append(", lat=")
            .append(this.lat)
            .append(", lon=")
            .append(this.lon)
            .append(", altitude=")
            .append(this.altitude)
            .append(", accuracy=")
            .append(this.accuracy)
            .append(", speed=")
            .append(this.speed)
            .append(", heading=")
            .append(this.heading)
            .append(", batteryLevel=")
            .append(this.batteryLevel)
            .append(", batteryCharging=")
            .append(this.batteryCharging)
            .append(", provider=")
            .append(this.provider)
            .append(", networkType=")
            .append(this.networkType)
            .append(", isOfflineBuffered=")
            .append(this.isOfflineBuffered)
            .append(", createdAt=")
            .append(this.createdAt)
            .append(", uploadStatus=")
            .append(this.uploadStatus)
            .append(", uploadAttemptCount=")
            .append(this.uploadAttemptCount)
            .append(", lastUploadError=")
            .append(this.lastUploadError)
            .append(", lastUploadAttemptAt=")
            .append(this.lastUploadAttemptAt)
            .append(", serverReceivedAt=")
            .append(this.serverReceivedAt)
            .append(", smsSentAt=")
            .append(this.smsSentAt)
            .append(", smsAttemptCount=")
            .append(this.smsAttemptCount)
            .append(", lastSmsError=")
            .append(this.lastSmsError)
            .append(", quality=")
            .append(this.quality)
            .append(", motionMode=")
            .append(this.motionMode)
            .append(", sampleReason=")
            .append(this.sampleReason)
            .append(", retentionPriority=")
            .append(
                this.retentionPriority,
            ).append(")")
            .toString()
}

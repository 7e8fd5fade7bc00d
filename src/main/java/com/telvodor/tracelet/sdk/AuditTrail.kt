package com.telvodor.tracelet.sdk

import uniffi.tracelet_core.DatabaseManager
import uniffi.tracelet_core.DbLocationRecord
import uniffi.tracelet_core.LocationRecord
import uniffi.tracelet_core.buildCanonicalString
import uniffi.tracelet_core.computeGenesisHash
import uniffi.tracelet_core.sha256

/**
 * The tamper-evident trail of the stored locations: each location's link hashes the link before it
 * (the first, the device's genesis hash), its index and the location as stored, so a location
 * changed or removed afterwards breaks the chain from there on.
 */
internal class AuditTrail(private val db: DatabaseManager, private val deviceId: String) {

    /** Chains the stored location [uuid] on. */
    fun append(uuid: String) {
        val location = checkNotNull(db.getLocationForAudit(uuid)) { "No stored location $uuid" }
        val rows = db.getAuditTrail()
        val previous = rows.lastOrNull()?.auditHash ?: computeGenesisHash(deviceId)
        db.insertAuditTrail(uuid, sha256(buildCanonicalString(previous, rows.size, record(location))), previous, rows.size)
    }

    /** As AuditVerificationResult: `isValid`, `totalRecords`, `verifiedRecords`, and where and why it broke. */
    fun verify(): Map<String, Any?> {
        val rows = db.getAuditTrail()
        var previous = computeGenesisHash(deviceId)
        rows.forEachIndexed { index, row ->
            val location = db.getLocationForAudit(row.uuid)
            val error = when {
                location == null -> "The location is gone"
                row.auditChainIndex != index || row.auditPreviousHash != previous -> "The chain is out of order"
                sha256(buildCanonicalString(previous, index, record(location))) != row.auditHash -> "The location was changed"
                else -> null
            }
            if (error != null) return result(false, rows.size, index, index.toLong(), row.uuid, error)
            previous = row.auditHash
        }
        return result(true, rows.size, rows.size, null, null, null)
    }

    /** The link of [uuid], with the string it hashes; null when the location has none. */
    fun proof(uuid: String): Map<String, Any?>? {
        val row = db.getAuditTrail().firstOrNull { it.uuid == uuid } ?: return null
        val location = db.getLocationForAudit(uuid)
        return mapOf(
            "uuid" to uuid, "hash" to row.auditHash, "previousHash" to row.auditPreviousHash,
            "chainIndex" to row.auditChainIndex.toLong(), "createdAt" to row.auditCreatedAt,
            "canonical" to location?.let { buildCanonicalString(row.auditPreviousHash, row.auditChainIndex, record(it)) },
        )
    }

    private fun record(l: DbLocationRecord) =
        LocationRecord(l.uuid ?: "", l.latitude, l.longitude, l.timestamp, l.accuracy, l.speed, l.heading, l.altitude, l.isMoving)

    private fun result(valid: Boolean, total: Int, verified: Int, brokenAt: Long?, brokenUuid: String?, error: String?) = mapOf(
        "isValid" to valid, "totalRecords" to total.toLong(), "verifiedRecords" to verified.toLong(),
        "brokenAtIndex" to brokenAt, "brokenAtUuid" to brokenUuid, "error" to error,
    )
}

/*
 * Declares a database manager's operations: inserting, reading, deleting and clearing location
 * fixes, geofences, privacy zones, telematics events, audit-trail records and log lines, plus
 * byte-array encryption and decryption with a key given through setEncryptionKey.
 */
package uniffi.tracelet_core;

import java.util.List;

public interface DatabaseManagerInterface {

    final class Companion {
        static final Companion INSTANCE = new Companion();
        private Companion() {}
    }

    void clearAuditTrail();

    void clearGeofences();

    void clearLocationsUpTo(long timestamp);

    void clearLogs();

    void clearPrivacyZones();

    void clearTelematicsEvents();

    /**
     * Takes and returns raw bytes, the reverse of encryptPayload.
     */
    byte[] decryptPayload(byte[] data);

    void deleteGeofence(String identifier);

    void deletePrivacyZone(String identifier);

    void destroyLocation(long id);

    void destroyLocations();

    byte[] encryptPayload(byte[] data);

    List<DbAuditRecord> getAuditTrail();

    List<CoreGeofence> getGeofences();

    DbLocationRecord getLocationForAudit(String uuid);

    List<DbLocationRecord> getLocationsBatch(LocationQuery query);

    int getLocationsCount();

    List<LogEntry> getLogs(int limit);

    List<CorePrivacyZone> getPrivacyZones();

    List<DbTelematicsRecord> getTelematicsEvents(int limit);

    /**
     * Each record is stored with its own hash, the previous hash and a sequence number.
     */
    void insertAuditTrail(String uuid, String hash, String previousHash, int sequence);

    /**
     * A geofence takes both a center with radius and a list of vertices, plus metadata as a JSON
     * string.
     */
    void insertGeofence(String identifier, double latitude, double longitude, double radius, List<Coordinate> vertices, String metadataJson);

    /**
     * Sixteen positional parameters, six adjacent doubles among them, so callers must keep the
     * order exactly; the result is a long.
     */
    long insertLocation(String uuid, double latitude, double longitude, double altitude, double speed, double heading, double accuracy, boolean isMoving, boolean odometer, String timestamp, int batteryLevel, String activityType, String activityConfidence, String eventType, String name, String address);

    void insertLog(String timestamp, String level, String message);

    void insertPrivacyZone(String identifier, double latitude, double longitude, double radius, int action, double maxAccuracy);

    /**
     * Longitude comes before latitude here, the reverse of insertGeofence and insertPrivacyZone,
     * so arguments can't be copied across in the same order.
     */
    long insertTelematicsEvent(String eventType, double severity, double longitude, double latitude);

    boolean isEmpty();

    void markTelematicsSynced(long id);

    void pruneLogs(int maxEntries);

    void setEncryptionKey(String key);
}

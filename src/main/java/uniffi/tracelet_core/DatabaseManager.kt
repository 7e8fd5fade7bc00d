/*
 * Wraps a native database object, reached through a Long handle, and forwards every storage, query
 * and payload-crypto operation across the FFI via UniffiLib. The public constructor asks the
 * native side for a new object, and the NoHandle constructor builds an unconnected placeholder.
 * Every method runs through callWithHandle, which bumps a shared reference counter, passes a
 * freshly cloned handle plus lowered arguments to the native function, checks the returned call
 * status and then drops the count. destroy or close removes the count held by the object itself.
 * Whichever step brings the counter to zero triggers the registered cleanable, which frees the
 * native object; after that, further calls throw IllegalStateException.
 */
package uniffi.tracelet_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.tracelet_core.UniffiLib.INSTANCE as UniffiLib

/**
 * Implements Disposable and AutoCloseable, so it can be used in a use block, where close releases
 * the object's own reference once the block exits.
 */
open class DatabaseManager: Disposable, AutoCloseable, DatabaseManagerInterface
{

    // The private run block runs before delegation, so a failed native constructor throws before
    // any DatabaseManager exists and no cleaner is registered for it.
    constructor(dbPath: kotlin.String) :
        this(UniffiWithHandle, kotlin.run {
            val _status = UniffiRustCallStatus()
            val newHandle = UniffiLib.uniffi_tracelet_core_fn_constructor_databasemanager_new(
                FfiConverterString.lower(`dbPath`), _status)
            // Checks the status before newHandle is used; a native failure is raised through the
            // TraceletException handler instead of returning a handle.
            uniffiCheckCallStatus(TraceletException, _status)
            newHandle
        })

    /**
     * @suppress
     * This constructor can be used to instantiate a fake object. Any attempt to actually
     * use an object constructed this way will fail as there is no connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero is the marker for a placeholder: UniffiCleanAction skips freeing it, and
        // uniffiCloneHandle refuses it.
        this.handle = 0
        // No cleaner is registered, so destroy and finished calls have nothing to clean for a
        // placeholder.
        this.cleanable = null
    }

    /**
     * @suppress
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registration ties the native free to this Kotlin object, so the handle is released
        // either by an explicit clean() call or when the cleaner acts on the unreachable object.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // The original handle is never passed to methods directly; each call receives a clone made
    // from it.
    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1, which stands for the object's own ownership. Each in-flight call adds 1, and
    // reaching 0 means the native object has been freed and must not be used again.
    private val callCounter = AtomicLong(1L)

    // The lock is on this instance only; destroy itself is unsynchronized and relies on the
    // compare-and-set in wasDestroyed to turn repeat calls into no-ops.
    @Synchronized
    override fun close() {
        destroy()
    }

    // Calling it twice cannot push the counter below zero, because the second call fails the
    // compare-and-set and does nothing.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Runs only if no call is in flight; otherwise the last call to finish in
                // callWithHandle reaches zero and cleans instead.
                cleanable?.clean()
            }
        }
    }

    // Keeps the native object alive for the duration of block. For example, with the counter at 1
    // a call raises it to 2 and then returns it to 1. If destroy runs during that call, it goes 2
    // to 1, and the call's own decrement then reaches 0 and frees the handle.
    @Suppress("UNUSED_PARAMETER")
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Reads a snapshot; the compare-and-set below retries if another thread changed the
            // counter between this read and the increment.
            val c = this.callCounter.get()
            // Zero means the free has already run or is running, so handing out the handle would
            // use a released native object.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Refuses to increment past Long.MAX_VALUE, where the count would wrap negative and
            // break the zero test.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The clone is requested only after the increment, so a placeholder's
            // InternalException still passes through the finally block and restores the count.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Holds only the Long handle, not the DatabaseManager, so the action does not keep the wrapped
    // object reachable.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_free_databasemanager(handle, _status)
            // The free call uses the handler that has no typed error, so a failure surfaces in the
            // generic path, not as TraceletException.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        }
    }

    // Called by callWithHandle for every method; the native clone function returns a separate
    // handle value for that one call.
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val _status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_tracelet_core_fn_clone_databasemanager(handle, _status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        return clonedHandle
    }

    /**
     * Clears the audit trail.
     */
    override fun clearAuditTrail() =
        
        callWithHandle {
            // Every method allocates its own status object, so concurrent calls never share error
            // state.
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_clear_audit_trail(
                it, _status)
            // This and the other methods using TraceletException raise the native error from
            // inside callWithHandle, and the finally block there still releases the count.
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Clears all geofences.
     */
    override fun clearGeofences() =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_clear_geofences(
                it, _status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Clears locations up to the given threshold.
     */
    override fun clearLocationsUpTo(`thresholdTimestamp`: kotlin.Long) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            // The timestamp crosses as a lowered Long; how it compares to stored rows is decided
            // on the native side.
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_clear_locations_up_to(
                it, FfiConverterLong.lower(`thresholdTimestamp`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Clears all log entries.
     */
    override fun clearLogs() =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_clear_logs(
                it, _status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Clears all privacy zones.
     */
    override fun clearPrivacyZones() =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_clear_privacy_zones(
                it, _status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Clears all telematics events.
     */
    override fun clearTelematicsEvents() =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_clear_telematics_events(
                it, _status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Decrypts a payload.
     */
    override fun decryptPayload(`payload`: kotlin.ByteArray): kotlin.ByteArray? =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_decrypt_payload(
                it, FfiConverterByteArray.lower(`payload`),_status)
            // Unlike most methods here, decryption checks with the untyped error handler, so it
            // declares no TraceletException.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            result
        }.let {
            // Lifting happens after callWithHandle has returned and released its count; it decodes
            // the returned buffer only, giving null when the native side sent no value.
            FfiConverterOptionalByteArray.lift(it)
        }
    

    /**
     * Deletes a geofence by identifier.
     */
    override fun deleteGeofence(`identifier`: kotlin.String) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            // The identifier is lowered as a plain String; the native side matches it against
            // stored geofences.
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_delete_geofence(
                it, FfiConverterString.lower(`identifier`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Deletes a privacy zone by identifier.
     */
    override fun deletePrivacyZone(`identifier`: kotlin.String) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_delete_privacy_zone(
                it, FfiConverterString.lower(`identifier`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Destroys a single location by ID.
     */
    override fun destroyLocation(`id`: kotlin.Long) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            // Targets one row by its Long id, while destroyLocations below removes all rows.
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_destroy_location(
                it, FfiConverterLong.lower(`id`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Destroys all locations.
     */
    override fun destroyLocations() =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_destroy_locations(
                it, _status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Encrypts a payload.
     */
    override fun encryptPayload(`plaintext`: kotlin.ByteArray): kotlin.ByteArray? =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_encrypt_payload(
                it, FfiConverterByteArray.lower(`plaintext`),_status)
            // Uses the same untyped error handler as decryptPayload, so both crypto calls behave
            // alike on failure.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            result
        }.let {
            FfiConverterOptionalByteArray.lift(it)
        }
    

    /**
     * Returns the full audit trail.
     */
    override fun getAuditTrail(): List<DbAuditRecord> =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_get_audit_trail(
                it, _status)
            uniffiCheckCallStatus(TraceletException, _status)
            result
        }.let {
            // The native result is a serialized sequence that the converter turns into a List,
            // which may be empty.
            FfiConverterSequenceTypeDbAuditRecord.lift(it)
        }
    

    /**
     * Returns all stored geofences.
     */
    override fun getGeofences(): List<CoreGeofence> =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_get_geofences(
                it, _status)
            uniffiCheckCallStatus(TraceletException, _status)
            result
        }.let {
            // Same decode path as getAuditTrail, with the converter for CoreGeofence elements.
            FfiConverterSequenceTypeCoreGeofence.lift(it)
        }
    

    /**
     * Returns the location record for an audit, if any.
     */
    override fun getLocationForAudit(`uuid`: kotlin.String): DbLocationRecord? =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_get_location_for_audit(
                it, FfiConverterString.lower(`uuid`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
            result
        }.let {
            // Uses the optional converter, so an unknown uuid yields null rather than an exception
            // from the lift.
            FfiConverterOptionalTypeDbLocationRecord.lift(it)
        }
    

    /**
     * Returns a batch of locations.
     */
    override fun getLocationsBatch(`query`: LocationQuery?): List<DbLocationRecord> =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_get_locations_batch(
                it, FfiConverterOptionalTypeLocationQuery.lower(`query`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
            result
        }.let {
            FfiConverterSequenceTypeDbLocationRecord.lift(it)
        }
    

    /**
     * Returns the total number of stored locations.
     */
    override fun getLocationsCount(): kotlin.Int =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_get_locations_count(
                it, _status)
            uniffiCheckCallStatus(TraceletException, _status)
            result
        }.let {
            // The count crosses as a native Int and is lifted unchanged into kotlin.Int.
            FfiConverterInt.lift(it)
        }
    

    /**
     * Returns log entries.
     */
    override fun getLogs(`limit`: kotlin.Int): List<LogEntry> =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            // limit is passed straight through; how zero or negative values are treated is not
            // checked on this side.
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_get_logs(
                it, FfiConverterInt.lower(`limit`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
            result
        }.let {
            FfiConverterSequenceTypeLogEntry.lift(it)
        }
    

    /**
     * Returns all stored privacy zones.
     */
    override fun getPrivacyZones(): List<CorePrivacyZone> =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_get_privacy_zones(
                it, _status)
            uniffiCheckCallStatus(TraceletException, _status)
            result
        }.let {
            FfiConverterSequenceTypeCorePrivacyZone.lift(it)
        }
    

    /**
     * Returns telematics events.
     */
    override fun getTelematicsEvents(`limit`: kotlin.Int): List<DbTelematicsRecord> =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_get_telematics_events(
                it, FfiConverterInt.lower(`limit`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
            result
        }.let {
            FfiConverterSequenceTypeDbTelematicsRecord.lift(it)
        }
    

    /**
     * Inserts an audit trail entry for a location.
     */
    override fun insertAuditTrail(`uuid`: kotlin.String, `hash`: kotlin.String, `prevHash`: kotlin.String, `sequence`: kotlin.Int) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            // Arguments are positional and all three leading ones are Strings, so swapping uuid,
            // hash or prevHash compiles but stores the wrong values.
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_insert_audit_trail(
                it, FfiConverterString.lower(`uuid`),FfiConverterString.lower(`hash`),FfiConverterString.lower(`prevHash`),FfiConverterInt.lower(`sequence`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Inserts a geofence.
     */
    override fun insertGeofence(`identifier`: kotlin.String, `latitude`: kotlin.Double, `longitude`: kotlin.Double, `radius`: kotlin.Double, `vertices`: List<Coordinate>?, `synced`: kotlin.String?) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            // vertices and synced may be null and go through the optional converters; latitude,
            // longitude and radius are always sent.
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_insert_geofence(
                it, FfiConverterString.lower(`identifier`),FfiConverterDouble.lower(`latitude`),FfiConverterDouble.lower(`longitude`),FfiConverterDouble.lower(`radius`),FfiConverterOptionalSequenceTypeCoordinate.lower(`vertices`),FfiConverterOptionalString.lower(`synced`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Inserts a location.
     */
    override fun insertLocation(`uuid`: kotlin.String?, `latitude`: kotlin.Double, `longitude`: kotlin.Double, `altitude`: kotlin.Double, `speed`: kotlin.Double, `heading`: kotlin.Double, `accuracy`: kotlin.Double, `isMock`: kotlin.Boolean, `isMoving`: kotlin.Boolean, `activity`: kotlin.String, `activityConfidence`: kotlin.Int, `event`: kotlin.String?, `extras`: kotlin.String?, `provider`: kotlin.String?, `bssid`: kotlin.String?, `locationSource`: kotlin.String?): kotlin.Long =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            // Sixteen positional arguments follow the native signature exactly. Ten of them are
            // Doubles, Booleans or Strings next to values of the same type, so a reordering would
            // compile without error.
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_insert_location(
                it, FfiConverterOptionalString.lower(`uuid`),FfiConverterDouble.lower(`latitude`),FfiConverterDouble.lower(`longitude`),FfiConverterDouble.lower(`altitude`),FfiConverterDouble.lower(`speed`),FfiConverterDouble.lower(`heading`),FfiConverterDouble.lower(`accuracy`),FfiConverterBoolean.lower(`isMock`),FfiConverterBoolean.lower(`isMoving`),FfiConverterString.lower(`activity`),FfiConverterInt.lower(`activityConfidence`),FfiConverterOptionalString.lower(`event`),FfiConverterOptionalString.lower(`extras`),FfiConverterOptionalString.lower(`provider`),FfiConverterOptionalString.lower(`bssid`),FfiConverterOptionalString.lower(`locationSource`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
            result
        }.let {
            // The Long produced by the native insert is returned to the caller unchanged after
            // lifting.
            FfiConverterLong.lift(it)
        }
    

    /**
     * Inserts a log entry.
     */
    override fun insertLog(`level`: kotlin.String, `message`: kotlin.String, `source`: kotlin.String) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_insert_log(
                it, FfiConverterString.lower(`level`),FfiConverterString.lower(`message`),FfiConverterString.lower(`source`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Inserts a privacy zone.
     */
    override fun insertPrivacyZone(`identifier`: kotlin.String, `latitude`: kotlin.Double, `longitude`: kotlin.Double, `radius`: kotlin.Double, `action`: kotlin.Int, `obfuscationRadius`: kotlin.Double) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_insert_privacy_zone(
                it, FfiConverterString.lower(`identifier`),FfiConverterDouble.lower(`latitude`),FfiConverterDouble.lower(`longitude`),FfiConverterDouble.lower(`radius`),FfiConverterInt.lower(`action`),FfiConverterDouble.lower(`obfuscationRadius`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Inserts a telematics event.
     */
    override fun insertTelematicsEvent(`eventType`: kotlin.String, `latitude`: kotlin.Double, `longitude`: kotlin.Double, `magnitude`: kotlin.Double): kotlin.Long =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            // Same pattern as insertLocation, but with four arguments, and it also returns a
            // lifted Long.
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_insert_telematics_event(
                it, FfiConverterString.lower(`eventType`),FfiConverterDouble.lower(`latitude`),FfiConverterDouble.lower(`longitude`),FfiConverterDouble.lower(`magnitude`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
            result
        }.let {
            FfiConverterLong.lift(it)
        }
    

    /**
     * Returns whether the database is empty.
     */
    override fun isEmpty(): kotlin.Boolean =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            // The native side decides emptiness; the lifted Boolean is all this side sees.
            val result = UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_is_empty(
                it, _status)
            uniffiCheckCallStatus(TraceletException, _status)
            result
        }.let {
            FfiConverterBoolean.lift(it)
        }
    

    /**
     * Marks a telematics event as synced.
     */
    override fun markTelematicsSynced(`eventId`: kotlin.Long) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            // eventId is a Long, the same type returned by insertTelematicsEvent.
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_mark_telematics_synced(
                it, FfiConverterLong.lower(`eventId`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Prunes the log entries.
     */
    override fun pruneLogs(`keepCount`: kotlin.Int) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            // keepCount is lowered as an Int and passed straight through; the pruning rule lives
            // on the native side.
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_prune_logs(
                it, FfiConverterInt.lower(`keepCount`),_status)
            uniffiCheckCallStatus(TraceletException, _status)
        }
        
    

    /**
     * Set the database encryption key.
     */
    override fun `setEncryptionKey`(`key`: kotlin.String) =
        
        callWithHandle {
            val _status = UniffiRustCallStatus()
            // The key crosses as a plain String, and failures use the untyped handler, as with the
            // payload crypto methods.
            UniffiLib.uniffi_tracelet_core_fn_method_databasemanager_set_encryption_key(
                it, FfiConverterString.lower(`key`),_status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        }
        
    

    
    companion object {
        
    }
    

}

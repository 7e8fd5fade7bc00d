/*
 * Forwards Kotlin calls into a native library through the UniffiLib singleton and turns the
 * results back into Kotlin values. Each top-level function converts its arguments with
 * FfiConverter objects, passes them with a fresh UniffiRustCallStatus to one native symbol, checks
 * that status and only then converts the returned value. uniffiRustCall, uniffiRustCallWithError
 * and uniffiCheckCallStatus turn a failed status into a thrown exception, while the two
 * trait-interface helpers run Kotlin code for the native side and record failures in the status
 * instead. The version and checksum checks compare values reported by IntegrityCheckingUniffiLib
 * with fixed constants and throw RuntimeException at the first mismatch. findLibraryName picks
 * which native library name to use, and a system property can override it.
 */
package uniffi.tracelet_core

// UniffiLib and IntegrityCheckingUniffiLib are Java singletons: in Kotlin their names stand for their
// INSTANCE, as for a Kotlin object, so calls read UniffiLib.<symbol>(...).
import uniffi.tracelet_core.IntegrityCheckingUniffiLib.INSTANCE as IntegrityCheckingUniffiLib
import uniffi.tracelet_core.UniffiLib.INSTANCE as UniffiLib

//
// Top-level functions
//
fun buildCanonicalString(previousHash: kotlin.String, `index`: kotlin.Int, `loc`: LocationRecord) : kotlin.String {
    // Arguments are lowered left to right in declaration order: previousHash, then index, then
    // loc. The status is checked inside uniffiRustCall before FfiConverterString.lift runs, so the
    // returned buffer is turned into a String only after a successful call. A failed call throws
    // before anything is lifted.
    return FfiConverterString.lift(
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_tracelet_core_fn_func_build_canonical_string(
                            FfiConverterString.lower(previousHash),
                            FfiConverterInt.lower(`index`),
                            FfiConverterTypeLocationRecord.lower(`loc`),
                _status)
                }
            )
}


/**
 * The Double list is lowered as one sequence and windowSize as a Long. The native result comes
 * back as an AccelWindow record through FfiConverterTypeAccelWindow. Call failures surface as
 * exceptions from uniffiCheckCallStatus, the same as for the other top-level functions.
 */
fun computeAccelWindow(`magnitudesG`: List<kotlin.Double>, `windowSize`: kotlin.Long) : AccelWindow {
    return FfiConverterTypeAccelWindow.lift(
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_tracelet_core_fn_func_compute_accel_window(
                            FfiConverterSequenceDouble.lower(`magnitudesG`),
                            FfiConverterLong.lower(`windowSize`),
                _status)
                }
            )
}


/**
 * Takes a single string argument and returns a string. It follows the same lower, call, check
 * status, lift sequence as buildCanonicalString.
 */
fun computeGenesisHash(`deviceId`: kotlin.String) : kotlin.String {
    return FfiConverterString.lift(
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_tracelet_core_fn_func_compute_genesis_hash(
                            FfiConverterString.lower(`deviceId`),
                _status)
                }
            )
}


/**
 * All four parameters are Doubles and are lowered in the order lat1, lon1, lat2, lon2. If a caller
 * swaps latitude and longitude, the code still compiles but the native side receives different
 * values. The result is lifted back to a Double only after the status check passes.
 */
fun `haversine`(`lat1`: kotlin.Double, `lon1`: kotlin.Double, `lat2`: kotlin.Double, `lon2`: kotlin.Double) : kotlin.Double {
    return FfiConverterDouble.lift(
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_tracelet_core_fn_func_haversine(
                            FfiConverterDouble.lower(`lat1`),
                            FfiConverterDouble.lower(`lon1`),
                            FfiConverterDouble.lower(`lat2`),
                            FfiConverterDouble.lower(`lon2`),
                _status)
                }
            )
}


/**
 * The query point goes over as two lowered Doubles, and the vertex list as one Coordinate sequence
 * in list order. The native Boolean result is lifted through FfiConverterBoolean.
 */
fun `isPointInPolygon`(`lat`: kotlin.Double, `lon`: kotlin.Double, `vertices`: List<Coordinate>) : kotlin.Boolean {
    return FfiConverterBoolean.lift(
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_tracelet_core_fn_func_is_point_in_polygon(
                            FfiConverterDouble.lower(`lat`),
                            FfiConverterDouble.lower(`lon`),
                            FfiConverterSequenceTypeCoordinate.lower(`vertices`),
                _status)
                }
            )
}


/**
 * Takes one string argument and returns the string produced by the native sha256 symbol. Any
 * failed status becomes an exception before the result is lifted.
 */
fun `sha256`(`input`: kotlin.String) : kotlin.String {
    return FfiConverterString.lift(
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_tracelet_core_fn_func_sha256(
                            FfiConverterString.lower(`input`),
                _status)
                }
            )
}

/**
 * Call this before any other native symbol is used. It reads the contract number that the loaded
 * library reports, compares it with the number fixed in this Kotlin code, and throws if they
 * differ.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version
    val bindingsContractVersion = 30
    // Get the scaffolding contract version by calling into the library
    val scaffoldingContractVersion = lib.ffi_tracelet_core_uniffi_contract_version()
    // If the two numbers differ, the calling convention does not match, so every later call could
    // misread arguments. The check therefore fails hard instead of going on.
    if (bindingsContractVersion != scaffoldingContractVersion) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

private const val UNIFFI_HANDLEMAP_INITIAL = 1.toLong()
private const val UNIFFI_HANDLEMAP_DELTA = 2.toLong()

/**
 * These are status codes for calls that cross into Kotlin. uniffiTraitInterfaceCallWithError
 * writes 1 for an exception of its declared type, and both trait helpers write 2 for any other
 * exception. On success they leave the code as the caller set it.
 */
internal const val UNIFFI_CALL_SUCCESS: Byte = 0
internal const val UNIFFI_CALL_ERROR: Byte = 1
internal const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2

/**
 * Loading the class by name works as a runtime probe. If the class loads, the standard cleaner is
 * used; on a runtime without java.lang.ref.Cleaner, the ClassNotFoundException selects the
 * JNA-based cleaner.
 */
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Check if java.lang.ref.Cleaner is there, and use that…
        java.lang.Class.forName("java.lang.ref.Cleaner")
        // This line is reached only when forName succeeded. The Class object that forName returned
        // is not used; the lookup was only there to raise the exception on older runtimes.
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        // … otherwise, fallback to the JNA cleaner.
        UniffiJnaCleaner()
    }

/**
 * Works like the standard use for Closeable, but for Disposable. destroy runs in finally, so it
 * runs whether block returns or throws. A null receiver is still passed to block, and then destroy
 * is skipped.
 */
public inline fun <T : Disposable?, R> T.use(block: (T) -> R): R {
    // block's value is returned only after the finally section has run, so the object is already
    // destroyed when the caller receives the result.
    try {
        return block(this)
    } finally {
        // Any Throwable from destroy is caught and dropped. This stops it from replacing block's
        // exception or discarding block's result.
        try {
            // N.B. our implementation is on the nullable type `Disposable?`.
            this?.destroy()
        } catch (e: Throwable) {
            // swallow
        }
    }
}

/**
 * This is for native functions that declare no error type. It passes
 * UniffiNullRustCallStatusErrorHandler, so an error-coded status is still turned into an exception
 * by whatever that handler lifts. Being inline, the callback lambda is expanded at each call site.
 */
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

/**
 * This wraps exactly one native call. The callback must pass the given status to the native
 * function, because the status is the only channel through which that function reports failure
 * back to Kotlin.
 */
internal inline fun <U, E: kotlin.Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    // A new status object is made for each call, so one call's code or error buffer never carries
    // over into the next.
    val status = UniffiRustCallStatus()
    // The native result is held back until the status has been checked. If the check throws, this
    // value is never returned to the caller.
    val returnValue = callback(status)
    // Checking after the callback is the required order: the status is only filled in once the
    // native function has returned.
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

// Turns a non-success call status into the matching exception.
internal fun <E: kotlin.Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    // The checks run in this order: success, then declared error, then unknown code, then panic.
    // Exactly one outcome applies, so only success returns normally and every other path throws.
    if (status.isSuccess()) {
        return
    }
    // An expected error carries its payload in error_buf. The handler lifts that payload into E,
    // which is then thrown in place of the result.
    if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    }
    // This covers a code that none of the three predicates accept. The raw number goes into the
    // message; for example, code 9 gives "Unknown rust call status: 9".
    if (!status.isPanic()) {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
    // A panic that carries a message has that message lifted from the buffer as a string. An empty
    // buffer falls through to the generic text on the next branch.
    if (status.error_buf.len > 0) {
        throw InternalException(FfiConverterString.lift(status.error_buf))
    }
    throw InternalException("Rust panic")
}

// Validates that the loaded library matches the generated bindings.
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Each native symbol reports a 16-bit value that must equal the constant written here. The
    // checks run one after another, and the first mismatch throws, so later symbols are not
    // checked. This first group covers the six top-level functions above.
    if (lib.uniffi_tracelet_core_checksum_func_haversine() != 15996.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_func_is_point_in_polygon() != 16595.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_func_compute_accel_window() != 29960.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_func_build_canonical_string() != 7071.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The parentheses are needed. Written as -12647.toShort(), the conversion would bind first,
    // and unary minus on a Short gives an Int, which would not compare with the Short returned by
    // the library.
    if (lib.uniffi_tracelet_core_checksum_func_compute_genesis_hash() != (-12647).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_func_sha256() != 14625.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // From here on, the checks cover methods, grouped by the object they belong to. The object
    // part of each symbol name shows the grouping, such as crashmodel or impactdetector.
    if (lib.uniffi_tracelet_core_checksum_method_crashmodel_feature_names() != 11927.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_crashmodel_is_crash() != 128.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_crashmodel_predict_proba() != (-22425).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_crashmodel_tree_count() != 12953.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_impactdetector_cancel() != (-23093).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_impactdetector_check_confirmations() != 9379.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_impactdetector_confirm() != (-14467).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_impactdetector_corroborate_barometric() != 3195.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_impactdetector_corroborate_dv() != (-24408).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_impactdetector_on_impact_window() != 21586.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_impactdetector_pending_count() != (-2122).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_impactdetector_reset() != (-7676).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_kalmanlocationfilter_estimated_speed() != (-1376).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_kalmanlocationfilter_is_initialized() != (-24189).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_kalmanlocationfilter_process() != 7091.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_kalmanlocationfilter_reset() != (-7863).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_adaptivesamplingengine_compute() != 3823.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_locationprocessor_has_last_location() != 24404.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_locationprocessor_last_effective_speed() != 13698.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_locationprocessor_process() != 9433.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_locationprocessor_reset() != 105.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_scheduleparser_calculate_next_alarms() != (-27719).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_scheduleparser_is_within_schedule() != 16562.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_telematicsengine_current_score() != 11738.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_telematicsengine_process_fix() != 30835.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_telematicsengine_reset() != 5304.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_transportmodeclassifier_classify() != (-12699).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_transportmodeclassifier_current_mode() != (-258).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_transportmodeclassifier_reset() != 4812.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_tripmanager_is_trip_active() != (-18262).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_tripmanager_on_location_received() != 23895.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_tripmanager_on_motion_state_changed() != (-7204).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_tripmanager_reset() != 31344.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_audittrailengine_generate_next_hash() != 5395.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_audittrailengine_reset_state() != (-23601).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_audittrailengine_verify_chain() != (-26995).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // This block covers the database methods. Insert, get, clear, delete and encryption calls are
    // each pinned separately, so a change to any one signature fails the load.
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_clear_audit_trail() != 16473.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_clear_geofences() != (-21996).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_clear_locations_up_to() != 905.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_clear_logs() != 12719.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_clear_privacy_zones() != (-3046).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_clear_telematics_events() != 26123.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_decrypt_payload() != 4464.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_delete_geofence() != 14855.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_delete_privacy_zone() != 13424.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_destroy_location() != (-5380).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_destroy_locations() != (-23564).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_encrypt_payload() != (-13267).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_get_audit_trail() != (-6352).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_get_geofences() != 31028.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_get_location_for_audit() != 22657.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_get_locations_batch() != (-2624).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_get_locations_count() != 21495.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_get_logs() != (-17146).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_get_privacy_zones() != (-3575).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_get_telematics_events() != (-15385).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_insert_audit_trail() != 2860.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_insert_geofence() != (-30088).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_insert_location() != (-18253).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_insert_log() != (-21645).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_insert_privacy_zone() != (-27273).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_insert_telematics_event() != (-20167).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_is_empty() != 5940.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_mark_telematics_synced() != (-27477).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_prune_logs() != (-14175).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_databasemanager_set_encryption_key() != 2884.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_eventdispatcher_on_location_update() != 12158.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_geofenceevaluator_clear() != 7402.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_geofenceevaluator_clear_index() != (-27702).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_geofenceevaluator_evaluate_proximity() != (-27249).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_geofenceevaluator_index_geofences() != 2949.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_geofenceevaluator_remove_geofence() != (-19050).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_privacyzoneevaluator_degrade_coordinates() != (-26051).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_privacyzoneevaluator_evaluate() != 16097.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_batterybudgetengine_accuracy_index() != (-186).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_batterybudgetengine_distance_filter() != (-12041).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_batterybudgetengine_periodic_interval() != (-25575).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_batterybudgetengine_process_sample() != 13825.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_batterybudgetengine_reset() != (-13695).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_enginestate_get_config() != (-28989).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_enginestate_get_health() != (-21417).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_enginestate_get_route_context() != (-6019).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_enginestate_set_dynamic_headers() != 9455.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_enginestate_set_route_context() != 24909.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_enginestate_set_tracking() != 2515.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_enginestate_update_config() != 7370.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_enginestate_update_config_from_json() != 16970.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_evaluate_configuration_change() != (-23028).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_is_accel_moving() != (-3597).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_is_speed_moving() != (-15121).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_on_accel_state_change() != 22813.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_on_speed_state_change() != (-11997).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_set_current_mode() != (-22431).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_set_use_geofences_when_stationary() != 15189.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Constructor checksums come last. They pin each object's constructor functions apart from its
    // methods; crashmodel has two, from_encrypted and from_json.
    if (lib.uniffi_tracelet_core_checksum_constructor_crashmodel_from_encrypted() != (-5784).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_crashmodel_from_json() != 24161.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_impactdetector_new() != (-8585).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_kalmanlocationfilter_new() != (-20580).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_adaptivesamplingengine_new() != 3978.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_locationprocessor_new() != 1269.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_scheduleparser_new() != (-29135).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_telematicsengine_new() != 15489.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_transportmodeclassifier_new() != 21163.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_tripmanager_new() != (-11644).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_audittrailengine_new() != 16361.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_databasemanager_new() != (-690).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_eventdispatcher_new() != 19.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_geofenceevaluator_new() != (-9720).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_privacyzoneevaluator_new() != 8853.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_batterybudgetengine_new() != 27221.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_enginestate_new() != 17691.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_tracelet_core_checksum_constructor_smartmotioncoordinator_new() != 13932.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}


/**
 * @suppress
 */
public fun uniffiEnsureInitialized() {
    // These lines are bare expressions whose values are thrown away. Their only effect is to force
    // each singleton's class to initialize. IntegrityCheckingUniffiLib is named first, so its
    // initialization runs before UniffiLib's.
    IntegrityCheckingUniffiLib
    // UniffiLib is initialized as objects are used, but we still need to explicitly
    // reference it so initialization across crates works as expected.
    UniffiLib
}

/**
 * Synchronized on a top-level function locks on the class that holds this file's top-level
 * functions, so concurrent lookups run one at a time. componentName is used only to build the
 * property key; for "tracelet_core" the key is uniffi.component.tracelet_core.libraryOverride.
 */
@Synchronized
internal fun findLibraryName(componentName: String): String {
    // If the property is set, its value is returned exactly as given, including an empty string.
    // Only an unset property falls back to the fixed name.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "tracelet_core"
}

// Runs a callback on behalf of Rust; any exception is reported as an unexpected error.
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    // writeReturn sits inside the try along with makeCall, so a failure while writing the result
    // is reported the same way as a failure in the call itself. Only kotlin.Exception is caught;
    // other Throwables such as Errors escape to the caller.
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // toString is guarded because it can throw too. When it does, an empty message is sent
        // instead, so the status is still filled in.
        val message = try {
            e.toString()
        } catch (t: Throwable) {
            ""
        }
        // Any caught exception is reported as an unexpected error, code 2, with its text lowered
        // into error_buf. The native side then decides how to handle it.
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(message)
    }
}

/**
 * reified E, which requires inline, lets the code test the exception against the declared type at
 * runtime. Only errors of that type are lowered with lowerError.
 */
internal inline fun <T, reified E: Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // Suppose E is a declared error type and makeCall throws an instance of it. Then the code
        // is 1 and the buffer holds lowerError's encoding. If it throws IllegalStateException
        // instead, the code is 2 and the buffer holds its toString text.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            // This branch handles exceptions of any type other than E. Its message handling is the
            // same as in uniffiTraitInterfaceCall: an exception from toString becomes an empty
            // message, so the status is always filled in.
            val message = try {
                e.toString()
            } catch (t: Throwable) {
                ""
            }
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(message)
        }
    }
}

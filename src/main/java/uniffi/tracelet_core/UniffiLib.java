/*
 * Binds the native tracelet_core library to Java through JNA direct mapping and exposes each entry
 * point as an instance method on one shared object. Native objects live on the native side and are
 * reached only through long handles: a constructor or clone call yields a handle, method calls
 * take it as their first argument, and a free call releases it. Structured values cross as
 * RustBuffer values, numbers cross as primitives, and booleans cross as a byte. Most calls report
 * their outcome through a UniffiRustCallStatus passed last, so callers must check it after the
 * call. The static initializer creates the singleton, sets up a lazily built cleaner, then
 * registers the natives.
 */
package uniffi.tracelet_core;

import com.sun.jna.Native;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The constructor is private and the natives are instance methods, so every native call goes
 * through INSTANCE; JNA binds the methods to this class, not to any one object.
 */
public final class UniffiLib {
    /**
     * Assigned in the static block before Native.register runs, so the field is already set when
     * registration happens.
     */
    public static final UniffiLib INSTANCE;

    /**
     * Holds the cleaner behind a Kotlin Lazy, so nothing is built until getCLEANER is first
     * called. The default Kotlin lazy mode is synchronized, so the builder runs at most once even
     * if two threads ask at the same moment.
     */
    private static final Lazy<UniffiCleaner> CLEANER$delegate;

    /**
     * Each clone_* call takes a live handle and returns a second handle to the same native object.
     * The two handles are then separate references: each must later go to the matching free_* call
     * exactly once, and freeing one does not free the other.
     */
    public final native long uniffi_tracelet_core_fn_clone_adaptivesamplingengine(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_audittrailengine(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_batterybudgetengine(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_crashmodel(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_databasemanager(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_enginestate(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_eventdispatcher(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_geofenceevaluator(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_impactdetector(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_kalmanlocationfilter(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_locationprocessor(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_privacyzoneevaluator(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_scheduleparser(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_smartmotioncoordinator(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_telematicsengine(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_transportmodeclassifier(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_clone_tripmanager(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Each constructor_* call returns a new handle that the caller owns and must release with the
     * free_* call of the same type. Check the status before keeping the handle, since an error is
     * reported there rather than by a Java exception.
     */
    public final native long uniffi_tracelet_core_fn_constructor_adaptivesamplingengine_new(double minValue, double maxValue, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The deviceId and lastHash buffers and the int sequence seed the new object. A RustBuffer
     * passed by value hands its memory to the native side, so the Java side must not free or reuse
     * either buffer after the call.
     */
    public final native long uniffi_tracelet_core_fn_constructor_audittrailengine_new(RustBuffer.ByValue deviceId, int sequence, RustBuffer.ByValue lastHash, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Three primitives (two doubles and an int) come before the config buffer. Because JNA binds
     * by position, budget and threshold are both doubles and would still compile if swapped,
     * silently changing the setup.
     */
    public final native long uniffi_tracelet_core_fn_constructor_batterybudgetengine_new(double budget, double threshold, int windowSize, RustBuffer.ByValue config, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The model can be built in two ways, from encrypted bytes plus a key or from a JSON buffer at
     * 56. Both return the same handle type, so either handle is released with free_crashmodel.
     */
    public final native long uniffi_tracelet_core_fn_constructor_crashmodel_from_encrypted(RustBuffer.ByValue encrypted, RustBuffer.ByValue key, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_constructor_crashmodel_from_json(RustBuffer.ByValue json, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The path crosses as a RustBuffer, not as a Java String, so it must be lowered to a buffer
     * first, and that buffer belongs to the native side after the call.
     */
    public final native long uniffi_tracelet_core_fn_constructor_databasemanager_new(RustBuffer.ByValue path, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_constructor_enginestate_new(UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Unlike the other constructors, this one takes two object handles rather than buffers. Both
     * objects must still be live, meaning not yet freed, when this is called.
     */
    public final native long uniffi_tracelet_core_fn_constructor_eventdispatcher_new(long engineState, long database, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_constructor_geofenceevaluator_new(UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_constructor_impactdetector_new(RustBuffer.ByValue config, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_constructor_kalmanlocationfilter_new(UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * This is the longest constructor. The four flags disableElasticity, stopOnStationary,
     * filterEnabled and useKalman cross as bytes, and the order must match the native signature
     * exactly. For example, swapping desiredAccuracy and locationUpdateInterval, both ints, would
     * compile and silently misconfigure the processor.
     */
    public final native long uniffi_tracelet_core_fn_constructor_locationprocessor_new(double distanceFilter, byte disableElasticity, double elasticityMultiplier, byte stopOnStationary, int desiredAccuracy, int locationUpdateInterval, int fastestInterval, int maxAge, byte filterEnabled, int maxAccuracy, byte useKalman, double maxSpeed, int minSamples, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_constructor_privacyzoneevaluator_new(UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_constructor_scheduleparser_new(UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The single boolean useGeofences crosses as a byte; it can be changed later through
     * set_use_geofences_when_stationary at 296.
     */
    public final native long uniffi_tracelet_core_fn_constructor_smartmotioncoordinator_new(byte useGeofences, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_constructor_telematicsengine_new(RustBuffer.ByValue config, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_constructor_transportmodeclassifier_new(RustBuffer.ByValue config, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_constructor_tripmanager_new(UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Each free_* call releases one handle of its type. After it returns, that handle must not be
     * passed to any call again, and freeing the same handle twice is not allowed; any other
     * handles cloned from it stay valid.
     */
    public final native void uniffi_tracelet_core_fn_free_adaptivesamplingengine(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_audittrailengine(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_batterybudgetengine(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_crashmodel(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_databasemanager(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_enginestate(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_eventdispatcher(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_geofenceevaluator(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_impactdetector(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_kalmanlocationfilter(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_locationprocessor(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_privacyzoneevaluator(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_scheduleparser(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_smartmotioncoordinator(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_telematicsengine(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_transportmodeclassifier(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_free_tripmanager(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * These calls are not tied to an object and take no handle. A RustBuffer.ByValue returned to
     * Java is owned by the caller and must be released once, either with rustbuffer_free or by
     * passing it back by value.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_func_build_canonical_string(RustBuffer.ByValue record, int sequence, RustBuffer.ByValue previousHash, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_func_compute_accel_window(RustBuffer.ByValue samples, long windowMillis, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_func_compute_genesis_hash(RustBuffer.ByValue seed, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Four doubles go in and one double comes out. No buffer is involved, so the call leaves
     * nothing to free apart from checking the status.
     */
    public final native double uniffi_tracelet_core_fn_func_haversine(double lat1, double lon1, double lat2, double lon2, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The result is a boolean returned as a byte. The polygon crosses as a serialized buffer,
     * while the point crosses as two doubles.
     */
    public final native byte uniffi_tracelet_core_fn_func_is_point_in_polygon(double latitude, double longitude, RustBuffer.ByValue polygon, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_func_sha256(RustBuffer.ByValue input, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * From here on, each method_* call takes the object handle first. It must come from a
     * constructor or clone of that same type and must not be freed yet.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_adaptivesamplingengine_compute(long handle, RustBuffer.ByValue input, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_audittrailengine_generate_next_hash(long handle, RustBuffer.ByValue record, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_audittrailengine_reset_state(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The entries crossing as one buffer means the whole list is serialized before the call, and
     * the result comes back as a buffer that the caller must release.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_audittrailengine_verify_chain(long handle, RustBuffer.ByValue entries, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The object's current settings can be read back as an int, a double and a buffer. A sample
     * fed in through process_sample at 144 can change what these return, and reset at 146 clears
     * that state.
     */
    public final native int uniffi_tracelet_core_fn_method_batterybudgetengine_accuracy_index(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native double uniffi_tracelet_core_fn_method_batterybudgetengine_distance_filter(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_batterybudgetengine_periodic_interval(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Takes the battery level as a double and the timestamp as a long; the result is a buffer the
     * caller must release.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_batterybudgetengine_process_sample(long handle, double batteryLevel, long timestamp, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_batterybudgetengine_reset(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_crashmodel_feature_names(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * is_crash takes the same features buffer as predict_proba at 152 plus a threshold, and
     * returns a byte instead of a double. The features buffer is consumed by each call, so a
     * separate buffer must be lowered for each call.
     */
    public final native byte uniffi_tracelet_core_fn_method_crashmodel_is_crash(long handle, RustBuffer.ByValue features, double threshold, UniffiRustCallStatus uniffiRustCallStatus);

    public final native double uniffi_tracelet_core_fn_method_crashmodel_predict_proba(long handle, RustBuffer.ByValue features, UniffiRustCallStatus uniffiRustCallStatus);

    public final native int uniffi_tracelet_core_fn_method_crashmodel_tree_count(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_databasemanager_clear_audit_trail(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_databasemanager_clear_geofences(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Unlike destroy_locations at 176, which takes only the handle, this call takes a long maxId
     * that bounds which locations are cleared.
     */
    public final native void uniffi_tracelet_core_fn_method_databasemanager_clear_locations_up_to(long handle, long maxId, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_databasemanager_clear_logs(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_databasemanager_clear_privacy_zones(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_databasemanager_clear_telematics_events(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * encrypt_payload at 178 and decrypt_payload here both take and return buffers, and
     * set_encryption_key at 214 takes the key as a buffer too. Each returned buffer belongs to the
     * caller.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_decrypt_payload(long handle, RustBuffer.ByValue payload, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_databasemanager_delete_geofence(long handle, RustBuffer.ByValue identifier, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_databasemanager_delete_privacy_zone(long handle, RustBuffer.ByValue identifier, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_databasemanager_destroy_location(long handle, long id, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_databasemanager_destroy_locations(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_encrypt_payload(long handle, RustBuffer.ByValue payload, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_audit_trail(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_geofences(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_location_for_audit(long handle, RustBuffer.ByValue uuid, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Here the limit crosses as a serialized buffer, unlike get_logs at 190 and
     * get_telematics_events at 194, which take a plain int. A caller must lower it the same way as
     * other buffer arguments.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_locations_batch(long handle, RustBuffer.ByValue limit, UniffiRustCallStatus uniffiRustCallStatus);

    public final native int uniffi_tracelet_core_fn_method_databasemanager_get_locations_count(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_logs(long handle, int limit, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_privacy_zones(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_telematics_events(long handle, int limit, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The three buffer arguments come before the int sequence. Each buffer is handed over to the
     * native side by the call.
     */
    public final native void uniffi_tracelet_core_fn_method_databasemanager_insert_audit_trail(long handle, RustBuffer.ByValue locationUuid, RustBuffer.ByValue hash, RustBuffer.ByValue previousHash, int sequence, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The centre and radius cross as three doubles, and the vertices and extras cross as buffers.
     * Both shapes of data are always sent in one call, even when one of them is empty.
     */
    public final native void uniffi_tracelet_core_fn_method_databasemanager_insert_geofence(long handle, RustBuffer.ByValue identifier, double latitude, double longitude, double radius, RustBuffer.ByValue vertices, RustBuffer.ByValue extras, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Takes seventeen arguments in a fixed order. isMoving and isMock are byte booleans, and the
     * six buffers (activityType, event, extras, routeContext, batteryJson, payload) are each
     * handed over to the native side. The call returns a long.
     */
    public final native long uniffi_tracelet_core_fn_method_databasemanager_insert_location(long handle, RustBuffer.ByValue uuid, double latitude, double longitude, double accuracy, double speed, double heading, double altitude, byte isMoving, byte isMock, RustBuffer.ByValue activityType, int activityConfidence, RustBuffer.ByValue event, RustBuffer.ByValue extras, RustBuffer.ByValue routeContext, RustBuffer.ByValue batteryJson, RustBuffer.ByValue payload, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_databasemanager_insert_log(long handle, RustBuffer.ByValue level, RustBuffer.ByValue tag, RustBuffer.ByValue message, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The action crosses as an int, with precision as a double after it; the three doubles for
     * latitude, longitude and radius must stay in this order.
     */
    public final native void uniffi_tracelet_core_fn_method_databasemanager_insert_privacy_zone(long handle, RustBuffer.ByValue identifier, double latitude, double longitude, double radius, int action, double precision, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long uniffi_tracelet_core_fn_method_databasemanager_insert_telematics_event(long handle, RustBuffer.ByValue type, double latitude, double longitude, double value, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Returns a boolean as a byte.
     */
    public final native byte uniffi_tracelet_core_fn_method_databasemanager_is_empty(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_databasemanager_mark_telematics_synced(long handle, long id, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * maxAgeDays is an int count of days.
     */
    public final native void uniffi_tracelet_core_fn_method_databasemanager_prune_logs(long handle, int maxAgeDays, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_databasemanager_set_encryption_key(long handle, RustBuffer.ByValue key, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_enginestate_get_config(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_enginestate_get_health(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_enginestate_get_route_context(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * set_dynamic_headers, set_route_context, update_config and update_config_from_json each send
     * a whole buffer. get_config at 216 and get_route_context at 220 return buffers that the
     * caller must release.
     */
    public final native void uniffi_tracelet_core_fn_method_enginestate_set_dynamic_headers(long handle, RustBuffer.ByValue headers, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_enginestate_set_route_context(long handle, RustBuffer.ByValue context, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * enabled is a boolean crossing as a byte.
     */
    public final native void uniffi_tracelet_core_fn_method_enginestate_set_tracking(long handle, byte enabled, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_enginestate_update_config(long handle, RustBuffer.ByValue config, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_enginestate_update_config_from_json(long handle, RustBuffer.ByValue json, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The first ten arguments match insert_location's first ten in name, type and order, from uuid
     * through activityType, so the same lowered values can feed either call. It returns a byte
     * boolean.
     */
    public final native byte uniffi_tracelet_core_fn_method_eventdispatcher_on_location_update(long handle, RustBuffer.ByValue uuid, double latitude, double longitude, double accuracy, double speed, double heading, double altitude, byte isMoving, byte isMock, RustBuffer.ByValue activityType, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_geofenceevaluator_clear(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_geofenceevaluator_clear_index(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * evaluate_proximity takes the geofence list as a buffer on each call. index_geofences at 240
     * also takes one, and clear_index at 236 and remove_geofence at 242 act on the evaluator's own
     * state.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_geofenceevaluator_evaluate_proximity(long handle, double latitude, double longitude, RustBuffer.ByValue geofences, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_geofenceevaluator_index_geofences(long handle, RustBuffer.ByValue geofences, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_geofenceevaluator_remove_geofence(long handle, RustBuffer.ByValue identifier, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * cancel and confirm at 248 both take an impactId as a long. confirm and check_confirmations
     * at 246 also take nowMillis, so the caller supplies the clock.
     */
    public final native byte uniffi_tracelet_core_fn_method_impactdetector_cancel(long handle, long impactId, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_impactdetector_check_confirmations(long handle, long nowMillis, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_impactdetector_confirm(long handle, long impactId, long nowMillis, UniffiRustCallStatus uniffiRustCallStatus);

    public final native byte uniffi_tracelet_core_fn_method_impactdetector_corroborate_barometric(long handle, double pressureDelta, long timestamp, UniffiRustCallStatus uniffiRustCallStatus);

    public final native byte uniffi_tracelet_core_fn_method_impactdetector_corroborate_dv(long handle, double deltaV, long timestamp, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Eleven values follow the handle. isDriving, hasGps and isFreefall are byte booleans between
     * doubles, and timestamp is the only long. Misordering any adjacent pair of doubles, such as
     * speedBefore and speedAfter, would compile and go unnoticed.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_impactdetector_on_impact_window(long handle, double peakG, double jerk, double duration, byte isDriving, byte hasGps, byte isFreefall, double speedBefore, double speedAfter, long timestamp, double latitude, double longitude, UniffiRustCallStatus uniffiRustCallStatus);

    public final native int uniffi_tracelet_core_fn_method_impactdetector_pending_count(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_impactdetector_reset(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native double uniffi_tracelet_core_fn_method_kalmanlocationfilter_estimated_speed(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native byte uniffi_tracelet_core_fn_method_kalmanlocationfilter_is_initialized(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Takes three doubles and a long timestamp and returns a buffer. is_initialized at 262 and
     * estimated_speed at 260 read state that process builds up and reset at 266 clears.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_kalmanlocationfilter_process(long handle, double latitude, double longitude, double accuracy, long timestamp, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_kalmanlocationfilter_reset(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native byte uniffi_tracelet_core_fn_method_locationprocessor_has_last_location(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native double uniffi_tracelet_core_fn_method_locationprocessor_last_effective_speed(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Takes four doubles, then a long timestamp, then a byte isMoving, then activityType as a
     * buffer. has_last_location at 268 and last_effective_speed at 270 read state that this call
     * leaves behind.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_locationprocessor_process(long handle, double latitude, double longitude, double accuracy, double speed, long timestamp, byte isMoving, RustBuffer.ByValue activityType, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_locationprocessor_reset(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * degrade_coordinates takes the point and precision as three doubles, while evaluate at 278
     * takes the zone list as a buffer; both return buffers.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_privacyzoneevaluator_degrade_coordinates(long handle, double latitude, double longitude, double precision, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_privacyzoneevaluator_evaluate(long handle, double latitude, double longitude, RustBuffer.ByValue zones, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * calculate_next_alarms and is_within_schedule at 282 take the same three inputs: the schedule
     * as a buffer, nowMillis as a long and utcOffsetMinutes as an int. Only the result type
     * differs, a buffer versus a byte boolean.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_scheduleparser_calculate_next_alarms(long handle, RustBuffer.ByValue schedule, long nowMillis, int utcOffsetMinutes, UniffiRustCallStatus uniffiRustCallStatus);

    public final native byte uniffi_tracelet_core_fn_method_scheduleparser_is_within_schedule(long handle, RustBuffer.ByValue schedule, long nowMillis, int utcOffsetMinutes, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Each motion call takes a byte isMoving and returns a buffer. is_accel_moving at 286 and
     * is_speed_moving at 288 read back the two states set through on_accel_state_change at 290 and
     * on_speed_state_change at 292.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_smartmotioncoordinator_evaluate_configuration_change(long handle, byte isMoving, UniffiRustCallStatus uniffiRustCallStatus);

    public final native byte uniffi_tracelet_core_fn_method_smartmotioncoordinator_is_accel_moving(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native byte uniffi_tracelet_core_fn_method_smartmotioncoordinator_is_speed_moving(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_smartmotioncoordinator_on_accel_state_change(long handle, byte isMoving, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_smartmotioncoordinator_on_speed_state_change(long handle, byte isMoving, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_smartmotioncoordinator_set_current_mode(long handle, RustBuffer.ByValue mode, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_smartmotioncoordinator_set_use_geofences_when_stationary(long handle, byte enabled, UniffiRustCallStatus uniffiRustCallStatus);

    public final native double uniffi_tracelet_core_fn_method_telematicsengine_current_score(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Takes four doubles, then a long timestamp. current_score at 298 returns a double read from
     * the same engine, and reset at 302 clears it.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_telematicsengine_process_fix(long handle, double latitude, double longitude, double speed, double heading, long timestamp, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_telematicsengine_reset(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The activity crosses as a buffer, then speed as a double and timestamp as a long.
     * current_mode at 306 returns a buffer the caller must release.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_transportmodeclassifier_classify(long handle, RustBuffer.ByValue activity, double speed, long timestamp, UniffiRustCallStatus uniffiRustCallStatus);

    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_transportmodeclassifier_current_mode(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_transportmodeclassifier_reset(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    public final native byte uniffi_tracelet_core_fn_method_tripmanager_is_trip_active(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Returns nothing, while on_motion_state_changed at 314 returns a buffer. is_trip_active at
     * 310 reports the state these calls build up.
     */
    public final native void uniffi_tracelet_core_fn_method_tripmanager_on_location_received(long handle, double latitude, double longitude, long timestamp, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * timestamp and elapsedMillis are adjacent longs, so swapping them would compile and still
     * run. activityType and reason are buffers handed over to the native side.
     */
    public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_tripmanager_on_motion_state_changed(long handle, byte isMoving, RustBuffer.ByValue activityType, RustBuffer.ByValue reason, long timestamp, long elapsedMillis, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void uniffi_tracelet_core_fn_method_tripmanager_reset(long handle, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * The future calls follow one protocol for each result type. poll_* is called with a callback
     * until the future is ready, complete_* then fetches the result and fills the status, and
     * free_* releases the future. cancel_* asks the future to stop, but the future still needs
     * free_* afterwards. The suffix must match the future's result type.
     */
    public final native void ffi_tracelet_core_rust_future_cancel_f32(long future);

    public final native void ffi_tracelet_core_rust_future_cancel_f64(long future);

    public final native void ffi_tracelet_core_rust_future_cancel_i16(long future);

    public final native void ffi_tracelet_core_rust_future_cancel_i32(long future);

    public final native void ffi_tracelet_core_rust_future_cancel_i64(long future);

    public final native void ffi_tracelet_core_rust_future_cancel_i8(long future);

    public final native void ffi_tracelet_core_rust_future_cancel_rust_buffer(long future);

    public final native void ffi_tracelet_core_rust_future_cancel_u16(long future);

    public final native void ffi_tracelet_core_rust_future_cancel_u32(long future);

    public final native void ffi_tracelet_core_rust_future_cancel_u64(long future);

    public final native void ffi_tracelet_core_rust_future_cancel_u8(long future);

    public final native void ffi_tracelet_core_rust_future_cancel_void(long future);

    /**
     * Unsigned results come back in signed Java types of the same width: u8 as byte, u16 as short,
     * u32 as int and u64 as long. For example, a u32 value of 4294967295 arrives as the int -1 and
     * reads correctly only through Integer.toUnsignedLong.
     */
    public final native float ffi_tracelet_core_rust_future_complete_f32(long future, UniffiRustCallStatus uniffiRustCallStatus);

    public final native double ffi_tracelet_core_rust_future_complete_f64(long future, UniffiRustCallStatus uniffiRustCallStatus);

    public final native short ffi_tracelet_core_rust_future_complete_i16(long future, UniffiRustCallStatus uniffiRustCallStatus);

    public final native int ffi_tracelet_core_rust_future_complete_i32(long future, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long ffi_tracelet_core_rust_future_complete_i64(long future, UniffiRustCallStatus uniffiRustCallStatus);

    public final native byte ffi_tracelet_core_rust_future_complete_i8(long future, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Unlike the other complete_* calls, this returns a buffer, which the caller owns and must
     * release after reading it.
     */
    public final native RustBuffer.ByValue ffi_tracelet_core_rust_future_complete_rust_buffer(long future, UniffiRustCallStatus uniffiRustCallStatus);

    public final native short ffi_tracelet_core_rust_future_complete_u16(long future, UniffiRustCallStatus uniffiRustCallStatus);

    public final native int ffi_tracelet_core_rust_future_complete_u32(long future, UniffiRustCallStatus uniffiRustCallStatus);

    public final native long ffi_tracelet_core_rust_future_complete_u64(long future, UniffiRustCallStatus uniffiRustCallStatus);

    public final native byte ffi_tracelet_core_rust_future_complete_u8(long future, UniffiRustCallStatus uniffiRustCallStatus);

    public final native void ffi_tracelet_core_rust_future_complete_void(long future, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * A future's free_* call must come after its complete_* call, or after cancel_*, and only
     * once. The future handle must not be polled or completed after it is freed.
     */
    public final native void ffi_tracelet_core_rust_future_free_f32(long future);

    public final native void ffi_tracelet_core_rust_future_free_f64(long future);

    public final native void ffi_tracelet_core_rust_future_free_i16(long future);

    public final native void ffi_tracelet_core_rust_future_free_i32(long future);

    public final native void ffi_tracelet_core_rust_future_free_i64(long future);

    public final native void ffi_tracelet_core_rust_future_free_i8(long future);

    public final native void ffi_tracelet_core_rust_future_free_rust_buffer(long future);

    public final native void ffi_tracelet_core_rust_future_free_u16(long future);

    public final native void ffi_tracelet_core_rust_future_free_u32(long future);

    public final native void ffi_tracelet_core_rust_future_free_u64(long future);

    public final native void ffi_tracelet_core_rust_future_free_u8(long future);

    public final native void ffi_tracelet_core_rust_future_free_void(long future);

    /**
     * callbackData is an opaque long that is handed back to the callback, so the waiting side can
     * tell which poll woke it. The callback object must stay reachable from Java until it has been
     * called, or JNA may reclaim it.
     */
    public final native void ffi_tracelet_core_rust_future_poll_f32(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_tracelet_core_rust_future_poll_f64(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_tracelet_core_rust_future_poll_i16(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_tracelet_core_rust_future_poll_i32(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_tracelet_core_rust_future_poll_i64(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_tracelet_core_rust_future_poll_i8(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_tracelet_core_rust_future_poll_rust_buffer(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_tracelet_core_rust_future_poll_u16(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_tracelet_core_rust_future_poll_u32(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_tracelet_core_rust_future_poll_u64(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_tracelet_core_rust_future_poll_u8(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    public final native void ffi_tracelet_core_rust_future_poll_void(long future, UniffiRustFutureContinuationCallback callback, long callbackData);

    /**
     * Allocates a native buffer of the given size, a long byte count. The returned buffer belongs
     * to the caller until it is freed or handed back by value.
     */
    public final native RustBuffer.ByValue ffi_tracelet_core_rustbuffer_alloc(long size, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Takes the buffer by value, so after this call the Java copy of the struct still holds a
     * stale pointer and must not be read or freed again.
     */
    public final native void ffi_tracelet_core_rustbuffer_free(RustBuffer.ByValue buffer, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Builds a buffer owned by the native side from bytes described on the Java side. The Java
     * bytes must stay valid for the length of the call.
     */
    public final native RustBuffer.ByValue ffi_tracelet_core_rustbuffer_from_bytes(ForeignBytes.ByValue bytes, UniffiRustCallStatus uniffiRustCallStatus);

    /**
     * Grows the buffer by additional bytes and returns a buffer to use from then on. The one
     * passed in is handed over, so only the returned value may be used or freed afterwards.
     */
    public final native RustBuffer.ByValue ffi_tracelet_core_rustbuffer_reserve(RustBuffer.ByValue buffer, long additional, UniffiRustCallStatus uniffiRustCallStatus);

    static {
        // The singleton is created first, then the Lazy, and Native.register comes last, so a
        // failure to load the library happens after both fields are set.
        UniffiLib uniffiLib = new UniffiLib();
        INSTANCE = uniffiLib;
        // Stores a reference to createCleaner rather than calling it, so no cleaner exists until
        // getCLEANER is first called.
        CLEANER$delegate = LazyKt.lazy(UniffiLib::createCleaner);
        // JNA binds each native method here to the library symbol of the same name. If the library
        // or a symbol cannot be found, an Error escapes and class initialization fails, after
        // which any later use of UniffiLib throws NoClassDefFoundError.
        Native.register(UniffiLib.class, Tracelet_coreKt.findLibraryName("tracelet_core"));
    }

    /**
     * Private so that INSTANCE stays the only object of this class.
     */
    private UniffiLib() {
    }

    public final UniffiCleaner getCLEANER() {
        // The first call builds the cleaner through the Lazy, and every later call returns that
        // same object.
        return (UniffiCleaner) CLEANER$delegate.getValue();
    }

    private static final UniffiCleaner CLEANER_delegate$lambda$0() {
        // Builds a cleaner through Tracelet_coreKt.create, passing the UniffiCleaner companion.
        return Tracelet_coreKt.create(UniffiCleaner.Companion);
    }

    // Entry point for the lazy cleaner initializer.
    public static UniffiCleaner createCleaner() {
        // Each direct call builds a new cleaner, so only the one reached through getCLEANER is
        // shared; the Lazy runs this once.
        return CLEANER_delegate$lambda$0();
    }
}

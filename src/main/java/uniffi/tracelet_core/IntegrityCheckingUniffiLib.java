/*
 * Binds native functions of the tracelet_core library through JNA direct mapping and, when the
 * class is first initialized, runs a contract-version check and an API-checksum check on the
 * single INSTANCE. The contract version is returned as an int; every other member returns a 16-bit
 * checksum for one exported free function, method or constructor, grouped by the type it belongs
 * to. Loading, registration and both checks all happen in class initialization, so they run once,
 * on first use of the class.
 */
package uniffi.tracelet_core;

import com.sun.jna.Native;

public final class IntegrityCheckingUniffiLib {

    /**
     * This field initializer runs before the static block below because of textual order, so the
     * checks receive a constructed object; moving the field below the block would hand them null.
     */
    public static final IntegrityCheckingUniffiLib INSTANCE = new IntegrityCheckingUniffiLib();

    static {
        // findLibraryName supplies the library name; registration binds each native method here to
        // the exported symbol of the same name, so renaming a method breaks its binding. If
        // loading or binding throws, class initialization fails and later references to the class
        // fail with NoClassDefFoundError.
        Native.register(IntegrityCheckingUniffiLib.class, Tracelet_coreKt.findLibraryName("tracelet_core"));
        // Runs after registration because the checks are given INSTANCE, whose native methods are
        // usable only once bound.
        Tracelet_coreKt.uniffiCheckContractApiVersion(INSTANCE);
        Tracelet_coreKt.uniffiCheckApiChecksums(INSTANCE);
    }

    private IntegrityCheckingUniffiLib() {}

    /**
     * The only member returning int; all the others return short.
     */
    public final native int ffi_tracelet_core_uniffi_contract_version();

    /**
     * Free-function checksums start here; three more follow the battery-budget group. Declaration
     * order does not affect binding, which goes by name alone.
     */
    public final native short uniffi_tracelet_core_checksum_func_compute_accel_window();

    public final native short uniffi_tracelet_core_checksum_func_compute_genesis_hash();

    public final native short uniffi_tracelet_core_checksum_func_sha256();

    /**
     * Crash-model checksums, one for each of CrashModelInterface's four methods: isCrash,
     * predictProba, featureNames and treeCount.
     */
    public final native short uniffi_tracelet_core_checksum_method_crashmodel_is_crash();

    public final native short uniffi_tracelet_core_checksum_method_crashmodel_predict_proba();

    public final native short uniffi_tracelet_core_checksum_method_crashmodel_feature_names();

    public final native short uniffi_tracelet_core_checksum_method_crashmodel_tree_count();

    /**
     * Three transport-mode classifier checksums, matching the three methods of
     * TransportModeClassifierInterface.
     */
    public final native short uniffi_tracelet_core_checksum_method_transportmodeclassifier_classify();

    public final native short uniffi_tracelet_core_checksum_method_transportmodeclassifier_current_mode();

    public final native short uniffi_tracelet_core_checksum_method_transportmodeclassifier_reset();

    /**
     * Location-processor checksums: process, reset, and two queries about the last fix and its
     * speed.
     */
    public final native short uniffi_tracelet_core_checksum_method_locationprocessor_process();

    public final native short uniffi_tracelet_core_checksum_method_locationprocessor_reset();

    public final native short uniffi_tracelet_core_checksum_method_locationprocessor_has_last_location();

    public final native short uniffi_tracelet_core_checksum_method_locationprocessor_last_effective_speed();

    /**
     * The adaptive sampling engine has a single checked method.
     */
    public final native short uniffi_tracelet_core_checksum_method_adaptivesamplingengine_compute();

    /**
     * Trip-manager checksums for its location and motion-state callbacks, reset, and an
     * active-trip query.
     */
    public final native short uniffi_tracelet_core_checksum_method_tripmanager_on_location_received();

    public final native short uniffi_tracelet_core_checksum_method_tripmanager_reset();

    public final native short uniffi_tracelet_core_checksum_method_tripmanager_is_trip_active();

    public final native short uniffi_tracelet_core_checksum_method_tripmanager_on_motion_state_changed();

    /**
     * One event-dispatcher checksum, for its location-update callback.
     */
    public final native short uniffi_tracelet_core_checksum_method_eventdispatcher_on_location_update();

    /**
     * Seven smart-motion-coordinator checksums: two state-change inputs, one configuration
     * evaluation, two moving-state queries and two setters.
     */
    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_on_speed_state_change();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_on_accel_state_change();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_evaluate_configuration_change();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_is_speed_moving();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_is_accel_moving();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_set_use_geofences_when_stationary();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_set_current_mode();

    /**
     * Telematics-engine checksums, one for each of TelematicsEngineInterface's three methods.
     */
    public final native short uniffi_tracelet_core_checksum_method_telematicsengine_process_fix();

    public final native short uniffi_tracelet_core_checksum_method_telematicsengine_current_score();

    public final native short uniffi_tracelet_core_checksum_method_telematicsengine_reset();

    /**
     * Five geofence-evaluator checksums; clear and clear_index are distinct symbols and each has
     * its own entry.
     */
    public final native short uniffi_tracelet_core_checksum_method_geofenceevaluator_index_geofences();

    public final native short uniffi_tracelet_core_checksum_method_geofenceevaluator_evaluate_proximity();

    public final native short uniffi_tracelet_core_checksum_method_geofenceevaluator_remove_geofence();

    public final native short uniffi_tracelet_core_checksum_method_geofenceevaluator_clear();

    public final native short uniffi_tracelet_core_checksum_method_geofenceevaluator_clear_index();

    /**
     * Impact-detector checksums, eight in all, matching the eight methods of
     * ImpactDetectorInterface in a different order, which binding by name tolerates.
     */
    public final native short uniffi_tracelet_core_checksum_method_impactdetector_on_impact_window();

    public final native short uniffi_tracelet_core_checksum_method_impactdetector_corroborate_dv();

    public final native short uniffi_tracelet_core_checksum_method_impactdetector_corroborate_barometric();

    public final native short uniffi_tracelet_core_checksum_method_impactdetector_check_confirmations();

    public final native short uniffi_tracelet_core_checksum_method_impactdetector_confirm();

    public final native short uniffi_tracelet_core_checksum_method_impactdetector_cancel();

    public final native short uniffi_tracelet_core_checksum_method_impactdetector_pending_count();

    public final native short uniffi_tracelet_core_checksum_method_impactdetector_reset();

    /**
     * Audit-trail engine checksums for hash generation, chain verification and state reset.
     */
    public final native short uniffi_tracelet_core_checksum_method_audittrailengine_generate_next_hash();

    public final native short uniffi_tracelet_core_checksum_method_audittrailengine_verify_chain();

    public final native short uniffi_tracelet_core_checksum_method_audittrailengine_reset_state();

    /**
     * Privacy-zone evaluator checksums for evaluation and coordinate degrading.
     */
    public final native short uniffi_tracelet_core_checksum_method_privacyzoneevaluator_evaluate();

    public final native short uniffi_tracelet_core_checksum_method_privacyzoneevaluator_degrade_coordinates();

    /**
     * Five battery-budget engine checksums: sample processing, three derived settings and reset.
     */
    public final native short uniffi_tracelet_core_checksum_method_batterybudgetengine_process_sample();

    public final native short uniffi_tracelet_core_checksum_method_batterybudgetengine_periodic_interval();

    public final native short uniffi_tracelet_core_checksum_method_batterybudgetengine_distance_filter();

    public final native short uniffi_tracelet_core_checksum_method_batterybudgetengine_accuracy_index();

    public final native short uniffi_tracelet_core_checksum_method_batterybudgetengine_reset();

    /**
     * Second run of free-function checksums, which with the three at the top covers six free
     * functions.
     */
    public final native short uniffi_tracelet_core_checksum_func_is_point_in_polygon();

    public final native short uniffi_tracelet_core_checksum_func_build_canonical_string();

    public final native short uniffi_tracelet_core_checksum_func_haversine();

    /**
     * Kalman location filter checksums, shaped like the location processor's: process, reset and
     * two state queries.
     */
    public final native short uniffi_tracelet_core_checksum_method_kalmanlocationfilter_process();

    public final native short uniffi_tracelet_core_checksum_method_kalmanlocationfilter_reset();

    public final native short uniffi_tracelet_core_checksum_method_kalmanlocationfilter_is_initialized();

    public final native short uniffi_tracelet_core_checksum_method_kalmanlocationfilter_estimated_speed();

    /**
     * Schedule-parser checksums for next-alarm calculation and the within-schedule test.
     */
    public final native short uniffi_tracelet_core_checksum_method_scheduleparser_calculate_next_alarms();

    public final native short uniffi_tracelet_core_checksum_method_scheduleparser_is_within_schedule();

    /**
     * Eight engine-state checksums: tracking, config get and update plus a JSON update variant,
     * health, dynamic headers, and route context set and get.
     */
    public final native short uniffi_tracelet_core_checksum_method_enginestate_set_tracking();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_get_config();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_update_config();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_get_health();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_set_dynamic_headers();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_set_route_context();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_get_route_context();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_update_config_from_json();

    /**
     * Thirty database-manager checksums, one for each of the thirty methods of
     * DatabaseManagerInterface.
     */
    public final native short uniffi_tracelet_core_checksum_method_databasemanager_insert_location();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_locations_batch();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_locations_count();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_destroy_locations();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_destroy_location();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_insert_geofence();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_geofences();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_delete_geofence();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_clear_geofences();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_insert_privacy_zone();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_privacy_zones();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_delete_privacy_zone();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_clear_privacy_zones();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_insert_telematics_event();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_telematics_events();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_mark_telematics_synced();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_clear_telematics_events();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_insert_audit_trail();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_audit_trail();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_clear_audit_trail();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_insert_log();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_logs();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_prune_logs();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_clear_logs();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_is_empty();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_clear_locations_up_to();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_location_for_audit();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_set_encryption_key();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_encrypt_payload();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_decrypt_payload();

    /**
     * Constructor checksums, one per constructor; the crash model has two, from_json and
     * from_encrypted, and each other type listed has one.
     */
    public final native short uniffi_tracelet_core_checksum_constructor_crashmodel_from_json();

    public final native short uniffi_tracelet_core_checksum_constructor_crashmodel_from_encrypted();

    public final native short uniffi_tracelet_core_checksum_constructor_transportmodeclassifier_new();

    public final native short uniffi_tracelet_core_checksum_constructor_locationprocessor_new();

    public final native short uniffi_tracelet_core_checksum_constructor_adaptivesamplingengine_new();

    public final native short uniffi_tracelet_core_checksum_constructor_tripmanager_new();

    public final native short uniffi_tracelet_core_checksum_constructor_eventdispatcher_new();

    public final native short uniffi_tracelet_core_checksum_constructor_smartmotioncoordinator_new();

    public final native short uniffi_tracelet_core_checksum_constructor_telematicsengine_new();

    public final native short uniffi_tracelet_core_checksum_constructor_geofenceevaluator_new();

    public final native short uniffi_tracelet_core_checksum_constructor_impactdetector_new();

    public final native short uniffi_tracelet_core_checksum_constructor_audittrailengine_new();

    public final native short uniffi_tracelet_core_checksum_constructor_privacyzoneevaluator_new();

    public final native short uniffi_tracelet_core_checksum_constructor_batterybudgetengine_new();

    public final native short uniffi_tracelet_core_checksum_constructor_kalmanlocationfilter_new();

    public final native short uniffi_tracelet_core_checksum_constructor_scheduleparser_new();

    public final native short uniffi_tracelet_core_checksum_constructor_enginestate_new();

    public final native short uniffi_tracelet_core_checksum_constructor_databasemanager_new();

}

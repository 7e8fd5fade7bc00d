/*
 * Stand-in for the native tracelet_core library (a Rust library that can't be had here): the rest
 * of its C ABI, as declared by uniffi.tracelet_core.UniffiLib and IntegrityCheckingUniffiLib.
 * Every function, method, constructor, clone and free answers through the UniFFI error path: code 1
 * with a TraceletError where the bindings lift one, else code 2, each with a message naming this
 * stand-in. The contract version (30) and the per-item checksums are those of the ABI declared here.
 * The working part is in tracelet_core_standin.c (buffers, haversine, point in polygon),
 * tracelet_core_store.c (the store's geofences, locations, log, audit trail and telematics events;
 * the geofence evaluator; SHA-256 and the audit chain's strings), tracelet_core_schedule.c (the
 * schedule parser), tracelet_core_privacy.c (privacy zones), tracelet_core_impact.c (the impact
 * detector) and tracelet_core_telematics.c (the telematics engine).
 */
#include "tracelet_core_standin.h"

int64_t uniffi_tracelet_core_fn_clone_adaptivesamplingengine(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_clone_adaptivesamplingengine");
    return 0;
}

int64_t uniffi_tracelet_core_fn_clone_audittrailengine(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_clone_audittrailengine");
    return 0;
}

int64_t uniffi_tracelet_core_fn_clone_batterybudgetengine(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_clone_batterybudgetengine");
    return 0;
}

int64_t uniffi_tracelet_core_fn_clone_crashmodel(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_clone_crashmodel");
    return 0;
}


int64_t uniffi_tracelet_core_fn_clone_enginestate(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_clone_enginestate");
    return 0;
}

int64_t uniffi_tracelet_core_fn_clone_eventdispatcher(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_clone_eventdispatcher");
    return 0;
}



int64_t uniffi_tracelet_core_fn_clone_kalmanlocationfilter(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_clone_kalmanlocationfilter");
    return 0;
}

int64_t uniffi_tracelet_core_fn_clone_locationprocessor(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_clone_locationprocessor");
    return 0;
}



int64_t uniffi_tracelet_core_fn_clone_smartmotioncoordinator(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_clone_smartmotioncoordinator");
    return 0;
}

int64_t uniffi_tracelet_core_fn_clone_transportmodeclassifier(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_clone_transportmodeclassifier");
    return 0;
}

int64_t uniffi_tracelet_core_fn_clone_tripmanager(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_clone_tripmanager");
    return 0;
}

int64_t uniffi_tracelet_core_fn_constructor_adaptivesamplingengine_new(double minValue, double maxValue, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_constructor_adaptivesamplingengine_new");
    return 0;
}

int64_t uniffi_tracelet_core_fn_constructor_audittrailengine_new(RustBuffer deviceId, int32_t sequence, RustBuffer lastHash, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(deviceId);
    standin_drop(lastHash);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_constructor_audittrailengine_new");
    return 0;
}

int64_t uniffi_tracelet_core_fn_constructor_batterybudgetengine_new(double budget, double threshold, int32_t windowSize, RustBuffer config, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(config);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_constructor_batterybudgetengine_new");
    return 0;
}

int64_t uniffi_tracelet_core_fn_constructor_crashmodel_from_encrypted(RustBuffer encrypted, RustBuffer key, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(encrypted);
    standin_drop(key);
    standin_fail(uniffiRustCallStatus, 1, "uniffi_tracelet_core_fn_constructor_crashmodel_from_encrypted");
    return 0;
}

int64_t uniffi_tracelet_core_fn_constructor_crashmodel_from_json(RustBuffer json, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(json);
    standin_fail(uniffiRustCallStatus, 1, "uniffi_tracelet_core_fn_constructor_crashmodel_from_json");
    return 0;
}


int64_t uniffi_tracelet_core_fn_constructor_enginestate_new(RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_constructor_enginestate_new");
    return 0;
}

int64_t uniffi_tracelet_core_fn_constructor_eventdispatcher_new(int64_t engineState, int64_t database, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_constructor_eventdispatcher_new");
    return 0;
}



int64_t uniffi_tracelet_core_fn_constructor_kalmanlocationfilter_new(RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_constructor_kalmanlocationfilter_new");
    return 0;
}

int64_t uniffi_tracelet_core_fn_constructor_locationprocessor_new(double distanceFilter, int8_t disableElasticity, double elasticityMultiplier, int8_t stopOnStationary, int32_t desiredAccuracy, int32_t locationUpdateInterval, int32_t fastestInterval, int32_t maxAge, int8_t filterEnabled, int32_t maxAccuracy, int8_t useKalman, double maxSpeed, int32_t minSamples, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_constructor_locationprocessor_new");
    return 0;
}



int64_t uniffi_tracelet_core_fn_constructor_smartmotioncoordinator_new(int8_t useGeofences, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_constructor_smartmotioncoordinator_new");
    return 0;
}

int64_t uniffi_tracelet_core_fn_constructor_transportmodeclassifier_new(RustBuffer config, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(config);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_constructor_transportmodeclassifier_new");
    return 0;
}

int64_t uniffi_tracelet_core_fn_constructor_tripmanager_new(RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_constructor_tripmanager_new");
    return 0;
}

void uniffi_tracelet_core_fn_free_adaptivesamplingengine(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_free_adaptivesamplingengine");
}

void uniffi_tracelet_core_fn_free_audittrailengine(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_free_audittrailengine");
}

void uniffi_tracelet_core_fn_free_batterybudgetengine(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_free_batterybudgetengine");
}

void uniffi_tracelet_core_fn_free_crashmodel(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_free_crashmodel");
}


void uniffi_tracelet_core_fn_free_enginestate(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_free_enginestate");
}

void uniffi_tracelet_core_fn_free_eventdispatcher(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_free_eventdispatcher");
}



void uniffi_tracelet_core_fn_free_kalmanlocationfilter(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_free_kalmanlocationfilter");
}

void uniffi_tracelet_core_fn_free_locationprocessor(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_free_locationprocessor");
}



void uniffi_tracelet_core_fn_free_smartmotioncoordinator(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_free_smartmotioncoordinator");
}

void uniffi_tracelet_core_fn_free_transportmodeclassifier(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_free_transportmodeclassifier");
}

void uniffi_tracelet_core_fn_free_tripmanager(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_free_tripmanager");
}


RustBuffer uniffi_tracelet_core_fn_func_compute_accel_window(RustBuffer samples, int64_t windowMillis, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(samples);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_func_compute_accel_window");
    RustBuffer none = {0};
    return none;
}



RustBuffer uniffi_tracelet_core_fn_method_adaptivesamplingengine_compute(int64_t handle, RustBuffer input, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(input);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_adaptivesamplingengine_compute");
    RustBuffer none = {0};
    return none;
}

RustBuffer uniffi_tracelet_core_fn_method_audittrailengine_generate_next_hash(int64_t handle, RustBuffer record, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(record);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_audittrailengine_generate_next_hash");
    RustBuffer none = {0};
    return none;
}

void uniffi_tracelet_core_fn_method_audittrailengine_reset_state(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_audittrailengine_reset_state");
}

RustBuffer uniffi_tracelet_core_fn_method_audittrailengine_verify_chain(int64_t handle, RustBuffer entries, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(entries);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_audittrailengine_verify_chain");
    RustBuffer none = {0};
    return none;
}

int32_t uniffi_tracelet_core_fn_method_batterybudgetengine_accuracy_index(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_batterybudgetengine_accuracy_index");
    return 0;
}

double uniffi_tracelet_core_fn_method_batterybudgetengine_distance_filter(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_batterybudgetengine_distance_filter");
    return 0;
}

RustBuffer uniffi_tracelet_core_fn_method_batterybudgetengine_periodic_interval(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_batterybudgetengine_periodic_interval");
    RustBuffer none = {0};
    return none;
}

RustBuffer uniffi_tracelet_core_fn_method_batterybudgetengine_process_sample(int64_t handle, double batteryLevel, int64_t timestamp, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_batterybudgetengine_process_sample");
    RustBuffer none = {0};
    return none;
}

void uniffi_tracelet_core_fn_method_batterybudgetengine_reset(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_batterybudgetengine_reset");
}

RustBuffer uniffi_tracelet_core_fn_method_crashmodel_feature_names(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_crashmodel_feature_names");
    RustBuffer none = {0};
    return none;
}

int8_t uniffi_tracelet_core_fn_method_crashmodel_is_crash(int64_t handle, RustBuffer features, double threshold, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(features);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_crashmodel_is_crash");
    return 0;
}

double uniffi_tracelet_core_fn_method_crashmodel_predict_proba(int64_t handle, RustBuffer features, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(features);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_crashmodel_predict_proba");
    return 0;
}

int32_t uniffi_tracelet_core_fn_method_crashmodel_tree_count(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_crashmodel_tree_count");
    return 0;
}







RustBuffer uniffi_tracelet_core_fn_method_databasemanager_decrypt_payload(int64_t handle, RustBuffer payload, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(payload);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_databasemanager_decrypt_payload");
    RustBuffer none = {0};
    return none;
}





RustBuffer uniffi_tracelet_core_fn_method_databasemanager_encrypt_payload(int64_t handle, RustBuffer payload, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(payload);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_databasemanager_encrypt_payload");
    RustBuffer none = {0};
    return none;
}















int8_t uniffi_tracelet_core_fn_method_databasemanager_is_empty(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 1, "uniffi_tracelet_core_fn_method_databasemanager_is_empty");
    return 0;
}



void uniffi_tracelet_core_fn_method_databasemanager_set_encryption_key(int64_t handle, RustBuffer key, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(key);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_databasemanager_set_encryption_key");
}

RustBuffer uniffi_tracelet_core_fn_method_enginestate_get_config(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_enginestate_get_config");
    RustBuffer none = {0};
    return none;
}

RustBuffer uniffi_tracelet_core_fn_method_enginestate_get_health(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_enginestate_get_health");
    RustBuffer none = {0};
    return none;
}

RustBuffer uniffi_tracelet_core_fn_method_enginestate_get_route_context(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_enginestate_get_route_context");
    RustBuffer none = {0};
    return none;
}

void uniffi_tracelet_core_fn_method_enginestate_set_dynamic_headers(int64_t handle, RustBuffer headers, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(headers);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_enginestate_set_dynamic_headers");
}

void uniffi_tracelet_core_fn_method_enginestate_set_route_context(int64_t handle, RustBuffer context, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(context);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_enginestate_set_route_context");
}

void uniffi_tracelet_core_fn_method_enginestate_set_tracking(int64_t handle, int8_t enabled, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_enginestate_set_tracking");
}

void uniffi_tracelet_core_fn_method_enginestate_update_config(int64_t handle, RustBuffer config, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(config);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_enginestate_update_config");
}

void uniffi_tracelet_core_fn_method_enginestate_update_config_from_json(int64_t handle, RustBuffer json, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(json);
    standin_fail(uniffiRustCallStatus, 1, "uniffi_tracelet_core_fn_method_enginestate_update_config_from_json");
}

int8_t uniffi_tracelet_core_fn_method_eventdispatcher_on_location_update(int64_t handle, RustBuffer uuid, double latitude, double longitude, double accuracy, double speed, double heading, double altitude, int8_t isMoving, int8_t isMock, RustBuffer activityType, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(uuid);
    standin_drop(activityType);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_eventdispatcher_on_location_update");
    return 0;
}









int8_t uniffi_tracelet_core_fn_method_impactdetector_corroborate_barometric(int64_t handle, double pressureDelta, int64_t timestamp, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_impactdetector_corroborate_barometric");
    return 0;
}

int8_t uniffi_tracelet_core_fn_method_impactdetector_corroborate_dv(int64_t handle, double deltaV, int64_t timestamp, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_impactdetector_corroborate_dv");
    return 0;
}




double uniffi_tracelet_core_fn_method_kalmanlocationfilter_estimated_speed(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_kalmanlocationfilter_estimated_speed");
    return 0;
}

int8_t uniffi_tracelet_core_fn_method_kalmanlocationfilter_is_initialized(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_kalmanlocationfilter_is_initialized");
    return 0;
}

RustBuffer uniffi_tracelet_core_fn_method_kalmanlocationfilter_process(int64_t handle, double latitude, double longitude, double accuracy, int64_t timestamp, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_kalmanlocationfilter_process");
    RustBuffer none = {0};
    return none;
}

void uniffi_tracelet_core_fn_method_kalmanlocationfilter_reset(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_kalmanlocationfilter_reset");
}

int8_t uniffi_tracelet_core_fn_method_locationprocessor_has_last_location(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_locationprocessor_has_last_location");
    return 0;
}

double uniffi_tracelet_core_fn_method_locationprocessor_last_effective_speed(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_locationprocessor_last_effective_speed");
    return 0;
}

RustBuffer uniffi_tracelet_core_fn_method_locationprocessor_process(int64_t handle, double latitude, double longitude, double accuracy, double speed, int64_t timestamp, int8_t isMoving, RustBuffer activityType, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(activityType);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_locationprocessor_process");
    RustBuffer none = {0};
    return none;
}

void uniffi_tracelet_core_fn_method_locationprocessor_reset(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_locationprocessor_reset");
}





RustBuffer uniffi_tracelet_core_fn_method_smartmotioncoordinator_evaluate_configuration_change(int64_t handle, int8_t isMoving, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_smartmotioncoordinator_evaluate_configuration_change");
    RustBuffer none = {0};
    return none;
}

int8_t uniffi_tracelet_core_fn_method_smartmotioncoordinator_is_accel_moving(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_smartmotioncoordinator_is_accel_moving");
    return 0;
}

int8_t uniffi_tracelet_core_fn_method_smartmotioncoordinator_is_speed_moving(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_smartmotioncoordinator_is_speed_moving");
    return 0;
}

RustBuffer uniffi_tracelet_core_fn_method_smartmotioncoordinator_on_accel_state_change(int64_t handle, int8_t isMoving, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_smartmotioncoordinator_on_accel_state_change");
    RustBuffer none = {0};
    return none;
}

RustBuffer uniffi_tracelet_core_fn_method_smartmotioncoordinator_on_speed_state_change(int64_t handle, int8_t isMoving, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_smartmotioncoordinator_on_speed_state_change");
    RustBuffer none = {0};
    return none;
}

void uniffi_tracelet_core_fn_method_smartmotioncoordinator_set_current_mode(int64_t handle, RustBuffer mode, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(mode);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_smartmotioncoordinator_set_current_mode");
}

void uniffi_tracelet_core_fn_method_smartmotioncoordinator_set_use_geofences_when_stationary(int64_t handle, int8_t enabled, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_smartmotioncoordinator_set_use_geofences_when_stationary");
}

RustBuffer uniffi_tracelet_core_fn_method_transportmodeclassifier_classify(int64_t handle, RustBuffer activity, double speed, int64_t timestamp, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(activity);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_transportmodeclassifier_classify");
    RustBuffer none = {0};
    return none;
}

RustBuffer uniffi_tracelet_core_fn_method_transportmodeclassifier_current_mode(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_transportmodeclassifier_current_mode");
    RustBuffer none = {0};
    return none;
}

void uniffi_tracelet_core_fn_method_transportmodeclassifier_reset(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_transportmodeclassifier_reset");
}

int8_t uniffi_tracelet_core_fn_method_tripmanager_is_trip_active(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_tripmanager_is_trip_active");
    return 0;
}

void uniffi_tracelet_core_fn_method_tripmanager_on_location_received(int64_t handle, double latitude, double longitude, int64_t timestamp, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_tripmanager_on_location_received");
}

RustBuffer uniffi_tracelet_core_fn_method_tripmanager_on_motion_state_changed(int64_t handle, int8_t isMoving, RustBuffer activityType, RustBuffer reason, int64_t timestamp, int64_t elapsedMillis, RustCallStatus *uniffiRustCallStatus) {
    standin_drop(activityType);
    standin_drop(reason);
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_tripmanager_on_motion_state_changed");
    RustBuffer none = {0};
    return none;
}

void uniffi_tracelet_core_fn_method_tripmanager_reset(int64_t handle, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "uniffi_tracelet_core_fn_method_tripmanager_reset");
}

void ffi_tracelet_core_rust_future_cancel_f32(int64_t future) {
}

void ffi_tracelet_core_rust_future_cancel_f64(int64_t future) {
}

void ffi_tracelet_core_rust_future_cancel_i16(int64_t future) {
}

void ffi_tracelet_core_rust_future_cancel_i32(int64_t future) {
}

void ffi_tracelet_core_rust_future_cancel_i64(int64_t future) {
}

void ffi_tracelet_core_rust_future_cancel_i8(int64_t future) {
}

void ffi_tracelet_core_rust_future_cancel_rust_buffer(int64_t future) {
}

void ffi_tracelet_core_rust_future_cancel_u16(int64_t future) {
}

void ffi_tracelet_core_rust_future_cancel_u32(int64_t future) {
}

void ffi_tracelet_core_rust_future_cancel_u64(int64_t future) {
}

void ffi_tracelet_core_rust_future_cancel_u8(int64_t future) {
}

void ffi_tracelet_core_rust_future_cancel_void(int64_t future) {
}

float ffi_tracelet_core_rust_future_complete_f32(int64_t future, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "ffi_tracelet_core_rust_future_complete_f32");
    return 0;
}

double ffi_tracelet_core_rust_future_complete_f64(int64_t future, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "ffi_tracelet_core_rust_future_complete_f64");
    return 0;
}

int16_t ffi_tracelet_core_rust_future_complete_i16(int64_t future, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "ffi_tracelet_core_rust_future_complete_i16");
    return 0;
}

int32_t ffi_tracelet_core_rust_future_complete_i32(int64_t future, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "ffi_tracelet_core_rust_future_complete_i32");
    return 0;
}

int64_t ffi_tracelet_core_rust_future_complete_i64(int64_t future, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "ffi_tracelet_core_rust_future_complete_i64");
    return 0;
}

int8_t ffi_tracelet_core_rust_future_complete_i8(int64_t future, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "ffi_tracelet_core_rust_future_complete_i8");
    return 0;
}

RustBuffer ffi_tracelet_core_rust_future_complete_rust_buffer(int64_t future, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "ffi_tracelet_core_rust_future_complete_rust_buffer");
    RustBuffer none = {0};
    return none;
}

int16_t ffi_tracelet_core_rust_future_complete_u16(int64_t future, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "ffi_tracelet_core_rust_future_complete_u16");
    return 0;
}

int32_t ffi_tracelet_core_rust_future_complete_u32(int64_t future, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "ffi_tracelet_core_rust_future_complete_u32");
    return 0;
}

int64_t ffi_tracelet_core_rust_future_complete_u64(int64_t future, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "ffi_tracelet_core_rust_future_complete_u64");
    return 0;
}

int8_t ffi_tracelet_core_rust_future_complete_u8(int64_t future, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "ffi_tracelet_core_rust_future_complete_u8");
    return 0;
}

void ffi_tracelet_core_rust_future_complete_void(int64_t future, RustCallStatus *uniffiRustCallStatus) {
    standin_fail(uniffiRustCallStatus, 2, "ffi_tracelet_core_rust_future_complete_void");
}

void ffi_tracelet_core_rust_future_free_f32(int64_t future) {
}

void ffi_tracelet_core_rust_future_free_f64(int64_t future) {
}

void ffi_tracelet_core_rust_future_free_i16(int64_t future) {
}

void ffi_tracelet_core_rust_future_free_i32(int64_t future) {
}

void ffi_tracelet_core_rust_future_free_i64(int64_t future) {
}

void ffi_tracelet_core_rust_future_free_i8(int64_t future) {
}

void ffi_tracelet_core_rust_future_free_rust_buffer(int64_t future) {
}

void ffi_tracelet_core_rust_future_free_u16(int64_t future) {
}

void ffi_tracelet_core_rust_future_free_u32(int64_t future) {
}

void ffi_tracelet_core_rust_future_free_u64(int64_t future) {
}

void ffi_tracelet_core_rust_future_free_u8(int64_t future) {
}

void ffi_tracelet_core_rust_future_free_void(int64_t future) {
}

void ffi_tracelet_core_rust_future_poll_f32(int64_t future, void *callback, int64_t callbackData) {
}

void ffi_tracelet_core_rust_future_poll_f64(int64_t future, void *callback, int64_t callbackData) {
}

void ffi_tracelet_core_rust_future_poll_i16(int64_t future, void *callback, int64_t callbackData) {
}

void ffi_tracelet_core_rust_future_poll_i32(int64_t future, void *callback, int64_t callbackData) {
}

void ffi_tracelet_core_rust_future_poll_i64(int64_t future, void *callback, int64_t callbackData) {
}

void ffi_tracelet_core_rust_future_poll_i8(int64_t future, void *callback, int64_t callbackData) {
}

void ffi_tracelet_core_rust_future_poll_rust_buffer(int64_t future, void *callback, int64_t callbackData) {
}

void ffi_tracelet_core_rust_future_poll_u16(int64_t future, void *callback, int64_t callbackData) {
}

void ffi_tracelet_core_rust_future_poll_u32(int64_t future, void *callback, int64_t callbackData) {
}

void ffi_tracelet_core_rust_future_poll_u64(int64_t future, void *callback, int64_t callbackData) {
}

void ffi_tracelet_core_rust_future_poll_u8(int64_t future, void *callback, int64_t callbackData) {
}

void ffi_tracelet_core_rust_future_poll_void(int64_t future, void *callback, int64_t callbackData) {
}

uint32_t ffi_tracelet_core_uniffi_contract_version(void) {
    return 30;
}

uint16_t uniffi_tracelet_core_checksum_func_compute_accel_window(void) {
    return 29960;
}

uint16_t uniffi_tracelet_core_checksum_func_compute_genesis_hash(void) {
    return 52889;
}

uint16_t uniffi_tracelet_core_checksum_func_sha256(void) {
    return 14625;
}

uint16_t uniffi_tracelet_core_checksum_method_crashmodel_is_crash(void) {
    return 128;
}

uint16_t uniffi_tracelet_core_checksum_method_crashmodel_predict_proba(void) {
    return 43111;
}

uint16_t uniffi_tracelet_core_checksum_method_crashmodel_feature_names(void) {
    return 11927;
}

uint16_t uniffi_tracelet_core_checksum_method_crashmodel_tree_count(void) {
    return 12953;
}

uint16_t uniffi_tracelet_core_checksum_method_transportmodeclassifier_classify(void) {
    return 52837;
}

uint16_t uniffi_tracelet_core_checksum_method_transportmodeclassifier_current_mode(void) {
    return 65278;
}

uint16_t uniffi_tracelet_core_checksum_method_transportmodeclassifier_reset(void) {
    return 4812;
}

uint16_t uniffi_tracelet_core_checksum_method_locationprocessor_process(void) {
    return 9433;
}

uint16_t uniffi_tracelet_core_checksum_method_locationprocessor_reset(void) {
    return 105;
}

uint16_t uniffi_tracelet_core_checksum_method_locationprocessor_has_last_location(void) {
    return 24404;
}

uint16_t uniffi_tracelet_core_checksum_method_locationprocessor_last_effective_speed(void) {
    return 13698;
}

uint16_t uniffi_tracelet_core_checksum_method_adaptivesamplingengine_compute(void) {
    return 3823;
}

uint16_t uniffi_tracelet_core_checksum_method_tripmanager_on_location_received(void) {
    return 23895;
}

uint16_t uniffi_tracelet_core_checksum_method_tripmanager_reset(void) {
    return 31344;
}

uint16_t uniffi_tracelet_core_checksum_method_tripmanager_is_trip_active(void) {
    return 47274;
}

uint16_t uniffi_tracelet_core_checksum_method_tripmanager_on_motion_state_changed(void) {
    return 58332;
}

uint16_t uniffi_tracelet_core_checksum_method_eventdispatcher_on_location_update(void) {
    return 12158;
}

uint16_t uniffi_tracelet_core_checksum_method_smartmotioncoordinator_on_speed_state_change(void) {
    return 53539;
}

uint16_t uniffi_tracelet_core_checksum_method_smartmotioncoordinator_on_accel_state_change(void) {
    return 22813;
}

uint16_t uniffi_tracelet_core_checksum_method_smartmotioncoordinator_evaluate_configuration_change(void) {
    return 42508;
}

uint16_t uniffi_tracelet_core_checksum_method_smartmotioncoordinator_is_speed_moving(void) {
    return 50415;
}

uint16_t uniffi_tracelet_core_checksum_method_smartmotioncoordinator_is_accel_moving(void) {
    return 61939;
}

uint16_t uniffi_tracelet_core_checksum_method_smartmotioncoordinator_set_use_geofences_when_stationary(void) {
    return 15189;
}

uint16_t uniffi_tracelet_core_checksum_method_smartmotioncoordinator_set_current_mode(void) {
    return 43105;
}

uint16_t uniffi_tracelet_core_checksum_method_telematicsengine_process_fix(void) {
    return 30835;
}

uint16_t uniffi_tracelet_core_checksum_method_telematicsengine_current_score(void) {
    return 11738;
}

uint16_t uniffi_tracelet_core_checksum_method_telematicsengine_reset(void) {
    return 5304;
}

uint16_t uniffi_tracelet_core_checksum_method_geofenceevaluator_index_geofences(void) {
    return 2949;
}

uint16_t uniffi_tracelet_core_checksum_method_geofenceevaluator_evaluate_proximity(void) {
    return 38287;
}

uint16_t uniffi_tracelet_core_checksum_method_geofenceevaluator_remove_geofence(void) {
    return 46486;
}

uint16_t uniffi_tracelet_core_checksum_method_geofenceevaluator_clear(void) {
    return 7402;
}

uint16_t uniffi_tracelet_core_checksum_method_geofenceevaluator_clear_index(void) {
    return 37834;
}

uint16_t uniffi_tracelet_core_checksum_method_impactdetector_on_impact_window(void) {
    return 21586;
}

uint16_t uniffi_tracelet_core_checksum_method_impactdetector_corroborate_dv(void) {
    return 41128;
}

uint16_t uniffi_tracelet_core_checksum_method_impactdetector_corroborate_barometric(void) {
    return 3195;
}

uint16_t uniffi_tracelet_core_checksum_method_impactdetector_check_confirmations(void) {
    return 9379;
}

uint16_t uniffi_tracelet_core_checksum_method_impactdetector_confirm(void) {
    return 51069;
}

uint16_t uniffi_tracelet_core_checksum_method_impactdetector_cancel(void) {
    return 42443;
}

uint16_t uniffi_tracelet_core_checksum_method_impactdetector_pending_count(void) {
    return 63414;
}

uint16_t uniffi_tracelet_core_checksum_method_impactdetector_reset(void) {
    return 57860;
}

uint16_t uniffi_tracelet_core_checksum_method_audittrailengine_generate_next_hash(void) {
    return 5395;
}

uint16_t uniffi_tracelet_core_checksum_method_audittrailengine_verify_chain(void) {
    return 38541;
}

uint16_t uniffi_tracelet_core_checksum_method_audittrailengine_reset_state(void) {
    return 41935;
}

uint16_t uniffi_tracelet_core_checksum_method_privacyzoneevaluator_evaluate(void) {
    return 16097;
}

uint16_t uniffi_tracelet_core_checksum_method_privacyzoneevaluator_degrade_coordinates(void) {
    return 39485;
}

uint16_t uniffi_tracelet_core_checksum_method_batterybudgetengine_process_sample(void) {
    return 13825;
}

uint16_t uniffi_tracelet_core_checksum_method_batterybudgetengine_periodic_interval(void) {
    return 39961;
}

uint16_t uniffi_tracelet_core_checksum_method_batterybudgetengine_distance_filter(void) {
    return 53495;
}

uint16_t uniffi_tracelet_core_checksum_method_batterybudgetengine_accuracy_index(void) {
    return 65350;
}

uint16_t uniffi_tracelet_core_checksum_method_batterybudgetengine_reset(void) {
    return 51841;
}

uint16_t uniffi_tracelet_core_checksum_func_is_point_in_polygon(void) {
    return 16595;
}

uint16_t uniffi_tracelet_core_checksum_func_build_canonical_string(void) {
    return 7071;
}

uint16_t uniffi_tracelet_core_checksum_func_haversine(void) {
    return 15996;
}

uint16_t uniffi_tracelet_core_checksum_method_kalmanlocationfilter_process(void) {
    return 7091;
}

uint16_t uniffi_tracelet_core_checksum_method_kalmanlocationfilter_reset(void) {
    return 57673;
}

uint16_t uniffi_tracelet_core_checksum_method_kalmanlocationfilter_is_initialized(void) {
    return 41347;
}

uint16_t uniffi_tracelet_core_checksum_method_kalmanlocationfilter_estimated_speed(void) {
    return 64160;
}

uint16_t uniffi_tracelet_core_checksum_method_scheduleparser_calculate_next_alarms(void) {
    return 37817;
}

uint16_t uniffi_tracelet_core_checksum_method_scheduleparser_is_within_schedule(void) {
    return 16562;
}

uint16_t uniffi_tracelet_core_checksum_method_enginestate_set_tracking(void) {
    return 2515;
}

uint16_t uniffi_tracelet_core_checksum_method_enginestate_get_config(void) {
    return 36547;
}

uint16_t uniffi_tracelet_core_checksum_method_enginestate_update_config(void) {
    return 7370;
}

uint16_t uniffi_tracelet_core_checksum_method_enginestate_get_health(void) {
    return 44119;
}

uint16_t uniffi_tracelet_core_checksum_method_enginestate_set_dynamic_headers(void) {
    return 9455;
}

uint16_t uniffi_tracelet_core_checksum_method_enginestate_set_route_context(void) {
    return 24909;
}

uint16_t uniffi_tracelet_core_checksum_method_enginestate_get_route_context(void) {
    return 59517;
}

uint16_t uniffi_tracelet_core_checksum_method_enginestate_update_config_from_json(void) {
    return 16970;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_insert_location(void) {
    return 47283;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_get_locations_batch(void) {
    return 62912;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_get_locations_count(void) {
    return 21495;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_destroy_locations(void) {
    return 41972;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_destroy_location(void) {
    return 60156;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_insert_geofence(void) {
    return 35448;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_get_geofences(void) {
    return 31028;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_delete_geofence(void) {
    return 14855;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_clear_geofences(void) {
    return 43540;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_insert_privacy_zone(void) {
    return 38263;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_get_privacy_zones(void) {
    return 61961;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_delete_privacy_zone(void) {
    return 13424;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_clear_privacy_zones(void) {
    return 62490;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_insert_telematics_event(void) {
    return 45369;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_get_telematics_events(void) {
    return 50151;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_mark_telematics_synced(void) {
    return 38059;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_clear_telematics_events(void) {
    return 26123;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_insert_audit_trail(void) {
    return 2860;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_get_audit_trail(void) {
    return 59184;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_clear_audit_trail(void) {
    return 16473;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_insert_log(void) {
    return 43891;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_get_logs(void) {
    return 48390;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_prune_logs(void) {
    return 51361;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_clear_logs(void) {
    return 12719;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_is_empty(void) {
    return 5940;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_clear_locations_up_to(void) {
    return 905;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_get_location_for_audit(void) {
    return 22657;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_set_encryption_key(void) {
    return 2884;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_encrypt_payload(void) {
    return 52269;
}

uint16_t uniffi_tracelet_core_checksum_method_databasemanager_decrypt_payload(void) {
    return 4464;
}

uint16_t uniffi_tracelet_core_checksum_constructor_crashmodel_from_json(void) {
    return 24161;
}

uint16_t uniffi_tracelet_core_checksum_constructor_crashmodel_from_encrypted(void) {
    return 59752;
}

uint16_t uniffi_tracelet_core_checksum_constructor_transportmodeclassifier_new(void) {
    return 21163;
}

uint16_t uniffi_tracelet_core_checksum_constructor_locationprocessor_new(void) {
    return 1269;
}

uint16_t uniffi_tracelet_core_checksum_constructor_adaptivesamplingengine_new(void) {
    return 3978;
}

uint16_t uniffi_tracelet_core_checksum_constructor_tripmanager_new(void) {
    return 53892;
}

uint16_t uniffi_tracelet_core_checksum_constructor_eventdispatcher_new(void) {
    return 19;
}

uint16_t uniffi_tracelet_core_checksum_constructor_smartmotioncoordinator_new(void) {
    return 13932;
}

uint16_t uniffi_tracelet_core_checksum_constructor_telematicsengine_new(void) {
    return 15489;
}

uint16_t uniffi_tracelet_core_checksum_constructor_geofenceevaluator_new(void) {
    return 55816;
}

uint16_t uniffi_tracelet_core_checksum_constructor_impactdetector_new(void) {
    return 56951;
}

uint16_t uniffi_tracelet_core_checksum_constructor_audittrailengine_new(void) {
    return 16361;
}

uint16_t uniffi_tracelet_core_checksum_constructor_privacyzoneevaluator_new(void) {
    return 8853;
}

uint16_t uniffi_tracelet_core_checksum_constructor_batterybudgetengine_new(void) {
    return 27221;
}

uint16_t uniffi_tracelet_core_checksum_constructor_kalmanlocationfilter_new(void) {
    return 44956;
}

uint16_t uniffi_tracelet_core_checksum_constructor_scheduleparser_new(void) {
    return 36401;
}

uint16_t uniffi_tracelet_core_checksum_constructor_enginestate_new(void) {
    return 17691;
}

uint16_t uniffi_tracelet_core_checksum_constructor_databasemanager_new(void) {
    return 64846;
}

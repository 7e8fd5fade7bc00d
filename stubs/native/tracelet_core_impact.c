/*
 * Stand-in for the native tracelet_core library, continued (see tracelet_core_standin.c): the
 * ImpactDetector. A window of acceleration at or above the crash threshold while moving at the
 * crash speed or more is a crash, one at or above the fall threshold otherwise is a fall; its
 * confidence grows from 0.5 at the threshold to 1 at twice it, and one below the config's minimum
 * is no impact. Each impact waits, pending, until it is confirmed or cancelled, or until its
 * deadline passes, when check_confirmations confirms it.
 */
#include <stdlib.h>
#include <string.h>

#include "tracelet_core_standin.h"
#include "tracelet_core_bytes.h"

typedef struct {
    const char *kind;
    int64_t id, time_ms, deadline_ms;
    double confidence, peak_g, speed;
} Impact;

typedef struct {
    int64_t refs, last_id;
    int8_t crash, fall;
    double crash_g, crash_speed, fall_g, min_confidence;
    int64_t window_ms;
    Impact *pending;
    int32_t count;
} Detector;

static uint64_t impact_size(const Impact *i) {
    return 4 + strlen(i->kind) + 8 + 8 * 5 + 8 + 8;
}

/* A lowered ImpactEvent; its latitude and longitude are 0, the detector being given none. */
static uint8_t *put_impact(uint8_t *p, const Impact *i) {
    size_t n = strlen(i->kind);
    p = put_be(p, n, 4);
    memcpy(p, i->kind, n);
    p = put_be(p + n, (uint64_t) i->id, 8);
    p = put_double(p, i->confidence);
    p = put_double(p, i->peak_g);
    p = put_double(p, i->speed);
    p = put_double(p, 0);
    p = put_double(p, 0);
    p = put_be(p, (uint64_t) i->time_ms, 8);
    return put_be(p, (uint64_t) i->deadline_ms, 8);
}

/* An Option<ImpactEvent>. */
static RustBuffer optional(const Impact *i) {
    uint64_t size = i ? 1 + impact_size(i) : 1;
    RustBuffer out = {size, size, calloc(1, size)};
    if (i) {
        out.data[0] = 1;
        put_impact(out.data + 1, i);
    }
    return out;
}

static void release(Detector *d) {
    if (--d->refs == 0) {
        free(d->pending);
        free(d);
    }
}

/* config is a lowered Option<ImpactConfig>; without one, crashes and falls are both watched. */
int64_t uniffi_tracelet_core_fn_constructor_impactdetector_new(RustBuffer config, RustCallStatus *status) {
    Detector *d = calloc(1, sizeof *d);
    (void) status;
    d->refs = 1;
    if (config.len > 0 && config.data[0] == 1) {
        const uint8_t *p = config.data + 1;
        d->crash = p[0];
        d->fall = p[1];
        d->crash_g = get_double(p + 2);
        d->crash_speed = get_double(p + 10);
        d->fall_g = get_double(p + 18);
        d->window_ms = (int64_t) get_be(p + 26, 8);
        d->min_confidence = get_double(p + 34);
    } else {
        d->crash = d->fall = 1;
        d->crash_g = 4.0;
        d->crash_speed = 15.0;
        d->fall_g = 3.0;
        d->window_ms = 30000;
        d->min_confidence = 0.5;
    }
    standin_drop(config);
    return (int64_t) (intptr_t) d;
}

int64_t uniffi_tracelet_core_fn_clone_impactdetector(int64_t handle, RustCallStatus *status) {
    (void) status;
    ((Detector *) (intptr_t) handle)->refs++;
    return handle;
}

void uniffi_tracelet_core_fn_free_impactdetector(int64_t handle, RustCallStatus *status) {
    (void) status;
    release((Detector *) (intptr_t) handle);
}

/* One window: the peak acceleration (g) and the speed (km/h) decide; the other readings don't here. */
RustBuffer uniffi_tracelet_core_fn_method_impactdetector_on_impact_window(int64_t handle, double accelMagnitude, double accelVerticalG, double accelHorizontalG, int8_t hasGps, int8_t hasBarometer, int8_t isStationary, double gpsSpeedKmh, double gyroMagnitude, int64_t nowMs, double pressureHpa, double altitudeM, RustCallStatus *status) {
    Detector *d = (Detector *) (intptr_t) handle;
    const char *kind = NULL;
    double threshold = 0;
    (void) accelVerticalG, (void) accelHorizontalG, (void) hasGps, (void) hasBarometer, (void) gyroMagnitude;
    (void) pressureHpa, (void) altitudeM, (void) status;
    if (d->crash && !isStationary && gpsSpeedKmh >= d->crash_speed && accelMagnitude >= d->crash_g) {
        kind = "crash";
        threshold = d->crash_g;
    } else if (d->fall && (isStationary || gpsSpeedKmh < d->crash_speed) && accelMagnitude >= d->fall_g) {
        kind = "fall";
        threshold = d->fall_g;
    }
    double confidence = threshold > 0 ? 0.5 + 0.5 * (accelMagnitude - threshold) / threshold : 0;
    if (confidence > 1) {
        confidence = 1;
    }
    RustBuffer out;
    if (!kind || confidence < d->min_confidence) {
        out = optional(NULL);
    } else {
        d->pending = realloc(d->pending, sizeof(Impact) * (size_t) (d->count + 1));
        Impact *i = &d->pending[d->count++];
        *i = (Impact) {kind, ++d->last_id, nowMs, nowMs + d->window_ms, confidence, accelMagnitude, gpsSpeedKmh};
        out = optional(i);
    }
    release(d);
    return out;
}

static int32_t find_impact(Detector *d, int64_t id) {
    for (int32_t i = 0; i < d->count; i++) {
        if (d->pending[i].id == id) {
            return i;
        }
    }
    return -1;
}

static void remove_impact(Detector *d, int32_t i) {
    memmove(&d->pending[i], &d->pending[i + 1], sizeof(Impact) * (size_t) (d->count - i - 1));
    d->count--;
}

/* The pending impact, confirmed (and no longer pending); None when there is none of that id or its deadline passed. */
RustBuffer uniffi_tracelet_core_fn_method_impactdetector_confirm(int64_t handle, int64_t impactId, int64_t nowMillis, RustCallStatus *status) {
    Detector *d = (Detector *) (intptr_t) handle;
    int32_t i = find_impact(d, impactId);
    RustBuffer out;
    (void) status;
    if (i >= 0 && nowMillis <= d->pending[i].deadline_ms) {
        Impact confirmed = d->pending[i];
        remove_impact(d, i);
        out = optional(&confirmed);
    } else {
        out = optional(NULL);
    }
    release(d);
    return out;
}

int8_t uniffi_tracelet_core_fn_method_impactdetector_cancel(int64_t handle, int64_t impactId, RustCallStatus *status) {
    Detector *d = (Detector *) (intptr_t) handle;
    int32_t i = find_impact(d, impactId);
    (void) status;
    if (i >= 0) {
        remove_impact(d, i);
    }
    release(d);
    return i >= 0;
}

/* The pending impacts whose deadline has passed, now confirmed, as a List<ImpactEvent>. */
RustBuffer uniffi_tracelet_core_fn_method_impactdetector_check_confirmations(int64_t handle, int64_t nowMillis, RustCallStatus *status) {
    Detector *d = (Detector *) (intptr_t) handle;
    uint64_t size = 4;
    int32_t n = 0;
    (void) status;
    for (int32_t i = 0; i < d->count; i++) {
        if (d->pending[i].deadline_ms < nowMillis) {
            size += impact_size(&d->pending[i]);
        }
    }
    RustBuffer out = {size, size, malloc(size)};
    uint8_t *p = out.data + 4;
    for (int32_t i = 0; i < d->count;) {
        if (d->pending[i].deadline_ms < nowMillis) {
            p = put_impact(p, &d->pending[i]);
            remove_impact(d, i);
            n++;
        } else {
            i++;
        }
    }
    put_be(out.data, (uint64_t) n, 4);
    release(d);
    return out;
}

int32_t uniffi_tracelet_core_fn_method_impactdetector_pending_count(int64_t handle, RustCallStatus *status) {
    Detector *d = (Detector *) (intptr_t) handle;
    int32_t count = d->count;
    (void) status;
    release(d);
    return count;
}

void uniffi_tracelet_core_fn_method_impactdetector_reset(int64_t handle, RustCallStatus *status) {
    Detector *d = (Detector *) (intptr_t) handle;
    (void) status;
    d->count = 0;
    release(d);
}

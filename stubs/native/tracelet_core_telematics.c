/*
 * Stand-in for the native tracelet_core library, continued (see tracelet_core_standin.c): the
 * TelematicsEngine. Each fix is compared with the one before: a change of speed of at least
 * harshBrakingG/harshAccelerationG, or a turn pulling at least harshCorneringG, at
 * minSpeedForEventsKmh or faster, and a speed over speedLimitKmh + speedingToleranceKmh held
 * speedingMinDurationMs, are driving events; a kind is found again only after eventDebounceMs. A
 * threshold of 0 finds nothing. The score starts at 100 and each event takes 5 from it.
 */
#include <math.h>
#include <stdlib.h>
#include <string.h>

#include "tracelet_core_standin.h"
#include "tracelet_core_bytes.h"

#define GRAVITY 9.80665

static const char *KINDS[] = {"harsh_braking", "harsh_acceleration", "harsh_cornering", "speeding"};

typedef struct {
    const char *kind;
    double severity, value;
} Found;

typedef struct {
    int64_t refs;
    double braking_g, acceleration_g, cornering_g, limit_kmh, tolerance_kmh, min_speed_kmh;
    int64_t speeding_ms, debounce_ms;
    int8_t has_previous, speeding, has_last[4];
    double previous_speed, previous_heading;
    int64_t previous_ms, speeding_since, last[4];
    double score;
} Engine;

static void release(Engine *e) {
    if (--e->refs == 0) {
        free(e);
    }
}

/* config is a lowered TelematicsConfig: six doubles and two longs, in the record's order. */
int64_t uniffi_tracelet_core_fn_constructor_telematicsengine_new(RustBuffer config, RustCallStatus *status) {
    Engine *e = calloc(1, sizeof *e);
    const uint8_t *p = config.data;
    (void) status;
    e->refs = 1;
    e->braking_g = get_double(p);
    e->acceleration_g = get_double(p + 8);
    e->cornering_g = get_double(p + 16);
    e->limit_kmh = get_double(p + 24);
    e->tolerance_kmh = get_double(p + 32);
    e->speeding_ms = (int64_t) get_be(p + 40, 8);
    e->min_speed_kmh = get_double(p + 48);
    e->debounce_ms = (int64_t) get_be(p + 56, 8);
    e->score = 100;
    standin_drop(config);
    return (int64_t) (intptr_t) e;
}

int64_t uniffi_tracelet_core_fn_clone_telematicsengine(int64_t handle, RustCallStatus *status) {
    (void) status;
    ((Engine *) (intptr_t) handle)->refs++;
    return handle;
}

void uniffi_tracelet_core_fn_free_telematicsengine(int64_t handle, RustCallStatus *status) {
    (void) status;
    release((Engine *) (intptr_t) handle);
}

/* Whether a kind found at now_ms is past its debounce; if so it counts as found then. */
static int due(Engine *e, int kind, int64_t now_ms) {
    if (e->has_last[kind] && now_ms - e->last[kind] < e->debounce_ms) {
        return 0;
    }
    e->has_last[kind] = 1;
    e->last[kind] = now_ms;
    return 1;
}

static int past(double threshold, double value) {
    return threshold > 0 && value >= threshold;
}

/* The driving events this fix makes, as a List<DrivingEvent>. */
RustBuffer uniffi_tracelet_core_fn_method_telematicsengine_process_fix(int64_t handle, double latitude, double longitude, double speed, double heading, int64_t timestamp, RustCallStatus *status) {
    Engine *e = (Engine *) (intptr_t) handle;
    Found found[4];
    int32_t n = 0;
    int had_previous = e->has_previous;
    double seconds = (timestamp - e->previous_ms) / 1000.0, before = e->previous_speed;
    double turn = fabs(fmod(heading - e->previous_heading + 540, 360) - 180);
    (void) status;
    e->has_previous = 1;
    e->previous_speed = speed;
    e->previous_heading = heading;
    e->previous_ms = timestamp;
    if (had_previous && seconds > 0) {
        if (fmax(speed, before) * 3.6 >= e->min_speed_kmh) {
            double g = (speed - before) / seconds / GRAVITY;
            double lateral = speed * turn * M_PI / 180 / seconds / GRAVITY;
            if (past(e->braking_g, -g) && due(e, 0, timestamp)) {
                found[n++] = (Found) {KINDS[0], -g, g};
            }
            if (past(e->acceleration_g, g) && due(e, 1, timestamp)) {
                found[n++] = (Found) {KINDS[1], g, g};
            }
            if (past(e->cornering_g, lateral) && due(e, 2, timestamp)) {
                found[n++] = (Found) {KINDS[2], lateral, turn};
            }
        }
        double over = speed * 3.6 - e->limit_kmh;
        if (e->limit_kmh > 0 && over > e->tolerance_kmh) {
            if (!e->speeding) {
                e->speeding = 1;
                e->speeding_since = timestamp;
            }
        } else {
            e->speeding = 0;
        }
        if (e->speeding && timestamp - e->speeding_since >= e->speeding_ms && due(e, 3, timestamp)) {
            found[n++] = (Found) {KINDS[3], over, speed * 3.6};
        }
    }
    uint64_t size = 4;
    for (int32_t i = 0; i < n; i++) {
        size += 4 + strlen(found[i].kind) + 8 * 6;
    }
    RustBuffer out = {size, size, malloc(size)};
    uint8_t *p = put_be(out.data, (uint64_t) n, 4);
    for (int32_t i = 0; i < n; i++) {
        size_t len = strlen(found[i].kind);
        p = put_be(p, len, 4);
        memcpy(p, found[i].kind, len);
        p = put_double(p + len, found[i].severity);
        p = put_double(p, speed);
        p = put_double(p, found[i].value);
        p = put_double(p, latitude);
        p = put_double(p, longitude);
        p = put_be(p, (uint64_t) timestamp, 8);
        e->score = fmax(0, e->score - 5);
    }
    release(e);
    return out;
}

double uniffi_tracelet_core_fn_method_telematicsengine_current_score(int64_t handle, RustCallStatus *status) {
    Engine *e = (Engine *) (intptr_t) handle;
    double score = e->score;
    (void) status;
    release(e);
    return score;
}

/* Forgets the fixes, the debounce, the speeding held so far and the score's losses. */
void uniffi_tracelet_core_fn_method_telematicsengine_reset(int64_t handle, RustCallStatus *status) {
    Engine *e = (Engine *) (intptr_t) handle;
    (void) status;
    e->has_previous = e->speeding = 0;
    memset(e->has_last, 0, sizeof e->has_last);
    e->score = 100;
    release(e);
}

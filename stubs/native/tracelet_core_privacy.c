/*
 * Stand-in for the native tracelet_core library, continued (see tracelet_core_standin.c): the
 * store's privacy zones and the PrivacyZoneEvaluator. Zones live in memory beside the store's other
 * rows (one list per store handle, see tracelet_core_store.c); the evaluator keeps no state.
 */
#include <math.h>
#include <stdlib.h>
#include <string.h>

#include "tracelet_core_standin.h"

double uniffi_tracelet_core_fn_func_haversine(double lat1, double lon1, double lat2, double lon2, RustCallStatus *status);

typedef struct {
    char *id;
    double latitude, longitude, radius, degraded;
    int32_t action;
} Zone;

typedef struct Zones {
    int64_t store;
    struct Zones *next;
    Zone *zones;
    int32_t count;
} Zones;

static Zones *all;

static Zones *zones_of(int64_t store) {
    Zones *z = all;
    while (z && z->store != store) {
        z = z->next;
    }
    if (!z) {
        z = calloc(1, sizeof *z);
        z->store = store;
        z->next = all;
        all = z;
    }
    return z;
}

static char *text(RustBuffer buf) {
    char *s = calloc(1, buf.len + 1);
    memcpy(s, buf.data, buf.len);
    standin_drop(buf);
    return s;
}

static void put_be(uint8_t *p, uint64_t v, int bytes) {
    for (int i = 0; i < bytes; i++) {
        p[i] = (uint8_t) (v >> (8 * (bytes - 1 - i)));
    }
}

static uint64_t get_be(const uint8_t *p, int bytes) {
    uint64_t v = 0;
    for (int i = 0; i < bytes; i++) {
        v = (v << 8) | p[i];
    }
    return v;
}

static uint64_t bits(double d) {
    uint64_t u;
    memcpy(&u, &d, sizeof u);
    return u;
}

static double number(const uint8_t *p) {
    uint64_t u = get_be(p, 8);
    double d;
    memcpy(&d, &u, sizeof d);
    return d;
}

static void drop_zone(Zones *z, int32_t i) {
    free(z->zones[i].id);
    memmove(&z->zones[i], &z->zones[i + 1], sizeof(Zone) * (size_t) (z->count - i - 1));
    z->count--;
}

static int32_t find_zone(Zones *z, const char *id) {
    for (int32_t i = 0; i < z->count; i++) {
        if (strcmp(z->zones[i].id, id) == 0) {
            return i;
        }
    }
    return -1;
}

/* Inserts the zone, or replaces the one stored under the same identifier. */
void uniffi_tracelet_core_fn_method_databasemanager_insert_privacy_zone(int64_t handle, RustBuffer identifier, double latitude, double longitude, double radius, int32_t action, double obfuscationRadius, RustCallStatus *status) {
    Zones *z = zones_of(handle);
    char *id = text(identifier);
    int32_t i = find_zone(z, id);
    (void) status;
    if (i >= 0) {
        drop_zone(z, i);
    }
    z->zones = realloc(z->zones, sizeof(Zone) * (size_t) (z->count + 1));
    z->zones[z->count++] = (Zone) {id, latitude, longitude, radius, obfuscationRadius, action};
}

void uniffi_tracelet_core_fn_method_databasemanager_delete_privacy_zone(int64_t handle, RustBuffer identifier, RustCallStatus *status) {
    Zones *z = zones_of(handle);
    char *id = text(identifier);
    int32_t i = find_zone(z, id);
    (void) status;
    if (i >= 0) {
        drop_zone(z, i);
    }
    free(id);
}

void uniffi_tracelet_core_fn_method_databasemanager_clear_privacy_zones(int64_t handle, RustCallStatus *status) {
    Zones *z = zones_of(handle);
    (void) status;
    while (z->count > 0) {
        drop_zone(z, z->count - 1);
    }
}

/* The stored zones, in the order they were added, as a List<CorePrivacyZone>. */
RustBuffer uniffi_tracelet_core_fn_method_databasemanager_get_privacy_zones(int64_t handle, RustCallStatus *status) {
    Zones *z = zones_of(handle);
    uint64_t size = 4;
    (void) status;
    for (int32_t i = 0; i < z->count; i++) {
        size += 4 + strlen(z->zones[i].id) + 8 * 3 + 4 + 8;
    }
    RustBuffer out = {size, size, malloc(size)};
    uint8_t *p = out.data;
    put_be(p, (uint64_t) z->count, 4);
    p += 4;
    for (int32_t i = 0; i < z->count; i++) {
        Zone *zone = &z->zones[i];
        size_t n = strlen(zone->id);
        put_be(p, n, 4);
        memcpy(p + 4, zone->id, n);
        p += 4 + n;
        put_be(p, bits(zone->latitude), 8);
        put_be(p + 8, bits(zone->longitude), 8);
        put_be(p + 16, bits(zone->radius), 8);
        put_be(p + 24, (uint32_t) zone->action, 4);
        put_be(p + 28, bits(zone->degraded), 8);
        p += 36;
    }
    return out;
}

int64_t uniffi_tracelet_core_fn_constructor_privacyzoneevaluator_new(RustCallStatus *status) {
    (void) status;
    return 1;
}

int64_t uniffi_tracelet_core_fn_clone_privacyzoneevaluator(int64_t handle, RustCallStatus *status) {
    (void) status;
    return handle;
}

void uniffi_tracelet_core_fn_free_privacyzoneevaluator(int64_t handle, RustCallStatus *status) {
    (void) handle;
    (void) status;
}

/*
 * zones is a lowered List<CorePrivacyZone>. Answers a PrivacyEvaluationResult for the first zone
 * whose circle holds the point (its action, identifier and degraded accuracy), else all None.
 */
RustBuffer uniffi_tracelet_core_fn_method_privacyzoneevaluator_evaluate(int64_t handle, double latitude, double longitude, RustBuffer zones, RustCallStatus *status) {
    const uint8_t *p = zones.data, *match = NULL;
    int32_t count = (int32_t) get_be(p, 4), id_len = 0;
    (void) handle;
    p += 4;
    for (int32_t i = 0; i < count && !match; i++) {
        int32_t n = (int32_t) get_be(p, 4);
        const uint8_t *z = p + 4 + n;
        if (uniffi_tracelet_core_fn_func_haversine(number(z), number(z + 8), latitude, longitude, status) <= number(z + 16)) {
            match = p;
            id_len = n;
        }
        p = z + 36;
    }
    uint64_t size = match ? 1 + 4 + 1 + 4 + (uint64_t) id_len + 1 + 8 : 3;
    RustBuffer out = {size, size, calloc(1, size)};
    if (match) {
        const uint8_t *z = match + 4 + id_len;
        uint8_t *o = out.data;
        o[0] = 1;
        memcpy(o + 1, z + 24, 4);
        o[5] = 1;
        memcpy(o + 6, match, 4 + (size_t) id_len);
        o[10 + id_len] = 1;
        memcpy(o + 11 + id_len, z + 28, 8);
    }
    standin_drop(zones);
    return out;
}

/* Snaps the point to a grid of about `precision` metres, as a LatLng. */
RustBuffer uniffi_tracelet_core_fn_method_privacyzoneevaluator_degrade_coordinates(int64_t handle, double latitude, double longitude, double precision, RustCallStatus *status) {
    RustBuffer out = {16, 16, malloc(16)};
    double lat_step = precision / 111320.0;
    double lon_step = lat_step / fmax(cos(latitude * M_PI / 180.0), 1e-6);
    (void) handle;
    (void) status;
    if (precision > 0) {
        latitude = round(latitude / lat_step) * lat_step;
        longitude = round(longitude / lon_step) * lon_step;
    }
    put_be(out.data, bits(latitude), 8);
    put_be(out.data + 8, bits(longitude), 8);
    return out;
}

/*
 * Stand-in for the native tracelet_core library, continued (see tracelet_core_standin.c): the
 * DatabaseManager's store (geofences, locations, log, audit trail, telematics events), the
 * GeofenceEvaluator, SHA-256 and the audit chain's strings. A store lives in memory for the life of the
 * process, one for each database path, so a manager opened again on the same path sees what was
 * written before. Handles are the C pointers; a store is never freed, an evaluator when its last
 * handle is freed. Values are read and written as UniFFI lowers them: big-endian numbers, strings
 * as bytes (with an Int byte count inside a compound), Optional as a 0/1 byte, lists with an Int
 * count.
 */
#include <math.h>
#include <sys/time.h>
#include <time.h>
#include <stdlib.h>
#include <stdio.h>
#include <string.h>

#include "tracelet_core_standin.h"

double uniffi_tracelet_core_fn_func_haversine(double lat1, double lon1, double lat2, double lon2, RustCallStatus *status);
int8_t uniffi_tracelet_core_fn_func_is_point_in_polygon(double lat, double lon, RustBuffer vertices, RustCallStatus *status);

/* A growing byte string that ends up as a returned RustBuffer. */
typedef struct {
    uint8_t *data;
    uint64_t len, capacity;
} Bytes;

static void put(Bytes *b, const void *data, uint64_t n) {
    if (b->len + n > b->capacity) {
        b->capacity = (b->len + n) * 2 + 16;
        b->data = realloc(b->data, b->capacity);
    }
    memcpy(b->data + b->len, data, n);
    b->len += n;
}

static void put_int(Bytes *b, int32_t v) {
    uint8_t p[4] = {(uint8_t) (v >> 24), (uint8_t) (v >> 16), (uint8_t) (v >> 8), (uint8_t) v};
    put(b, p, 4);
}

static void put_double(Bytes *b, double d) {
    uint64_t u;
    uint8_t p[8];
    memcpy(&u, &d, sizeof u);
    for (int i = 0; i < 8; i++) {
        p[i] = (uint8_t) (u >> (56 - 8 * i));
    }
    put(b, p, 8);
}

static void put_string(Bytes *b, const uint8_t *s, int32_t n) {
    put_int(b, n);
    put(b, s, (uint64_t) n);
}

static RustBuffer to_buffer(Bytes b) {
    RustBuffer buf = {b.capacity, b.len, b.data ? b.data : malloc(1)};
    return buf;
}

static int32_t get_int(const uint8_t *p) {
    return (int32_t) (((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3]);
}

static double get_double(const uint8_t *p) {
    uint64_t u = 0;
    double d;
    for (int i = 0; i < 8; i++) {
        u = (u << 8) | p[i];
    }
    memcpy(&d, &u, sizeof d);
    return d;
}

static uint8_t *copy(const uint8_t *data, uint64_t n) {
    uint8_t *c = malloc(n ? n : 1);
    memcpy(c, data, n);
    return c;
}

/* One stored geofence; vertices is a lowered List<Coordinate>, extras a lowered Option<String>. */
typedef struct {
    uint8_t *id;
    int32_t id_len;
    double latitude, longitude, radius;
    uint8_t *vertices, *extras;
    uint64_t vertices_len, extras_len;
} Geofence;

/* One stored location; the strings are as DbLocationRecord carries them (Option ones with their tag). */
typedef struct {
    int64_t id, time_ms;
    double latitude, longitude, accuracy, speed, heading, altitude;
    int8_t is_mock, is_moving;
    int32_t confidence;
    Bytes uuid, activity, event, payload;
} Location;

typedef struct Store {
    char *path;
    struct Store *next;
    Geofence *geofences;
    int32_t count;
    Location *locations;
    int32_t location_count;
    int64_t last_id;
    /* Log entries, each a lowered LogEntry but for its id: level, message, timestamp, source. */
    Bytes *logs;
    int64_t *log_ids;
    int32_t log_count;
    /* Audit rows, each a lowered DbAuditRecord. */
    Bytes *audits;
    int32_t audit_count;
    /* Telematics events, each a lowered DbTelematicsRecord but for its synced flag. */
    Bytes *telematics;
    int8_t *telematics_synced;
    int32_t telematics_count;
} Store;

static Store *stores;

int64_t uniffi_tracelet_core_fn_constructor_databasemanager_new(RustBuffer path, RustCallStatus *status) {
    Store *s = stores;
    while (s && (strlen(s->path) != path.len || memcmp(s->path, path.data, path.len) != 0)) {
        s = s->next;
    }
    if (!s) {
        s = calloc(1, sizeof *s);
        s->path = calloc(1, path.len + 1);
        memcpy(s->path, path.data, path.len);
        s->next = stores;
        stores = s;
    }
    (void) status;
    standin_drop(path);
    return (int64_t) (intptr_t) s;
}

int64_t uniffi_tracelet_core_fn_clone_databasemanager(int64_t handle, RustCallStatus *status) {
    (void) status;
    return handle;
}

void uniffi_tracelet_core_fn_free_databasemanager(int64_t handle, RustCallStatus *status) {
    (void) handle;
    (void) status;
}

static int32_t find(Store *s, const uint8_t *id, uint64_t n) {
    for (int32_t i = 0; i < s->count; i++) {
        if ((uint64_t) s->geofences[i].id_len == n && memcmp(s->geofences[i].id, id, n) == 0) {
            return i;
        }
    }
    return -1;
}

static void remove_at(Store *s, int32_t i) {
    free(s->geofences[i].id);
    free(s->geofences[i].vertices);
    free(s->geofences[i].extras);
    s->geofences[i] = s->geofences[--s->count];
}

/* Inserts the geofence, or replaces the one stored under the same identifier. */
void uniffi_tracelet_core_fn_method_databasemanager_insert_geofence(int64_t handle, RustBuffer identifier, double latitude, double longitude, double radius, RustBuffer vertices, RustBuffer extras, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    int32_t i = find(s, identifier.data, identifier.len);
    (void) status;
    if (i >= 0) {
        remove_at(s, i);
    }
    s->geofences = realloc(s->geofences, sizeof(Geofence) * (size_t) (s->count + 1));
    Geofence *g = &s->geofences[s->count++];
    g->id = copy(identifier.data, identifier.len);
    g->id_len = (int32_t) identifier.len;
    g->latitude = latitude;
    g->longitude = longitude;
    g->radius = radius;
    /* No vertex list (None) is stored as an empty one. */
    if (vertices.len > 1 && vertices.data[0] == 1) {
        g->vertices = copy(vertices.data + 1, vertices.len - 1);
        g->vertices_len = vertices.len - 1;
    } else {
        g->vertices = calloc(1, 4);
        g->vertices_len = 4;
    }
    /* An empty buffer is None too. */
    g->extras = extras.len ? copy(extras.data, extras.len) : calloc(1, 1);
    g->extras_len = extras.len ? extras.len : 1;
    standin_drop(identifier);
    standin_drop(vertices);
    standin_drop(extras);
}

/* The stored geofences as a List<CoreGeofence>, in the order they were inserted or replaced. */
RustBuffer uniffi_tracelet_core_fn_method_databasemanager_get_geofences(int64_t handle, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    Bytes b = {0};
    (void) status;
    put_int(&b, s->count);
    for (int32_t i = 0; i < s->count; i++) {
        Geofence *g = &s->geofences[i];
        put_string(&b, g->id, g->id_len);
        put_double(&b, g->latitude);
        put_double(&b, g->longitude);
        put_double(&b, g->radius);
        put(&b, g->vertices, g->vertices_len);
        put(&b, g->extras, g->extras_len);
    }
    return to_buffer(b);
}

void uniffi_tracelet_core_fn_method_databasemanager_delete_geofence(int64_t handle, RustBuffer identifier, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    int32_t i = find(s, identifier.data, identifier.len);
    (void) status;
    if (i >= 0) {
        /* Keeps the order of the others. */
        Geofence g = s->geofences[i];
        memmove(&s->geofences[i], &s->geofences[i + 1], sizeof(Geofence) * (size_t) (s->count - i - 1));
        s->geofences[s->count - 1] = g;
        remove_at(s, s->count - 1);
    }
    standin_drop(identifier);
}

void uniffi_tracelet_core_fn_method_databasemanager_clear_geofences(int64_t handle, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    (void) status;
    while (s->count > 0) {
        remove_at(s, s->count - 1);
    }
}

/* The evaluator remembers which geofences the last evaluated point was inside. */
typedef struct {
    int64_t refs;
    char **inside;
    int32_t count;
} Evaluator;

int64_t uniffi_tracelet_core_fn_constructor_geofenceevaluator_new(RustCallStatus *status) {
    Evaluator *e = calloc(1, sizeof *e);
    (void) status;
    e->refs = 1;
    return (int64_t) (intptr_t) e;
}

int64_t uniffi_tracelet_core_fn_clone_geofenceevaluator(int64_t handle, RustCallStatus *status) {
    (void) status;
    ((Evaluator *) (intptr_t) handle)->refs++;
    return handle;
}

static void forget(Evaluator *e, const char *id) {
    for (int32_t i = 0; i < e->count; i++) {
        if (strcmp(e->inside[i], id) == 0) {
            free(e->inside[i]);
            e->inside[i] = e->inside[--e->count];
            return;
        }
    }
}

static void forget_all(Evaluator *e) {
    while (e->count > 0) {
        free(e->inside[--e->count]);
    }
}

/* Each method call and each free gives back one handle; the last one frees the evaluator. */
static void release(Evaluator *e) {
    if (--e->refs == 0) {
        forget_all(e);
        free(e->inside);
        free(e);
    }
}

void uniffi_tracelet_core_fn_free_geofenceevaluator(int64_t handle, RustCallStatus *status) {
    (void) status;
    release((Evaluator *) (intptr_t) handle);
}

/*
 * geofences is a lowered List<CoreGeofence>. A geofence with vertices holds the points inside its
 * polygon, else those within its radius of its centre. Answers a List<GeofenceTransition>: ENTER for
 * each geofence the point is inside and the last point was not, EXIT for the other way round.
 */
RustBuffer uniffi_tracelet_core_fn_method_geofenceevaluator_evaluate_proximity(int64_t handle, double latitude, double longitude, RustBuffer geofences, RustCallStatus *status) {
    Evaluator *e = (Evaluator *) (intptr_t) handle;
    Bytes out = {0};
    int32_t transitions = 0;
    const uint8_t *p = geofences.data;
    int32_t count = get_int(p);
    put_int(&out, 0);
    p += 4;
    for (int32_t i = 0; i < count; i++) {
        int32_t id_len = get_int(p);
        char *id = calloc(1, (size_t) id_len + 1);
        memcpy(id, p + 4, (size_t) id_len);
        p += 4 + id_len;
        double lat = get_double(p), lon = get_double(p + 8), radius = get_double(p + 16);
        p += 24;
        int32_t vertex_count = get_int(p);
        uint64_t vertices_len = 4 + (uint64_t) vertex_count * 16;
        int inside;
        if (vertex_count > 0) {
            RustBuffer polygon = {vertices_len, vertices_len, copy(p, vertices_len)};
            inside = uniffi_tracelet_core_fn_func_is_point_in_polygon(latitude, longitude, polygon, status);
        } else {
            inside = uniffi_tracelet_core_fn_func_haversine(lat, lon, latitude, longitude, status) <= radius;
        }
        p += vertices_len;
        p += *p == 1 ? 5 + get_int(p + 1) : 1;
        int was_inside = 0;
        for (int32_t j = 0; j < e->count && !was_inside; j++) {
            was_inside = strcmp(e->inside[j], id) == 0;
        }
        if (inside != was_inside) {
            const char *action = inside ? "ENTER" : "EXIT";
            put_string(&out, (const uint8_t *) id, id_len);
            put_string(&out, (const uint8_t *) action, (int32_t) strlen(action));
            transitions++;
            if (inside) {
                e->inside = realloc(e->inside, sizeof(char *) * (size_t) (e->count + 1));
                e->inside[e->count++] = strdup(id);
            } else {
                forget(e, id);
            }
        }
        free(id);
    }
    out.data[0] = (uint8_t) (transitions >> 24);
    out.data[1] = (uint8_t) (transitions >> 16);
    out.data[2] = (uint8_t) (transitions >> 8);
    out.data[3] = (uint8_t) transitions;
    standin_drop(geofences);
    release(e);
    return to_buffer(out);
}

/* The index only speeds up the real core's lookups; evaluate_proximity takes the list it is given. */
void uniffi_tracelet_core_fn_method_geofenceevaluator_index_geofences(int64_t handle, RustBuffer geofences, RustCallStatus *status) {
    (void) status;
    standin_drop(geofences);
    release((Evaluator *) (intptr_t) handle);
}

void uniffi_tracelet_core_fn_method_geofenceevaluator_remove_geofence(int64_t handle, RustBuffer identifier, RustCallStatus *status) {
    Evaluator *e = (Evaluator *) (intptr_t) handle;
    char *id = calloc(1, identifier.len + 1);
    (void) status;
    memcpy(id, identifier.data, identifier.len);
    forget(e, id);
    free(id);
    standin_drop(identifier);
    release(e);
}

void uniffi_tracelet_core_fn_method_geofenceevaluator_clear(int64_t handle, RustCallStatus *status) {
    (void) status;
    forget_all((Evaluator *) (intptr_t) handle);
    release((Evaluator *) (intptr_t) handle);
}

void uniffi_tracelet_core_fn_method_geofenceevaluator_clear_index(int64_t handle, RustCallStatus *status) {
    (void) status;
    release((Evaluator *) (intptr_t) handle);
}

/* A lowered Option<String> kept as it came; an empty buffer is None. */
static Bytes keep(RustBuffer buf) {
    Bytes b = {0};
    if (buf.len == 0) {
        uint8_t none = 0;
        put(&b, &none, 1);
    } else {
        put(&b, buf.data, buf.len);
    }
    standin_drop(buf);
    return b;
}

/* A lowered String kept with its Int byte count, as a compound carries it. */
static Bytes keep_string(RustBuffer buf, const char *empty) {
    Bytes b = {0};
    if (buf.len == 0 && empty) {
        put_string(&b, (const uint8_t *) empty, (int32_t) strlen(empty));
    } else {
        put_string(&b, buf.data, (int32_t) buf.len);
    }
    standin_drop(buf);
    return b;
}

static void put_long(Bytes *b, int64_t v) {
    put_int(b, (int32_t) (v >> 32));
    put_int(b, (int32_t) v);
}

/* ISO-8601 in UTC, to the millisecond. */
static void put_time(Bytes *b, int64_t ms) {
    char stamp[32];
    time_t seconds = (time_t) (ms / 1000);
    struct tm utc;
    gmtime_r(&seconds, &utc);
    strftime(stamp, sizeof stamp, "%Y-%m-%dT%H:%M:%S", &utc);
    snprintf(stamp + strlen(stamp), 8, ".%03dZ", (int) (ms % 1000));
    put_string(b, (const uint8_t *) stamp, (int32_t) strlen(stamp));
}

static int64_t now_ms(void) {
    struct timeval now;
    gettimeofday(&now, NULL);
    return (int64_t) now.tv_sec * 1000 + now.tv_usec / 1000;
}

/*
 * Stores a fix in the order the bindings lower it, stamped with the time of insertion; answers its
 * row id. The event (Option) becomes the record's event type, "location" when there is none, and
 * the extras its event payload; provider, BSSID and location source are not kept.
 */
int64_t uniffi_tracelet_core_fn_method_databasemanager_insert_location(int64_t handle, RustBuffer uuid, double latitude, double longitude, double altitude, double speed, double heading, double accuracy, int8_t isMock, int8_t isMoving, RustBuffer activity, int32_t activityConfidence, RustBuffer event, RustBuffer extras, RustBuffer provider, RustBuffer bssid, RustBuffer locationSource, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    (void) status;
    s->locations = realloc(s->locations, sizeof(Location) * (size_t) (s->location_count + 1));
    Location *l = &s->locations[s->location_count++];
    l->id = ++s->last_id;
    l->time_ms = now_ms();
    l->latitude = latitude;
    l->longitude = longitude;
    l->altitude = altitude;
    l->speed = speed;
    l->heading = heading;
    l->accuracy = accuracy;
    l->is_mock = isMock;
    l->is_moving = isMoving;
    l->confidence = activityConfidence;
    l->uuid = keep(uuid);
    l->activity = keep_string(activity, NULL);
    if (event.len > 1 && event.data[0] == 1) {
        l->event = (Bytes) {0};
        put(&l->event, event.data + 1, event.len - 1);
        standin_drop(event);
    } else {
        standin_drop(event);
        l->event = keep_string((RustBuffer) {0}, "location");
    }
    l->payload = keep(extras);
    standin_drop(provider);
    standin_drop(bssid);
    standin_drop(locationSource);
    return l->id;
}

static void put_location(Bytes *b, const Location *l) {
    uint8_t none = 0;
    put_long(b, l->id);
    put(b, l->uuid.data, l->uuid.len);
    put_time(b, l->time_ms);
    put_double(b, l->latitude);
    put_double(b, l->longitude);
    put_double(b, l->accuracy);
    put_double(b, l->speed);
    put_double(b, l->heading);
    put_double(b, l->altitude);
    put(b, &l->is_mock, 1);
    put(b, &l->is_moving, 1);
    put(b, l->activity.data, l->activity.len);
    put_int(b, l->confidence);
    put(b, &none, 1);
    put(b, l->event.data, l->event.len);
    put(b, l->payload.data, l->payload.len);
    put(b, &none, 1);
}

/*
 * query is a lowered Option<LocationQuery>: Option<Long> start and end times (ms, inclusive),
 * Option<Int> limit and offset, Option<Boolean> newest first. Answers a List<DbLocationRecord>.
 */
RustBuffer uniffi_tracelet_core_fn_method_databasemanager_get_locations_batch(int64_t handle, RustBuffer query, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    int64_t start = INT64_MIN, end = INT64_MAX;
    int32_t limit = -1, offset = 0, descending = 0;
    Bytes b = {0};
    (void) status;
    if (query.len > 0 && query.data[0] == 1) {
        const uint8_t *p = query.data + 1;
        if (*p++ == 1) { start = ((int64_t) get_int(p) << 32) | (uint32_t) get_int(p + 4); p += 8; }
        if (*p++ == 1) { end = ((int64_t) get_int(p) << 32) | (uint32_t) get_int(p + 4); p += 8; }
        if (*p++ == 1) { limit = get_int(p); p += 4; }
        if (*p++ == 1) { offset = get_int(p); p += 4; }
        if (*p++ == 1) { descending = *p; }
    }
    standin_drop(query);
    put_int(&b, 0);
    int32_t n = 0, skipped = 0;
    for (int32_t k = 0; k < s->location_count && (limit < 0 || n < limit); k++) {
        const Location *l = &s->locations[descending ? s->location_count - 1 - k : k];
        if (l->time_ms < start || l->time_ms > end || skipped++ < offset) {
            continue;
        }
        put_location(&b, l);
        n++;
    }
    b.data[0] = (uint8_t) (n >> 24);
    b.data[1] = (uint8_t) (n >> 16);
    b.data[2] = (uint8_t) (n >> 8);
    b.data[3] = (uint8_t) n;
    return to_buffer(b);
}

int32_t uniffi_tracelet_core_fn_method_databasemanager_get_locations_count(int64_t handle, RustCallStatus *status) {
    (void) status;
    return ((Store *) (intptr_t) handle)->location_count;
}

/* Removes the locations that drop() answers true for, keeping the order of the others. */
static void remove_locations(Store *s, int (*drop)(const Location *, int64_t), int64_t arg) {
    int32_t kept = 0;
    for (int32_t i = 0; i < s->location_count; i++) {
        Location *l = &s->locations[i];
        if (drop(l, arg)) {
            free(l->uuid.data);
            free(l->activity.data);
            free(l->event.data);
            free(l->payload.data);
        } else {
            s->locations[kept++] = *l;
        }
    }
    s->location_count = kept;
}

static int with_id(const Location *l, int64_t id) { return l->id == id; }
static int any(const Location *l, int64_t unused) { (void) l; (void) unused; return 1; }
static int up_to(const Location *l, int64_t ms) { return l->time_ms <= ms; }

void uniffi_tracelet_core_fn_method_databasemanager_destroy_location(int64_t handle, int64_t id, RustCallStatus *status) {
    (void) status;
    remove_locations((Store *) (intptr_t) handle, with_id, id);
}

void uniffi_tracelet_core_fn_method_databasemanager_destroy_locations(int64_t handle, RustCallStatus *status) {
    (void) status;
    remove_locations((Store *) (intptr_t) handle, any, 0);
}

/* Removes the locations stored at or before the threshold (ms since the epoch). */
void uniffi_tracelet_core_fn_method_databasemanager_clear_locations_up_to(int64_t handle, int64_t thresholdTimestamp, RustCallStatus *status) {
    (void) status;
    remove_locations((Store *) (intptr_t) handle, up_to, thresholdTimestamp);
}

/* Appends an entry stamped with the time of insertion. */
void uniffi_tracelet_core_fn_method_databasemanager_insert_log(int64_t handle, RustBuffer level, RustBuffer message, RustBuffer source, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    Bytes entry = {0};
    (void) status;
    put_string(&entry, level.data, (int32_t) level.len);
    put_string(&entry, message.data, (int32_t) message.len);
    put_time(&entry, now_ms());
    put_string(&entry, source.data, (int32_t) source.len);
    s->logs = realloc(s->logs, sizeof(Bytes) * (size_t) (s->log_count + 1));
    s->log_ids = realloc(s->log_ids, sizeof(int64_t) * (size_t) (s->log_count + 1));
    s->logs[s->log_count] = entry;
    s->log_ids[s->log_count++] = ++s->last_id;
    standin_drop(level);
    standin_drop(message);
    standin_drop(source);
}

/* The newest `limit` entries (all for 0 or less), oldest first, as a List<LogEntry>. */
RustBuffer uniffi_tracelet_core_fn_method_databasemanager_get_logs(int64_t handle, int32_t limit, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    int32_t first = limit > 0 && limit < s->log_count ? s->log_count - limit : 0;
    Bytes b = {0};
    (void) status;
    put_int(&b, s->log_count - first);
    for (int32_t i = first; i < s->log_count; i++) {
        put_long(&b, s->log_ids[i]);
        put(&b, s->logs[i].data, s->logs[i].len);
    }
    return to_buffer(b);
}

/* Keeps the newest keepCount entries. */
void uniffi_tracelet_core_fn_method_databasemanager_prune_logs(int64_t handle, int32_t keepCount, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    int32_t drop = keepCount < 0 ? s->log_count : (keepCount < s->log_count ? s->log_count - keepCount : 0);
    (void) status;
    for (int32_t i = 0; i < drop; i++) {
        free(s->logs[i].data);
    }
    memmove(s->logs, s->logs + drop, sizeof(Bytes) * (size_t) (s->log_count - drop));
    memmove(s->log_ids, s->log_ids + drop, sizeof(int64_t) * (size_t) (s->log_count - drop));
    s->log_count -= drop;
}

void uniffi_tracelet_core_fn_method_databasemanager_clear_logs(int64_t handle, RustCallStatus *status) {
    uniffi_tracelet_core_fn_method_databasemanager_prune_logs(handle, 0, status);
}

/* SHA-256 (FIPS 180-4) of n bytes, as 64 lowercase hex digits and a NUL. */
static void sha256_hex(const uint8_t *data, uint64_t n, char out[65]) {
    static const uint32_t k[64] = {
        0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
        0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
        0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
        0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
        0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
        0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
        0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
        0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2};
    uint32_t h[8] = {0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19};
    uint64_t total = ((n + 8) / 64 + 1) * 64;
    uint8_t *msg = calloc(1, total);
    memcpy(msg, data, n);
    msg[n] = 0x80;
    for (int i = 0; i < 8; i++) {
        msg[total - 1 - i] = (uint8_t) ((n * 8) >> (8 * i));
    }
#define ROTR(x, r) (((x) >> (r)) | ((x) << (32 - (r))))
    for (uint64_t block = 0; block < total; block += 64) {
        uint32_t w[64], v[8];
        for (int i = 0; i < 16; i++) {
            const uint8_t *p = msg + block + 4 * i;
            w[i] = ((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3];
        }
        for (int i = 16; i < 64; i++) {
            uint32_t s0 = ROTR(w[i - 15], 7) ^ ROTR(w[i - 15], 18) ^ (w[i - 15] >> 3);
            uint32_t s1 = ROTR(w[i - 2], 17) ^ ROTR(w[i - 2], 19) ^ (w[i - 2] >> 10);
            w[i] = w[i - 16] + s0 + w[i - 7] + s1;
        }
        memcpy(v, h, sizeof v);
        for (int i = 0; i < 64; i++) {
            uint32_t t1 = v[7] + (ROTR(v[4], 6) ^ ROTR(v[4], 11) ^ ROTR(v[4], 25)) + ((v[4] & v[5]) ^ (~v[4] & v[6])) + k[i] + w[i];
            uint32_t t2 = (ROTR(v[0], 2) ^ ROTR(v[0], 13) ^ ROTR(v[0], 22)) + ((v[0] & v[1]) ^ (v[0] & v[2]) ^ (v[1] & v[2]));
            memmove(v + 1, v, 7 * sizeof(uint32_t));
            v[4] += t1;
            v[0] = t1 + t2;
        }
        for (int i = 0; i < 8; i++) {
            h[i] += v[i];
        }
    }
#undef ROTR
    free(msg);
    for (int i = 0; i < 8; i++) {
        snprintf(out + 8 * i, 9, "%08x", h[i]);
    }
}

static RustBuffer text_buffer(const char *text) {
    uint64_t n = strlen(text);
    RustBuffer out = {n ? n : 1, n, malloc(n ? n : 1)};
    memcpy(out.data, text, n);
    return out;
}

RustBuffer uniffi_tracelet_core_fn_func_sha256(RustBuffer input, RustCallStatus *status) {
    char hex[65];
    (void) status;
    sha256_hex(input.data, input.len, hex);
    standin_drop(input);
    return text_buffer(hex);
}

/* The chain's first previous hash: SHA-256 of "tracelet-genesis:" and the device id. */
RustBuffer uniffi_tracelet_core_fn_func_compute_genesis_hash(RustBuffer deviceId, RustCallStatus *status) {
    Bytes seed = {0};
    char hex[65];
    (void) status;
    put(&seed, "tracelet-genesis:", 17);
    put(&seed, deviceId.data, deviceId.len);
    sha256_hex(seed.data, seed.len, hex);
    free(seed.data);
    standin_drop(deviceId);
    return text_buffer(hex);
}

/*
 * What a chain link hashes: the previous hash, the index and the location (a lowered LocationRecord:
 * uuid, latitude, longitude, timestamp, accuracy, speed, heading, altitude, isMoving), joined by "|",
 * coordinates to 7 decimals and the other numbers to 2.
 */
RustBuffer uniffi_tracelet_core_fn_func_build_canonical_string(RustBuffer previousHash, int32_t index, RustBuffer loc, RustCallStatus *status) {
    const uint8_t *p = loc.data;
    int32_t uuid_len = get_int(p), time_len;
    const char *uuid = (const char *) p + 4;
    p += 4 + uuid_len;
    double lat = get_double(p), lon = get_double(p + 8);
    p += 16;
    time_len = get_int(p);
    const char *time = (const char *) p + 4;
    p += 4 + time_len;
    size_t size = previousHash.len + (size_t) uuid_len + (size_t) time_len + 256;
    char *text = malloc(size);
    snprintf(text, size, "%.*s|%d|%.*s|%.7f|%.7f|%.*s|%.2f|%.2f|%.2f|%.2f|%d", (int) previousHash.len, (const char *) previousHash.data,
             index, uuid_len, uuid, lat, lon, time_len, time, get_double(p), get_double(p + 8), get_double(p + 16), get_double(p + 24), p[32]);
    (void) status;
    RustBuffer out = text_buffer(text);
    free(text);
    standin_drop(previousHash);
    standin_drop(loc);
    return out;
}

void uniffi_tracelet_core_fn_method_databasemanager_insert_audit_trail(int64_t handle, RustBuffer locationUuid, RustBuffer hash, RustBuffer previousHash, int32_t sequence, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    Bytes row = {0};
    (void) status;
    put_string(&row, locationUuid.data, (int32_t) locationUuid.len);
    put_string(&row, hash.data, (int32_t) hash.len);
    put_string(&row, previousHash.data, (int32_t) previousHash.len);
    put_int(&row, sequence);
    put_long(&row, now_ms());
    s->audits = realloc(s->audits, sizeof(Bytes) * (size_t) (s->audit_count + 1));
    s->audits[s->audit_count++] = row;
    standin_drop(locationUuid);
    standin_drop(hash);
    standin_drop(previousHash);
}

/* The audit rows in the order they were written, as a List<DbAuditRecord>. */
RustBuffer uniffi_tracelet_core_fn_method_databasemanager_get_audit_trail(int64_t handle, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    Bytes b = {0};
    (void) status;
    put_int(&b, s->audit_count);
    for (int32_t i = 0; i < s->audit_count; i++) {
        put(&b, s->audits[i].data, s->audits[i].len);
    }
    return to_buffer(b);
}

void uniffi_tracelet_core_fn_method_databasemanager_clear_audit_trail(int64_t handle, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    (void) status;
    while (s->audit_count > 0) {
        free(s->audits[--s->audit_count].data);
    }
}

/* The stored location of that uuid, as an Option<DbLocationRecord>. */
RustBuffer uniffi_tracelet_core_fn_method_databasemanager_get_location_for_audit(int64_t handle, RustBuffer uuid, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    Bytes b = {0};
    uint8_t tag = 0;
    (void) status;
    for (int32_t i = 0; i < s->location_count && !tag; i++) {
        Bytes *u = &s->locations[i].uuid;
        if (u->len == 5 + uuid.len && u->data[0] == 1 && memcmp(u->data + 5, uuid.data, uuid.len) == 0) {
            tag = 1;
            put(&b, &tag, 1);
            put_location(&b, &s->locations[i]);
        }
    }
    if (!tag) {
        put(&b, &tag, 1);
    }
    standin_drop(uuid);
    return to_buffer(b);
}

/* Stores a driving event stamped with the time of insertion; answers its id. */
int64_t uniffi_tracelet_core_fn_method_databasemanager_insert_telematics_event(int64_t handle, RustBuffer eventType, double latitude, double longitude, double magnitude, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    Bytes row = {0};
    int64_t id = ++s->last_id;
    (void) status;
    put_long(&row, id);
    put_string(&row, eventType.data, (int32_t) eventType.len);
    put_double(&row, magnitude);
    put_double(&row, latitude);
    put_double(&row, longitude);
    put_time(&row, now_ms());
    s->telematics = realloc(s->telematics, sizeof(Bytes) * (size_t) (s->telematics_count + 1));
    s->telematics_synced = realloc(s->telematics_synced, (size_t) (s->telematics_count + 1));
    s->telematics[s->telematics_count] = row;
    s->telematics_synced[s->telematics_count++] = 0;
    standin_drop(eventType);
    return id;
}

/* The newest `limit` events (all for 0 or less), oldest first, as a List<DbTelematicsRecord>. */
RustBuffer uniffi_tracelet_core_fn_method_databasemanager_get_telematics_events(int64_t handle, int32_t limit, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    int32_t first = limit > 0 && limit < s->telematics_count ? s->telematics_count - limit : 0;
    Bytes b = {0};
    (void) status;
    put_int(&b, s->telematics_count - first);
    for (int32_t i = first; i < s->telematics_count; i++) {
        put(&b, s->telematics[i].data, s->telematics[i].len);
        put(&b, &s->telematics_synced[i], 1);
    }
    return to_buffer(b);
}

void uniffi_tracelet_core_fn_method_databasemanager_mark_telematics_synced(int64_t handle, int64_t eventId, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    (void) status;
    for (int32_t i = 0; i < s->telematics_count; i++) {
        if ((int64_t) (((uint64_t) get_int(s->telematics[i].data) << 32) | (uint32_t) get_int(s->telematics[i].data + 4)) == eventId) {
            s->telematics_synced[i] = 1;
        }
    }
}

void uniffi_tracelet_core_fn_method_databasemanager_clear_telematics_events(int64_t handle, RustCallStatus *status) {
    Store *s = (Store *) (intptr_t) handle;
    (void) status;
    while (s->telematics_count > 0) {
        free(s->telematics[--s->telematics_count].data);
    }
}

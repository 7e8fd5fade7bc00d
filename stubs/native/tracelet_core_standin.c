/*
 * Stand-in for the native tracelet_core library (a Rust library behind the UniFFI bindings in
 * uniffi.tracelet_core, which can't be had here). Built by the Maven build with the machine's gcc
 * into target/native/libtracelet_core.so; the bindings load it through the system property
 * uniffi.component.tracelet_core.libraryOverride. This file holds what does real work: the buffer
 * functions, haversine and is_point_in_polygon. tracelet_core_abi.c holds the rest of the ABI.
 */
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "tracelet_core_standin.h"

static RustBuffer buffer_of(uint64_t capacity, uint64_t len) {
    RustBuffer buf;
    buf.capacity = capacity;
    buf.len = len;
    buf.data = malloc(capacity ? capacity : 1);
    return buf;
}

RustBuffer ffi_tracelet_core_rustbuffer_alloc(int64_t size, RustCallStatus *status) {
    RustBuffer buf = {0};
    if (size < 0) {
        standin_fail(status, 2, "ffi_tracelet_core_rustbuffer_alloc (negative size)");
        return buf;
    }
    return buffer_of((uint64_t) size, (uint64_t) size);
}

void ffi_tracelet_core_rustbuffer_free(RustBuffer buf, RustCallStatus *status) {
    (void) status;
    free(buf.data);
}

RustBuffer ffi_tracelet_core_rustbuffer_from_bytes(ForeignBytes bytes, RustCallStatus *status) {
    RustBuffer buf = {0};
    if (bytes.len < 0) {
        standin_fail(status, 2, "ffi_tracelet_core_rustbuffer_from_bytes (negative length)");
        return buf;
    }
    buf = buffer_of((uint64_t) bytes.len, (uint64_t) bytes.len);
    if (bytes.len > 0) {
        memcpy(buf.data, bytes.data, (size_t) bytes.len);
    }
    return buf;
}

RustBuffer ffi_tracelet_core_rustbuffer_reserve(RustBuffer buf, int64_t additional, RustCallStatus *status) {
    if (additional < 0) {
        standin_fail(status, 2, "ffi_tracelet_core_rustbuffer_reserve (negative size)");
        return buf;
    }
    if (buf.capacity - buf.len < (uint64_t) additional) {
        buf.capacity = buf.len + (uint64_t) additional;
        buf.data = realloc(buf.data, buf.capacity ? buf.capacity : 1);
    }
    return buf;
}

void standin_drop(RustBuffer buf) {
    free(buf.data);
}

static void put_i32(uint8_t *p, int32_t v) {
    uint32_t u = (uint32_t) v;
    p[0] = (uint8_t) (u >> 24);
    p[1] = (uint8_t) (u >> 16);
    p[2] = (uint8_t) (u >> 8);
    p[3] = (uint8_t) u;
}

void standin_fail(RustCallStatus *status, int8_t code, const char *name) {
    char message[256];
    int n = snprintf(message, sizeof message, "tracelet_core stand-in: %s is not implemented", name);
    if (n < 0) {
        n = 0;
    } else if (n >= (int) sizeof message) {
        n = (int) sizeof message - 1;
    }
    status->code = code;
    if (code == 1) {
        /* A TraceletError: the Int variant tag (1, Database, for the store; else 3, Config), then its
           message as an Int byte count and UTF-8 bytes. */
        int32_t tag = strstr(name, "databasemanager") ? 1 : 3;
        status->error_buf = buffer_of(8 + (uint64_t) n, 8 + (uint64_t) n);
        put_i32(status->error_buf.data, tag);
        put_i32(status->error_buf.data + 4, n);
        memcpy(status->error_buf.data + 8, message, (size_t) n);
    } else {
        /* An unexpected error carries the bare message bytes. */
        status->error_buf = buffer_of((uint64_t) n, (uint64_t) n);
        memcpy(status->error_buf.data, message, (size_t) n);
    }
}

static double get_f64(const uint8_t *p) {
    uint64_t u = 0;
    for (int i = 0; i < 8; i++) {
        u = (u << 8) | p[i];
    }
    double d;
    memcpy(&d, &u, sizeof d);
    return d;
}

static int32_t get_i32(const uint8_t *p) {
    return (int32_t) (((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3]);
}

/* Great-circle distance in metres on a sphere of the mean Earth radius. */
double uniffi_tracelet_core_fn_func_haversine(double lat1, double lon1, double lat2, double lon2, RustCallStatus *status) {
    (void) status;
    const double r = 6371000.0;
    const double rad = M_PI / 180.0;
    double dlat = (lat2 - lat1) * rad;
    double dlon = (lon2 - lon1) * rad;
    double a = sin(dlat / 2) * sin(dlat / 2) + cos(lat1 * rad) * cos(lat2 * rad) * sin(dlon / 2) * sin(dlon / 2);
    return 2 * r * atan2(sqrt(a), sqrt(1 - a));
}

/*
 * vertices is a lowered List<Coordinate>: an Int count, then lat and lng as doubles for each. The
 * even-odd rule over the polygon's edges, taking lng as x and lat as y.
 */
int8_t uniffi_tracelet_core_fn_func_is_point_in_polygon(double lat, double lon, RustBuffer vertices, RustCallStatus *status) {
    int8_t inside = 0;
    int32_t count = vertices.len >= 4 ? get_i32(vertices.data) : -1;
    if (count < 0 || vertices.len != 4 + (uint64_t) count * 16) {
        standin_drop(vertices);
        standin_fail(status, 2, "uniffi_tracelet_core_fn_func_is_point_in_polygon (malformed vertex list)");
        return 0;
    }
    const uint8_t *v = vertices.data + 4;
    for (int32_t i = 0, j = count - 1; i < count; j = i++) {
        double yi = get_f64(v + 16 * i), xi = get_f64(v + 16 * i + 8);
        double yj = get_f64(v + 16 * j), xj = get_f64(v + 16 * j + 8);
        if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
            inside = !inside;
        }
    }
    standin_drop(vertices);
    return inside;
}

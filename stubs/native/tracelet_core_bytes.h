/*
 * Stand-in for the native tracelet_core library: the big-endian reads and writes of the lowered records that
 * tracelet_core_impact.c and tracelet_core_telematics.c share.
 */
#ifndef TRACELET_CORE_BYTES_H
#define TRACELET_CORE_BYTES_H

#include <stdint.h>
#include <string.h>

static inline uint64_t get_be(const uint8_t *p, int bytes) {
    uint64_t v = 0;
    for (int i = 0; i < bytes; i++) {
        v = (v << 8) | p[i];
    }
    return v;
}

static inline double get_double(const uint8_t *p) {
    uint64_t u = get_be(p, 8);
    double d;
    memcpy(&d, &u, sizeof d);
    return d;
}

static inline uint8_t *put_be(uint8_t *p, uint64_t v, int bytes) {
    for (int i = 0; i < bytes; i++) {
        p[i] = (uint8_t) (v >> (8 * (bytes - 1 - i)));
    }
    return p + bytes;
}

static inline uint8_t *put_double(uint8_t *p, double d) {
    uint64_t u;
    memcpy(&u, &d, sizeof u);
    return put_be(p, u, 8);
}

#endif

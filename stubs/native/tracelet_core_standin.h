/*
 * Stand-in for the native tracelet_core library: the C types of its UniFFI ABI (see
 * tracelet_core_standin.c and tracelet_core_abi.c).
 */
#ifndef TRACELET_CORE_STANDIN_H
#define TRACELET_CORE_STANDIN_H

#include <stdint.h>

/* Bytes owned by the library: the JVM side reads and writes them, the library frees them. */
typedef struct {
    uint64_t capacity;
    uint64_t len;
    uint8_t *data;
} RustBuffer;

/* Bytes lent by the JVM side for one call. */
typedef struct {
    int32_t len;
    const uint8_t *data;
} ForeignBytes;

/* 0 success, 1 expected error (error_buf holds the lowered error), 2 unexpected (a message). */
typedef struct {
    int8_t code;
    RustBuffer error_buf;
} RustCallStatus;

/* Reports that this stand-in doesn't do what `name` asks for, as code 1 or 2. */
void standin_fail(RustCallStatus *status, int8_t code, const char *name);

/* Frees an argument buffer, which the callee owns. */
void standin_drop(RustBuffer buf);

#endif

/*
 * Stand-in for the native tracelet_core library, continued (see tracelet_core_standin.c): the
 * ScheduleParser. A schedule is a list of entries "DAYS HH:MM-HH:MM": DAYS a day (1 Sunday to 7
 * Saturday), a range "2-6" or a list "1,4,7"; the window runs from the first time to the second
 * (24:00 is the end of the day) in the device's local time, given as minutes east of UTC. An entry
 * that doesn't read so is a Config error.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "tracelet_core_standin.h"

typedef struct {
    int days[8];
    int start, stop; /* minutes into the day */
} Entry;

static void fail_config(RustCallStatus *status, const char *message) {
    int32_t n = (int32_t) strlen(message);
    uint8_t *p = malloc(8 + (size_t) n);
    uint32_t tag = 3, len = (uint32_t) n;
    for (int i = 0; i < 4; i++) {
        p[i] = (uint8_t) (tag >> (24 - 8 * i));
        p[4 + i] = (uint8_t) (len >> (24 - 8 * i));
    }
    memcpy(p + 8, message, (size_t) n);
    status->code = 1;
    status->error_buf.capacity = status->error_buf.len = 8 + (uint64_t) n;
    status->error_buf.data = p;
}

static int read_entry(const char *text, Entry *e) {
    char days[32];
    int h1, m1, h2, m2, end = 0;
    memset(e, 0, sizeof *e);
    if (sscanf(text, "%31s %d:%d-%d:%d%n", days, &h1, &m1, &h2, &m2, &end) != 5 || text[end] != 0) {
        return 0;
    }
    e->start = h1 * 60 + m1;
    e->stop = h2 * 60 + m2;
    if (h1 < 0 || m1 < 0 || m1 > 59 || h2 < 0 || m2 < 0 || m2 > 59 || e->start >= e->stop || e->stop > 24 * 60) {
        return 0;
    }
    for (char *part = strtok(days, ","); part; part = strtok(NULL, ",")) {
        int from, to, used = 0;
        if (sscanf(part, "%d-%d%n", &from, &to, &used) == 2 && part[used] == 0) {
        } else if (sscanf(part, "%d%n", &from, &used) == 1 && part[used] == 0) {
            to = from;
        } else {
            return 0;
        }
        if (from < 1 || to > 7 || from > to) {
            return 0;
        }
        for (int d = from; d <= to; d++) {
            e->days[d] = 1;
        }
    }
    return 1;
}

/* schedule is a lowered List<String>; answers the entries read, or NULL after a Config error. */
static Entry *read_schedule(RustBuffer schedule, int32_t *count, RustCallStatus *status) {
    const uint8_t *p = schedule.data;
    *count = (int32_t) (((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3]);
    Entry *entries = calloc((size_t) *count + 1, sizeof(Entry));
    p += 4;
    for (int32_t i = 0; i < *count; i++) {
        int32_t n = (int32_t) (((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3]);
        char *text = calloc(1, (size_t) n + 1);
        memcpy(text, p + 4, (size_t) n);
        p += 4 + n;
        int ok = read_entry(text, &entries[i]);
        if (!ok) {
            char message[300];
            snprintf(message, sizeof message, "Unreadable schedule entry: %s", text);
            fail_config(status, message);
        }
        free(text);
        if (!ok) {
            free(entries);
            standin_drop(schedule);
            return NULL;
        }
    }
    standin_drop(schedule);
    return entries;
}

#define DAY_MS 86400000LL

/* Local midnight of the day holding local time t (ms), and its weekday, 1 Sunday to 7 Saturday. */
static int64_t midnight(int64_t local, int *weekday) {
    int64_t day = local >= 0 ? local / DAY_MS : (local - DAY_MS + 1) / DAY_MS;
    *weekday = (int) (((day + 4) % 7 + 7) % 7) + 1; /* 1970-01-01 was a Thursday */
    return day * DAY_MS;
}

int64_t uniffi_tracelet_core_fn_constructor_scheduleparser_new(RustCallStatus *status) {
    (void) status;
    /* The parser keeps no state: any non-zero handle serves. */
    return 1;
}

int64_t uniffi_tracelet_core_fn_clone_scheduleparser(int64_t handle, RustCallStatus *status) {
    (void) status;
    return handle;
}

void uniffi_tracelet_core_fn_free_scheduleparser(int64_t handle, RustCallStatus *status) {
    (void) handle;
    (void) status;
}

int8_t uniffi_tracelet_core_fn_method_scheduleparser_is_within_schedule(int64_t handle, RustBuffer schedule, int64_t nowMillis, int32_t utcOffsetMinutes, RustCallStatus *status) {
    int32_t count;
    int weekday;
    int8_t within = 0;
    Entry *entries = read_schedule(schedule, &count, status);
    (void) handle;
    if (!entries) {
        return 0;
    }
    int64_t local = nowMillis + (int64_t) utcOffsetMinutes * 60000;
    int64_t minute = (local - midnight(local, &weekday)) / 60000;
    for (int32_t i = 0; i < count; i++) {
        within |= entries[i].days[weekday] && minute >= entries[i].start && minute < entries[i].stop;
    }
    free(entries);
    return within;
}

/* ScheduleAlarms: the next start and the next stop of any window after now (ms), 0 when none. */
RustBuffer uniffi_tracelet_core_fn_method_scheduleparser_calculate_next_alarms(int64_t handle, RustBuffer schedule, int64_t nowMillis, int32_t utcOffsetMinutes, RustCallStatus *status) {
    int32_t count;
    int weekday;
    int64_t next[2] = {0, 0};
    RustBuffer out = {16, 16, calloc(1, 16)};
    Entry *entries = read_schedule(schedule, &count, status);
    (void) handle;
    if (!entries) {
        return out;
    }
    int64_t offset = (int64_t) utcOffsetMinutes * 60000;
    int64_t today = midnight(nowMillis + offset, &weekday);
    for (int d = 0; d <= 7; d++) {
        int day = (weekday - 1 + d) % 7 + 1;
        for (int32_t i = 0; i < count; i++) {
            int64_t times[2] = {entries[i].start, entries[i].stop};
            for (int k = 0; k < 2 && entries[i].days[day]; k++) {
                int64_t at = today + d * DAY_MS + times[k] * 60000 - offset;
                if (at > nowMillis && (next[k] == 0 || at < next[k])) {
                    next[k] = at;
                }
            }
        }
    }
    free(entries);
    for (int k = 0; k < 2; k++) {
        for (int i = 0; i < 8; i++) {
            out.data[8 * k + i] = (uint8_t) ((uint64_t) next[k] >> (56 - 8 * i));
        }
    }
    return out;
}

package com.telvodor.tracelet.sdk.model;

import L7.a_2;

import h4.d_2;

/**
 * Constants are listed in declaration order by values(), and $ENTRIES is built from that once.
 */
public enum ActivityType {
    STILL,
    ON_FOOT,
    WALKING,
    RUNNING,
    ON_BICYCLE,
    IN_VEHICLE,
    UNKNOWN;

    private static final a_2 $ENTRIES = d_2.n(values());

    /**
     * Returns the same cached instance on every call.
     */
    public static a_2 getEntries() { return $ENTRIES; }
}

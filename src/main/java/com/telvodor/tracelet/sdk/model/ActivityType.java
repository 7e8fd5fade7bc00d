/*
 * Lists the activity kinds the SDK models; getEntries returns a Kotlin EnumEntries view that is
 * built once from values().
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ActivityType {
    STILL,
    ON_FOOT,
    WALKING,
    RUNNING,
    ON_BICYCLE,
    IN_VEHICLE,
    UNKNOWN;

    private static final EnumEntries<ActivityType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ActivityType> getEntries() { return $ENTRIES; }
}

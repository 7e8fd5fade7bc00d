/*
 * Lists the three tracking profiles, from HIGH_ACCURACY to LOW_POWER, and exposes them as a Kotlin
 * EnumEntries list built once.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TraceletProfile {
    HIGH_ACCURACY,
    BALANCED,
    LOW_POWER;

    private static final EnumEntries<TraceletProfile> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TraceletProfile> getEntries() { return $ENTRIES; }
}

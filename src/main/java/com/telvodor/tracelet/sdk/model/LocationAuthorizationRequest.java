/*
 * Names the two location authorization levels, ALWAYS and WHEN_IN_USE; getEntries exposes them as
 * a Kotlin EnumEntries list built once.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LocationAuthorizationRequest {
    ALWAYS,
    WHEN_IN_USE;

    private static final EnumEntries<LocationAuthorizationRequest> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LocationAuthorizationRequest> getEntries() { return $ENTRIES; }
}

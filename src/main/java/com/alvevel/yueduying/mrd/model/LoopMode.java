/*
 * Lists three loop modes in declaration order. getEntries returns them as a list built once when
 * the enum loads.
 */
package com.alvevel.yueduying.mrd.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoopMode {
    LOOP_ONCE,
    LOOP_ALL,
    LOOP_RANDOM;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}

/*
 * Two panorama motion kinds. EnumEntries is built once from values() and shared by every
 * getEntries call.
 */
package com.alvevel.yueduying.lecture.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PanoramaMotionType {
    SWAY,
    ORBIT;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}

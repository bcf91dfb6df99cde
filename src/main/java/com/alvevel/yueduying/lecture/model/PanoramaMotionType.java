package com.alvevel.yueduying.lecture.model;

import vh.a_2;
import vh.b_2;

public enum PanoramaMotionType {
    SWAY,
    ORBIT;

    /**
     * Built once at class load, from values() in declaration order.
     */
    private static final a_2 entries = b_2.a(values());

    public static a_2 getEntries() {
        return entries;
    }
}

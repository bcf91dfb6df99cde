/*
 * Holds a page of recently played media items, plus the more flag and offset that came with it, as
 * a Serializable object. items stays null until set, and nothing checks offset against the list's
 * length.
 */
package com.alvevel.yueduying.mrd.model;

import java.io.Serializable;
import java.util.List;

public final class RecentPlayModel implements Serializable {
    private List<MrdLectureMedia> items;
    private boolean more;
    private int offset;

    public final List<MrdLectureMedia> getItems() {
        return this.items;
    }

    public final boolean getMore() {
        return this.more;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setItems(List<MrdLectureMedia> items) {
        this.items = items;
    }

    public final void setMore(boolean more) {
        this.more = more;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }
}

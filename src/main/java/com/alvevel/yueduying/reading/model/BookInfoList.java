/*
 * Wraps a list of BookInfoItem entries; getItems returns null until it is set.
 */
package com.alvevel.yueduying.reading.model;

import java.util.List;

public final class BookInfoList {
    private List<BookInfoItem> items;

    public final List<BookInfoItem> getItems() {
        return this.items;
    }

    public final void setItems(List<BookInfoItem> items) {
        this.items = items;
    }
}

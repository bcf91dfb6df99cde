/*
 * A paged list of MainBookList.UserLectures entries together with the paging values more, offset
 * and total. Nothing ties total or offset to the size of items. The items list stays null until it
 * is set, and the class has no logic of its own.
 */
package com.alvevel.base.service.model;

import com.alvevel.yueduying.lecture.model.MainBookList;

import java.util.ArrayList;

public final class MyBookList {
    private ArrayList<MainBookList.UserLectures> items;
    private boolean more;
    private int offset;
    private int total;

    public final ArrayList<MainBookList.UserLectures> getItems() {
        return this.items;
    }

    public final boolean getMore() {
        return this.more;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setItems(ArrayList<MainBookList.UserLectures> items) {
        this.items = items;
    }

    public final void setMore(boolean more) {
        this.more = more;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}

package com.alvevel.yueduying.home.model;

import com.alvevel.yueduying.reading.model.BookInfoItem;

import java.util.List;

/**
 * 自然拼读阅读数据
 */
public final class PhonicsReadModel {

    /**
     * No default value, so this stays null until it is set, which is not the same as an empty
     * list.
     */
    private List<BookInfoItem> items;

    public List<BookInfoItem> getItems() {
        return items;
    }

    public void setItems(List<BookInfoItem> items) {
        this.items = items;
    }
}

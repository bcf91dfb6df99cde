/*
 * Response wrapper holding the list of BookInfoItem entries for phonics reading.
 */
package com.alvevel.yueduying.home.model;

import com.alvevel.yueduying.reading.model.BookInfoItem;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 自然拼读阅读数据
 */
@Getter
@Setter
public final class PhonicsReadModel {

    private List<BookInfoItem> items;

}

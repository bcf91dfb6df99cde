/*
 * Fetches one book's details by id through the book-info API and publishes each non-null reply to
 * observers of the LiveData returned by getBookInfoLiveData.
 */
package com.alvevel.yueduying.reading.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import bookapi.BookInfoApi;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.reading.model.BookInfoItem;

import org.json.JSONException;

public final class ExtendReadingViewModel extends AndroidViewModel {
    /**
     * Starts with no value, so observers see nothing until the first non-null reply arrives.
     */
    private MutableLiveData<BookInfoItem> bookInfoLiveData = new MutableLiveData<>();

    public ExtendReadingViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    public final MutableLiveData<BookInfoItem> getBookInfoLiveData() {
        return this.bookInfoLiveData;
    }

    /**
     * Each call issues its own request, and every non-null reply overwrites the LiveData, so
     * observers see whichever reply arrived last.
     */
    public final void loadBookInfo(long bookId) {
        BookInfoApi.INSTANCE.requestBookInfo(bookId, new HttpCallback.SimpleHttpCallback<BookInfoItem>() {
            @Override
            public void onResponse(BookInfoItem bookInfoItem) throws JSONException {
                super.onResponse(bookInfoItem);
                // A null reply is dropped, so the previous value stays in place.
                if (bookInfoItem != null) {
                    ExtendReadingViewModel.this.getBookInfoLiveData().setValue(bookInfoItem);
                }
            }
        });
    }
}

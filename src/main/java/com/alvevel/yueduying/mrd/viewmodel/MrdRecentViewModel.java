/*
 * Pages through recently completed resources. Each loadRecentPlay call fetches from the stored
 * offset, takes the next offset and the has-more flag from the response, and publishes the page
 * and a completion signal.
 */
package com.alvevel.yueduying.mrd.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.mrd.model.RecentPlayModel;

import api.eartraining.EarTrainingApi;

import kotlin.Unit;

import org.json.JSONException;

public final class MrdRecentViewModel extends ViewModel {
    private boolean hasMore = true;
    private int offset = 0;
    /**
     * Set while a request is in flight, so repeated calls don't send overlapping requests for the
     * same offset.
     */
    private boolean loading;

    public final boolean getHasMore() {
        return hasMore;
    }

    public final void loadRecentPlay() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        EarTrainingApi.INSTANCE.getRecentCompletedResources(offset, new HttpCallback.SimpleHttpCallback<RecentPlayModel>() {
            @Override
            public void onFailure(Integer errCode, String msg, Throwable ex) {
                super.onFailure(errCode, msg, ex);
                // A failure posts null and keeps offset and hasMore unchanged, so the next call
                // retries the same page.
                recentPlayLiveData.setValue(null);
                loading = false;
                stateLiveData.setValue(Unit.INSTANCE);
            }

            @Override
            public void onResponse(RecentPlayModel dt) throws JSONException {
                super.onResponse(dt);
                loading = false;
                if (dt != null) {
                    offset = dt.getOffset();
                    hasMore = dt.getMore();
                }
                if (dt == null) {
                    // A null body ends paging, and later calls return at once.
                    hasMore = false;
                }
                recentPlayLiveData.setValue(dt);
                // stateLiveData emits Unit after every completed request, success or failure, as a
                // plain signal.
                stateLiveData.setValue(Unit.INSTANCE);
            }
        });
    }

    private final MutableLiveData recentPlayLiveData = new MutableLiveData();

    public final MutableLiveData getRecentPlayLiveData() {
        return recentPlayLiveData;
    }

    private final MutableLiveData stateLiveData = new MutableLiveData();

    public final MutableLiveData getStateLiveData() {
        return stateLiveData;
    }
}

/*
 * Keeps a paged list of song PK cards filtered by one learn status and publishes it to the UI.
 * loadPage asks LectureApi.listUserWorks for the page at the current offset. Each response is
 * merged into the cards map and published as a SongPKPageState on pageState, with the per-status
 * counts sent to learnStatusCount. The loading flag allows one request at a time. Responses that
 * arrive after the status has changed are dropped, so a late reply cannot mix another status's
 * cards into the list.
 */
package com.alvevel.yueduying.lecture.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.lecture.LectureApi;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.lecture.model.LectureFunctionItem;
import com.alvevel.yueduying.lecture.model.MainBookList;
import com.alvevel.yueduying.lecture.model.SongPKCardItem;
import com.alvevel.yueduying.lecture.model.SongPKList;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.json.JSONException;

import toast.ToastUtil;

public final class SingSongPKListViewModel extends ViewModel {
    public static final Companion Companion = new Companion();
    /**
     * Receives one SongPKPageState after each finished request, whether it succeeded or failed.
     */
    private final MutableLiveData pageState = new MutableLiveData();
    /**
     * Keyed by lecture id as a Long and kept in insertion order. A lecture that appears again on a
     * later page updates its existing card in place and keeps its first position.
     */
    private final LinkedHashMap cards;
    private final MutableLiveData learnStatusCount = new MutableLiveData();
    /**
     * Starts at status 1.
     */
    private int learnStatus;
    private final Map learnStatusMap;
    /**
     * The offset for the next request, taken from the server's response and not computed locally.
     */
    private int offset;
    private int total;
    private boolean loading;
    /**
     * Starts true so the first non-reset load is allowed through.
     */
    private boolean hasMore;

    public SingSongPKListViewModel() {
        Pair[] pairArray = new Pair[2];
        Integer valueOf = 1;
        pairArray[0] = TuplesKt.to(valueOf, 0);
        pairArray[1] = TuplesKt.to(2, 0);
        this.learnStatusMap = MapsKt.mutableMapOf(pairArray);
        this.learnStatus = valueOf;
        this.hasMore = true;
        this.cards = new LinkedHashMap();
    }

    /**
     * Also drops the cards, so nothing from the previous status or paging run stays visible.
     */
    private final void resetPaging() {
        this.offset = 0;
        this.total = 0;
        this.hasMore = true;
        this.clearCards();
    }

    /**
     * Clearing loading lets loadPage start at once even while an older request is in flight. That
     * older response then fails the status check in the callback and is ignored.
     */
    public final void changeLearnStatus(int status) {
        learnStatus = status;
        loading = false;
        resetPaging();
    }

    public final void clearCards() {
        this.cards.clear();
    }

    public final int getLearnStatus() {
        return learnStatus;
    }

    public final boolean isHasMore() {
        return hasMore;
    }

    public final int getOffset() {
        return offset;
    }

    public final MutableLiveData getPageState() {
        return pageState;
    }

    public final MutableLiveData getLearnStatusCount() {
        return learnStatusCount;
    }

    public final int getTotal() {
        return total;
    }

    /**
     * reset true restarts from offset 0, and false appends the next page. While a request is
     * running, further calls return without doing anything. Without reset and with no more pages,
     * a toast is shown and nothing is requested.
     */
    public final void loadPage(boolean reset) {
        if (loading) {
            return;
        }

        // A reset skips this check, because resetPaging sets hasMore back to true.
        if (!reset && !hasMore) {
            ToastUtil.show("暂无更多数据");
            return;
        }

        if (reset) {
            resetPaging();
        }

        loading = true;

        // Captured after a possible reset so the request uses the current paging state.
        int currentOffset = offset;
        int currentLearnStatus = learnStatus;

        LectureApi.INSTANCE.listUserWorks(currentOffset, currentLearnStatus, new HttpCallback.SimpleHttpCallback<SongPKList>() {
            @Override
            public void onResponse(SongPKList r) throws JSONException {
                super.onResponse(r);

                // The status was captured when the request started. If changeLearnStatus ran since
                // then, this reply belongs to the old list and is discarded without touching
                // loading.
                if (currentLearnStatus != learnStatus) {
                    return;
                }

                loading = false;

                // A null response is handled as an empty list, so the paging code below needs no
                // null checks.
                SongPKList pk = (r != null && r instanceof SongPKList) ? r : new SongPKList();
                MutableLiveData cnt = getLearnStatusCount();
                // The counts are copied into a new map, or set to null when the server sent none.
                cnt.setValue((r!=null && r instanceof SongPKList && r.getLearnStatusCnt()!=null) ? MapsKt.toMap(r.getLearnStatusCnt()): null);

                // A first-page reply replaces whatever cards are held instead of appending to
                // them.
                if (currentOffset == 0) {
                    cards.clear();
                }

                SingSongPKListViewModel.applyPage(SingSongPKListViewModel.this, pk);
                SingSongPKListViewModel.setTotal(SingSongPKListViewModel.this, pk.getTotal());
                SingSongPKListViewModel.setOffset(SingSongPKListViewModel.this, pk.getOffset());
                // Example: a server offset of 20, a total of 45 and a non-empty page give true. An
                // empty page gives false even while the offset is still below the total, which
                // stops paging.
                boolean more = SingSongPKListViewModel.this.getOffset() < SingSongPKListViewModel.this.getTotal() && pk!=null && pk.getModules() !=null && pk.getModules().isEmpty() ==false;
                SingSongPKListViewModel.setHasMore(SingSongPKListViewModel.this, more);

                boolean isFirstPage = currentOffset == 0;
                MutableLiveData st = SingSongPKListViewModel.this.getPageState();
                // toList copies the card values, so observers get a snapshot that later pages do
                // not change.
                st.setValue(new SongPKPageState(CollectionsKt.toList(SingSongPKListViewModel.getCards(SingSongPKListViewModel.this).values()), currentLearnStatus, SingSongPKListViewModel.this.getTotal(), SingSongPKListViewModel.this.isHasMore(), isFirstPage, true));
            }

            @Override
            public void onFailure(Integer code, String msg, Throwable t) {
                if (currentLearnStatus != learnStatus) {
                    return;
                }

                // A failed page frees the next load and reports requestSuccess as false.
                loading = false;
                SingSongPKListViewModel.this.getPageState().setValue(new SongPKPageState(CollectionsKt.toList(SingSongPKListViewModel.getCards(SingSongPKListViewModel.this).values()), currentLearnStatus, SingSongPKListViewModel.this.getTotal(), SingSongPKListViewModel.this.isHasMore(), currentOffset == 0, false));
            }
        });
    }

    /**
     * Turns each module into a card keyed by its lecture id and fills the card from the matching
     * lecture. Modules with a null lecture id are skipped. When the lecture is missing, the card's
     * title and cover become empty strings and its lecture becomes null.
     */
    private void applyPage(SongPKList data) {
        Map lecturesMap = data.getLectures();
        if (lecturesMap == null) {
            lecturesMap = MapsKt.emptyMap();
        }
        Iterable modules = data.getModules();
        if (modules == null) {
            modules = CollectionsKt.emptyList();
        }
        {
            for (Object obj : modules){
                LectureFunctionItem item = (LectureFunctionItem)obj;
                Number lectureId = item.getLectureId();
                if (lectureId==null){
                    continue;
                }
                {
                    long id = lectureId.longValue();
                    // The lectures map is looked up with a boxed Long key.
                    MainBookList.Lecture lectureItem = (MainBookList.Lecture) lecturesMap.get(lectureId.longValue());
                    Map map2 = this.cards;
                    Long id2 = id;
                    Object o = map2.get(id2);
                    if (o == null) {
                        // The empty title and cover are placeholders and are overwritten just
                        // below.
                        SongPKCardItem observable = new SongPKCardItem(id, "", "", null, null);
                        map2.put(id2, observable);
                        o = observable;
                    }
                    SongPKCardItem card = (SongPKCardItem) o;
                    card.setLecture(lectureItem);
                    String str5 = lectureItem != null ? lectureItem.getName() : null;
                    if (str5 == null) {
                        str5 = "";
                    }
                    card.setTitle(str5);
                    card.setWorkModule(item);
                    MainBookList.FrontPicture fp = lectureItem != null ? lectureItem.getFrontPicture() : null;
                    String str8 = "";
                    String str6 = fp != null ? fp.getUrl() : null;
                    card.setCoverUrl(str6 != null ? str6 : str8);
                }
            }
        }
        return;
    }

    /**
     * These static accessors let the anonymous callback inside loadPage read and write the private
     * paging state.
     */
    public static final LinkedHashMap getCards(SingSongPKListViewModel model) {
        return model.cards;
    }

    public static final void applyPage(SingSongPKListViewModel model, SongPKList data) {
        model.applyPage(data);
    }

    public static final void setHasMore(SingSongPKListViewModel model, boolean hasMore) {
        model.hasMore = hasMore;
    }

    public static final void setLoading(SingSongPKListViewModel model, boolean b) {
        model.loading = b;
    }

    public static final void setOffset(SingSongPKListViewModel model, int val) {
        model.offset = val;
    }

    public static final void setTotal(SingSongPKListViewModel model, int total) {
        model.total = total;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

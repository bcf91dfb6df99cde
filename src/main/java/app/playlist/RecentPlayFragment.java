/*
 * Shows recently played media as a paged list with load-more. The constructor wires a lazy
 * MrdRecentViewModel scoped to this fragment. initData requests a page, and the observers
 * registered in onViewReady append each page to the MediaAdapter, toggle the empty view and the
 * no-more-data flag, and end the load-more animation. Tapping an item posts a PlayMediaEvent,
 * while ModuleSelectedEvent updates the adapter's selection. createContentView must run before
 * initEvents, and initEvents before any observer fires, because each later step reads views or the
 * adapter set by an earlier one.
 */
package app.playlist;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapt.BaseFragment;
import app.binding.MyBookListFragmentBinding;
import app.binding.MyBookListPadBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.alvevel.yueduying.mrd.model.MrdLectureMedia;
import com.alvevel.yueduying.mrd.model.RecentPlayModel;
import com.alvevel.yueduying.mrd.viewmodel.MrdRecentViewModel;
import com.alvevel.yueduying.widget.EmptyNoDataView;
import com.saas.phonics.leap.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import events.ModuleSelectedEvent;
import events.PlayMediaEvent;

import ui.ext.ViewExtKt;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentViewModelLazyKt;

import lecture.MediaAdapter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import org.greenrobot.eventbus.ThreadMode;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class RecentPlayFragment extends BaseFragment implements OnLoadMoreListener {

    /**
     * Only one of the two bindings is set per instance, chosen by getTablet in createContentView.
     */
    private MyBookListFragmentBinding viewBinding;

    private MyBookListPadBinding padViewBinding;

    /**
     * These three fields point into whichever binding was inflated, so later code works the same
     * for either layout.
     */
    private RefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private EmptyNoDataView emptyView;

    private MediaAdapter adapter;

    private final Lazy viewModel;

    /**
     * Backing list handed to the adapter; the fragment does not read it itself.
     */
    private final List items;

    public RecentPlayFragment() {
        OwnerFragmentProvider fragmentProvider = new OwnerFragmentProvider(this);
        // The owner resolves, through the provider chain, to this fragment itself. NONE mode skips
        // synchronization, so the lazy is meant for use from one thread.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelStoreOwnerProvider(fragmentProvider));
        // The same owner lazy is passed to the store, extras and factory providers, so all three
        // read one owner.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MrdRecentViewModel.class), new ViewModelStoreProvider(owner), new CreationExtrasProvider(null, owner), new DefaultFactoryProvider(this, owner));
        this.items = new ArrayList();
    }

    /**
     * The fragment only posts the event; playback is left to whatever EventBus subscribers handle
     * PlayMediaEvent.
     */
    private final void postPlayEvent(MrdLectureMedia media) {
        PlayMediaEvent playMediaEvent = new PlayMediaEvent();
        playMediaEvent.setMedia(media);
        EventBus.getDefault().post(playMediaEvent);
    }

    private final MrdRecentViewModel getViewModel() {
        return (MrdRecentViewModel) this.viewModel.getValue();
    }

    /**
     * A null model or null item list counts as an empty page. hasLoadedItems is read before
     * appending. A first page of 3 items hides the empty view. An empty page that arrives after 3
     * items are already shown leaves the empty view hidden. An empty page that arrives first shows
     * it.
     */
    private static final kotlin.Unit applyRecentModel(RecentPlayFragment recentPlayFragment, RecentPlayModel recentPlayModel) {
        List items = recentPlayModel != null ? recentPlayModel.getItems() : null;
        if (items == null) {
            items = CollectionsKt.emptyList();
        }
        MediaAdapter currentAdapter = recentPlayFragment.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            currentAdapter = null;
        }
        boolean hasLoadedItems = currentAdapter.getItemCount() > 0;
        if (!items.isEmpty()) {
            EmptyNoDataView emptyNoDataView = recentPlayFragment.emptyView;
            if (emptyNoDataView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                emptyNoDataView = null;
            }
            ViewExtKt.setGone(emptyNoDataView);
            MediaAdapter mediaAdapter = recentPlayFragment.adapter;
            if (mediaAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                mediaAdapter = null;
            }
            mediaAdapter.appendMedia(items);
        } else if (!hasLoadedItems) {
            // Only show the empty state when nothing has been loaded before
            EmptyNoDataView emptyNoDataView2 = recentPlayFragment.emptyView;
            if (emptyNoDataView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                emptyNoDataView2 = null;
            }
            ViewExtKt.setVisible(emptyNoDataView2);
        }
        RefreshLayout refreshLayout = recentPlayFragment.refreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            refreshLayout = null;
        }
        boolean z2 = false;
        // More is true only when a model exists and reports more pages, so a null model switches
        // no-more-data on.
        if (recentPlayModel != null && recentPlayModel.getMore()) {
            z2 = true;
        }
        refreshLayout.setNoMoreData(!(z2));
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Any emission on the state LiveData ends the load-more animation; the emitted value is
     * ignored.
     */
    private static final kotlin.Unit finishRefreshing(RecentPlayFragment recentPlayFragment, kotlin.Unit unit) {
        RefreshLayout refreshLayout = recentPlayFragment.refreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            refreshLayout = null;
        }
        refreshLayout.finishLoadMore();
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Invoked by the adapter with the tapped media, which is forwarded as a play event.
     */
    private static final kotlin.Unit onAddResource(RecentPlayFragment recentPlayFragment, MrdLectureMedia addResource) {
        Intrinsics.checkNotNullParameter(addResource, "addResource");
        recentPlayFragment.postPlayEvent(addResource);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEvents; the subscription lasts until the fragment
        // itself is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView() {
        // Both bindings expose the same refreshLayout.refreshView, refreshLayout.recyclerView and
        // emptyView paths, so the two branches differ only in binding class.
        if (getTablet()) {
            MyBookListPadBinding inflate = MyBookListPadBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            this.padViewBinding = inflate;
            if (inflate == null) {
                Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
                inflate = null;
            }
            SmartRefreshLayout refreshLayout = inflate.refreshLayout.refreshView;
            Intrinsics.checkNotNullExpressionValue(refreshLayout, "refreshView");
            this.refreshLayout = refreshLayout;
            MyBookListPadBinding myBookListPadBinding = this.padViewBinding;
            if (myBookListPadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
                myBookListPadBinding = null;
            }
            RecyclerView recyclerView = myBookListPadBinding.refreshLayout.recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
            this.recyclerView = recyclerView;
            MyBookListPadBinding myBookListPadBinding2 = this.padViewBinding;
            if (myBookListPadBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
                myBookListPadBinding2 = null;
            }
            EmptyNoDataView emptyNoDataView = myBookListPadBinding2.emptyView;
            Intrinsics.checkNotNullExpressionValue(emptyNoDataView, "emptyView");
            this.emptyView = emptyNoDataView;
            MyBookListPadBinding myBookListPadBinding3 = this.padViewBinding;
            if (myBookListPadBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
                myBookListPadBinding3 = null;
            }
            ConstraintLayout constraintLayout = myBookListPadBinding3.getRoot();
            Intrinsics.checkNotNull(constraintLayout);
            return constraintLayout;
        }
        MyBookListFragmentBinding inflate2 = MyBookListFragmentBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
        this.viewBinding = inflate2;
        if (inflate2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            inflate2 = null;
        }
        SmartRefreshLayout refreshLayout2 = inflate2.refreshLayout.refreshView;
        Intrinsics.checkNotNullExpressionValue(refreshLayout2, "refreshView");
        this.refreshLayout = refreshLayout2;
        MyBookListFragmentBinding viewBinding = this.viewBinding;
        if (viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            viewBinding = null;
        }
        RecyclerView recyclerView2 = viewBinding.refreshLayout.recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recyclerView");
        this.recyclerView = recyclerView2;
        MyBookListFragmentBinding viewBinding2 = this.viewBinding;
        if (viewBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            viewBinding2 = null;
        }
        EmptyNoDataView emptyNoDataView2 = viewBinding2.emptyView;
        Intrinsics.checkNotNullExpressionValue(emptyNoDataView2, "emptyView");
        this.emptyView = emptyNoDataView2;
        MyBookListFragmentBinding viewBinding3 = this.viewBinding;
        if (viewBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            viewBinding3 = null;
        }
        ConstraintLayout constraintLayout2 = viewBinding3.getRoot();
        Intrinsics.checkNotNull(constraintLayout2);
        return constraintLayout2;
    }

    @Override
    protected void initData() {
        // First page request; its result arrives through the observers registered in onViewReady.
        getViewModel().loadRecentPlay();
    }

    @Override
    protected void onViewReady() {
        LiveData<RecentPlayModel> recentPlayLiveData = getViewModel().getRecentPlayLiveData();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so
        // updates never reach views from a previous view instance.
        Function1 recentObserver = given -> applyRecentModel(this, (RecentPlayModel) given);
        recentPlayLiveData.observe(lifecycleOwner, new FunctionObserver(recentObserver));
        LiveData<Unit> stateLiveData = getViewModel().getStateLiveData();
        LifecycleOwner lifecycleOwner2 = getViewLifecycleOwner();
        Function1 stateObserver = given -> finishRefreshing(this, (kotlin.Unit) given);
        stateLiveData.observe(lifecycleOwner2, new FunctionObserver(stateObserver));
    }

    @Override
    protected void initEvents() {
        // Registration happens once per initEvents call. EventBus rejects registering the same
        // subscriber twice, so initEvents must not run twice before onDestroy.
        EventBus.getDefault().register(this);
        EmptyNoDataView emptyNoDataView = this.emptyView;
        if (emptyNoDataView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyView");
            emptyNoDataView = null;
        }
        emptyNoDataView.setEmptyImageResource(R.drawable.mrd_no_data);
        EmptyNoDataView emptyNoDataView2 = this.emptyView;
        if (emptyNoDataView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyView");
            emptyNoDataView2 = null;
        }
        emptyNoDataView2.setEmptyTextResource(R.string.eng_no_data_content);
        Function1 addResourceCallback = given -> onAddResource(this, (MrdLectureMedia) given);
        // The adapter is created only here. applyRecentModel and onMessageEvent both throw if they
        // run before this line.
        this.adapter = new MediaAdapter(this.items, addResourceCallback);
        RecyclerView recyclerView = this.recyclerView;
        RefreshLayout loadMoreLayout = null;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            recyclerView = null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            recyclerView2 = null;
        }
        MediaAdapter mediaAdapter = this.adapter;
        if (mediaAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            mediaAdapter = null;
        }
        recyclerView2.setAdapter(mediaAdapter);
        RefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            refreshLayout = null;
        }
        // Pull-to-refresh is off and load-more is on. No-more-data is reset to false so the first
        // scroll to the bottom can trigger onLoadMore.
        refreshLayout.setEnableRefresh(false);
        RefreshLayout refreshLayout2 = this.refreshLayout;
        if (refreshLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            refreshLayout2 = null;
        }
        refreshLayout2.setEnableLoadMore(true);
        RefreshLayout refreshLayout3 = this.refreshLayout;
        if (refreshLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            refreshLayout3 = null;
        }
        refreshLayout3.setNoMoreData(false);
        RefreshLayout refreshLayout4 = this.refreshLayout;
        if (refreshLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
        } else {
            loadMoreLayout = refreshLayout4;
        }
        loadMoreLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        // With more pages, the next page is fetched, and the animation ends later through the
        // state observer. Without more pages, the animation stops here at once and the footer
        // switches to no-more-data.
        if (getViewModel().getHasMore()) {
            getViewModel().loadRecentPlay();
            return;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(true);
    }

    /**
     * MAIN mode delivers the event on the UI thread, so the adapter is touched only there.
     * refreshSelected runs before selectByModuleId is called with the event's module id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(ModuleSelectedEvent setPlayingStatus) {
        Intrinsics.checkNotNullParameter(setPlayingStatus, "setPlayingStatus");
        MediaAdapter mediaAdapter = this.adapter;
        MediaAdapter mediaAdapter2 = null;
        if (mediaAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            mediaAdapter = null;
        }
        mediaAdapter.refreshSelected();
        MediaAdapter mediaAdapter3 = this.adapter;
        if (mediaAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        } else {
            mediaAdapter2 = mediaAdapter3;
        }
        mediaAdapter2.selectByModuleId(setPlayingStatus.getModuleId());
    }

}

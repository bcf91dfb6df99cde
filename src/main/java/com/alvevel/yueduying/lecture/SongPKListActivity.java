/*
 * Shows a horizontal, paged list of sing-song PK cards split into a learned tab (status 1) and an
 * unlearned tab (status 2), backed by SingSongPKListViewModel. The code needs a fixed order of
 * calls. createContentView inflates the phone or pad layout, and bindViews copies that binding's
 * views into fields and builds the adapter. initViews then configures the screen and requests the
 * first learned page, and bindListeners wires the clicks and observes the count and page-state
 * LiveData. Tab switches and load-more pulls call the view model's loadPage, and results come back
 * through onPageState, which updates the loading indicator, the load-more footer, the adapter and
 * the empty view. A card's two callbacks route to the karaoke stage or to the work detail screen
 * using the card's work module.
 */
package com.alvevel.yueduying.lecture;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lecture.ui.SongPkCardAdapter;

import app.binding.ActivitySingSongPklistBinding;
import app.binding.ActivitySingSongPklistPadBinding;

import app.analytics.JsonBundle;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.alvevel.base.base.BaseLandActivity;
import com.alvevel.base.horizontal.SmartRefreshHorizontal;
import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.yueduying.lecture.model.PhonicsLectureFunctionInfo;
import com.alvevel.yueduying.lecture.model.LectureFunctionItem;
import com.alvevel.yueduying.lecture.model.SongPKCardItem;
import com.alvevel.yueduying.lecture.viewmodel.SingSongPKListViewModel;
import com.alvevel.yueduying.lecture.viewmodel.SongPKPageState;
import com.alvevel.yueduying.widget.EmptyNoDataView;
import com.saas.phonics.leap.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Map;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.adapt.BaseListAdapter;

import kotlin.Unit;

import app.route.UrlRouter;

import v4.ActivityUtil;

import ui.ext.ViewExtKt;

/**
 * The activity is its own load-more listener, registered in initViews, so footer pulls arrive at
 * onLoadMore.
 */
public final class SongPKListActivity extends BaseLandActivity implements OnLoadMoreListener {
   public static final SongPKListActivity.Companion companion = new SongPKListActivity.Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);
   /**
    * Only one of these two bindings is ever set, chosen by isPad in createContentView. bindViews
    * must read the same one, or the uninitialized-property check throws.
    */
   private ActivitySingSongPklistBinding viewBinding;
   private ActivitySingSongPklistPadBinding padViewBinding;
   private BaseBackTitle2View backTitle;
   /**
    * Each tab's container and label are selected together by updateTabSelection. The labels also
    * show counts from updateTabCounts.
    */
   private View flLearnedTab;
   private View flUnlearnedTab;
   private TextView tvLearnedTab;
   private TextView tvUnlearnedTab;
   private RecyclerView recyclerView;
   private RefreshLayout refreshLayout;
   private EmptyNoDataView emptyNoDataView;
   /**
    * Created in bindViews. setupRecyclerView, switchTab and onPageState all read it, so they need
    * bindViews to have run.
    */
   private SongPkCardAdapter adapter;
   /**
    * The view model is built on the first getViewModel call from the store, factory and extras
    * providers, and is then reused.
    */
   private final kotlin.Lazy viewModel;

   public SongPKListActivity() {
      FactoryProvider factoryProvider = new FactoryProvider(this);
      // ExtrasProvider gets no producer here, so the activity's default creation extras are always
      // used.
      this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SingSongPKListViewModel.class), new StoreProvider(this), factoryProvider, new ExtrasProvider((kotlin.jvm.functions.Function0)null, this));
   }

   private final SingSongPKListViewModel getViewModel() {
      return (SingSongPKListViewModel)this.viewModel.getValue();
   }

   /**
    * Card callback. It does nothing for a card without a work module. Otherwise it routes to the
    * karaoke stage with the serialized module info, the lecture id and the module id. It returns
    * Unit because the adapter takes it as a Kotlin function.
    */
   private static final Unit openKaraoke(SongPKListActivity activity, SongPKCardItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      LectureFunctionItem workModule = item.getWorkModule();
      if (workModule != null) {
         JsonBundle params = new JsonBundle();
         // The stage reads the module (its conf's content_conf names the partners), as the
         // lecture's app_link hands it.
         params.put("activity_extra_params_key", new com.google.gson.Gson().toJson(new PhonicsLectureFunctionInfo(workModule, 0, 0, null, null, null)));
         params.put("lecture_id_key", item.getLectureId());
         LectureFunctionItem currentModule = item.getWorkModule();
         Intrinsics.checkNotNull(currentModule);
         params.put("lecture_module_id_key", currentModule.getId());
         UrlRouter.getInstance().openWithParams(activity, "/camp/karaoke", params);
      }

      return Unit.INSTANCE;
   }

   /**
    * Card callback that opens the work detail screen by the work module's id. Cards without a
    * module are ignored.
    */
   private static final Unit openWorkDetail(SongPKListActivity activity, SongPKCardItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      LectureFunctionItem workModule = item.getWorkModule();
      if (workModule != null) {
         RalviRaWorkDetailActivity.Companion.start(activity, workModule.getId());
      }

      return Unit.INSTANCE;
   }

   /**
    * Reads recyclerView and adapter, so it must run after bindViews. Either field still being null
    * throws the uninitialized-property exception.
    */
   private final void setupRecyclerView() {
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      // Orientation 0 is horizontal, matching the horizontal refresh view that wraps the list.
      layoutManager.setOrientation(0);
      RecyclerView list = this.recyclerView;
      RecyclerView clippedList = null;
      if (list == null) {
         Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
         list = null;
      }

      list.setLayoutManager(layoutManager);
      list = this.recyclerView;
      if (list == null) {
         Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
         list = null;
      }

      SongPkCardAdapter cardAdapter = this.adapter;
      if (cardAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
         cardAdapter = null;
      }

      list.setAdapter(cardAdapter);
      list = this.recyclerView;
      if (list == null) {
         Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
      } else {
         clippedList = list;
      }

      // With clip-to-padding off, cards scroll through the list's padding instead of being cut off
      // at its edge.
      clippedList.setClipToPadding(false);
   }

   private static final void onBackClick(SongPKListActivity activity, View view) {
      activity.finish();
   }

   /**
    * Status 1 is the learned tab and 2 is the unlearned one. The same value goes to
    * updateTabSelection and to the view model.
    */
   private static final void onLearnedTabClick(SongPKListActivity activity, View view) {
      activity.switchTab(1);
   }

   private static final void onUnlearnedTabClick(SongPKListActivity activity, View view) {
      activity.switchTab(2);
   }

   /**
    * Observer body for the count LiveData. It returns Unit so it fits the Function1 that
    * FunctionObserver wraps.
    */
   private static final Unit onTabCounts(SongPKListActivity activity, java.util.Map counts) {
      activity.updateTabCounts(counts);
      return Unit.INSTANCE;
   }

   /**
    * Applies one page result from the view model to the list, footer and empty view.
    */
   private static final Unit onPageState(SongPKListActivity activity, SongPKPageState state) {
      // Hides the loading shown by initViews or switchTab, whether the request succeeded or not.
      ActivityUtil.hideLoading(activity);
      RefreshLayout refresh = activity.refreshLayout;
      SongPkCardAdapter cardAdapter = null;
      EmptyNoDataView emptyView = null;
      if (refresh == null) {
         Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
         refresh = null;
      }

      refresh.finishLoadMore();
      refresh = activity.refreshLayout;
      if (refresh == null) {
         Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
         refresh = null;
      }

      // The footer mirrors the view model's paging. For example, hasMore false gives
      // setNoMoreData(true), so further pulls show the end state.
      refresh.setNoMoreData(state.isHasMore() ^ true);
      // On success the adapter takes exactly the state's items. A non-empty list replaces what is
      // shown and hides the empty view. An empty one clears the adapter and shows the empty view.
      if (state.isRequestSuccess()) {
         BaseListAdapter listAdapter;
         if (state.getItems().isEmpty()) {
            listAdapter = activity.adapter;
            if (listAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               listAdapter = null;
            }

            listAdapter.clearItems();
            EmptyNoDataView shownView = activity.emptyNoDataView;
            if (shownView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("emptyNoDataView");
            } else {
               emptyView = shownView;
            }

            ViewExtKt.setVisible(emptyView);
         } else {
            EmptyNoDataView hiddenView = activity.emptyNoDataView;
            if (hiddenView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("emptyNoDataView");
               hiddenView = null;
            }

            ViewExtKt.setGone(hiddenView);
            SongPkCardAdapter currentAdapter = activity.adapter;
            if (currentAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
            } else {
               cardAdapter = currentAdapter;
            }

            cardAdapter.setItems(state.getItems());
         }
      } else if (state.isFirstPage() && state.getItems().isEmpty()) {
         BaseListAdapter listAdapter = activity.adapter;
         if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            listAdapter = null;
         }

         listAdapter.clearItems();
         EmptyNoDataView shownView = activity.emptyNoDataView;
         if (shownView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyNoDataView");
         } else {
            emptyView = shownView;
         }

         ViewExtKt.setVisible(emptyView);
      }

      return Unit.INSTANCE;
   }

   /**
    * Does nothing when the requested status is already active, so tapping the current tab never
    * reloads. Otherwise it clears the cards, hides the empty view and resets the footer before the
    * new status's first page is requested, so the old tab's cards are not left on screen while
    * loading.
    */
   private final void switchTab(int type) {
      if (this.getViewModel().getLearnStatus() != type) {
         this.updateTabSelection(type);
         BaseListAdapter listAdapter = this.adapter;
         if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            listAdapter = null;
         }

         listAdapter.clearItems();
         EmptyNoDataView emptyView = this.emptyNoDataView;
         if (emptyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyNoDataView");
            emptyView = null;
         }

         ViewExtKt.setGone(emptyView);
         RefreshLayout refresh = this.refreshLayout;
         if (refresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            refresh = null;
         }

         // Clears the no-more state left by the previous tab, so load-more works again on the new
         // one.
         refresh.setNoMoreData(false);
         ActivityUtil.showLoading(this);
         // The status is set before loadPage(true), in the same order initViews uses.
         this.getViewModel().changeLearnStatus(type);
         this.getViewModel().loadPage(true);
      }
   }

   /**
    * Selection is exclusive. Type 1 selects the learned container and label, and any other value
    * selects the unlearned pair.
    */
   private final void updateTabSelection(int type) {
      boolean isLearned = type == 1;
      View tab = this.flLearnedTab;
      TextView tabText = null;
      if (tab == null) {
         Intrinsics.throwUninitializedPropertyAccessException("flLearnedTab");
         tab = null;
      }

      tab.setSelected(isLearned);
      tabText = this.tvLearnedTab;
      if (tabText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvLearnedTab");
         tabText = null;
      }

      tabText.setSelected(isLearned);
      tab = this.flUnlearnedTab;
      if (tab == null) {
         Intrinsics.throwUninitializedPropertyAccessException("flUnlearnedTab");
         tab = null;
      }

      tab.setSelected(isLearned ^ true);
      tabText = this.tvUnlearnedTab;
      if (tabText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvUnlearnedTab");
         tabText = null;
      }

      tabText.setSelected(isLearned ^ true);
   }

   // The map holds the learned count under "1" and the unlearned count under "2".
   private final void updateTabCounts(java.util.Map counts) {
      // A null map leaves both labels unchanged, and a missing key counts as 0. For example, a map
      // holding only "1" to 5 shows the learned label with 5 and the unlearned label with 0.
      if (counts != null) {
         Integer count = (Integer)counts.get("1");
         int unlearnedCount = 0;
         int learnedCount = count != null ? count : 0;
         count = (Integer)counts.get("2");
         if (count != null) {
            unlearnedCount = count;
         }

         TextView tabText = this.tvLearnedTab;
         if (tabText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLearnedTab");
            tabText = null;
         }

         // Each label is its resource string, one space, then the count.
         tabText.setText(this.getString(R.string.ket_word_list_tab_learned) + ' ' + learnedCount);
         tabText = this.tvUnlearnedTab;
         if (tabText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvUnlearnedTab");
            tabText = null;
         }

         tabText.setText(this.getString(R.string.ket_word_list_tab_unlearned) + ' ' + unlearnedCount);
      }
   }

   @Override
   protected View createContentView() {
      if (this.isPad()) {
         ActivitySingSongPklistPadBinding padBinding = ActivitySingSongPklistPadBinding.inflate(this.getLayoutInflater());
         Intrinsics.checkNotNullExpressionValue(padBinding, "inflate(...)");
         this.padViewBinding = padBinding;
         if (padBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
            padBinding = null;
         }

         ConstraintLayout padRoot = padBinding.getRoot();
         Intrinsics.checkNotNull(padRoot);
         return padRoot;
      } else {
         ActivitySingSongPklistBinding binding = ActivitySingSongPklistBinding.inflate(this.getLayoutInflater());
         Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
         this.viewBinding = binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            binding = null;
         }

         ConstraintLayout root = binding.getRoot();
         Intrinsics.checkNotNull(root);
         return (View)root;
      }
   }

   @Override
   protected void bindViews() {
      // The adapter gets the pad flag and two card callbacks: the first opens the karaoke stage
      // and the second opens the work detail.
      super.bindViews();
      this.adapter = new SongPkCardAdapter(this.isPad(), item -> openKaraoke(this, (SongPKCardItem)item), item -> openWorkDetail(this, (SongPKCardItem)item));
      // Both branches copy the same seven views into fields, so the rest of the activity works the
      // same with either layout.
      if (this.isPad()) {
         ActivitySingSongPklistPadBinding padBinding = this.padViewBinding;
         if (padBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
            padBinding = null;
         }

         BaseBackTitle2View title = padBinding.backTitle;
         Intrinsics.checkNotNullExpressionValue(title, "backTitle");
         this.backTitle = title;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
            padBinding = null;
         }

         FrameLayout tab = padBinding.flLearnedTab;
         Intrinsics.checkNotNullExpressionValue(tab, "flLearnedTab");
         this.flLearnedTab = tab;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
            padBinding = null;
         }

         tab = padBinding.flUnlearnedTab;
         Intrinsics.checkNotNullExpressionValue(tab, "flUnlearnedTab");
         this.flUnlearnedTab = tab;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
            padBinding = null;
         }

         TextView tabText = padBinding.tvLearnedTab;
         Intrinsics.checkNotNullExpressionValue(tabText, "tvLearnedTab");
         this.tvLearnedTab = tabText;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
            padBinding = null;
         }

         tabText = padBinding.tvUnlearnedTab;
         Intrinsics.checkNotNullExpressionValue(tabText, "tvUnlearnedTab");
         this.tvUnlearnedTab = tabText;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
            padBinding = null;
         }

         // The list and the horizontal refresh view come from the refresh layout included in the
         // binding.
         RecyclerView list = padBinding.iRefreshLayout.recyclerView;
         Intrinsics.checkNotNullExpressionValue(list, "recyclerView");
         this.recyclerView = list;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
            padBinding = null;
         }

         SmartRefreshHorizontal refreshView = padBinding.iRefreshLayout.horiRefreshView;
         Intrinsics.checkNotNullExpressionValue(refreshView, "horiRefreshView");
         this.refreshLayout = refreshView;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("padViewBinding");
            padBinding = null;
         }

         EmptyNoDataView emptyView = padBinding.emptyData;
         Intrinsics.checkNotNullExpressionValue(emptyView, "emptyData");
         this.emptyNoDataView = emptyView;
      } else {
         ActivitySingSongPklistBinding binding = this.viewBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            binding = null;
         }

         BaseBackTitle2View title = binding.backTitle;
         Intrinsics.checkNotNullExpressionValue(title, "backTitle");
         this.backTitle = title;
         binding = this.viewBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            binding = null;
         }

         FrameLayout tab = binding.flLearnedTab;
         Intrinsics.checkNotNullExpressionValue(tab, "flLearnedTab");
         this.flLearnedTab = tab;
         binding = this.viewBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            binding = null;
         }

         tab = binding.flUnlearnedTab;
         Intrinsics.checkNotNullExpressionValue(tab, "flUnlearnedTab");
         this.flUnlearnedTab = tab;
         binding = this.viewBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            binding = null;
         }

         TextView tabText = binding.tvLearnedTab;
         Intrinsics.checkNotNullExpressionValue(tabText, "tvLearnedTab");
         this.tvLearnedTab = tabText;
         binding = this.viewBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            binding = null;
         }

         tabText = binding.tvUnlearnedTab;
         Intrinsics.checkNotNullExpressionValue(tabText, "tvUnlearnedTab");
         this.tvUnlearnedTab = tabText;
         binding = this.viewBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            binding = null;
         }

         RecyclerView list = binding.iRefreshLayout.recyclerView;
         Intrinsics.checkNotNullExpressionValue(list, "recyclerView");
         this.recyclerView = list;
         binding = this.viewBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            binding = null;
         }

         SmartRefreshHorizontal refreshView = binding.iRefreshLayout.horiRefreshView;
         Intrinsics.checkNotNullExpressionValue(refreshView, "horiRefreshView");
         this.refreshLayout = refreshView;
         binding = this.viewBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            binding = null;
         }

         EmptyNoDataView emptyView = binding.emptyData;
         Intrinsics.checkNotNullExpressionValue(emptyView, "emptyData");
         this.emptyNoDataView = emptyView;
      }
   }

   @Override
   protected void initViews() {
      super.initViews();
      BaseBackTitle2View title = this.backTitle;
      RefreshLayout loadMoreTarget = null;
      if (title == null) {
         Intrinsics.throwUninitializedPropertyAccessException("backTitle");
         title = null;
      }

      title.setTitle(this.getString(R.string.experience_sing_song));
      title = this.backTitle;
      if (title == null) {
         Intrinsics.throwUninitializedPropertyAccessException("backTitle");
         title = null;
      }

      title.setBackSrc(R.drawable.ket_pet_back);
      // Starts on the learned tab. Because the view model's status is also set to 1 below, a later
      // tap on that tab is ignored by switchTab.
      this.updateTabSelection(1);
      EmptyNoDataView emptyView = this.emptyNoDataView;
      if (emptyView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("emptyNoDataView");
         emptyView = null;
      }

      emptyView.setEmptyTextResource(R.string.sing_song_pk_empty);
      emptyView = this.emptyNoDataView;
      if (emptyView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("emptyNoDataView");
         emptyView = null;
      }

      emptyView.setEmptyImageResource(R.drawable.ket_word_list_no_data);
      this.setupRecyclerView();
      RefreshLayout refresh = this.refreshLayout;
      if (refresh == null) {
         Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
         refresh = null;
      }

      // Pull-to-refresh is off, so only a load-more pull at the list's end fetches further data.
      refresh.setEnableRefresh(false);
      refresh = this.refreshLayout;
      if (refresh == null) {
         Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
         refresh = null;
      }

      refresh.setEnableLoadMore(true);
      refresh = this.refreshLayout;
      if (refresh == null) {
         Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
         refresh = null;
      }

      refresh.setNoMoreData(false);
      refresh = this.refreshLayout;
      if (refresh == null) {
         Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
      } else {
         loadMoreTarget = refresh;
      }

      loadMoreTarget.setOnLoadMoreListener(this);
      // The loading shown here stays up until onPageState hides it when a page state arrives.
      ActivityUtil.showLoading(this);
      this.getViewModel().changeLearnStatus(1);
      this.getViewModel().loadPage(true);
   }

   @Override
   public void onLoadMore(RefreshLayout refreshLayout) {
      Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
      if (this.getViewModel().isHasMore()) {
         this.getViewModel().loadPage(false);
      } else {
         refreshLayout.finishLoadMore();
         refreshLayout.setNoMoreData(true);
      }

   }

   @Override
   protected void bindListeners() {
      super.bindListeners();
      View clickable = this.backTitle;
      View lastClickable = null;
      if (clickable == null) {
         Intrinsics.throwUninitializedPropertyAccessException("backTitle");
         clickable = null;
      }

      clickable.setOnClickListener(clicked -> onBackClick(this, clicked));
      clickable = this.flLearnedTab;
      if (clickable == null) {
         Intrinsics.throwUninitializedPropertyAccessException("flLearnedTab");
         clickable = null;
      }

      clickable.setOnClickListener(clicked -> onLearnedTabClick(this, clicked));
      clickable = this.flUnlearnedTab;
      if (clickable == null) {
         Intrinsics.throwUninitializedPropertyAccessException("flUnlearnedTab");
      } else {
         lastClickable = clickable;
      }

      lastClickable.setOnClickListener(clicked -> onUnlearnedTabClick(this, clicked));
      LiveData liveData = this.getViewModel().getLearnStatusCount();
      kotlin.jvm.functions.Function1 handler = counts -> onTabCounts(this, (Map)counts);
      // FunctionObserver turns each Kotlin handler into an Observer.
      liveData.observe(this, new FunctionObserver(handler));
      liveData = this.getViewModel().getPageState();
      handler = state -> onPageState(this, (SongPKPageState)state);
      liveData.observe(this, new FunctionObserver(handler));
   }

   /**
    * Companion holder with no members, reached through the static companion field.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }
   }
}

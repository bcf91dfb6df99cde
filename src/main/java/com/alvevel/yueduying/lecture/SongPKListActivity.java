package com.alvevel.yueduying.lecture;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.x_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lecture.ui.SongPkCardAdapter;

import app.binding.ActivitySingSongPklistBinding;
import app.binding.ActivitySingSongPklistPadBinding;

import app.analytics.JsonBundle;

import ci.l_2;
import ci.v_2;

import com.alvevel.base.base.BaseLandActivity;
import com.alvevel.base.horizontal.SmartRefreshHorizontal;
import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.yueduying.lecture.model.Config;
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

import oh.u_2;

import app.route.UrlRouter;

import v4.ActivityUtil;

import ui.ext.ViewExtKt;

/**
 * Landscape screen listing song PK cards in two tabs, type 1 for learned and type 2 for unlearned,
 * paged through a view model.
 */
public final class SongPKListActivity extends BaseLandActivity implements OnLoadMoreListener {
   public static final SongPKListActivity.Companion companion = new SongPKListActivity.Companion((ci.g_2)null);
   private ActivitySingSongPklistBinding viewBinding;
   private ActivitySingSongPklistPadBinding padViewBinding;
   private BaseBackTitle2View backTitle;
   private View flLearnedTab;
   private View flUnlearnedTab;
   private TextView tvLearnedTab;
   private TextView tvUnlearnedTab;
   private RecyclerView recyclerView;
   private RefreshLayout refreshLayout;
   private EmptyNoDataView emptyNoDataView;
   private SongPkCardAdapter adapter;
   private final oh.g_2 viewModel;

   public SongPKListActivity() {
      FactoryProvider factoryProvider = new FactoryProvider(this);
      // The view model is built on first getValue, scoped to this activity's store; the null
      // producer makes ExtrasProvider fall back to the activity's own extras.
      this.viewModel = new ViewModelLazy(v_2.b(SingSongPKListViewModel.class), new StoreProvider(this), factoryProvider, new ExtrasProvider((bi.a_2)null, this));
   }

   private final SingSongPKListViewModel getViewModel() {
      return (SingSongPKListViewModel)this.viewModel.getValue();
   }

   /**
    * Does nothing when the card has no work module. A null conf still opens the route, with a null
    * extra-params value.
    */
   private static final u_2 openKaraoke(SongPKListActivity activity, SongPKCardItem item) {
      l_2.e(item, "item");
      LectureFunctionItem workModule = item.getWorkModule();
      if (workModule != null) {
         JsonBundle params = new JsonBundle();
         Config conf = workModule.getConf();
         params.put("activity_extra_params_key", conf != null ? conf.getContentConf() : null);
         params.put("lecture_id_key", item.getLectureId());
         LectureFunctionItem currentModule = item.getWorkModule();
         l_2.b(currentModule);
         params.put("lecture_module_id_key", currentModule.getId());
         UrlRouter.getInstance().openWithParams(activity, "/camp/karaoke", params);
      }

      return u_2.a;
   }

   /**
    * Cards without a work module are ignored; otherwise the work module's id is what the detail
    * screen receives.
    */
   private static final u_2 openWorkDetail(SongPKListActivity activity, SongPKCardItem item) {
      l_2.e(item, "item");
      LectureFunctionItem workModule = item.getWorkModule();
      if (workModule != null) {
         RalviRaWorkDetailActivity.Companion.start(activity, workModule.getId());
      }

      return u_2.a;
   }

   /**
    * Must run after bindViews, which assigns both recyclerView and adapter.
    */
   private final void setupRecyclerView() {
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      layoutManager.setOrientation(0);
      RecyclerView list = this.recyclerView;
      RecyclerView clippedList = null;
      if (list == null) {
         l_2.r("recyclerView");
         list = null;
      }

      list.setLayoutManager(layoutManager);
      list = this.recyclerView;
      if (list == null) {
         l_2.r("recyclerView");
         list = null;
      }

      SongPkCardAdapter cardAdapter = this.adapter;
      if (cardAdapter == null) {
         l_2.r("adapter");
         cardAdapter = null;
      }

      list.setAdapter(cardAdapter);
      list = this.recyclerView;
      if (list == null) {
         l_2.r("recyclerView");
      } else {
         clippedList = list;
      }

      // With clipping off, cards still draw inside the list's padding instead of being cut at its
      // edge.
      clippedList.setClipToPadding(false);
   }

   private static final void onBackClick(SongPKListActivity activity, View view) {
      activity.finish();
   }

   private static final void onLearnedTabClick(SongPKListActivity activity, View view) {
      activity.switchTab(1);
   }

   private static final void onUnlearnedTabClick(SongPKListActivity activity, View view) {
      activity.switchTab(2);
   }

   /**
    * A null map is passed through; updateTabCounts then leaves both labels unchanged.
    */
   private static final u_2 onTabCounts(SongPKListActivity activity, java.util.Map counts) {
      activity.updateTabCounts(counts);
      return u_2.a;
   }

   /**
    * Every state dismisses the loading shown by initViews or switchTab, whether it succeeded or
    * not.
    */
   private static final u_2 onPageState(SongPKListActivity activity, SongPKPageState state) {
      ActivityUtil.dismissLoading(activity);
      RefreshLayout refresh = activity.refreshLayout;
      SongPkCardAdapter cardAdapter = null;
      EmptyNoDataView emptyView = null;
      if (refresh == null) {
         l_2.r("refreshLayout");
         refresh = null;
      }

      refresh.finishLoadMore();
      refresh = activity.refreshLayout;
      if (refresh == null) {
         l_2.r("refreshLayout");
         refresh = null;
      }

      // Receives true exactly when the state reports no further pages.
      refresh.setNoMoreData(state.hasMore() ^ true);
      if (state.isSuccess()) {
         BaseListAdapter listAdapter;
         // A successful but empty result wipes the old cards so the empty view is not drawn over a
         // stale list.
         if (state.getItems().isEmpty()) {
            listAdapter = activity.adapter;
            if (listAdapter == null) {
               l_2.r("adapter");
               listAdapter = null;
            }

            listAdapter.clearItems();
            EmptyNoDataView shownView = activity.emptyNoDataView;
            if (shownView == null) {
               l_2.r("emptyNoDataView");
            } else {
               emptyView = shownView;
            }

            ViewExtKt.visible(emptyView);
         } else {
            EmptyNoDataView hiddenView = activity.emptyNoDataView;
            if (hiddenView == null) {
               l_2.r("emptyNoDataView");
               hiddenView = null;
            }

            ViewExtKt.gone(hiddenView);
            SongPkCardAdapter currentAdapter = activity.adapter;
            if (currentAdapter == null) {
               l_2.r("adapter");
            } else {
               cardAdapter = currentAdapter;
            }

            cardAdapter.setItems(state.getItems());
         }
      } else if (state.isRefresh() && state.getItems().isEmpty()) {
         BaseListAdapter listAdapter = activity.adapter;
         if (listAdapter == null) {
            l_2.r("adapter");
            listAdapter = null;
         }

         listAdapter.clearItems();
         EmptyNoDataView shownView = activity.emptyNoDataView;
         if (shownView == null) {
            l_2.r("emptyNoDataView");
         } else {
            emptyView = shownView;
         }

         ViewExtKt.visible(emptyView);
      }

      return u_2.a;
   }

   /**
    * Picking the tab that is already active is a no-op, so repeated taps do not reload.
    */
   private final void switchTab(int type) {
      if (this.getViewModel().getTabType() != type) {
         this.updateTabSelection(type);
         BaseListAdapter listAdapter = this.adapter;
         if (listAdapter == null) {
            l_2.r("adapter");
            listAdapter = null;
         }

         // The old tab's cards and empty view are cleared before loading, so they never show under
         // the new tab while it loads.
         listAdapter.clearItems();
         EmptyNoDataView emptyView = this.emptyNoDataView;
         if (emptyView == null) {
            l_2.r("emptyNoDataView");
            emptyView = null;
         }

         ViewExtKt.gone(emptyView);
         RefreshLayout refresh = this.refreshLayout;
         if (refresh == null) {
            l_2.r("refreshLayout");
            refresh = null;
         }

         refresh.setNoMoreData(false);
         ActivityUtil.showLoading(this);
         // The type is stored before resetPage and loadData(true), so the first load belongs to
         // the newly chosen tab.
         this.getViewModel().setTabType(type);
         this.getViewModel().resetPage();
         this.getViewModel().loadData(true);
      }
   }

   /**
    * Only type 1 selects the learned tab; every other value selects the unlearned one.
    */
   private final void updateTabSelection(int type) {
      boolean isLearned = type == 1;
      View tab = this.flLearnedTab;
      TextView tabText = null;
      if (tab == null) {
         l_2.r("flLearnedTab");
         tab = null;
      }

      tab.setSelected(isLearned);
      tabText = this.tvLearnedTab;
      if (tabText == null) {
         l_2.r("tvLearnedTab");
         tabText = null;
      }

      tabText.setSelected(isLearned);
      tab = this.flUnlearnedTab;
      if (tab == null) {
         l_2.r("flUnlearnedTab");
         tab = null;
      }

      tab.setSelected(isLearned ^ true);
      tabText = this.tvUnlearnedTab;
      if (tabText == null) {
         l_2.r("tvUnlearnedTab");
         tabText = null;
      }

      tabText.setSelected(isLearned ^ true);
   }

   // The map holds the learned count under "1" and the unlearned count under "2".
   private final void updateTabCounts(java.util.Map counts) {
      if (counts != null) {
         Integer count = (Integer)counts.get("1");
         int unlearnedCount = 0;
         // A missing key shows 0, e.g. {"1": 3} labels the tabs "<learned> 3" and "<unlearned> 0".
         int learnedCount = count != null ? count : 0;
         count = (Integer)counts.get("2");
         if (count != null) {
            unlearnedCount = count;
         }

         TextView tabText = this.tvLearnedTab;
         if (tabText == null) {
            l_2.r("tvLearnedTab");
            tabText = null;
         }

         tabText.setText(this.getString(R.string.ket_word_list_tab_learned) + ' ' + learnedCount);
         tabText = this.tvUnlearnedTab;
         if (tabText == null) {
            l_2.r("tvUnlearnedTab");
            tabText = null;
         }

         tabText.setText(this.getString(R.string.ket_word_list_tab_unlearned) + ' ' + unlearnedCount);
      }
   }

   @Override
   protected View createContentView() {
      // The pad and phone layouts expose the same child ids; only the binding for the chosen
      // layout is assigned.
      if (this.isPad()) {
         ActivitySingSongPklistPadBinding padBinding = ActivitySingSongPklistPadBinding.inflate(this.getLayoutInflater());
         l_2.d(padBinding, "inflate(...)");
         this.padViewBinding = padBinding;
         if (padBinding == null) {
            l_2.r("padViewBinding");
            padBinding = null;
         }

         ConstraintLayout padRoot = padBinding.getRoot();
         l_2.b(padRoot);
         return padRoot;
      } else {
         ActivitySingSongPklistBinding binding = ActivitySingSongPklistBinding.inflate(this.getLayoutInflater());
         l_2.d(binding, "inflate(...)");
         this.viewBinding = binding;
         if (binding == null) {
            l_2.r("viewBinding");
            binding = null;
         }

         ConstraintLayout root = binding.getRoot();
         l_2.b(root);
         return (View)root;
      }
   }

   @Override
   protected void bindViews() {
      super.bindViews();
      // The adapter is created here, before initViews, because setupRecyclerView attaches it.
      this.adapter = new SongPkCardAdapter(this.isPad(), item -> openKaraoke(this, (SongPKCardItem)item), item -> openWorkDetail(this, (SongPKCardItem)item));
      // Must take the same branch as createContentView, since only that branch's binding was set;
      // isPad has to give the same answer in both calls.
      if (this.isPad()) {
         ActivitySingSongPklistPadBinding padBinding = this.padViewBinding;
         if (padBinding == null) {
            l_2.r("padViewBinding");
            padBinding = null;
         }

         BaseBackTitle2View title = padBinding.backTitle;
         l_2.d(title, "backTitle");
         this.backTitle = title;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            l_2.r("padViewBinding");
            padBinding = null;
         }

         FrameLayout tab = padBinding.flLearnedTab;
         l_2.d(tab, "flLearnedTab");
         this.flLearnedTab = tab;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            l_2.r("padViewBinding");
            padBinding = null;
         }

         tab = padBinding.flUnlearnedTab;
         l_2.d(tab, "flUnlearnedTab");
         this.flUnlearnedTab = tab;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            l_2.r("padViewBinding");
            padBinding = null;
         }

         TextView tabText = padBinding.tvLearnedTab;
         l_2.d(tabText, "tvLearnedTab");
         this.tvLearnedTab = tabText;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            l_2.r("padViewBinding");
            padBinding = null;
         }

         tabText = padBinding.tvUnlearnedTab;
         l_2.d(tabText, "tvUnlearnedTab");
         this.tvUnlearnedTab = tabText;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            l_2.r("padViewBinding");
            padBinding = null;
         }

         RecyclerView list = padBinding.refreshList.recyclerView;
         l_2.d(list, "recyclerView");
         this.recyclerView = list;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            l_2.r("padViewBinding");
            padBinding = null;
         }

         SmartRefreshHorizontal refreshView = padBinding.refreshList.horiRefreshView;
         l_2.d(refreshView, "horiRefreshView");
         this.refreshLayout = refreshView;
         padBinding = this.padViewBinding;
         if (padBinding == null) {
            l_2.r("padViewBinding");
            padBinding = null;
         }

         EmptyNoDataView emptyView = padBinding.emptyData;
         l_2.d(emptyView, "emptyData");
         this.emptyNoDataView = emptyView;
      } else {
         ActivitySingSongPklistBinding binding = this.viewBinding;
         if (binding == null) {
            l_2.r("viewBinding");
            binding = null;
         }

         BaseBackTitle2View title = binding.backTitle;
         l_2.d(title, "backTitle");
         this.backTitle = title;
         binding = this.viewBinding;
         if (binding == null) {
            l_2.r("viewBinding");
            binding = null;
         }

         FrameLayout tab = binding.flLearnedTab;
         l_2.d(tab, "flLearnedTab");
         this.flLearnedTab = tab;
         binding = this.viewBinding;
         if (binding == null) {
            l_2.r("viewBinding");
            binding = null;
         }

         tab = binding.flUnlearnedTab;
         l_2.d(tab, "flUnlearnedTab");
         this.flUnlearnedTab = tab;
         binding = this.viewBinding;
         if (binding == null) {
            l_2.r("viewBinding");
            binding = null;
         }

         TextView tabText = binding.tvLearnedTab;
         l_2.d(tabText, "tvLearnedTab");
         this.tvLearnedTab = tabText;
         binding = this.viewBinding;
         if (binding == null) {
            l_2.r("viewBinding");
            binding = null;
         }

         tabText = binding.tvUnlearnedTab;
         l_2.d(tabText, "tvUnlearnedTab");
         this.tvUnlearnedTab = tabText;
         binding = this.viewBinding;
         if (binding == null) {
            l_2.r("viewBinding");
            binding = null;
         }

         RecyclerView list = binding.refreshList.recyclerView;
         l_2.d(list, "recyclerView");
         this.recyclerView = list;
         binding = this.viewBinding;
         if (binding == null) {
            l_2.r("viewBinding");
            binding = null;
         }

         SmartRefreshHorizontal refreshView = binding.refreshList.horiRefreshView;
         l_2.d(refreshView, "horiRefreshView");
         this.refreshLayout = refreshView;
         binding = this.viewBinding;
         if (binding == null) {
            l_2.r("viewBinding");
            binding = null;
         }

         EmptyNoDataView emptyView = binding.emptyData;
         l_2.d(emptyView, "emptyData");
         this.emptyNoDataView = emptyView;
      }
   }

   @Override
   protected void initViews() {
      super.initViews();
      BaseBackTitle2View title = this.backTitle;
      RefreshLayout loadMoreTarget = null;
      if (title == null) {
         l_2.r("backTitle");
         title = null;
      }

      title.setTitle(this.getString(R.string.experience_sing_song));
      title = this.backTitle;
      if (title == null) {
         l_2.r("backTitle");
         title = null;
      }

      title.setBackSrc(R.drawable.ket_pet_back);
      // Tab selection and the view model's tab type both start at 1 and must stay in step.
      this.updateTabSelection(1);
      EmptyNoDataView emptyView = this.emptyNoDataView;
      if (emptyView == null) {
         l_2.r("emptyNoDataView");
         emptyView = null;
      }

      emptyView.setEmptyTextResource(R.string.sing_song_pk_empty);
      emptyView = this.emptyNoDataView;
      if (emptyView == null) {
         l_2.r("emptyNoDataView");
         emptyView = null;
      }

      emptyView.setEmptyImageResource(R.drawable.ket_word_list_no_data);
      this.setupRecyclerView();
      RefreshLayout refresh = this.refreshLayout;
      if (refresh == null) {
         l_2.r("refreshLayout");
         refresh = null;
      }

      refresh.setEnableRefresh(false);
      refresh = this.refreshLayout;
      if (refresh == null) {
         l_2.r("refreshLayout");
         refresh = null;
      }

      refresh.setEnableLoadMore(true);
      refresh = this.refreshLayout;
      if (refresh == null) {
         l_2.r("refreshLayout");
         refresh = null;
      }

      refresh.setNoMoreData(false);
      refresh = this.refreshLayout;
      if (refresh == null) {
         l_2.r("refreshLayout");
      } else {
         loadMoreTarget = refresh;
      }

      loadMoreTarget.setOnLoadMoreListener(this);
      // Paired with the dismissLoading in onPageState, which fires once the first page state
      // arrives.
      ActivityUtil.showLoading(this);
      this.getViewModel().setTabType(1);
      // The first load passes true, the same flag switchTab uses after a tab change.
      this.getViewModel().loadData(true);
   }

   @Override
   public void onLoadMore(RefreshLayout refreshLayout) {
      l_2.e(refreshLayout, "refreshLayout");
      if (this.getViewModel().canLoadMore()) {
         this.getViewModel().loadData(false);
      } else {
         // With nothing left to load, the layout is updated here directly, since no page state
         // will arrive to do it.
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
         l_2.r("backTitle");
         clickable = null;
      }

      clickable.setOnClickListener(clicked -> onBackClick(this, clicked));
      clickable = this.flLearnedTab;
      if (clickable == null) {
         l_2.r("flLearnedTab");
         clickable = null;
      }

      clickable.setOnClickListener(clicked -> onLearnedTabClick(this, clicked));
      clickable = this.flUnlearnedTab;
      if (clickable == null) {
         l_2.r("flUnlearnedTab");
      } else {
         lastClickable = clickable;
      }

      lastClickable.setOnClickListener(clicked -> onUnlearnedTabClick(this, clicked));
      // Tab counts and page state reach the screen only through these two observers, each wrapped
      // in FunctionObserver with this activity as owner.
      x_2 liveData = this.getViewModel().getTabCounts();
      bi.l_2 handler = counts -> onTabCounts(this, (Map)counts);
      liveData.h(this, new FunctionObserver(handler));
      liveData = this.getViewModel().getPageState();
      handler = state -> onPageState(this, (SongPKPageState)state);
      liveData.h(this, new FunctionObserver(handler));
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * The marker argument is ignored; both constructors build the same empty object.
       */
      public Companion(ci.g_2 marker) {
         this();
      }
   }
}

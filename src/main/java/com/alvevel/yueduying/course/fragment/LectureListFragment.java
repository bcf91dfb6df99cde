/*
 * Shows the lectures of one course topic in a paged grid, and opens a lecture or one of its
 * functions when tapped. The topic arrives as a serialized argument set by newInstance, and its
 * course and topic ids drive every load through CourseListContentViewModel. initEvents observes
 * that view model's lecture list, open-action and loading LiveData. onContentViewCreated must run
 * before initEvents, because initEvents reads refreshLayout and emptyView. A tap goes to the
 * course view model as openLectureDetail, and the action it publishes comes back through
 * handleCourseEvent, which hands off to PhonicsLectureViewModel or starts
 * PhonicsLectureDetailActivity.
 */
package com.alvevel.yueduying.course.fragment;

import app.adapt.BaseFragment;
import app.adapt.BaseListAdapter;
import app.binding.CourseListContentBinding;
import commonbinding.RefreshLayoutBinding2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.yueduying.course.viewmodel.CourseListContentViewModel;
import com.alvevel.yueduying.course.viewmodel.LectureOpenAction;
import com.alvevel.yueduying.home.model.CourseLectureListModel;
import com.alvevel.yueduying.home.model.CourseModel;
import com.alvevel.yueduying.home.model.LectureDetail;
import com.alvevel.yueduying.lecture.PhonicsLectureDetailActivity;
import com.alvevel.yueduying.lecture.viewmodel.PhonicsLectureViewModel;
import com.alvevel.yueduying.widget.EmptyNoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import course.adapter.LectureAdapter;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import ui.ext.ViewExtKt;

import v4.ActivityUtil;

import androidx.fragment.app.FragmentViewModelLazyKt;

public final class LectureListFragment extends BaseFragment implements OnLoadMoreListener {
    public static final Companion companion = new Companion(null);
    /**
     * Both view models are created on the first getValue and are scoped to this fragment, because
     * each owner provider returns the fragment itself.
     */
    private final Lazy phonicsVm;
    private final Lazy courseVm;

    private LectureAdapter adapter;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private EmptyNoDataView emptyView;
    /**
     * Set in createContentView; the other view fields are read from it in onContentViewCreated.
     */
    private CourseListContentBinding binding2;

    public LectureListFragment() {
        // LazyThreadSafetyMode.NONE resolves the owner without locking, so these lazies must be
        // touched from one thread. The store, extras and factory providers share extTmp, so the
        // owner is computed once for all three.
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        Lazy extTmp = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerProvider(fragmentProvider));
        this.phonicsVm = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PhonicsLectureViewModel.class), new StoreProvider(extTmp), new ExtrasProvider(null, extTmp), new DefaultFactoryProvider(this, extTmp));

        // Same wiring for the course view model, through a separate owner Lazy that also resolves
        // to this fragment.
        Lazy extTmp2 = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerCaster(new FragmentOwnerProvider(this)));
        this.courseVm = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CourseListContentViewModel.class), new ViewModelStoreProvider(extTmp2), new CreationExtrasProvider(null, extTmp2), new FragmentFactoryProvider(this, extTmp2));
    }

    private PhonicsLectureViewModel getPhonicsViewModel() {
        return (PhonicsLectureViewModel) this.phonicsVm.getValue();
    }

    private CourseListContentViewModel getCourseViewModel() {
        return (CourseListContentViewModel) this.courseVm.getValue();
    }

    /**
     * Reads the argument on every call. A missing bundle, a missing key or a value of another type
     * all give null, which callers turn into ids of 0.
     */
    private CourseModel.CourseTopic getTopic() {
        Object s;
        Bundle bundle = getArguments();
        if (bundle != null) {
            s = bundle.getSerializable("arg_topic");
        } else {
            s = null;
        }
        return s instanceof CourseModel.CourseTopic ? (CourseModel.CourseTopic) s : null;
    }

    private void setupRecycler() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvPhonicsCourses");
            recyclerView = null;
        }
        recyclerView.setHasFixedSize(true);
        boolean tablet = getTablet();
        // Tablets get 5 columns and other devices 7; the adapter is also told the device kind when
        // onContentViewCreated builds it.
        int spanCount = tablet ? 5 : 7;
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));

        RecyclerView.Adapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter = null;
        }
        recyclerView.setAdapter(adapter);

        LectureAdapter adapter2 = this.adapter;
        if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter2 = null;
        }
        // Clicks pass only the item on; onLectureClick ignores the view and the position.
        adapter2.setOnItemClickListener((view, position, item) -> onLectureClick(this, (View) view, (Integer) position, (LectureDetail) item));
    }

    private static final Unit onLectureClick(LectureListFragment lectureListFragment, View unused, int position, LectureDetail item) {
        Intrinsics.checkNotNullParameter(unused, "<unused var>");
        Intrinsics.checkNotNullParameter(item, "item");
        lectureListFragment.openLecture(item);
        return Unit.INSTANCE;
    }

    /**
     * Opens nothing itself. The view model turns the item into a LectureOpenAction, which
     * handleCourseEvent acts on.
     */
    private void openLecture(LectureDetail item) {
        getCourseViewModel().openLectureDetail(item);
    }

    /**
     * Does nothing when isAdded() is false. The lecture id is put in a nested Bundle under
     * "activity_extra", not as a top-level intent extra.
     */
    private void openLectureDetail(long lectureId) {
        if (!isAdded()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("lecture_id_key", lectureId);

        Intent it = new Intent(getActivity(), PhonicsLectureDetailActivity.class);
        it.putExtra("activity_extra", bundle);
        startActivity(it);
    }

    /**
     * Handles each lecture-list emission, and a null model or null items count as an empty page.
     * When the adapter holds nothing yet, the page is treated as the first: if it is empty the
     * empty view is shown with its text, otherwise the empty view is hidden and the items replace
     * the adapter contents. When the adapter already has rows, the page is appended, so an empty
     * later page leaves the grid unchanged. Last, the footer is told whether more pages exist.
     */
    private static final Unit handleLectureList(LectureListFragment lectureListFragment, CourseLectureListModel lectureListModel) {
        List list;
        if (lectureListModel != null) {
            list = lectureListModel.getItems();
        } else {
            list = null;
        }
        List items = list;
        List list2 = items == null ? CollectionsKt.emptyList() : items;

        BaseListAdapter currentList = lectureListFragment.adapter;
        if (currentList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            currentList = null;
        }

        // Example: a first emission with 12 items takes the replace branch, and a second with 12
        // more is appended, giving 24 rows.
        if (currentList.getItemCount() == 0) {
            boolean empty = list2.isEmpty();
            EmptyNoDataView emptyNoDataView;

            if (empty) {
                emptyNoDataView = lectureListFragment.emptyView;
                if (emptyNoDataView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                    emptyNoDataView = null;
                }
                ViewExtKt.setVisible(emptyNoDataView);

                emptyNoDataView = lectureListFragment.emptyView;
                if (emptyNoDataView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                    emptyNoDataView = null;
                }
                // initEvents also shows this same view when the topic ids are invalid; here it
                // also gets its text.
                emptyNoDataView.setEmptyText("暂无资源");
            } else {
                emptyNoDataView = lectureListFragment.emptyView;
                if (emptyNoDataView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                    emptyNoDataView = null;
                }
                ViewExtKt.setGone(emptyNoDataView);

                LectureAdapter lectureAdapter = lectureListFragment.adapter;
                if (lectureAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    lectureAdapter = null;
                }
                lectureAdapter.setLectures(list2);
            }
        } else {
            currentList = lectureListFragment.adapter;
            if (currentList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                currentList = null;
            }
            currentList.append(list2);
        }

        RefreshLayout refreshLayout = lectureListFragment.refreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            refreshLayout = null;
        }

        // The load-more footer stops offering more once the view model reports hasMore as false.
        boolean z = !lectureListFragment.getCourseViewModel().getHasMore();
        refreshLayout.setNoMoreData(z);

        return Unit.INSTANCE;
    }

    /**
     * Acts on one open action. A null event is ignored, and so is any event while the fragment has
     * no activity, in which case the action is not cleared. Otherwise the pending action is
     * cleared in the view model before it is handled.
     */
    private static final Unit handleCourseEvent(LectureListFragment lectureListFragment, LectureOpenAction event) {
        Unit unit;
        if (event == null) {
            unit = Unit.INSTANCE;
        } else {
            FragmentActivity activity = lectureListFragment.getActivity();
            if (activity == null) {
                unit = Unit.INSTANCE;
            } else {
                lectureListFragment.getCourseViewModel().clearOpenAction();

                // OpenFunction needs an activity for openModule, which is why the null-activity
                // check comes first. Any other subtype throws NoWhenBranchMatchedException.
                if (event instanceof LectureOpenAction.OpenFunction) {
                    PhonicsLectureViewModel viewModel = lectureListFragment.getPhonicsViewModel();
                    LectureOpenAction.OpenFunction openFunction = (LectureOpenAction.OpenFunction) event;
                    viewModel.openModule(activity, openFunction.getFunctionItem(), openFunction.getLecture());
                } else if (event instanceof LectureOpenAction.OpenLectureDetail) {
                    lectureListFragment.openLectureDetail(((LectureOpenAction.OpenLectureDetail) event).getLectureId());
                } else {
                    throw new NoWhenBranchMatchedException();
                }

                unit = Unit.INSTANCE;
            }
        }
        return unit;
    }

    /**
     * Runs for every loading value, true or false alike. It hides the activity's loading indicator
     * and ends any running load-more animation.
     */
    private static final Unit onLoadingChanged(LectureListFragment lectureListFragment, Boolean loading) {
        ActivityUtil.hideLoading(lectureListFragment.requireActivity());
        RefreshLayout refreshLayout = lectureListFragment.refreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            refreshLayout = null;
        }
        refreshLayout.finishLoadMore();
        return Unit.INSTANCE;
    }

    /**
     * Inflates the binding without a parent and keeps it in binding2 so onContentViewCreated can
     * pull views from it.
     */
    @Override // app.adapt.BaseFragment
    protected View createContentView() {
        CourseListContentBinding inflate = CourseListContentBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding2 = inflate;

        CourseListContentBinding binding = this.binding2;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        ConstraintLayout root = binding.getRootView();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");

        return root;
    }

    /**
     * Stores the recycler, refresh layout and empty view, then builds the adapter. The adapter
     * must exist before setupRecycler runs, since that method throws on a null adapter or
     * recycler.
     */
    @Override // app.adapt.BaseFragment
    protected void onContentViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onContentViewCreated(view);

        CourseListContentBinding binding = this.binding2;

        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        RefreshLayoutBinding2 binding2 = binding.coursesContent;
        RecyclerView recyclerView = binding2.recyclerView;

        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        this.recyclerView = recyclerView;
        RefreshLayoutBinding2 binding3 = binding.coursesContent;
        SmartRefreshLayout smartRefreshLayout = binding3.refreshView;
        Intrinsics.checkNotNullExpressionValue(smartRefreshLayout, "refreshView");
        this.refreshLayout = smartRefreshLayout;

        CourseListContentBinding binding4 = this.binding2;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding4 = null;
        }
        EmptyNoDataView emptyNoDataView = binding4.emptyView;
        Intrinsics.checkNotNullExpressionValue(emptyNoDataView, "emptyView");
        this.emptyView = emptyNoDataView;

        this.adapter = new LectureAdapter(getTablet());
        setupRecycler();
    }

    /**
     * Configures load-more, subscribes to the course view model and starts the first load. The
     * observers use the view lifecycle owner, so they stop when the view is destroyed, and a new
     * view subscribes again.
     */
    @Override // app.adapt.BaseFragment
    protected void initEvents() {
        super.initEvents();
        RefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            refreshLayout = null;
        }
        // Pull-to-refresh is off; paging happens only through load-more, and this fragment is its
        // listener.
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
        // Reset so the footer accepts load-more until handleLectureList learns the hasMore state.
        refreshLayout3.setNoMoreData(false);

        RefreshLayout refreshLayout4 = this.refreshLayout;
        RefreshLayout refreshLayout5 = refreshLayout4;
        if (refreshLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            refreshLayout5 = null;
        }
        refreshLayout5.setOnLoadMoreListener(this);

        LiveData lectureListLiveData = getCourseViewModel().getLectureList();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Function1 function1 = (value) -> handleLectureList(this, (CourseLectureListModel) value);

        lectureListLiveData.observe(lifecycleOwner, new FunctionObserver(function1));
        LiveData openActionLiveData = getCourseViewModel().getOpenAction();
        LifecycleOwner lifecycleOwner2 = getViewLifecycleOwner();
        Function1 function2 = (value) -> handleCourseEvent(this, (LectureOpenAction) value);
        openActionLiveData.observe(lifecycleOwner2, new FunctionObserver(function2));

        CourseModel.CourseTopic topic = getTopic();
        long topicId = topic != null ? topic.getTopicId() : 0L;
        CourseModel.CourseTopic topic2 = getTopic();
        long courseId = topic2 != null ? topic2.getCourseId() : 0L;

        // Loads only when both ids are positive. A missing topic gives 0 and 0, so the empty view
        // is shown and load-more is closed instead.
        if (topicId > 0L && courseId > 0L) {
            getCourseViewModel().loadLectures(courseId, topicId);
        } else {
            EmptyNoDataView emptyNoDataView = this.emptyView;
            if (emptyNoDataView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyView");
                emptyNoDataView = null;
            }
            ViewExtKt.setVisible(emptyNoDataView);

            RefreshLayout refreshLayout6 = this.refreshLayout;
            if (refreshLayout6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                refreshLayout6 = null;
            }
            refreshLayout6.setNoMoreData(true);
        }

        // Shown in both branches; onLoadingChanged hides it on the next loading emission.
        ActivityUtil.showLoading(requireActivity());
        LiveData loadingLiveData = getCourseViewModel().getLoading();
        Function1 function3 = (value) -> onLoadingChanged(this, (Boolean) value);
        loadingLiveData.observe(getViewLifecycleOwner(), new FunctionObserver(function3));
    }

    /**
     * Repeats the id check from initEvents. With an invalid id it finishes the load-more at once
     * so the footer does not keep spinning. No page number is passed, so which page comes next is
     * left to the view model.
     */
    @Override // com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
    public void onLoadMore(RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        CourseModel.CourseTopic topic = getTopic();
        long topicId = topic != null ? topic.getTopicId() : 0L;
        CourseModel.CourseTopic topic2 = getTopic();
        long courseId = topic2 != null ? topic2.getCourseId() : 0L;

        if (topicId <= 0L || courseId <= 0L) {
            refreshLayout.finishLoadMore();
        } else {
            getCourseViewModel().loadLectures(courseId, topicId);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Stores the topic under arg_topic, the key getTopic reads. Fragment arguments survive
         * recreation by the system, unlike constructor parameters.
         */
        public LectureListFragment newInstance(CourseModel.CourseTopic topic) {
            Intrinsics.checkNotNullParameter(topic, "topic");
            LectureListFragment fragment = new LectureListFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("arg_topic", topic);
            fragment.setArguments(bundle);

            return fragment;
        }
    }

}

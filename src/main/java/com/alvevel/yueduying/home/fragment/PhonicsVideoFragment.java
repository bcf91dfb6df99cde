/*
 * Shows a course's phonics videos as a grid and opens the tapped lecture. Choosing a course stores
 * its id and unlock state, then asks the view model to load videos. The loaded list comes back
 * through an observer. Opening a lecture records its id in pendingLectureId. On the next resume
 * that id triggers a reload of the same course. When the new list arrives, the adapter scrolls to
 * the recorded lecture instead of being refilled. The adapter is built when the content view is
 * created, and the event setup, course selection and handlers all use it, so they need that view
 * to exist first.
 */
package com.alvevel.yueduying.home.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import com.alvevel.yueduying.home.model.CourseModel;
import com.alvevel.yueduying.home.model.LectureDetail;
import com.alvevel.yueduying.home.model.PhonicsVideoItemModel;
import com.alvevel.yueduying.home.model.PhonicsVideoModel;
import com.alvevel.yueduying.home.viewmodel.BasePhonicsHomeViewModel;
import com.alvevel.yueduying.home.viewmodel.PhonicsVideoViewModel;
import com.alvevel.yueduying.lecture.model.Config;
import com.alvevel.yueduying.lecture.model.LectureFunctionItem;
import com.saas.phonics.leap.R;

import app.analytics.JsonBundle;
import app.route.UrlRouter;

import androidx.fragment.app.FragmentViewModelLazyKt;

import lecture2.CourseAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import kotlin.collections.MapsKt;

import ui.ext.ViewExtKt;

import toast.ToastUtil;

import v4.ActivityUtil;

import java.util.List;
import java.util.Map;

public final class PhonicsVideoFragment extends BaseCourseFragment {
    public static final Factory factory = new Factory(null);
    /**
     * Zero means no course has been chosen yet; refreshCourse skips reloading while it stays zero.
     */
    private long courseId;
    /**
     * Set by openLecture and cleared by the first video list handled afterwards, so it holds for
     * one round trip only.
     */
    private Long pendingLectureId;
    private CourseAdapter adapter;
    private RecyclerView recyclerView;
    private final Lazy viewModel;

    public PhonicsVideoFragment() {
        // The fragment itself is the view model owner. The store, creation extras and factory all
        // read it through the same unsynchronized lazy.
        FragmentOwnerProvider ownerProducer = new FragmentOwnerProvider(this);
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerProvider(ownerProducer));
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(PhonicsVideoViewModel.class),
                new ViewModelStoreProvider(ownerLazy),
                new CreationExtrasProvider(null, ownerLazy),
                new ViewModelFactoryProvider(this, ownerLazy));
    }

    private PhonicsVideoViewModel getViewModel() {
        return (PhonicsVideoViewModel) viewModel.getValue();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but only reloads after a lecture was opened.
        refreshCourse();
    }

    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(
                getTablet() ? R.layout.fragment_phonics_video_pad : R.layout.fragment_phonics_video,
                null,
                false);
    }

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        setupRecyclerView(view);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Video updates touch the adapter and views, so they follow the view lifecycle. Finished
        // follows the view lifecycle too, so one observer is active per view.
        adapter.setOnItemClickListener((view, position, item) -> handleItemClick((View) view,
                (Integer) position, (PhonicsVideoItemModel) item));
        LiveData videoData = getViewModel().getVideo();
        LifecycleOwner owner = getViewLifecycleOwner();
        Function1 onVideo = model -> handleModelUpdate((PhonicsVideoModel) model);
        videoData.observe(owner, new FunctionObserver(onVideo));
        LiveData finishedData = getViewModel().getRequestFinished();
        Function1 onFinished = finished -> handleStateChange((Boolean) finished);
        finishedData.observe(owner, new FunctionObserver(onFinished));
    }

    @Override
    protected BasePhonicsHomeViewModel getBaseViewModel() {
        return getViewModel();
    }

    @Override
    protected void onCourseSelected(CourseModel.CourseItem courseItem) {
        courseId = courseItem.getCourseId();
        adapter.setUnlocked(courseItem.isUnlocked());
        // A course at level 2 shows "L2".
        getTvLevel().setText("L" + courseItem.getCourseLevel());
        // courseId is stored before loading so a later refreshCourse reloads this same course.
        getViewModel().loadVideo(courseId);
    }

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rv_phonics_courses);
        recyclerView.setHasFixedSize(true);
        adapter = new CourseAdapter(getTablet());
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns Unit because the click listener is a Kotlin function type; the view and position are
     * not used.
     */
    private Unit handleItemClick(View view, int position, PhonicsVideoItemModel item) {
        openLecture(item);
        return Unit.INSTANCE;
    }

    private void openLecture(PhonicsVideoItemModel itemModel) {
        // A locked course shows a toast and records no pending lecture, so resuming will not
        // reload.
        if (!adapter.isUnlocked()) {
            ToastUtil.show(R.string.sydaren_class_unlock);
            return;
        }
        LectureFunctionItem lectureModule = itemModel.getModule();
        // A missing module clears the pending id, so nothing is reloaded or scrolled to for that
        // tap.
        pendingLectureId = lectureModule != null ? lectureModule.getLectureId() : null;
        LectureFunctionItem module = itemModel.getModule();
        if (module != null) {
            JsonBundle bundle = new JsonBundle();
            bundle.put("lecture_study_scene", 3);
            bundle.put("activity_extra_lecture_key", itemModel.getLecture());
            bundle.put("lecture_module_key", module);
            Config conf = module.getConf();
            // Passes null when the module has no config.
            bundle.put("activity_extra_params_key", conf != null ? conf.getContentConf() : null);
            UrlRouter.getInstance()
                    .openWithParams(getActivity(), "/camp/general_media", bundle);
        }
    }

    private Unit handleModelUpdate(PhonicsVideoModel model) {
        List<PhonicsVideoItemModel> items = model != null ? model.getItems() : null;
        // A null model and an empty list are handled alike: the grid empties and any pending
        // scroll target is dropped.
        if (items == null || items.isEmpty()) {
            pendingLectureId = null;
            adapter.clear();
            ViewExtKt.setVisible(getEmptyView());
        } else {
            ViewExtKt.setGone(getEmptyView());
            // Scroll back to the lecture that was opened last, if it is in the new list
            if (pendingLectureId != null) {
                PhonicsVideoItemModel targetItem = null;
                for (PhonicsVideoItemModel item : items) {
                    LectureFunctionItem module = item.getModule();
                    Long lectureId = module != null ? module.getLectureId() : null;
                    // Items without a module or lecture id compare as 0. With pending id 42, such
                    // an item never matches.
                    long id = lectureId != null ? lectureId : 0L;
                    if (id == pendingLectureId.longValue()) {
                        targetItem = item;
                        break;
                    }
                }
                // Cleared whether or not a match was found, so each opened lecture gets one scroll
                // attempt.
                pendingLectureId = null;
                if (targetItem != null) {
                    Map<Long, LectureDetail> lectureMap = model.getLectureMap();
                    // A true result means the adapter handled the update itself and setData is
                    // skipped. On false, or with no match, the list is fully replaced below. A
                    // missing lecture map becomes an empty map.
                    if (adapter.scrollToItem(targetItem, lectureMap == null ? MapsKt.emptyMap() : lectureMap)) {
                        return Unit.INSTANCE;
                    }
                }
            }
            adapter.setData(model);
        }
        return Unit.INSTANCE;
    }

    private Unit handleStateChange(Boolean finished) {
        // Any emission of finished hides the loading overlay, whatever the value.
        ActivityUtil.hideLoading(requireActivity());
        return Unit.INSTANCE;
    }

    // Reload the course after coming back from an opened lecture
    private void refreshCourse() {
        // With no pending lecture (nothing opened, or already consumed by a list update) or no
        // course chosen, the current list is kept.
        if (pendingLectureId == null || courseId == 0L) {
            return;
        }
        getViewModel().loadVideo(courseId);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            // The marker argument is ignored; this delegates to the private no-argument
            // constructor.
            this();
        }

        public final PhonicsVideoFragment create() {
            return new PhonicsVideoFragment();
        }

        private Factory() {}
    }
}

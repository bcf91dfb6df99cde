/*
 * Shows the lectures of the current course, lets the user switch course, open one lecture to list
 * its media, and publishes play requests on the default EventBus. Data comes from a
 * fragment-scoped ResumeMrdViewModel: its detail LiveData feeds handleCourseDetail, which fills
 * the lecture list or shows the empty view, and its resources LiveData feeds handleMediaResources,
 * which swaps the RecyclerView over to a MediaAdapter. The close button swaps the lecture adapter
 * back. The fields selectedLecture, mediaList and mediaAdapter carry state between the click
 * handlers and postPlayRequest. The view is inflated from the tablet or the phone binding, and the
 * same getTablet() result must pick the matching one when the view fields are wired.
 */
package app.playlist;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapt.BaseFragment;
import app.binding.MyCourseBinding;
import app.binding.MyCoursePadBinding;

import com.alvevel.yueduying.home.dialog.CourseSwitchDialogFragment;
import com.alvevel.yueduying.home.model.CourseModel;
import com.alvevel.yueduying.mrd.model.MrdCourseDetail;
import com.alvevel.yueduying.mrd.model.MrdLecture;
import com.alvevel.yueduying.mrd.model.MrdLectureMedia;
import com.alvevel.yueduying.mrd.viewmodel.ResumeMrdViewModel;
import com.alvevel.yueduying.widget.EmptyNoDataView;
import com.saas.phonics.leap.R;

import java.util.ArrayList;
import java.util.List;

import events.ModuleSelectedEvent;
import events.PlayMediaEvent;
import event.PlayingStatusEvent;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import lecture.LectureGroupAdapter;
import lecture.MediaAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import toast.ToastUtil;
import ui.ext.ViewExtKt;

public final class CourseLectureFragment extends BaseFragment {
    /**
     * Only one of these two bindings is inflated, chosen by getTablet() in createContentView, so
     * the other stays null.
     */
    private MyCourseBinding viewBinding;
    private MyCoursePadBinding padViewBinding;

    private TextView tvSwitchCourse;
    private RecyclerView courseLectureRv;

    private View groupPlayView;
    private TextView groupName;

    private TextView groupLectureCount;

    private View tvGroupClose;

    private EmptyNoDataView emptyView;

    /**
     * Holds the ResumeMrdViewModel and is resolved on first use through getCourseViewModel.
     */
    private final Lazy courseViewModelLazy;
    /**
     * Created on the first non-empty course detail and then reused, while mediaAdapter is rebuilt
     * on every showMediaList call.
     */
    private LectureGroupAdapter courseLectureAdapter;
    private MediaAdapter mediaAdapter;

    /**
     * Set by showLecture and onLecturePlayClick, and read by the group play button.
     */
    private MrdLecture selectedLecture;
    /**
     * A copy of the media list on screen, empty when there is none, which postPlayRequest sends as
     * a whole when a single item is clicked.
     */
    private List mediaList;


    public CourseLectureFragment() {
        // the view model is scoped to this fragment itself
        OwnerFragmentProvider ownerProducer = new OwnerFragmentProvider(this);
        // LazyThreadSafetyMode.NONE resolves the owner without synchronization, so it must be
        // accessed from one thread.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerStoreProvider(ownerProducer));
        courseViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(ResumeMrdViewModel.class),
                new ViewModelStoreProvider(owner),
                new CreationExtrasProvider(null, owner),
                new FactoryProvider(this, owner)
        );
        // Starts empty rather than null, so the isEmpty() check in postPlayRequest can run before
        // any media has loaded.
        mediaList = CollectionsKt.emptyList();
    }

    private final Unit onSwitchCourseClick(View view) {
        CourseSwitchDialogFragment.Factory factory = CourseSwitchDialogFragment.FACTORY;
        CourseModel.CourseItem currentCourse = this.getCourseViewModel().getCurrentCourse();
        // Passes the current course id, or null when no course is selected, so the dialog can mark
        // the current course.
        factory.newInstance(currentCourse != null ? Long.valueOf(currentCourse.getCourseId()) : null, 1, true)
                .setListener(item -> onSwitchCoursePicked((CourseModel.CourseItem) item))
                .show(this.getChildFragmentManager(), "CourseSwitchDialogFragment");
        return Unit.INSTANCE;
    }

    private final Unit onSwitchCoursePicked(
            CourseModel.CourseItem courseItem) {
        this.getCourseViewModel().setCurrentCourse(courseItem);
        // Only an unlocked course loads its detail; a locked one clears the list, shows the empty
        // view and a toast.
        if (courseItem.isUnlocked()) {
            ViewExtKt.setGone(this.emptyView);
            // The result comes back through the detail LiveData into handleCourseDetail.
            this.getCourseViewModel().loadCourseDetailById(courseItem.getCourseId());
        } else {
            LectureGroupAdapter adapter = this.courseLectureAdapter;
            if (adapter != null) {
                adapter.clear();
            }

            ViewExtKt.setVisible(this.emptyView);
            ToastUtil.showToast(R.string.sydaren_class_unlock);
        }

        // Runs on both branches, so a locked course is still saved as the current one.
        this.getCourseViewModel().saveCurrentCourse();
        return Unit.INSTANCE;
    }

    private final Unit onGroupCloseClick(View view) {
        this.hideGroupViews();
        // Puts the lecture list back in place of the media list; the layout manager set earlier
        // stays on the RecyclerView.
        this.courseLectureRv.setAdapter(this.courseLectureAdapter);
        return Unit.INSTANCE;
    }

    private final Unit onGroupPlayClick(View view) {
        MrdLecture lecture = this.selectedLecture;
        // Requests playback only for a lecture that has at least one media resource.
        if (lecture != null && lecture.getMediaResourceCount() > 0) {
            this.postPlayRequest(null, this.selectedLecture);
        }

        return Unit.INSTANCE;
    }

    private final void showMediaList(List list) {
        List copy;
        // The copy keeps mediaList apart from later changes to the caller's list, and a null list
        // leaves mediaList empty, while the adapter gets the list it was passed.
        if (list != null) {
            copy = CollectionsKt.toList(list);
        } else {
            copy = null;
        }

        this.mediaList = copy == null ? CollectionsKt.emptyList() : copy;
        this.mediaAdapter = new MediaAdapter(list, media -> onMediaClick((MrdLectureMedia) media));
        // Each call installs a new layout manager together with the new adapter.
        this.courseLectureRv.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.courseLectureRv.setAdapter(this.mediaAdapter);
    }

    private final Unit onMediaClick(MrdLectureMedia addResource) {
        this.postPlayRequest(addResource, null);
        return Unit.INSTANCE;
    }

    /**
     * Each call flips these five views rather than setting them, so showLecture and
     * onGroupCloseClick each call it once and must stay paired to get back to the course-list
     * state.
     */
    private final void hideGroupViews() {
        ViewExtKt.toggleVisibility(this.groupLectureCount);
        ViewExtKt.toggleVisibility(this.groupName);
        ViewExtKt.toggleVisibility(this.tvGroupClose);
        ViewExtKt.toggleVisibility(this.tvSwitchCourse);
        ViewExtKt.toggleVisibility(this.groupPlayView);
    }

    // Without a single media item the whole lecture is requested.
    private final void postPlayRequest(MrdLectureMedia mediaResource, MrdLecture lecture) {
        PlayMediaEvent event = new PlayMediaEvent();
        // With no media the adapter drops its first item; with a media item and a non-empty list
        // the event carries the whole list plus that item's module id; otherwise it carries just
        // the item. For example, clicking one row of a five-item list sends all five and that
        // row's module id.
        if (mediaResource == null) {
            MediaAdapter adapter = this.mediaAdapter;
            if (adapter != null) {
                adapter.removeFirstMedia();
            }
        } else if (!this.mediaList.isEmpty()) {
            event.setMediaList(this.mediaList);
            event.setModuleId(mediaResource.getLectureModuleId());
        } else {
            event.setMedia(mediaResource);
        }

        // Only the lecture play paths pass a lecture, so events from a media click carry no
        // lecture id.
        if (lecture != null) {
            event.setLectureId(lecture.getLectureId());
        }

        EventBus.getDefault().post(event);
    }

    private final void showLecture(MrdLecture lecture) {
        this.showBinding();
        this.selectedLecture = lecture;
        // Detaches the lecture list while this lecture's media loads; the result arrives through
        // handleMediaResources.
        this.courseLectureRv.setAdapter(null);
        this.hideGroupViews();
        this.groupName.setText(lecture.getTopicName());
        // The count is followed by a fixed suffix, so 5 media resources show as "5本".
        this.groupLectureCount.setText(lecture.getMediaResourceCount() + "本");
        this.getCourseViewModel().loadMrdCourseDetail(lecture.getLectureId());
    }

    private final ResumeMrdViewModel getCourseViewModel() {
        return (ResumeMrdViewModel) this.courseViewModelLazy.getValue();
    }

    private final Unit handleCourseDetail(MrdCourseDetail mrdCourseDetail) {
        CourseModel.CourseItem currentCourse = this.getCourseViewModel().getCurrentCourse();
        this.tvSwitchCourse.setText(currentCourse != null ? currentCourse.getCourseName() : null);

        // keep only lectures that have media
        Iterable allLectures;
        ArrayList courses;
        // A null detail or a null lecture list leaves courses null, which falls through to the
        // empty view.
        if (mrdCourseDetail != null && (allLectures = mrdCourseDetail.getLectures()) != null) {
            courses = new ArrayList<>();
            for (Object element : allLectures) {
                if (((MrdLecture) element).getMediaResourceCount() != 0) {
                    courses.add(element);
                }
            }
        } else {
            courses = null;
        }

        // The list is shown only when at least one lecture has media and the current course is
        // unlocked. If three lectures all have zero media, the filtered list is empty and the
        // empty view is shown.
        if (courses != null && !courses.isEmpty()) {
            CourseModel.CourseItem course = this.getCourseViewModel().getCurrentCourse();
            if (course != null && course.isUnlocked()) {
                ViewExtKt.setGone(this.emptyView);
                LectureGroupAdapter adapter = this.courseLectureAdapter;
                if (adapter == null) {
                    // The adapter gets a mutable copy and two callbacks: one for the play action
                    // and one for opening the lecture.
                    this.courseLectureAdapter = new LectureGroupAdapter(CollectionsKt.toMutableList(courses),
                            clicked -> onLecturePlayClick((MrdLecture) clicked),
                            clicked -> onLectureItemClick((MrdLecture) clicked));
                    this.courseLectureRv.setLayoutManager(new LinearLayoutManager(this.getContext()));
                    this.courseLectureRv.setAdapter(this.courseLectureAdapter);
                } else if (adapter != null) {
                    // Later loads refill the existing adapter instead of replacing it.
                    adapter.replaceLectures(courses);
                }

                // removeBinding runs only on this success path, while the failure path below
                // leaves that state as it is.
                this.removeBinding();
                return Unit.INSTANCE;
            }
        }

        LectureGroupAdapter adapter = this.courseLectureAdapter;
        if (adapter != null) {
            adapter.clear();
        }

        ViewExtKt.setVisible(this.emptyView);
        return Unit.INSTANCE;
    }

    private final Unit onLecturePlayClick(MrdLecture bookSeriesInfo) {
        this.selectedLecture = bookSeriesInfo;
        if (bookSeriesInfo != null && bookSeriesInfo.getMediaResourceCount() > 0) {
            this.postPlayRequest(null, this.selectedLecture);
            // After the play request, a status event is posted with the fixed arguments shown.
            EventBus.getDefault().post(new PlayingStatusEvent(0, 1, null));
        }

        return Unit.INSTANCE;
    }

    private final Unit onLectureItemClick(MrdLecture bookSeriesInfo) {
        this.showLecture(bookSeriesInfo);
        return Unit.INSTANCE;
    }

    private final Unit handleMediaResources(List list) {
        this.removeBinding();
        // A null resource list leaves the current display unchanged, while removeBinding above has
        // already run.
        if (list != null) {
            this.showMediaList(CollectionsKt.toMutableList(list));
        }

        return Unit.INSTANCE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in initEvents, so the fragment stops receiving ModuleSelectedEvent
        // once destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView() {
        ConstraintLayout root;
        // A tablet uses the pad layout; onContentViewCreated must branch the same way or it reads
        // a null binding.
        if (this.getTablet()) {
            this.padViewBinding = MyCoursePadBinding.inflate(this.getLayoutInflater());
            root = this.padViewBinding.getRootView();
            return root;
        } else {
            this.viewBinding = MyCourseBinding.inflate(this.getLayoutInflater());
            root = this.viewBinding.getRootView();
            return root;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Restores the saved course, the counterpart of saveCurrentCourse in onSwitchCoursePicked.
        this.getCourseViewModel().restoreCourse();
    }

    /**
     * Both observers use the view as lifecycle owner.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        LiveData detailLiveData = this.getCourseViewModel().getDetailLiveData();
        Function1 detailObserver = detail -> handleCourseDetail((MrdCourseDetail) detail);
        // Course detail goes to handleCourseDetail and media resources go to handleMediaResources.
        detailLiveData.observe(getViewLifecycleOwner(), new FunctionObserver(detailObserver));
        LiveData resourcesLiveData = this.getCourseViewModel().getResourcesLiveData();
        Function1 resourcesObserver = resources -> handleMediaResources((List) resources);
        resourcesLiveData.observe(getViewLifecycleOwner(), new FunctionObserver(resourcesObserver));
    }

    @Override
    protected void onContentViewCreated(View view) {
        // Wires the same seven fields from whichever binding createContentView inflated.
        if (this.getTablet()) {
            this.tvSwitchCourse = this.padViewBinding.courseSelector;
            this.courseLectureRv = this.padViewBinding.bookList;
            this.groupPlayView = this.padViewBinding.groupPlayButton;
            this.groupName = this.padViewBinding.groupName;
            this.groupLectureCount = this.padViewBinding.lectureCountText;
            this.tvGroupClose = this.padViewBinding.groupCloseText;
            this.emptyView = this.padViewBinding.emptyView;
            return;
        }

        this.tvSwitchCourse = this.viewBinding.courseSelector;
        this.courseLectureRv = this.viewBinding.bookList;
        this.groupPlayView = this.viewBinding.groupPlayButton;
        this.groupName = this.viewBinding.groupName;
        this.groupLectureCount = this.viewBinding.lectureCountText;
        this.tvGroupClose = this.viewBinding.groupCloseText;
        this.emptyView = this.viewBinding.emptyView;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The subscriber must be registered before onMessageEvent can receive ModuleSelectedEvent.
        EventBus.getDefault().
                register(this);
        this.emptyView.setEmptyImageResource(R.drawable.mrd_no_data);
        ViewExtKt.setOnSafeClickListener(this.tvSwitchCourse, clicked -> onSwitchCourseClick((View) clicked));
        ViewExtKt.setOnSafeClickListener(this.tvGroupClose, clicked -> onGroupCloseClick((View) clicked));
        ViewExtKt.setOnSafeClickListener(this.groupPlayView, clicked -> onGroupPlayClick((View) clicked));
    }

    /**
     * Delivered on the main thread because it changes adapter state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(ModuleSelectedEvent setPlayingStatus) {
        // The selection is refreshed first and then set to the item with the event's module id;
        // both steps are skipped until a media list has been shown.
        MediaAdapter adapter = this.mediaAdapter;
        if (adapter != null) {
            adapter.refreshSelected();
        }
        MediaAdapter selectedAdapter = this.mediaAdapter;
        if (selectedAdapter != null) {
            selectedAdapter.selectByModuleId(setPlayingStatus.getModuleId());
        }
    }
}

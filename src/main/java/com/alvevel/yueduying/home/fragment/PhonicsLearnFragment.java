package com.alvevel.yueduying.home.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.alvevel.yueduying.course.fragment.CourseListFragment;
import com.alvevel.yueduying.home.model.CourseModel;
import com.alvevel.yueduying.home.model.UserLearnInfo;
import com.alvevel.yueduying.home.viewmodel.BasePhonicsHomeViewModel;
import com.alvevel.yueduying.home.viewmodel.PhonicsLearnViewModel;
import com.saas.phonics.leap.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import ui.ext.ViewExtKt;

import v4.ActivityUtil;

/**
 * The Learn tab, home's default: the study statistics and, for the chosen course, one tab per
 * topic with that topic's lectures (CourseListFragment, a child of this fragment).
 */
public final class PhonicsLearnFragment extends BaseCourseFragment {
    private final Lazy viewModel;
    private TextView tvStudiedDays;
    private TextView tvFinishedBooks;

    public PhonicsLearnFragment() {
        FragmentOwnerProvider ownerProducer = new FragmentOwnerProvider(this);
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerProvider(ownerProducer));
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(PhonicsLearnViewModel.class),
                new ViewModelStoreProvider(ownerLazy),
                new CreationExtrasProvider(null, ownerLazy),
                new ViewModelFactoryProvider(this, ownerLazy));
    }

    public static PhonicsLearnFragment newInstance() {
        return new PhonicsLearnFragment();
    }

    private PhonicsLearnViewModel getViewModel() {
        return (PhonicsLearnViewModel) viewModel.getValue();
    }

    @Override
    protected View createContentView() {
        View view = getLayoutInflater().inflate(getTablet() ? R.layout.fragment_phonics_learn_pad : R.layout.fragment_phonics_learn, null, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return view;
    }

    @Override
    protected void onContentViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onContentViewCreated(view);
        tvStudiedDays = view.findViewById(R.id.tv_studied_days);
        tvFinishedBooks = view.findViewById(R.id.tv_finished_books);
    }

    @Override
    protected void initEvents() {
        // Added before the courses load, once the view is in place; a recreated fragment finds
        // the topic tabs in its child manager.
        if (getCourseListFragment() == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_course_list, new CourseListFragment())
                    .commitNow();
        }
        super.initEvents();
        // Each course load ends the loading overlay that picking a course puts up.
        getViewModel().getRequestFinished().observe(getViewLifecycleOwner(), new FunctionObserver((Function1) finished -> hideLoading()));
        getViewModel().getUserInfo().observe(getViewLifecycleOwner(), new FunctionObserver((Function1) info -> showUserInfo((UserLearnInfo) info)));
        getViewModel().loadUserInfo();
    }

    @Override
    protected BasePhonicsHomeViewModel getBaseViewModel() {
        return getViewModel();
    }

    /**
     * The topics carry no course id from the server; it is set here, because each topic page
     * asks for its lectures with both ids.
     */
    @Override
    protected void onCourseSelected(CourseModel.CourseItem courseItem) {
        Intrinsics.checkNotNullParameter(courseItem, "courseItem");
        getTvLevel().setText("L" + courseItem.getCourseLevel());
        CourseModel.CourseExtra extra = courseItem.getExtra();
        List<CourseModel.CourseTopic> topics = extra != null ? extra.getTopics() : null;
        if (topics == null || topics.isEmpty()) {
            ViewExtKt.setVisible(getEmptyView());
        } else {
            ViewExtKt.setGone(getEmptyView());
            for (CourseModel.CourseTopic topic : topics) {
                topic.setCourseId(courseItem.getCourseId());
            }
        }
        CourseListFragment courseListFragment = getCourseListFragment();
        if (courseListFragment != null) {
            courseListFragment.setCourseExtra(extra);
        }
    }

    private CourseListFragment getCourseListFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_course_list);
        return fragment instanceof CourseListFragment ? (CourseListFragment) fragment : null;
    }

    private Unit hideLoading() {
        ActivityUtil.hideLoading(requireActivity());
        return Unit.INSTANCE;
    }

    /**
     * A null answer leaves the texts as they were.
     */
    private Unit showUserInfo(UserLearnInfo info) {
        if (info != null) {
            tvStudiedDays.setText("已学习 " + info.getStudiedDays() + " 天");
            tvFinishedBooks.setText("读完 " + info.getFinishedBooks() + " 本绘本");
        }
        return Unit.INSTANCE;
    }
}

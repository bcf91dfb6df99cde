/*
 * Shared base for home screens that work on one selected course. It binds the empty view, the
 * course-switch row and the level label, then in initEvents observes the subclass view model's
 * course data and asks it to load. Course data arriving, or a pick in the switch dialog, stores
 * the selected item and id in the private fields. refreshCourseState then either shows the empty
 * view or shows a loading indicator and hands the item to the subclass through onCourseSelected.
 * The view getters throw until onContentViewCreated has bound the views, so initEvents relies on
 * that having run first.
 */
package com.alvevel.yueduying.home.fragment;

import android.view.View;
import android.widget.TextView;

import app.adapt.BaseFragment;

import com.alvevel.yueduying.home.dialog.CourseSwitchDialogFragment;
import com.alvevel.yueduying.home.model.CourseModel;
import com.alvevel.yueduying.home.viewmodel.BasePhonicsHomeViewModel;
import com.saas.phonics.leap.R;

import ui.ext.ViewExtKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import v4.ActivityUtil;

public abstract class BaseCourseFragment extends BaseFragment {
    protected View emptyView;
    protected View llSwitchCourse;
    protected TextView tvLevel;
    private CourseModel.CourseItem selectedCourseItem;
    /**
     * Id 0 means no course is selected. The item can still be null with a nonzero id, when the
     * last studied id matches no listed item.
     */
    private long selectedCourseId;

    protected abstract BasePhonicsHomeViewModel getBaseViewModel();

    protected abstract void onCourseSelected(CourseModel.CourseItem courseItem);

    private static final Unit onSwitchCourseClicked(BaseCourseFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The dialog gets the current id and is shown under the child fragment manager, so it
        // belongs to this fragment; the pick callback is attached before show.
        CourseSwitchDialogFragment.Factory.newInstanceWithDefaults(CourseSwitchDialogFragment.FACTORY, this$0.selectedCourseId, 0, false, 6, null)
                .setListener(item -> onSwitchCoursePicked(this$0, (CourseModel.CourseItem) item))
                .show(this$0.getChildFragmentManager(), "CourseSwitchDialogFragment");
        // Subclass hook run right after the dialog is shown; it is empty here.
        this$0.onCourseSwitchShown();
        return Unit.INSTANCE;
    }

    private static final Unit onSwitchCoursePicked(BaseCourseFragment this$0, CourseModel.CourseItem courseItem) {
        Intrinsics.checkNotNullParameter(courseItem, "courseItem");
        // Both item and id are stored before refreshCourseState, which reads them; the label shows
        // "L" plus the level, so level 3 gives "L3".
        this$0.selectedCourseItem = courseItem;
        this$0.selectedCourseId = courseItem.getCourseId();
        this$0.getTvLevel().setText("L" + courseItem.getCourseLevel());
        this$0.refreshCourseState();
        return Unit.INSTANCE;
    }

    // Selects the last studied course, or the first one when none was studied yet.
    private static final Unit handleCourseModel(BaseCourseFragment this$0, CourseModel model) {
        long lastStudyCourseId = model.getLastStudyCourseId();
        this$0.selectedCourseId = lastStudyCourseId;
        // A last-studied id of 0 means none. With items [id 7, id 9], last id 0 selects id 7 and
        // last id 9 selects the id 9 item. Last id 12 keeps id 12 with a null item, so
        // refreshCourseState then does nothing.
        if (lastStudyCourseId == 0) {
            List<CourseModel.CourseItem> items = model.getItems();
            // A null or empty list leaves the item null and the id 0, so refreshCourseState shows
            // the empty view.
            this$0.selectedCourseItem = (items != null && !items.isEmpty()) ? items.get(0) : null;
            CourseModel.CourseItem it = this$0.selectedCourseItem;
            this$0.selectedCourseId = it != null ? it.getCourseId() : 0L;
        } else {
            List<CourseModel.CourseItem> items2 = model.getItems();
            CourseModel.CourseItem selectCourseItem = null;
            if (items2 != null) {
                for (CourseModel.CourseItem courseItem : items2) {
                    if (this$0.selectedCourseId == courseItem.getCourseId()) {
                        selectCourseItem = courseItem;
                        break;
                    }
                }
            }
            this$0.selectedCourseItem = selectCourseItem;
        }
        this$0.refreshCourseState();
        return Unit.INSTANCE;
    }

    protected final View getEmptyView() {
        View view = this.emptyView;
        if (view != null) {
            return view;
        }
        // Throws UninitializedPropertyAccessException when the view is not bound yet, so the
        // return null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("emptyView");
        return null;
    }

    protected final void setEmptyView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.emptyView = view;
    }

    protected final View getLlSwitchCourse() {
        View view = this.llSwitchCourse;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("llSwitchCourse");
        return null;
    }

    protected final void setLlSwitchCourse(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.llSwitchCourse = view;
    }

    protected final TextView getTvLevel() {
        TextView textView = this.tvLevel;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvLevel");
        return null;
    }

    protected final void setTvLevel(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tvLevel = textView;
    }

    @Override
    protected void onContentViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onContentViewCreated(view);
        // Each id must exist in the content layout; a missing view fails the not-null check right
        // here instead of later.
        View viewFindViewById = view.findViewById(R.id.emptyView);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        setEmptyView(viewFindViewById);
        View viewFindViewById2 = view.findViewById(R.id.llSwitchCourse);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        setLlSwitchCourse(viewFindViewById2);
        View viewFindViewById3 = view.findViewById(R.id.tv_level);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        setTvLevel((TextView) viewFindViewById3);
    }

    protected void onCourseSwitchShown() {
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ViewExtKt.setOnSafeClickListener(getLlSwitchCourse(), view -> onSwitchCourseClicked(this, (View) view));
        // The observer is tied to the view lifecycle, and loadCourse runs after observing so its
        // result reaches handleCourseModel.
        getBaseViewModel().getCourse().observe(getViewLifecycleOwner(), new CourseFunctionObserver((Function1) model -> handleCourseModel(this, (CourseModel) model)));
        getBaseViewModel().loadCourse();
    }

    protected final void refreshCourseState() {
        // Id 0 shows the empty view and stops. Otherwise, only when an item is held, the activity
        // loading indicator is shown and the item goes to the subclass. A nonzero id with a null
        // item does nothing, and this method never hides the empty view.
        if (this.selectedCourseId == 0) {
            ViewExtKt.setVisible(getEmptyView());
            return;
        }
        CourseModel.CourseItem selectedCourseItem = this.selectedCourseItem;
        if (selectedCourseItem != null) {
            ActivityUtil.showLoading(requireActivity());
            onCourseSelected(selectedCourseItem);
        }
    }
}

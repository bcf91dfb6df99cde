/*
 * Shows a menu of opened courses and lets the user pick one. Factory packs the current course id,
 * course type and name flag into arguments, and onDialogCreated() reads them back. initData() then
 * starts a fetch, and renderCourses() turns its result into one row per course. Tapping a row
 * moves the selection, passes the course to the ClickHandler and dismisses. Tapping the root
 * dismisses without a callback. onDialogDestroy() hides the loading indicator and drops the
 * listener.
 */
package com.alvevel.yueduying.home.dialog;

import app.adapt.BaseDialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import callback.ClickHandler;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.alvevel.base.service.HttpCallback;
import com.alvevel.yueduying.home.model.CourseModel;

import app.binding.IncludeSwitchCourseMenuBinding;
import app.binding.ItemInSwitchCourseMenuBinding;

import course.CourseApi;

import v4.ActivityUtil;

public final class CourseSwitchDialogFragment extends BaseDialog2 {

    public static final Factory FACTORY = new Factory();
    private IncludeSwitchCourseMenuBinding binding;
    /**
     * The row now marked selected. A tap uses it to clear the old row without scanning the
     * container, and each render resets it to null.
     */
    private View selectedView;

    /**
     * Compared with each item's id to choose the row that starts selected. A row tap overwrites
     * it.
     */
    private long courseId;
    /**
     * The course type sent with the fetch. It stays 1 only when the dialog has no arguments.
     */
    private int courseType = 1;
    /**
     * When true, rows show the course name. Otherwise they show "L " plus the course level.
     */
    private boolean showCourseName;

    private ClickHandler listener;

    private void onCoursesLoaded(CourseModel model) {
        renderCourses(model);
    }

    private void renderCourses(CourseModel model) {
        // With no item list there is nothing to show, so the dialog closes instead of staying
        // empty.
        if (model.getItems() == null) {
            dismiss();
            return;
        }
        IncludeSwitchCourseMenuBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            binding = null;
        }
        // Clearing the container and selectedView lets a later render replace the rows instead of
        // adding to them.
        binding.llContainer.removeAllViews();
        selectedView = null;
        Iterable<CourseModel.CourseItem> iterable = model.getItems();
        if (iterable == null) {
            iterable = CollectionsKt.emptyList();
        }
        for (CourseModel.CourseItem item : iterable) {
            ItemInSwitchCourseMenuBinding itemBinding = ItemInSwitchCourseMenuBinding.inflate(getLayoutInflater(), binding.llContainer, false);
            Intrinsics.checkNotNullExpressionValue(itemBinding, "inflate(...)");
            // With the flag off, an item at level 3 is shown as "L 3".
            if (showCourseName) {
                itemBinding.tvCourseName.setText(item.getCourseName());
            } else {
                itemBinding.tvCourseName.setText("L " + item.getCourseLevel());
            }
            // Every row whose id equals courseId starts selected. If several match, selectedView
            // ends up as the last of them.
            itemBinding.getRoot().setSelected(item.getCourseId() == courseId);
            if (itemBinding.getRoot().isSelected()) {
                this.selectedView = itemBinding.getRoot();
            }
            // The listener must run before dismiss(), because onDialogDestroy() clears it.
            itemBinding.getRoot().setOnClickListener(view -> {
                View previousView = this.selectedView;
                if (previousView != null) {
                    previousView.setSelected(false);
                }
                View courseItemView = itemBinding.getRoot();
                courseItemView.setSelected(true);
                this.selectedView = courseItemView;
                this.courseId = item.getCourseId();
                ClickHandler clickHandler = this.listener;
                if (clickHandler != null) {
                    clickHandler.onClick(item);
                }
                dismiss();
            });
            // Rows are added in the order the model lists them.
            binding.llContainer.addView(itemBinding.getRoot());
        }
    }

    /**
     * The loading indicator shown here is hidden on failure, on a response while attached, and
     * again in onDialogDestroy(), so a dismissed dialog never leaves it up.
     */
    private void loadCourses() {
        ActivityUtil.showLoading(requireActivity());
        // Uses the courseType stored by onDialogCreated(), or 1 if that has not run.
        CourseApi.INSTANCE.fetchOpenedCourses(courseType, new HttpCallback.SimpleHttpCallback<CourseModel>() {
            @Override
            public void onFailure(Integer code, String message, Throwable throwable) {
                super.onFailure(code, message, throwable);
                // Uses getActivity() because the failure may arrive after detaching, when
                // requireActivity() would throw.
                FragmentActivity activity = CourseSwitchDialogFragment.this.getActivity();
                if (activity != null) {
                    ActivityUtil.hideLoading(activity);
                }
            }

            @Override
            public void onResponse(CourseModel courseModel) {
                // Drops responses that arrive once the fragment is no longer added, since
                // requireActivity() would throw then. A null model hides the indicator but leaves
                // the rows as they were.
                if (CourseSwitchDialogFragment.this.isAdded()) {
                    ActivityUtil.hideLoading(CourseSwitchDialogFragment.this.requireActivity());
                    if (courseModel != null) {
                        CourseSwitchDialogFragment.this.onCoursesLoaded(courseModel);
                    }
                }
            }
        });
    }

    private void onCancelClicked() {
        dismiss();
    }

    @Override
    public String getDialogTag() {
        return "CourseSwitchDialogFragment";
    }

    @Override
    protected void bindViews(View rootView) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        IncludeSwitchCourseMenuBinding includeSwitchCourseMenuBinding = this.binding;
        if (includeSwitchCourseMenuBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            includeSwitchCourseMenuBinding = null;
        }
        // A tap on the root itself, not on a row, closes the menu and does not notify the
        // listener.
        includeSwitchCourseMenuBinding.getRoot().setOnClickListener(view -> onCancelClicked());
    }

    @Override
    protected void initData() {
        loadCourses();
    }

    @Override
    protected void onDialogCreated(Bundle bundle) {
        super.onDialogCreated(bundle);
        Bundle arguments = this.getArguments();
        // A null courseId passed to the Factory arrives here as 0L.
        this.courseId = arguments != null ? arguments.getLong("current_course_id") : 0L;
        Bundle arguments2 = this.getArguments();
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when there
        // are no arguments at all.
        this.courseType = arguments2 != null ? arguments2.getInt("course_type") : 1;
        Bundle arguments3 = this.getArguments();
        this.showCourseName = arguments3 != null && arguments3.getBoolean("show_course_name");
        setDialogWidth(-2);
        setDialogHeight(-1);
        setDialogGravity(5);
    }

    @Override
    protected void onDialogDestroy() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ActivityUtil.hideLoading(activity);
        }
        this.listener = null;
    }

    public final CourseSwitchDialogFragment setListener(ClickHandler listener) {
        // Throws on null. It returns this so that creating the dialog and setting the listener can
        // be chained.
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
        return this;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        IncludeSwitchCourseMenuBinding inflate = IncludeSwitchCourseMenuBinding.inflate(inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        // renderCourses() and bindViews() read this field and throw if they run before it is
        // set.
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            inflate = null;
        }
        ScrollView root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    public static final class Factory {
        // Bits 2 and 4 of mask select the default course type and course-name flag.
        public static CourseSwitchDialogFragment newInstanceWithDefaults(Factory factory, Long courseId, int courseType,
                boolean showCourseName, int mask, Object marker) {
            // For example, mask 6 forces course type 1 and turns names off whatever was passed,
            // while mask 0 keeps both arguments.
            return factory.newInstance(courseId, (mask & 2) != 0 ? 1 : courseType, (mask & 4) != 0 ? false : showCourseName);
        }

        public final CourseSwitchDialogFragment newInstance(Long courseId, int courseType, boolean showCourseName) {
            CourseSwitchDialogFragment courseSwitchDialogFragment = new CourseSwitchDialogFragment();
            Bundle bundle = new Bundle();
            // A null id is stored as 0L, so no row starts selected unless some course has id 0.
            bundle.putLong("current_course_id", courseId != null ? courseId.longValue() : 0L);
            bundle.putInt("course_type", courseType);
            bundle.putBoolean("show_course_name", showCourseName);
            courseSwitchDialogFragment.setArguments(bundle);
            return courseSwitchDialogFragment;
        }

        /**
         * Private, so instances come through FACTORY.
         */
        private Factory() {
        }
    }
}

/*
 * Builds one interaction widget for a lecture break point and mounts it in the caller's
 * FrameLayout. The widget type follows the break point type. Recording points also go through a
 * record-permission request before the point is shown. showInteractionWidget clears the container
 * and the stored state, then finds the PointConfig at the given index and builds the widget. For
 * the Recording type it also stores a SpeechPracticeView and a RecordingConfig, which
 * registerCallback and onPageShown later read. A granted request reaches showPointWidget, which
 * repeats the lookup and calls showPoint. reset clears the stored state, which makes later
 * callbacks and onPageShown do nothing.
 */
package com.alvevel.yueduying.lecture.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.base.widget.MediaControlView;
import com.alvevel.base.widget.MultipleChoiceView;
import com.alvevel.base.widget.SpeechPracticeView;
import com.alvevel.yueduying.lecture.model.Config;
import com.alvevel.yueduying.lecture.model.LectureFunctionItem;
import com.alvevel.yueduying.lecture.model.MainBookList;
import com.alvevel.yueduying.lecture.widget.DragChoiceView;

import java.util.ArrayList;

import app.permission.PermissionHelper;

import kotlin.collections.CollectionsKt;

public final class InteractionPointController {
    private final FragmentActivity activity;
    /**
     * Passed to whichever widget showInteractionWidget builds: by setter for the two speech and
     * base-choice views, and by bindPointConfig for the drag and new multiple-choice views.
     */
    private final SpeechPracticeView.ContinuePlayCallback continuePlayMedia;

    /**
     * Set only in the Recording branch, and null for every other widget type, after reset, and at
     * the start of each showInteractionWidget call.
     */
    private SpeechPracticeView speechPracticeView;
    /**
     * Holds the container, item, lecture id and index of the current recording point, so the point
     * can be looked up again once permission is granted; it is null whenever speechPracticeView is
     * null.
     */
    private RecordingConfig recordingConfig;

    public InteractionPointController(FragmentActivity activity, SpeechPracticeView.ContinuePlayCallback continuePlayMedia) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(continuePlayMedia, "continuePlayMedia");
        this.activity = activity;
        this.continuePlayMedia = continuePlayMedia;
    }

    /**
     * True only when PermissionHelper reports both the record and the storage permission for the
     * activity.
     */
    private boolean canShowInteraction() {
        return PermissionHelper.getInstance().hasRecordPermission(this.activity) &&
                PermissionHelper.getInstance().hasStoragePermission(this.activity);
    }

    /**
     * Does nothing when no recording point is stored. The local copy makes the callback use the
     * config current at request time, even if reset or a new widget clears the field before the
     * result arrives.
     */
    private void registerCallback() {
        RecordingConfig record = this.recordingConfig;
        if (record == null) {
            return;
        }
        PermissionHelper.getInstance().requestRecordPermission(this.activity, granted -> showPointWidget(record, this, granted));
    }

    /**
     * Acts only when success is true. It walks config, interaction config, points list and index
     * from the captured record, and returns silently at the first null. It reads
     * controller.speechPracticeView at callback time, so a reset or a non-recording widget shown
     * meanwhile leaves it null and nothing is shown.
     */
    private static final void showPointWidget(RecordingConfig record, InteractionPointController controller, boolean success) {
        if (success) {
            Config conf = record.getLectureFunctionItem().getConf();
            MainBookList.GuidInteraction interactionConf = conf == null ? null : conf.getInteractionConf();
            if (interactionConf == null) {
                return;
            }
            ArrayList<MainBookList.PointConfig> pointsConfig = interactionConf.getPointsConfig();
            if (pointsConfig == null) {
                return;
            }
            // getOrNull yields null for an index outside the list: with three points, index 3 or
            // -1 gives null and the method returns.
            MainBookList.PointConfig config = (MainBookList.PointConfig) CollectionsKt.getOrNull(pointsConfig, record.getIndex());
            if (config == null) {
                return;
            }
            SpeechPracticeView speechPracticeView = controller.speechPracticeView;
            if (speechPracticeView == null) {
                return;
            }
            speechPracticeView.showPoint(config, record.getLectureId());
        }
    }

    /**
     * Re-runs the permission request for a stored recording point, but only when its container is
     * visible (0 is View.VISIBLE), a speech view exists and both permissions are already held.
     */
    public final void onPageShown() {
        RecordingConfig record = this.recordingConfig;
        if (record == null || record.getContainer().getVisibility() != 0) {
            return;
        }
        if (this.speechPracticeView == null) {
            return;
        }
        if (!canShowInteraction()) {
            return;
        }
        registerCallback();
    }

    /**
     * Clears only the stored references; views already added to the container stay there.
     */
    public final void reset() {
        this.speechPracticeView = null;
        this.recordingConfig = null;
    }

    public final void showInteractionWidget(FrameLayout container, LectureFunctionItem lectureFunctionItem, long lectureId, int pointIndex, MediaControlView.BreakPointType type) {
        boolean needPermission;
        ViewGroup widget;
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(type, "type");
        // Clearing the container and both fields first means any early return below leaves an
        // empty container and no pending recording state. The container's visibility is left as it
        // was.
        container.removeAllViews();
        this.speechPracticeView = null;
        this.recordingConfig = null;
        if (lectureFunctionItem == null) {
            return;
        }
        Config conf = lectureFunctionItem.getConf();
        MainBookList.GuidInteraction interactionConf = conf == null ? null : conf.getInteractionConf();
        if (interactionConf == null) {
            return;
        }
        ArrayList<MainBookList.PointConfig> pointsConfig = interactionConf.getPointsConfig();
        if (pointsConfig == null) {
            return;
        }
        // The same index lookup as showPointWidget. An index past the end of the list, or a
        // missing config at any level, shows nothing.
        MainBookList.PointConfig config = (MainBookList.PointConfig) CollectionsKt.getOrNull(pointsConfig, pointIndex);
        if (config == null) {
            return;
        }
        // Recording is the only branch that needs permission and stores state. Its view gets no
        // PointConfig here; showPoint receives it later, in showPointWidget, after the request
        // succeeds.
        if (type == MediaControlView.BreakPointType.Recording) {
            needPermission = true;
            SpeechPracticeView speechPracticeView = new SpeechPracticeView(this.activity);
            speechPracticeView.setContinuePlayMedia(this.continuePlayMedia);
            this.speechPracticeView = speechPracticeView;
            this.recordingConfig = new RecordingConfig(container, lectureFunctionItem, lectureId, pointIndex);
            widget = speechPracticeView;
        } else if (type == MediaControlView.BreakPointType.DRAG_COMPLETION) {
            needPermission = false;
            DragChoiceView dragChoiceView = new DragChoiceView(this.activity);
            dragChoiceView.bindPointConfig(config, this.continuePlayMedia);
            widget = dragChoiceView;
        } else if (type == MediaControlView.BreakPointType.MultipleChoice_new) {
            needPermission = false;
            com.alvevel.yueduying.lecture.widget.MultipleChoiceView multipleChoiceView = new com.alvevel.yueduying.lecture.widget.MultipleChoiceView(this.activity);
            multipleChoiceView.bindPointConfig(config, this.continuePlayMedia);
            widget = multipleChoiceView;
        } else {
            needPermission = false;
            MultipleChoiceView multipleChoiceView2 = new MultipleChoiceView(this.activity);
            multipleChoiceView2.setContinuePlayMedia(this.continuePlayMedia);
            multipleChoiceView2.setPointConfig(config);
            widget = multipleChoiceView2;
        }
        // Both -1 values are MATCH_PARENT, so the widget fills the container in both directions.
        container.addView(widget, new LinearLayout.LayoutParams(-1, -1));
        container.setVisibility(View.VISIBLE);
        // The request starts only after the speech view is added and the container is visible, so
        // a grant can show the point on a mounted view.
        if (needPermission) {
            registerCallback();
        }
    }

    /**
     * Immutable record of which point the speech view belongs to; equals and hashCode cover all
     * four fields.
     */
    private static final class RecordingConfig {
        private final FrameLayout container;
        private final LectureFunctionItem lectureFunctionItem;
        private final long lectureId;
        private final int index;

        public RecordingConfig(FrameLayout container, LectureFunctionItem lectureFunctionItem, long lectureId, int index) {
            Intrinsics.checkNotNullParameter(container, "container");
            Intrinsics.checkNotNullParameter(lectureFunctionItem, "lectureFunctionItem");
            this.container = container;
            this.lectureFunctionItem = lectureFunctionItem;
            this.lectureId = lectureId;
            this.index = index;
        }

        public final FrameLayout getContainer() {
            return this.container;
        }

        public final int getIndex() {
            return this.index;
        }

        public final LectureFunctionItem getLectureFunctionItem() {
            return this.lectureFunctionItem;
        }

        public final long getLectureId() {
            return this.lectureId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RecordingConfig)) {
                return false;
            }
            RecordingConfig that = (RecordingConfig) other;
            // Intrinsics.areEqual is a null-tolerant equals; container and item are compared by
            // their own equals, while id and index are compared by value.
            if (!Intrinsics.areEqual(this.container, that.container)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.lectureFunctionItem, that.lectureFunctionItem)) {
                return false;
            }
            if (this.lectureId != that.lectureId) {
                return false;
            }
            return this.index == that.index;
        }

        @Override
        public int hashCode() {
            // Combines the four field hashes in declaration order with multiplier 31, matching the
            // fields that equals compares.
            return ((((this.container.hashCode() * 31) + this.lectureFunctionItem.hashCode()) * 31) + Long.hashCode(this.lectureId)) * 31 + Integer.hashCode(this.index);
        }

        @Override
        public String toString() {
            return "RecordingConfig(container=" + this.container + ", lectureFunctionItem=" + this.lectureFunctionItem + ", lectureId=" + this.lectureId + ", index=" + this.index + ')';
        }
    }
}

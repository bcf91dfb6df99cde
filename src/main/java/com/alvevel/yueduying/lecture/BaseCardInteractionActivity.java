/*
 * Base activity for lectures with in-video interaction cards. An InteractionPointController is
 * created lazily, and when the media control reports a break point through attachControl, it shows
 * the interaction widget in the container for the stored lecture item and id. Subclasses must call
 * setContainer, and should set the lecture item and id, before any break point arrives. The
 * controller is told when the page resumes and is reset on destroy.
 */
package com.alvevel.yueduying.lecture;

import android.widget.FrameLayout;

import com.alvevel.base.base.BaseScreenKeepOnActivity;
import com.alvevel.base.widget.MediaControlView;
import com.alvevel.base.widget.SpeechPracticeView;
import com.alvevel.yueduying.lecture.manager.InteractionPointController;
import com.alvevel.yueduying.lecture.model.LectureFunctionItem;

import kotlin.Lazy;
import kotlin.LazyKt;

import media.control.ControlAttacher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseCardInteractionActivity extends BaseScreenKeepOnActivity
    implements ControlAttacher, SpeechPracticeView.ContinuePlayCallback {

    /**
     * Built on the first getManager call, with the activity passed as both constructor arguments.
     */
    @NotNull
    private final Lazy managerHolder$delegate = LazyKt.lazy(() -> this.createManager(this));

    private static final InteractionPointController createManager(BaseCardInteractionActivity this$0) {
        return new InteractionPointController(this$0, this$0);
    }

    private final InteractionPointController getManager() {
        InteractionPointController manager = (InteractionPointController) this.managerHolder$delegate.getValue();
        return manager;
    }

    @Nullable
    private LectureFunctionItem lectureItem;
    private long lectureId;
    /**
     * This class never assigns it; subclasses do so through setContainer, and attachControl passes
     * it on unchanged.
     */
    @NotNull
    protected FrameLayout frameContainer;

    @NotNull
    protected final FrameLayout getContainer() {
        FrameLayout container = this.frameContainer;
        return container;
    }

    protected final void setContainer(@NotNull FrameLayout container) {
        this.frameContainer = container;
    }

    @Nullable
    protected final LectureFunctionItem getLectureItem() {
        return this.lectureItem;
    }

    protected final void setLectureItem(@Nullable LectureFunctionItem item) {
        this.lectureItem = item;
    }

    protected final void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    @Override
    public void attachControl(int progress, boolean showWidget, @NotNull MediaControlView.BreakPointType type) {
        // Uses whichever item and id were stored last; lectureId stays 0 if setLectureId was never
        // called.
        this.getManager().showInteractionWidget(this.getContainer(), this.lectureItem, this.lectureId, progress, type);
    }

    @Override
    protected void onDestroy() {
        // Resets the controller before the base class tears the activity down.
        this.getManager().reset();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume; this is usually the first getManager call, which creates the
        // controller.
        this.getManager().onPageShown();
    }
}

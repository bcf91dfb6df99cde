/*
 * Hosts a drag-to-fill exercise: bindPointConfig reads the point's drag configuration and places a
 * background, target slots, draggable choice images and a submit button inside a
 * DragConstraintLayoutView scaled down from a 1920x1080 design. The submit handler compares the
 * child on each slot with the expected choice, plays a right or wrong sound and records the
 * outcome in playState. When that sound completes, onStateChanged either plays a follow-up clip
 * and then calls the turn-end callback, or snaps every placed choice back home and plays a retry
 * clip. The back button and detaching both stop the player and clear TimerManager tags.
 */
package com.alvevel.yueduying.lecture.widget;

import imageloader.GlideImageLoader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.update.TimerManager;

import click.DebouncedClickListener;

import com.alvevel.base.service.model.DragConfig;
import com.alvevel.base.widget.BaseBackTitle2View;
import com.alvevel.base.widget.SpeechPracticeView;
import com.alvevel.base.widget.VideoPlayerHelper;
import com.alvevel.yueduying.lecture.model.MainBookList;
import com.saas.phonics.leap.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragChoiceView extends ConstraintLayout implements VideoPlayerHelper.StateListener {

    /**
     * Tag for TimerManager entries; onDetachedFromWindow removes whatever is still registered
     * under it.
     */
    private static String checkMediaTag = "check_media_tag";
    /**
     * Timer tag cleared both by the back button and on detach.
     */
    private static String animChoiceTag = "anim_choice_tag";
    private VideoPlayerHelper audioPlayer;
    /**
     * Maps each choice's first target index to that choice's view; the submit handler looks it up
     * with the loop index of each slot, so the choice expected on slot i must list i first.
     */
    private Map choiceViewsByIndex;
    private BaseBackTitle2View backTitle;
    private DragConstraintLayoutView dragRoot;
    /**
     * State 3 is set once the retry clip starts; on completion onStateChanged acts only on 1 and
     * 2.
     */
    private int playState = 0; // 0 normal 1 answer right 2 answer error 3 retry prompt playing
    SpeechPracticeView.ContinuePlayCallback completionListener;
    MainBookList.PointConfig pointConfig;

    public DragChoiceView(Context context) {
        super(context);
        audioPlayer = new VideoPlayerHelper();
        initView();
    }

    /**
     * Builds an ImageView of the image's configured size, placed by margins so its center lands on
     * targetPos; a null targetPos puts its top-left at 0,0. Example: center (960, 540) with a
     * 200x100 image gives margins 860 and 490. The placeholder drawable shows until Glide loads
     * the URL. The same top-left rectangle is handed to dragRoot as the view's home, where a
     * released view with no slot settles back.
     */
    private View createChoiceView(DragConfig.Size targetPos, DragConfig.Img img, boolean dragEnable) {
        ImageView imageView = new ImageView(dragRoot.getContext());
        imageView.setImageResource(R.drawable.ic_challenge_setting_tips);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(img.getSize().getW(), img.getSize().getH());
        int left = 0;
        int top = 0;
        if (targetPos != null) {
            left = targetPos.getX() - img.getSize().getW() / 2;
            top = targetPos.getY() - img.getSize().getH() / 2;
        }
        // Both constraints point at the parent (id 0), so the margins act as absolute offsets from
        // dragRoot's top-left.
        layoutParams.leftToLeft = 0;
        layoutParams.topToTop = 0;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        GlideImageLoader.loadImageSimple(imageView.getContext(), img.getUrl(),imageView);
        imageView.setLayoutParams(layoutParams);
        DragConfig.Size s1 = new DragConfig.Size(layoutParams.leftMargin, layoutParams.topMargin, img.getSize().getW(), img.getSize().getH());
        dragRoot.addDraggableView(imageView, dragEnable, s1);
        return imageView;
    }

    /**
     * Turns a center-based target into the top-left rectangle dragRoot tests drops against; e.g.
     * center (500, 300) with size 240x120 gives left 380, top 240.
     */
    private void addTargetSlot(DragConfig.Size size) {
        int left = 0;
        int top = 0;
        if (size != null) {
            left = size.getX() - size.getW() / 2;
            top = size.getY() - size.getH() / 2;
        }
        DragConfig.Size s = new DragConfig.Size(left, top, size.getW(), size.getH());
        dragRoot.addTarget(s);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.drag_choice_anim_view, this);
        dragRoot = (DragConstraintLayoutView) findViewById(R.id.dragRoot);
        backTitle = (BaseBackTitle2View) findViewById(R.id.backTitle);
        // scale the 1920x1080 layout to fit the screen
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float widthScale = dm.widthPixels / 1920f;
        float heightScale = dm.heightPixels / 1080f;
        // The smaller ratio wins so the whole design stays visible; e.g. a 2340x1080 screen gives
        // 1.22 and 1.0, so both axes scale by 1.0.
        if (widthScale < heightScale) {
            dragRoot.setScaleX(widthScale);
            dragRoot.setScaleY(widthScale);
        } else {
            dragRoot.setScaleX(heightScale);
            dragRoot.setScaleY(heightScale);
        }
        audioPlayer.setStateListener(this);
        backTitle.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                // Ends the turn first, then drops the listener so no later completion from this
                // player reaches onStateChanged, and frees the player.
                completionListener.onTurnEnd();
                audioPlayer.setStateListener(null);
                audioPlayer.pause();
                audioPlayer.release();
                TimerManager.INSTANCE.removeTag(animChoiceTag);
            }
        });
        // Setting a listener makes this view clickable, so taps on empty areas are consumed here
        // instead of reaching views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Ignore empty click;
            }
        });
    }

    @Override
    public void onStateChanged(VideoPlayerHelper.PlayState state) {
        if (state == VideoPlayerHelper.PlayState.COMPLETE) {
            if (playState == 1) {
                playState = 0;
                audioPlayer.loadAsset(getContext(), "speak_perfect_audio.mp3");
                // Replacing this view as listener means the clip's completion calls onTurnEnd
                // directly instead of passing through the playState checks again.
                audioPlayer.setStateListener(new VideoPlayerHelper.StateListener() {
                    @Override
                    public void onStateChanged(VideoPlayerHelper.PlayState state) {
                        if (state == VideoPlayerHelper.PlayState.COMPLETE) {
                            completionListener.onTurnEnd();
                        }
                    }
                });
            } else if (playState == 2) {
                dragRoot.snapBackTargets();
                audioPlayer.loadAsset(getContext(), "keep_trying_audio.mp3");
                playState = 3;
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TimerManager.INSTANCE.removeTag(checkMediaTag);
        TimerManager.INSTANCE.removeTag(animChoiceTag);
        audioPlayer.setStateListener(null);
        audioPlayer.release();
    }

    /**
     * Builds the exercise in draw order: background first, then slots, then draggable choices,
     * then the submit button, since each later child is drawn above the earlier ones. Only choices
     * are passed with dragging enabled.
     */
    public void bindPointConfig(MainBookList.PointConfig pointConfig, SpeechPracticeView.ContinuePlayCallback listener) {
        completionListener = listener;
        this.pointConfig = pointConfig;
        choiceViewsByIndex = new HashMap();
        createChoiceView(null,  pointConfig.getDragCompletionConf().getBgImg(), false);
        List<DragConfig.Size> targets = pointConfig.getDragCompletionConf().getTargets();
        for (int i = 0; i < targets.size(); i++) {
            addTargetSlot(targets.get(i));
        }
        List<DragConfig.Choice> choices = pointConfig.getDragCompletionConf().getChoices();
        for (int i = 0; i < choices.size(); i++) {
            DragConfig.Choice choice = choices.get(i);
            View view = createChoiceView(choice.getLocation(), choice.getImg(), true);
            if (choice.getTargetIndexes() != null && choice.getTargetIndexes().size() > 0) {
                choiceViewsByIndex.put(choice.getTargetIndexes().get(0), view);
            }
        }
        DragConfig.Choice submit = pointConfig.getDragCompletionConf().getSubmitBtn();
        View vSubmit = createChoiceView(submit.getLocation(),  submit.getImg(), false);
        vSubmit.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {

                // targetMap holds one entry per occupied slot, so a smaller size means some slot
                // is still empty, which is scored as a wrong answer.
                if (dragRoot.getTargetList().size() != dragRoot.getTargetMap().size()) {
                    audioPlayer.loadAsset(getContext(), "video_class_multi_choice_error.mp3");
                    playState = 2;
                    return;
                }
                // Every slot i must hold exactly the view registered under key i; one mismatch
                // makes the whole answer wrong.
                boolean allRight = true;
                List<DragConfig.Size> list = dragRoot.getTargetList();
                for (int i = 0; i < list.size(); i++) {
                    DragConfig.Size coord = list.get(i);
                    View view1 = dragRoot.getTargetMap().get(coord);
                    View correctView = ((View)choiceViewsByIndex.get(i));
                    if (view1 != correctView) {
                        allRight = false;
                    }
                }
                if (allRight) {
                    audioPlayer.loadAsset(getContext(), "video_class_multi_choice_right.mp3");
                    playState = 1;
                } else {
                    audioPlayer.loadAsset(getContext(), "video_class_multi_choice_error.mp3");
                    playState = 2;
                }
            }
        });
    }


}

/*
 * Shows two to four tappable answer images along the bottom of a 1920x1080 design scaled to the
 * screen; sizes and left offsets come from fixed tables chosen by the configured width and the
 * number of choices. A tap plays a right or wrong sound and swaps in the matching drawable, with
 * state blocking further taps until that sound completes. On completion, a wrong answer restores
 * the normal drawable and reopens taps, while a right answer runs the fade animator and then ends
 * the turn through a TimerManager one-shot.
 */
package com.alvevel.yueduying.lecture.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.update.FadeAnimator;
import app.update.TimerManager;

import com.alvevel.base.service.model.MulChoiceNewConfig;
import com.alvevel.base.widget.SpeechPracticeView;
import com.alvevel.base.widget.VideoPlayerHelper;
import com.alvevel.yueduying.lecture.model.ChoiceResInfo;
import com.alvevel.yueduying.lecture.model.MainBookList;
import com.saas.phonics.leap.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleChoiceView extends ConstraintLayout implements VideoPlayerHelper.StateListener {

    private FrameLayout frameRoot;
    private ImageView lastClickedView;
    /**
     * Holds two kinds of int arrays under string keys: "<width>_<count>" maps to the left offsets
     * for that many choices, and "<width>_<letter>" to a choice's drawable triple.
     */
    private Map choiceResMap = new HashMap();
    private VideoPlayerHelper audioPlayer;
    private FadeAnimator mediaHelper;

    /**
     * Each triple is indexed 0 normal, 1 right answer, 2 wrong answer, as the click handler and
     * onStateChanged read it; rows 1, 2 and 3 belong to widths 170, 240 and 280.
     */
    private static int[] choiceA1Res = new int[]{R.drawable.choice_a_1, R.drawable.choice_right_a_1, R.drawable.choice_error_a_1};
    private static int[] choiceB1Res = new int[]{R.drawable.choice_b_1, R.drawable.choice_right_b_1, R.drawable.choice_error_b_1};
    private static int[] choiceC1Res = new int[]{R.drawable.choice_c_1, R.drawable.choice_right_c_1, R.drawable.choice_error_c_1};
    private static int[] choiceD1Res = new int[]{R.drawable.choice_d_1, R.drawable.choice_right_d_1, R.drawable.choice_error_d_1};

    private static int[] choiceA2Res = new int[]{R.drawable.choice_a_2, R.drawable.choice_right_a_2, R.drawable.choice_error_a_2};
    private static int[] choiceB2Res = new int[]{R.drawable.choice_b_2, R.drawable.choice_right_b_2, R.drawable.choice_error_b_2};
    private static int[] choiceC2Res = new int[]{R.drawable.choice_c_2, R.drawable.choice_right_c_2, R.drawable.choice_error_c_2};
    private static int[] choiceD2Res = new int[]{R.drawable.choice_d_2, R.drawable.choice_right_d_2, R.drawable.choice_error_d_2};

    private static int[] choiceA3Res = new int[]{R.drawable.choice_a_3, R.drawable.choice_right_a_3, R.drawable.choice_error_a_3};
    private static int[] choiceB3Res = new int[]{R.drawable.choice_b_3, R.drawable.choice_right_b_3, R.drawable.choice_error_b_3};
    private static int[] choiceC3Res = new int[]{R.drawable.choice_c_3, R.drawable.choice_right_c_3, R.drawable.choice_error_c_3};
    private static int[] choiceD3Res = new int[]{R.drawable.choice_d_3, R.drawable.choice_right_d_3, R.drawable.choice_error_d_3};

    //width , height
    private static int[] size170 = new int[]{170, 88};
    private static int[] size240 = new int[]{240, 120};
    private static int[] size280 = new int[]{280, 120};

    /**
     * Left margins in design pixels, one per choice, picked by choice width and choice count.
     */
    private static int[] positions170Two = new int[]{588, 1159};
    private static int[] positions240Two = new int[]{569, 1109};
    private static int[] positions280Two = new int[]{530, 1110};

    private static int[] positions170Three = new int[]{504, 875, 1246};
    private static int[] positions240Three = new int[]{399, 839, 1279};
    private static int[] positions280Three = new int[]{360, 820, 1280};

    private static int[] positions170Four = new int[]{408, 719, 1030, 1341};
    private static int[] positions240Four = new int[]{299, 659, 1019, 1379};
    private static int[] positions280Four = new int[]{219, 619, 1019, 1419};


    private static String animChoiceTag = "anim_choice_tag";
    private static String checkMediaTag = "check_media_tag";

    /**
     * Taps are accepted only in state 0; after a right answer the state stays 1, so the choices
     * stay locked for the rest of the turn.
     */
    private int state = 0; // 0 normal 1 answer right 2 answer error

    SpeechPracticeView.ContinuePlayCallback completionListener;
    MainBookList.PointConfig pointConfig;

    public MultipleChoiceView(Context context) {
        super(context);
        audioPlayer = new VideoPlayerHelper();
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.mul_choice_new_view, this);
        frameRoot = (FrameLayout) findViewById(R.id.frameRoot);
        // Wraps this whole view; onStateChanged runs it after a right answer, and taps are ignored
        // while it is animating.
        mediaHelper = new FadeAnimator(this);
        // scale the 1920x1080 layout to fit the screen
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float widthScale = dm.widthPixels / 1920f;
        float heightScale = dm.heightPixels / 1080f;
        // The smaller ratio wins so the whole design stays visible; e.g. a 2340x1080 screen gives
        // 1.22 and 1.0, so both axes scale by 1.0.
        if (widthScale < heightScale) {
            frameRoot.setScaleX(widthScale);
            frameRoot.setScaleY(widthScale);
        } else {
            frameRoot.setScaleX(heightScale);
            frameRoot.setScaleY(heightScale);
        }
        audioPlayer.setStateListener(this);
        // Setting a listener makes this view clickable, so taps outside the choices are consumed
        // here instead of reaching views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Ignore empty click;
            }
        });
        // The tables must be filled before bindPointConfig builds keys into them.
        registerChoiceResources();
    }

    private void registerChoiceResources() {
        choiceResMap.put("170_2", positions170Two);
        choiceResMap.put("240_2", positions240Two);
        choiceResMap.put("280_2", positions280Two);
        choiceResMap.put("170_3", positions170Three);
        choiceResMap.put("240_3", positions240Three);
        choiceResMap.put("280_3", positions280Three);
        choiceResMap.put("170_4", positions170Four);
        choiceResMap.put("240_4", positions240Four);
        choiceResMap.put("280_4", positions280Four);

        choiceResMap.put("170_A", choiceA1Res);
        choiceResMap.put("170_B", choiceB1Res);
        choiceResMap.put("170_C", choiceC1Res);
        choiceResMap.put("170_D", choiceD1Res);
        choiceResMap.put("240_A", choiceA2Res);
        choiceResMap.put("240_B", choiceB2Res);
        choiceResMap.put("240_C", choiceC2Res);
        choiceResMap.put("240_D", choiceD2Res);
        choiceResMap.put("280_A", choiceA3Res);
        choiceResMap.put("280_B", choiceB3Res);
        choiceResMap.put("280_C", choiceC3Res);
        choiceResMap.put("280_D", choiceD3Res);
    }

    /**
     * Maps positions 0 to 3 to the letters A to D; any other index falls back to A.
     */
    private String indexToLetter(int index) {
        if (index == 0) {
            return "A";
        } else if (index == 1) {
            return "B";
        } else if (index == 2) {
            return "C";
        } else if (index == 3) {
            return "D";
        }
        return "A";
    }

    /**
     * Returns {width, height} for a supported size; any other value gets the 170 layout.
     */
    private int[] sizeToLayout(int size) {
        if (size == 170) {
            return size170;
        } else if (size == 240) {
            return size240;
        } else if (size == 280) {
            return size280;
        }
        return size170;
    }

    @Override
    public void onStateChanged(VideoPlayerHelper.PlayState state) {
        if (state == VideoPlayerHelper.PlayState.COMPLETE) {
            if (this.state == 1) {
                mediaHelper.setListener(new FadeAnimator.AnimationListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {
                        // Runs once through TimerManager with 1000 and animChoiceTag; the tag lets
                        // onDetachedFromWindow cancel it if the view goes away first.
                        TimerManager.INSTANCE.postOnce(new kotlin.jvm.functions.Function0() {
                            @Override
                            public kotlin.Unit invoke() {
                                completionListener.onTurnEnd();
                                TimerManager.INSTANCE.removeTag(animChoiceTag);
                                return null;
                            }
                        }, 1000, animChoiceTag);

                    }
                });
                mediaHelper.animate(false);
            } else if (this.state == 2) {
                // The tag set in bindPointConfig carries the choice's drawables; restoring entry 0
                // and state 0 lets the learner pick again.
                ChoiceResInfo info = (ChoiceResInfo) lastClickedView.getTag();
                lastClickedView.setImageResource(info.getResArr()[0]);
                this.state = 0;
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

    public void bindPointConfig(MainBookList.PointConfig pointConfig, SpeechPracticeView.ContinuePlayCallback listener) {
        completionListener = listener;
        this.pointConfig = pointConfig;
        MulChoiceNewConfig config = pointConfig.getMultipleChoiceNewConf();
        List<MulChoiceNewConfig.Choice> choices = config.getChoice_options();
        int size = config.getSize();
        int bottom = config.getBottom_distance();
        int length = choices.size();
        int[] layoutResArr = sizeToLayout(size);
        // The key uses the normalized width, so an unsupported size still finds the 170 table;
        // e.g. size 240 with 3 choices reads "240_3", giving lefts 399, 839 and 1279.
        int[] posArr = (int[]) choiceResMap.get(layoutResArr[0] + "_" + length);
        List<ChoiceResInfo> infos = new ArrayList<>();
        for (int i = 0; i < choices.size(); i++) {
            MulChoiceNewConfig.Choice choice = choices.get(i);
            ChoiceResInfo info = new ChoiceResInfo();
            info.setBottom(bottom);
            info.setWidth(layoutResArr[0]);
            info.setHeight(layoutResArr[1]);
            info.setLeft(posArr[i]);
            // Index is 1-based to match correct_index: correct_index 2 marks the second choice, B.
            info.setIndex(i + 1);
            info.setCorrectIndex(config.getCorrect_index());
            info.setResArr((int[]) choiceResMap.get(layoutResArr[0] + "_" + indexToLetter(i)));
            infos.add(info);
        }
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a sound's result is pending or the fade is running, so one
                // answer cannot be judged twice.
                if (state != 0 || mediaHelper.isAnimating()) {
                    return;
                }
                ImageView imageView = (ImageView) view;
                lastClickedView = imageView;
                ChoiceResInfo info = (ChoiceResInfo) view.getTag();
                boolean isCorrect = info.getCorrectIndex() == info.getIndex();
                if (isCorrect) {
                    audioPlayer.loadAsset(getContext(), "video_class_multi_choice_right.mp3");
                    state = 1;
                    imageView.setImageResource(info.getResArr()[1]);
                } else {
                    audioPlayer.loadAsset(getContext(), "video_class_multi_choice_error2.mp3");
                    state = 2;
                    imageView.setImageResource(info.getResArr()[2]);
                }
            }
        };
        for (int i = 0; i < length; i++) {
            ImageView image = new ImageView(frameRoot.getContext());
            ChoiceResInfo info = infos.get(i);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(info.getWidth(), info.getHeight());
            layoutParams.leftMargin = info.getLeft();
            // Bottom distance is measured up from the 1080 design height: bottom 100 with height
            // 120 gives topMargin 860.
            layoutParams.topMargin = 1080 - info.getBottom() - info.getHeight();
            image.setImageResource(info.getResArr()[0]);
            image.setTag(info);
            image.setOnClickListener(clickListener);
            frameRoot.addView(image, layoutParams);
        }
    }

}

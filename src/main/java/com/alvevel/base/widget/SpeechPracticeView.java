/*
 * Runs one spoken practice turn: showPoint plays a prompt clip, and when it completes, recording
 * starts one second later with a countdown taken from the point's recording timeout. When the
 * countdown ends, the recording is stopped and uploaded. The score callback then shows a score, an
 * icon and a feedback clip chosen by score band, and finishTurn resets the views and tells the
 * ContinuePlayCallback the turn ended. currentState decides what a clip's completion means, while
 * turnEnabled and awaitingTurn gate when finishTurn acts and whether a recording gets scheduled.
 * Every timer goes through TimerManager under a string tag, so each can be removed by tag, as
 * onDetachedFromWindow does.
 */
package com.alvevel.base.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.base.service.model.VoiceScoreResult;
import com.alvevel.yueduying.lecture.manager.MediaBreakTrackManager;
import com.alvevel.yueduying.lecture.model.MainBookList;
import com.saas.phonics.leap.R;

import java.util.List;

import databinding.MediaTrackAnimBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import app.update.TimerManager;

public final class SpeechPracticeView extends LinearLayout implements MediaBreakTrackManager.VoiceScoreListener, TimerManager.TimerListener, VideoPlayerHelper.StateListener {
    /**
     * Feedback clips loaded by onScoreResult, picked by audioIndex, so a valid index runs from 0
     * to 5.
     */
    private final String[] audioFiles = {"nice_try_audio.mp3", "keep_trying_audio.mp3", "speak_great_audio.mp3", "speak_perfect_audio.mp3", "speak_louder_audio.mp3", "speak_good_audio.mp3"};
    /**
     * Score icons indexed by iconIndex; onScoreResult reads this array without a check, and every
     * score branch sets iconIndex to a value in range.
     */
    private final Integer[] iconResIds = {Integer.valueOf(R.drawable.class_nice_try), Integer.valueOf(R.drawable.class_keep_trying), Integer.valueOf(R.drawable.class_speak_great), Integer.valueOf(R.drawable.class_speak_perfect), Integer.valueOf(R.drawable.class_speak_louder), Integer.valueOf(R.drawable.class_speak_good), Integer.valueOf(R.drawable.class_speak_again)};
    /**
     * Score label backgrounds indexed by scoreBgIndex: 0 only for a zero score, 1 for scores 1 to
     * 80, 2 for every other score.
     */
    private final Integer[] scoreBgResIds = {Integer.valueOf(R.drawable.class_poor_score_bg), Integer.valueOf(R.drawable.class_good_score_bg), Integer.valueOf(R.drawable.class_perfect_score_bg)};
    private int scoreTier;
    /**
     * -1 means no feedback clip, and onScoreResult loads a clip only when this is not -1.
     */
    private int audioIndex = -1;
    private int secondaryIndex = -1;
    private int iconIndex = -1;
    private int scoreBgIndex = 2;
    private ContinuePlayCallback continuePlayMedia;
    private MainBookList.PointConfig pointConfig;
    /**
     * Set true by onScoreReceived; the mic button acts only while this is true and clears it on
     * use, so each score allows one re-record.
     */
    private boolean micReady = false;
    /**
     * Timer tags, each naming one TimerManager job so that job can be removed or cancelled on its
     * own.
     */
    private final String checkMediaTag = "check_media_tag";
    private final String yourTurnTag = "your_turn_tag";
    private final String countDownTag = "count_down_tag";
    private final String animVoiceTag = "anim_voice_tag";
    /**
     * Read when a clip completes: YOUR_TURN schedules recording, PLAY_RECODE deselects the play
     * button, and PLAY_ANIM_AUDIO may end the turn.
     */
    private PlayState currentState = PlayState.YOUR_TURN;
    /**
     * One player serves the prompt, the feedback clip and playback of the recording; it is
     * released after each completion, and each clip is loaded again with loadAsset.
     */
    private final VideoPlayerHelper audioPlayer = new VideoPlayerHelper();
    private final MediaTrackAnimBinding binding;
    private AnimatorSet pulseAnimator;
    private MediaBreakTrackManager trackManager;
    /**
     * One-shot flag: while true, the next startTurnTimer schedules nothing and then clears it.
     */
    private boolean awaitingTurn;
    /**
     * False only after a zero score; the feedback clip's completion then does not end the turn,
     * and the score animation's end does it after 3 seconds instead.
     */
    private boolean animAudioEnabled;
    /**
     * When false, neither delayed path posts finishTurn, so the turn ends only through a button.
     */
    private boolean autoContinue;
    /**
     * Gate for finishTurn: the buttons set it true just around their call, the mic path sets it
     * false, and onFinish sets it true again.
     */
    private boolean turnEnabled;

    public SpeechPracticeView(Context context) {
        this(context, null);
    }

    public SpeechPracticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.audioPlayer.setStateListener(this);
        // The context is cast to FragmentActivity to get its inflater, so this view must be
        // created with one, and any other context throws ClassCastException. The layout is
        // inflated unattached and added with addView below.
        MediaTrackAnimBinding inflated = MediaTrackAnimBinding.inflate(((FragmentActivity) context).getLayoutInflater(), this, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.binding = inflated;
        this.autoContinue = true;
        this.animAudioEnabled = true;
        this.turnEnabled = true;
        addView(inflated.getRoot());
        // The callback is set before init, so results from trackManager reach onScoreResult,
        // onScoreReceived and onError.
        this.trackManager = new MediaBreakTrackManager();
        this.trackManager.setCallback(this);
        this.trackManager.init(context);
        inflated.ivPlayRecord.setOnClickListener(view -> {
            togglePlayRecord();
        });
        inflated.tvScore.setOnClickListener(view -> {
            togglePlayRecord();
        });
        // Both buttons open the gate for exactly one finishTurn call and then close it again, so a
        // tap ends the turn whatever the gate held before.
        inflated.btnContinue.setOnClickListener(view -> {
            this.turnEnabled = true;
            finishTurn();
            this.turnEnabled = false;
        });
        inflated.btnNext.setOnClickListener(view -> {
            this.turnEnabled = true;
            finishTurn();
            this.turnEnabled = false;
        });
        inflated.btnSkip.setOnClickListener(view -> {
            // Makes this turn's next startTurnTimer call skip scheduling a recording once. The
            // pending recording start, the countdown and any recording are dropped before the turn ends.
            this.awaitingTurn = true;
            TimerManager.INSTANCE.removeTag(this.yourTurnTag);
            TimerManager.INSTANCE.cancelCountdown(this.countDownTag);
            this.trackManager.cancelRecord();
            this.turnEnabled = true;
            finishTurn();
        });
        // Stops the current recording without uploading it, clears the score views and restarts
        // the turn timer. A new recording therefore begins one second later unless awaitingTurn
        // was set.
        inflated.ivRecordeMic.setOnClickListener(view -> {
            if (this.micReady) {
                this.micReady = false;
                this.turnEnabled = false;
                this.trackManager.stopRecord();
                resetViews();
                startTurnTimer();
            }
        });
        // A no-op listener makes the view clickable, so touches stop here.
        inflated.layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
            }
        });
        // Calls onTimeout every second until onDetachedFromWindow removes the tag; it keeps
        // running between turns.
        TimerManager.INSTANCE.postRepeating(new Function0() {
            @Override
            public final Object invoke() {
                return SpeechPracticeView.notifyMediaCheck(SpeechPracticeView.this);
            }
        }, 1000L, this.checkMediaTag);
    }

    /**
     * These static helpers take the view explicitly and return Unit, which the Function0 wrappers
     * need.
     */
    private static Unit notifyMediaCheck(SpeechPracticeView view) {
        ContinuePlayCallback continuePlayCallback = view.continuePlayMedia;
        if (continuePlayCallback != null) {
            continuePlayCallback.onTimeout();
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs one second after the prompt ends. If the point, its recording config or its timeout is
     * null, the countdown label is blank and no countdown starts, so onFinish never stops this
     * recording.
     */
    private static Unit beginRecording(SpeechPracticeView view) {
        MainBookList.RecordingConf recordingConf;
        MainBookList.PointConfig pointConfig = view.pointConfig;
        view.showCountdown((pointConfig == null || (recordingConf = pointConfig.getRecordingConf()) == null) ? null : recordingConf.getTimeout());
        view.trackManager.startRecord();
        TimerManager.INSTANCE.removeTag(view.yourTurnTag);
        return Unit.INSTANCE;
    }

    /**
     * While awaitingTurn is false, this posts beginRecording after 1000 ms. Either way it clears
     * the flag, so after a skip the first call is swallowed and the second one schedules normally.
     */
    private void startTurnTimer() {
        if (!this.awaitingTurn) {
            TimerManager.INSTANCE.postOnce(new Function0() {
                @Override
                public final Object invoke() {
                    return SpeechPracticeView.beginRecording(SpeechPracticeView.this);
                }
            }, 1000L, this.yourTurnTag);
        }
        this.awaitingTurn = false;
    }

    /**
     * Does nothing unless turnEnabled; after the mic path clears the flag, a delayed finish is
     * ignored until a button or onFinish opens it again.
     */
    private void finishTurn() {
        if (this.turnEnabled) {
            resetViews();
            ContinuePlayCallback continuePlayCallback = this.continuePlayMedia;
            if (continuePlayCallback != null) {
                continuePlayCallback.onTurnEnd();
            }
        }
    }

    /**
     * The state is set first, so the clip's completion only resets the button. A tap while audio
     * plays pauses it; otherwise trackManager hands its recording to the player.
     */
    private void togglePlayRecord() {
        this.currentState = PlayState.PLAY_RECODE;
        ImageView imageView = this.binding.ivPlayRecord;
        imageView.setSelected(!imageView.isSelected());
        if (this.audioPlayer.isPlaying()) {
            this.audioPlayer.pause();
        } else {
            this.trackManager.attachToPlayer(this.audioPlayer);
        }
    }

    /**
     * Returns the views to the recording layout: the pulse is stopped, the labels are cleared,
     * Skip is shown, and the score controls are hidden.
     */
    private void resetViews() {
        stopMicPulse();
        this.binding.tvScore.setText("");
        this.binding.tvCountDown.setText("");
        this.binding.tvCountDown.setVisibility(View.VISIBLE);
        this.binding.btnSkip.setVisibility(View.VISIBLE);
        this.binding.btnNext.setVisibility(View.INVISIBLE);
        this.binding.btnContinue.setVisibility(View.INVISIBLE);
        this.binding.tvScore.setVisibility(View.INVISIBLE);
        this.binding.ivPlayRecord.setVisibility(View.INVISIBLE);
        this.binding.ivScoreTip.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns early while a pulse is running, so repeated countdown starts do not stack animators.
     * Each of the three animators runs 700 ms and repeats forever in reverse mode, so the mic
     * grows to 108% and fades to 65% opacity, then returns.
     */
    private void startMicPulse() {
        AnimatorSet animatorSet = this.pulseAnimator;
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        ImageView imageView = this.binding.ivRecordeMic;
        Intrinsics.checkNotNullExpressionValue(imageView, "ivRecordeMic");
        ObjectAnimator duration = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1.0f, 1.08f).setDuration(700L);
        ObjectAnimator duration2 = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 1.0f, 1.08f).setDuration(700L);
        ObjectAnimator duration3 = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1.0f, 0.65f).setDuration(700L);
        for (ObjectAnimator objectAnimator : (List<ObjectAnimator>) CollectionsKt.listOf(new ObjectAnimator[]{duration, duration2, duration3})) {
            objectAnimator.setRepeatCount(-1);
            objectAnimator.setRepeatMode(2);
        }
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(duration, duration2, duration3);
        animatorSet2.start();
        this.pulseAnimator = animatorSet2;
    }

    /**
     * Cancelling leaves the properties at their mid-animation values, so scale and alpha are set
     * back to 1 here.
     */
    private void stopMicPulse() {
        AnimatorSet animatorSet = this.pulseAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        this.pulseAnimator = null;
        ImageView imageView = this.binding.ivRecordeMic;
        imageView.setScaleX(1.0f);
        imageView.setScaleY(1.0f);
        imageView.setAlpha(1.0f);
    }

    /**
     * A null value blanks the label and starts neither the pulse nor the countdown; otherwise the
     * value is shown at once and ticks arrive through onTick.
     */
    private void showCountdown(Integer num) {
        this.binding.tvCountDown.setText(num == null ? "" : String.valueOf(num));
        if (num != null) {
            int intValue = num.intValue();
            startMicPulse();
            TimerManager.INSTANCE.startCountdown(this.countDownTag, intValue, this);
        }
    }

    /**
     * Starts a turn by passing the position and the point's id and content to trackManager,
     * clearing awaitingTurn and playing the prompt in YOUR_TURN state. When that clip completes,
     * startTurnTimer is called.
     */
    public void showPoint(MainBookList.PointConfig config, long position) {
        Intrinsics.checkNotNullParameter(config, "pointConfig");
        this.trackManager.setPosition(position);
        this.trackManager.setDuration(config.getId());
        this.pointConfig = config;
        this.awaitingTurn = false;
        this.currentState = PlayState.YOUR_TURN;
        this.trackManager.setReferenceText(config.getContent());
        VideoPlayerHelper videoPlayerHelper = this.audioPlayer;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        videoPlayerHelper.loadAsset(context, "play_your_turn.mp3");
    }

    @Override
    public void onFinish() {
        stopMicPulse();
        this.turnEnabled = true;
        this.binding.tvCountDown.setVisibility(View.INVISIBLE);
        this.trackManager.stopRecord();
        this.trackManager.uploadRecording();
        TimerManager.INSTANCE.cancelCountdown(this.countDownTag);
    }

    @Override
    public void onError(String str) {
        ContinuePlayCallback continuePlayCallback = this.continuePlayMedia;
        if (continuePlayCallback != null) {
            continuePlayCallback.onMessage(str);
        }
    }

    @Override
    public void onScoreReceived() {
        this.micReady = true;
    }

    @Override
    public void onStateChanged(VideoPlayerHelper.PlayState playState) {
        Intrinsics.checkNotNullParameter(playState, "status");
        if (playState == VideoPlayerHelper.PlayState.COMPLETE) {
            this.audioPlayer.release();
            PlayState state = this.currentState;
            if (state == PlayState.YOUR_TURN) {
                startTurnTimer();
            } else if (state == PlayState.PLAY_RECODE) {
                if (!this.audioPlayer.isPlaying()) {
                    this.binding.ivPlayRecord.setSelected(false);
                }
            } else if (state == PlayState.PLAY_ANIM_AUDIO && this.animAudioEnabled && this.autoContinue) {
                TimerManager.INSTANCE.postOnce(new Function0() {
                    @Override
                    public final Object invoke() {
                        return SpeechPracticeView.finishAnimVoice(SpeechPracticeView.this);
                    }
                }, 2000L, this.animVoiceTag);
            }
        }
    }

    private static Unit finishAnimVoice(SpeechPracticeView speechPracticeView) {
        speechPracticeView.finishTurn();
        TimerManager.INSTANCE.removeTag(speechPracticeView.animVoiceTag);
        return Unit.INSTANCE;
    }

    @Override
    public void onScoreResult(VoiceScoreResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        this.currentState = PlayState.PLAY_ANIM_AUDIO;
        int score = result.getScore();
        // Feedback audio, icon and score background depend on the score band.
        if (score == 0) {
            this.animAudioEnabled = false;
            this.audioIndex = 1;
            this.scoreTier = 0;
            this.secondaryIndex = -1;
            this.iconIndex = 1;
            this.scoreBgIndex = 0;
        } else if (1 <= score && score < 61) {
            this.animAudioEnabled = true;
            this.audioIndex = 1;
            this.scoreTier = 1;
            this.secondaryIndex = -1;
            this.iconIndex = 1;
            this.scoreBgIndex = 1;
        } else if (61 <= score && score < 71) {
            this.animAudioEnabled = true;
            this.audioIndex = 0;
            this.scoreTier = 0;
            this.secondaryIndex = -1;
            this.iconIndex = 0;
            this.scoreBgIndex = 1;
        } else if (71 <= score && score < 81) {
            this.animAudioEnabled = true;
            this.audioIndex = 5;
            this.scoreTier = 2;
            this.secondaryIndex = 5;
            this.iconIndex = 5;
            this.scoreBgIndex = 1;
        } else if (81 <= score && score < 91) {
            this.animAudioEnabled = true;
            this.audioIndex = 2;
            this.scoreTier = 2;
            this.secondaryIndex = 5;
            this.iconIndex = 2;
            this.scoreBgIndex = 2;
        } else {
            this.animAudioEnabled = true;
            this.audioIndex = 3;
            this.scoreTier = 3;
            this.secondaryIndex = 5;
            this.iconIndex = 3;
            this.scoreBgIndex = 2;
        }
        this.binding.tvScore.setBackgroundResource(this.scoreBgResIds[this.scoreBgIndex].intValue());
        this.binding.tvScore.setText(score + "\u5206");
        this.binding.btnSkip.setVisibility(View.INVISIBLE);
        this.binding.btnNext.setVisibility(View.VISIBLE);
        this.binding.btnContinue.setVisibility(View.VISIBLE);
        this.binding.tvScore.setVisibility(View.VISIBLE);
        this.binding.ivPlayRecord.setVisibility(View.VISIBLE);
        // The tip icon is shown while the score animation runs, and both are hidden when it ends.
        // Only when animAudioEnabled is false and autoContinue is on does the end post finishTurn
        // after 3 seconds under the anim voice tag.
        this.binding.scoreAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animation");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animation");
            }

            @Override
            public void onAnimationStart(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animation");
                SpeechPracticeView.this.getIncludeMediaTrackAnimBinding().ivScoreTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animation");
                SpeechPracticeView.this.getIncludeMediaTrackAnimBinding().scoreAnimView.clearAnimation();
                SpeechPracticeView.this.getIncludeMediaTrackAnimBinding().scoreAnimView.setVisibility(View.INVISIBLE);
                SpeechPracticeView.this.getIncludeMediaTrackAnimBinding().ivScoreTip.setVisibility(View.INVISIBLE);
                if (!SpeechPracticeView.this.animAudioEnabled && SpeechPracticeView.this.getAutoContinue()) {
                    TimerManager.INSTANCE.postOnce(new Function0() {
                        @Override
                        public final Object invoke() {
                            SpeechPracticeView.this.finishTurn();
                            TimerManager.INSTANCE.removeTag(SpeechPracticeView.this.animVoiceTag);
                            return Unit.INSTANCE;
                        }
                    }, 3000L, SpeechPracticeView.this.animVoiceTag);
                }
            }
        });
        int i = this.audioIndex;
        if (i != -1) {
            VideoPlayerHelper videoPlayerHelper = this.audioPlayer;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            videoPlayerHelper.loadAsset(context, this.audioFiles[i]);
        }
        this.binding.ivScoreTip.setImageResource(this.iconResIds[this.iconIndex].intValue());
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // One second is added before the whole-second division, so 2500 ms left shows 3 and 400 ms
        // left shows 1.
        long total = millisUntilFinished + 1000;
        if (total >= 1000) {
            this.binding.tvCountDown.setText(String.valueOf(total / 1000));
        }
    }

    public boolean getAutoContinue() {
        return this.autoContinue;
    }

    public ContinuePlayCallback getContinuePlayMedia() {
        return this.continuePlayMedia;
    }

    public MediaTrackAnimBinding getIncludeMediaTrackAnimBinding() {
        return this.binding;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopMicPulse();
        this.trackManager.cancelRecord();
        TimerManager.INSTANCE.removeTag(this.checkMediaTag);
        TimerManager.INSTANCE.removeTag(this.yourTurnTag);
        TimerManager.INSTANCE.removeTag(this.animVoiceTag);
        TimerManager.INSTANCE.cancelCountdown(this.countDownTag);
        this.audioPlayer.release();
    }

    /**
     * Read only when a delayed finish is about to be posted; a finish that is already posted still
     * runs.
     */
    public void setAutoContinue(boolean autoContinue) {
        this.autoContinue = autoContinue;
    }

    public void setContinuePlayMedia(ContinuePlayCallback continuePlayCallback) {
        this.continuePlayMedia = continuePlayCallback;
    }

    /**
     * Hooks for the host: onMessage relays recorder errors, onTimeout fires on the one-second
     * repeating check, and onTurnEnd follows finishTurn's view reset.
     */
    public interface ContinuePlayCallback {
        void onMessage(String str);

        void onTimeout();

        void onTurnEnd();
    }

    /**
     * Records which clip is playing; it is read when a clip completes.
     */
    public enum PlayState {
        YOUR_TURN,
        PLAY_RECODE,
        PLAY_ANIM_AUDIO
    }
}

/*
 * Runs a screen that records the user in audio or video mode, handing capture to a
 * BaseRecordFragment placed in a container and playing the leadVocal track from the resource map
 * through a VoicePlayer. Taps on the mic, mode tabs, finish, re-record, lead-sing and back
 * controls lead into toggleRecord, switchMode or a confirmation dialog. These first pause the
 * player and fragment, then either resume or reset through resetRecordState, resumeRecording and
 * setRecordingState. The shared flags isRecording, hasRecordedTake and showAccompanimentMode
 * decide whether the player restarts. Fragment loading does nothing until readIntentExtras has
 * stored the resource map.
 */
package com.alvevel.yueduying.lecture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import velmerel.BaseRecordFragment;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Reflection;

import com.airbnb.lottie.LottieAnimationView;
import com.alvevel.base.base.BaseScreenKeepOnActivity;
import com.alvevel.base.widget.VoicePlayer;
import com.alvevel.yueduying.lecture.model.SongStageDetail;
import com.alvevel.yueduying.lecture.model.UserWorkDetail;
import com.alvevel.yueduying.lecture.viewmodel.RecordMediaViewModel;
import com.saas.phonics.leap.R;

import app.webview3.PlayerState;

import kotlin.ranges.RangesKt;

import app.binding.RecordMediaBinding;
import app.binding.RecordMediaPadBinding;

import kotlin.Lazy;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import app.ralvira.RalviRaModeSwitchDialog;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public final class SongPKRecordActivity extends BaseScreenKeepOnActivity {
    public static final Companion companion = new Companion();
    /**
     * Source handed to VoicePlayer.load, read from the resource map entry leadVocal; null when
     * there is no map or no such entry.
     */
    private String leadVocal;
    /**
     * Set in onPause only when the player was playing, and consumed by onResume to decide whether
     * to restart.
     */
    private boolean wasRecordingOnPause;
    /**
     * Only one of these two bindings is inflated, chosen by isPad in createContentView; the other
     * stays null.
     */
    private RecordMediaBinding viewBinding;
    private RecordMediaPadBinding padViewBinding;
    private View btnRecordAudioMode;
    private View btnRecordVideoMode;
    private ImageView ivRecordAudioMode;
    private ImageView ivRecordVideoMode;
    private ImageView ivRecordFinish;
    private View tvRecordFinishText;
    private ImageView ivRecordReRecord;
    private View tvRecordReRecordText;
    private View reRecordView;
    private View finishRecordView;
    private LottieAnimationView btnToggleRecord;
    private View llRecordLeadSing;
    private ImageView ivSongPkMic;
    private TextView tvSongPkMic;
    private View btnRecordHelp;
    private View btnBack;
    private Map resourceMap;
    private SongStageDetail stageDetail;
    /**
     * 0 for the audio tab and 1 for the video tab, as set by the mode buttons; starts at 0 to
     * match the fragment that initViews loads.
     */
    private int currentMode;
    /**
     * Mirrors the last setRecordingState call; dialog-cancel paths read it to restore the mic
     * button.
     */
    private boolean isRecording;
    /**
     * True once a take has been started, so toggleRecord resumes rather than starting anew;
     * cleared by resetRecordState.
     */
    private boolean hasRecordedTake;
    private VoicePlayer audioPlayer;
    /**
     * Stays 0 until the view model publishes a user work; loadRecordFragment forwards only
     * positive values.
     */
    private long userWorkId;
    private final Lazy viewModel;
    /**
     * Decides whether resumeRecording starts the player; starts true and is flipped by
     * onLeadSingToggle.
     */
    private boolean showAccompanimentMode;

    public SongPKRecordActivity() {
        SongPKRecordActivity$ViewModelFactoryProvider factoryProducer = new SongPKRecordActivity$ViewModelFactoryProvider(this);
        // The view model is resolved on first getValue from this activity's store and default
        // factory; the extras provider gets no custom source, so it uses the activity's default
        // extras.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(RecordMediaViewModel.class), new SongPKRecordActivity$ViewModelStoreOwnerProvider(this), factoryProducer, new SongPKRecordActivity$CreationExtrasProvider(null, this));
        showAccompanimentMode = true;
    }

    /**
     * True shows the fixed accompaniment text with the music icon; false shows the lead-sing
     * string with the mic icon.
     */
    private final void updateLeadSingLabel(boolean showAccompaniment) {
        if (showAccompaniment) {
            this.tvSongPkMic.setText("伴奏");
            this.ivSongPkMic.setImageResource(R.drawable.ic_song_pk_music);
        } else {
            this.tvSongPkMic.setText(R.string.lecture_song_record_lead_sing);
            this.ivSongPkMic.setImageResource(R.drawable.ic_song_pk_mic);
        }
    }

    private final void setControlsEnabled(boolean enabled) {
        // Disabled controls are dimmed to 45% opacity rather than hidden.
        float alpha = enabled ? 1.0f : 0.45f;

        // Only the two container views lose enabled and clickable, so taps are blocked there;
        // their icons and texts below are merely dimmed.
        for (View view : (List<View>) CollectionsKt.listOf(new View[]{this.finishRecordView, this.reRecordView})) {
            view.setEnabled(enabled);
            view.setClickable(enabled);
        }

        for (View view : (List<View>) CollectionsKt.listOf(new View[]{this.ivRecordFinish, this.tvRecordFinishText, this.ivRecordReRecord, this.tvRecordReRecordText})) {
            view.setAlpha(alpha);
        }
    }

    private final void updateModeTabs(int mode) {
        // Any mode other than 1 is drawn as the audio tab.
        boolean isVideo = mode == 1;
        this.btnRecordAudioMode.setBackgroundResource(isVideo ? android.R.color.transparent : R.drawable.bg_song_record_gradient);
        this.btnRecordVideoMode.setBackgroundResource(isVideo ? R.drawable.bg_song_record_gradient : android.R.color.transparent);
        this.ivRecordAudioMode.setImageResource(isVideo ? R.drawable.ic_song_pk_music : R.drawable.ic_song_pk_music_selected);
        this.ivRecordVideoMode.setImageResource(isVideo ? R.drawable.ic_song_pk_video_selected : R.drawable.ic_song_pk_video);
        // Reapplies the finish and re-record state from hasRecordedTake, which applyMode has just
        // cleared.
        setControlsEnabled(this.hasRecordedTake);
    }

    /**
     * Returns null when the container is empty or holds another fragment type, so callers check
     * for null before use.
     */
    private final BaseRecordFragment getCurrentRecordFragment() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        if (fragment instanceof BaseRecordFragment) {
            return (BaseRecordFragment) fragment;
        }
        return null;
    }

    private final int getFragmentContainerId() {
        // Depends on createContentView having inflated the binding that matches isPad.
        return isPad() ? this.padViewBinding.fragmentContainer.getId() : this.viewBinding.flFragmentContainer.getId();
    }

    private final RecordMediaViewModel getRecordViewModel() {
        return (RecordMediaViewModel) this.viewModel.getValue();
    }

    private final void startPlayer() {
        BaseRecordFragment fragment = this.getCurrentRecordFragment();
        // The fragment's playback position is clamped to at least 0 and narrowed to int, so -120
        // becomes 0; with no fragment it is 0, and volume defaults to 1.0.
        int pos = fragment != null ? (int) RangesKt.coerceAtLeast(fragment.getPlaybackPosition(), 0L) : 0;
        BaseRecordFragment volumeFragment = this.getCurrentRecordFragment();
        float volume = volumeFragment != null ? volumeFragment.getVolume() : 1.0f;
        // The first call builds a player; later calls reuse it, applying the fresh volume and
        // seeking before play.
        if (this.audioPlayer == null) {
            // With audioPlayer already null, this only resets the lead-sing label to its mic look.
            this.releasePlayer();
            VoicePlayer player = new VoicePlayer();
            BooleanRef initialPlaybackStarted = new BooleanRef();
            // The position is captured now, and the shared BooleanRef makes the listener seek
            // there only the first time it fires for this player.
            player.setCompletionListener(mp -> seekOnFirstCallback(initialPlaybackStarted, player, pos, player.getState()));
            player.load(this, this.leadVocal);
            player.setVolume(volume);
            this.audioPlayer = player;
        } else {
            if (this.audioPlayer != null) {
                this.audioPlayer.setVolume(volume);
            }
            if (this.audioPlayer != null) {
                this.audioPlayer.seekTo(pos);
            }
            if (this.audioPlayer != null) {
                this.audioPlayer.play();
            }
        }
    }

    // Seeks to the recording position only on the first callback after the player is created
    private static final void seekOnFirstCallback(BooleanRef initialPlaybackStarted, VoicePlayer player, int position, PlayerState state) {
        if (!initialPlaybackStarted.element) {
            initialPlaybackStarted.element = true;
            player.seekTo(position);
        }
    }

    private static final void UbtTraceClick$lambda_0(SongPKRecordActivity this$0, View view) {
        this$0.switchMode(0);
    }

    private static final void UbtTraceClick$lambda_1(SongPKRecordActivity this$0, View view) {
        this$0.switchMode(1);
    }

    private static final void UbtTraceClick$lambda_2(SongPKRecordActivity this$0, View view) {
        this$0.reRecordWithCountdown();
    }

    private static final void UbtTraceClick$lambda_3(SongPKRecordActivity this$0, View view) {
        this$0.onFinishRecordClick();
    }

    private static final void UbtTraceClick$lambda_4(SongPKRecordActivity this$0, View view) {
        this$0.restartPlaybackWithCountdown();
    }

    /**
     * The help button's handler does nothing.
     */
    private static final void UbtTraceClick$lambda_5(View view) {
    }

    private static final void UbtTraceClick$lambda_6(SongPKRecordActivity this$0, View view) {
        this$0.toggleRecord();
    }

    private static final void UbtTraceClick$lambda_7(SongPKRecordActivity this$0, View view) {
        this$0.onLeadSingToggle();
    }

    /**
     * Stores the id from the view model and passes it to the fragment already shown; fragments
     * loaded later receive it in loadRecordFragment.
     */
    private static final Unit UbtTraceClick$lambda_8(SongPKRecordActivity this$0, UserWorkDetail detail) {
        this$0.userWorkId = detail.getUserWorkId();
        BaseRecordFragment fragment = this$0.getCurrentRecordFragment();
        if (fragment != null) {
            fragment.setUserWorkId(this$0.userWorkId);
        }
        return Unit.INSTANCE;
    }

    /**
     * Target of the post in bindListeners.
     */
    private static final void handleSingleInvoke$lambda_9(SongPKRecordActivity this$0) {
        this$0.toggleRecord();
    }

    /**
     * Stops and drops the player, so the next startPlayer builds a fresh one and reloads
     * leadVocal.
     */
    private final void releasePlayer() {
        VoicePlayer player = this.audioPlayer;
        if (player != null) {
            player.stop();
        }
        this.audioPlayer = null;
        this.updateLeadSingLabel(false);
    }

    /**
     * Clears the take flag, disables finish and re-record, and shows the idle mic; the fragment
     * and player are left untouched.
     */
    public final void resetRecordState() {
        this.hasRecordedTake = false;
        this.setControlsEnabled(false);
        this.setRecordingState(false);
    }

    /**
     * Starts the player only in accompaniment mode, then sets isRecording true whatever its
     * previous value.
     */
    public final void resumeRecording() {
        if (this.showAccompanimentMode) {
            this.startPlayer();
        }
        this.setRecordingState(true);
    }

    /**
     * Bound to the back button: pauses playback and capture, then opens a mode-2 dialog whose
     * callbacks capture this fragment, which may be null.
     */
    private final void restartPlaybackWithCountdown() {
        this.pausePlayer();
        BaseRecordFragment currentRecordFragment = this.getCurrentRecordFragment();

        if (currentRecordFragment != null) {
            currentRecordFragment.pauseRecord();
        }

        new RalviRaModeSwitchDialog().setMode(2).setCancelListener(() -> onRestartPlaybackDialogCancelled(currentRecordFragment, this)).setConfirmListener(() -> onRestartPlaybackDialogConfirmed(this, currentRecordFragment)).show(this);
    }

    /**
     * Reapplies the stored state to the button, then resumeRecording turns recording on, so after
     * cancelling the screen is left recording.
     */
    private static final Unit onRestartPlaybackDialogCancelled(BaseRecordFragment currentFragment, SongPKRecordActivity this$0) {
        if (currentFragment != null) {
            currentFragment.resumeAfterDialog();
        }
        this$0.setRecordingState(this$0.isRecording);
        this$0.resumeRecording();
        return Unit.INSTANCE;
    }

    /**
     * Resets the controls, discards the take and closes the screen.
     */
    private static final Unit onRestartPlaybackDialogConfirmed(SongPKRecordActivity this$0, BaseRecordFragment currentFragment) {
        this$0.resetRecordState();
        if (currentFragment != null) {
            currentFragment.discardRecord();
        }
        this$0.finish();
        return Unit.INSTANCE;
    }

    /**
     * An incomplete take first gets a mode-5 confirmation; a complete take is finished at once,
     * leaving finish and re-record enabled and the mic idle.
     */
    private final void onFinishRecordClick() {
        this.pausePlayer();

        BaseRecordFragment currentFragment = this.getCurrentRecordFragment();

        if (currentFragment == null) {
            return;
        }

        if (!currentFragment.isRecordComplete()) {
            this.startRecordingWithCountdown(currentFragment);
            return;
        }

        this.setControlsEnabled(true);
        this.setRecordingState(false);
        currentFragment.finishRecord();
    }

    /**
     * Returns without a dialog when no record fragment is shown; otherwise capture is paused
     * behind a mode-1 dialog.
     */
    private final void reRecordWithCountdown() {
        this.pausePlayer();
        BaseRecordFragment currentFragment = this.getCurrentRecordFragment();

        if (currentFragment == null) {
            return;
        }

        currentFragment.pauseRecord();
        new RalviRaModeSwitchDialog().setMode(1).setCancelListener(() -> onReRecordDialogCancelled(currentFragment, this)).setConfirmListener(() -> onReRecordDialogConfirmed(this, currentFragment)).show(this);
    }

    /**
     * currentFragment was null-checked in reRecordWithCountdown before this callback was built.
     */
    private static final Unit onReRecordDialogCancelled(BaseRecordFragment currentFragment, SongPKRecordActivity this$0) {
        currentFragment.resumeAfterDialog();
        this$0.setRecordingState(this$0.isRecording);
        this$0.resumeRecording();
        return Unit.INSTANCE;
    }

    /**
     * resetRecordState clears hasRecordedTake, then restartRecord runs and the flag is set true
     * again, so the next toggle resumes this take rather than starting one.
     */
    private static final Unit onReRecordDialogConfirmed(SongPKRecordActivity this$0, BaseRecordFragment currentFragment) {
        this$0.resetRecordState();
        currentFragment.restartRecord();
        this$0.hasRecordedTake = true;
        this$0.resumeRecording();
        this$0.setControlsEnabled(true);
        this$0.setRecordingState(true);
        return Unit.INSTANCE;
    }

    /**
     * The view model builds the fragment for the mode from the accompaniment, mainDisplay and
     * captions entries plus the whole map and stage detail, and the fragment replaces whatever the
     * container holds.
     */
    private final void loadRecordFragment(int mode) {
        Map resourceMap = this.resourceMap;
        if (resourceMap == null) {
            return;
        }

        BaseRecordFragment fragment = getRecordViewModel().createRecordFragment(mode, (String) resourceMap.get("accompaniment"), (String) resourceMap.get("mainDisplay"), (String) resourceMap.get("captions"), this.stageDetail, resourceMap);
        long userWorkId = this.userWorkId;
        // Zero means no user work has arrived yet; the observer in bindListeners covers a later
        // arrival.
        if (userWorkId > 0L) {
            fragment.setUserWorkId(userWorkId);
        }

        this.getSupportFragmentManager().beginTransaction().replace(getFragmentContainerId(), fragment).commit();
    }

    /**
     * Capture stays paused while the mode-5 dialog is open.
     */
    private final void startRecordingWithCountdown(BaseRecordFragment currentFragment) {
        currentFragment.pauseRecord();
        RalviRaModeSwitchDialog dialog = (new RalviRaModeSwitchDialog())
                .setMode(5)
                .setCancelListener(() -> onStartRecordingDialogCancelled(currentFragment, this))
                .setConfirmListener(() -> onStartRecordingDialogConfirmed(this, currentFragment));
        dialog.show(this);
    }

    private static final Unit onStartRecordingDialogCancelled(BaseRecordFragment currentFragment, SongPKRecordActivity this$0) {
        currentFragment.resumeAfterDialog();
        this$0.setRecordingState(this$0.isRecording);
        this$0.resumeRecording();
        return Unit.INSTANCE;
    }

    /**
     * Finishes the take the same way the complete path of onFinishRecordClick does.
     */
    private static final Unit onStartRecordingDialogConfirmed(SongPKRecordActivity this$0, BaseRecordFragment currentFragment) {
        this$0.setControlsEnabled(true);
        this$0.setRecordingState(false);
        currentFragment.finishRecord();
        return Unit.INSTANCE;
    }

    /**
     * Taps on the tab already selected are ignored. When the paused take holds data, the user must
     * confirm, and confirming discards it before switching; otherwise the switch happens at once.
     */
    private final void switchMode(int nextMode) {
        if (nextMode == this.currentMode) {
            return;
        }

        this.pausePlayer();

        BaseRecordFragment currentFragment = this.getCurrentRecordFragment();

        if (currentFragment != null) {
            currentFragment.pauseRecord();
        }

        if (currentFragment != null && currentFragment.hasRecordData()) {
            // This dialog gets no setMode call, so it keeps its default mode.
            RalviRaModeSwitchDialog dialog = (new RalviRaModeSwitchDialog())
                    .setCancelListener(() -> onSwitchModeDialogCancelled(currentFragment, this))
                    .setConfirmListener(() -> onSwitchModeDialogConfirmed(currentFragment, this, nextMode));
            dialog.show(this);
            return;
        }

        this.applyMode(nextMode);
    }

    /**
     * Resumes only if recording was on when the dialog opened; pausing here never called
     * setRecordingState, so isRecording still holds that value.
     */
    private static final Unit onSwitchModeDialogCancelled(BaseRecordFragment currentFragment, SongPKRecordActivity this$0) {
        if (this$0.isRecording) {
            currentFragment.resumeAfterDialog();
            this$0.resumeRecording();
        }
        return Unit.INSTANCE;
    }

    private static final Unit onSwitchModeDialogConfirmed(BaseRecordFragment currentFragment, SongPKRecordActivity this$0, int nextMode) {
        currentFragment.discardRecord();
        this$0.applyMode(nextMode);
        return Unit.INSTANCE;
    }

    /**
     * The player is released first so the new mode reloads audio. The reset comes before
     * updateModeTabs so its setControlsEnabled sees hasRecordedTake false, and the fragment is
     * replaced last.
     */
    private final void applyMode(int nextMode) {
        this.releasePlayer();
        this.resetRecordState();

        this.currentMode = nextMode;

        updateModeTabs(nextMode);
        loadRecordFragment(nextMode);
    }

    private final void onLeadSingToggle() {
        // Returns early when not recording, or when leadVocal is set but has length 0; a null
        // leadVocal does not return here.
        if ((this.leadVocal != null && this.leadVocal.length() == 0) || !this.isRecording) {
            // While idle, the label is drawn from the flag before it flips. With the flag true,
            // the accompaniment label appears and the flag becomes false, so the next
            // resumeRecording skips the player.
            if (!this.isRecording) {
                updateLeadSingLabel(showAccompanimentMode);
                this.showAccompanimentMode = !this.showAccompanimentMode;
            }
            return;
        }

        VoicePlayer player = this.audioPlayer;

        // While recording with the player playing, the player is paused, the label is drawn from
        // the current flag and the flag is forced false; otherwise the player starts and the flag
        // is forced true.
        if (player != null && player.isPlaying()) {
            this.pausePlayer();
            this.updateLeadSingLabel(this.showAccompanimentMode);
            this.showAccompanimentMode = false;
            return;
        }

        this.startPlayer();
        this.updateLeadSingLabel(this.showAccompanimentMode);
        this.showAccompanimentMode = true;
    }

    /**
     * Does nothing without a record fragment; otherwise it alternates between pausing and starting
     * or resuming capture.
     */
    private final void toggleRecord() {
        BaseRecordFragment currentFragment = this.getCurrentRecordFragment();

        if (currentFragment == null) {
            return;
        }

        // Pausing stops capture and playback and shows the idle mic, but keeps hasRecordedTake so
        // the next tap resumes.
        if (this.isRecording) {
            currentFragment.pauseRecord();
            this.pausePlayer();
            this.setRecordingState(false);
            return;
        }

        // The first start calls startRecord and enables finish and re-record; later starts resume
        // the same take.
        if (this.hasRecordedTake) {
            currentFragment.resumeRecord();
        } else {
            currentFragment.startRecord();
            this.hasRecordedTake = true;
            this.setControlsEnabled(true);
        }

        this.setRecordingState(true);
        this.resumeRecording();
    }

    public final void setRecordingState(boolean isRecording) {
        this.isRecording = isRecording;

        if (isRecording) {
            this.btnToggleRecord.setAnimation("sing_record_playing_anim.json");
            // A repeat count of -1 makes Lottie loop the animation indefinitely.
            this.btnToggleRecord.setRepeatCount(-1);
            this.btnToggleRecord.playAnimation();
        } else {
            this.btnToggleRecord.cancelAnimation();
            // Rewinds the animation before the static start image replaces it.
            this.btnToggleRecord.setProgress(0.0f);
            this.btnToggleRecord.setImageResource(R.drawable.ic_song_record_start);
        }
    }

    @Override
    protected View createContentView() {
        // The pad layout and the phone layout use separate bindings; the view ids found in
        // initViews must exist in both.
        if (isPad()) {
            this.padViewBinding = RecordMediaPadBinding.inflate(getLayoutInflater());
            ConstraintLayout layout = this.padViewBinding.getRootView();
            return layout;
        }
        this.viewBinding = RecordMediaBinding.inflate(getLayoutInflater());
        ConstraintLayout layout = this.viewBinding.getRoot();
        return layout;
    }

    /**
     * Keeps the player object, so startPlayer can reuse it with a fresh seek.
     */
    public final void pausePlayer() {
        VoicePlayer player = this.audioPlayer;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected boolean readIntentExtras() {
        Bundle extras = getExtraBundle();
        // The map must have been stored as Serializable under extra_resource_map, as
        // Companion.start does.
        Map map = (Map) (extras != null ? extras.getSerializable("extra_resource_map") : null);
        this.resourceMap = map;
        this.leadVocal = map != null ? (String) map.get("leadVocal") : null;

        Bundle stageExtras = getExtraBundle();
        Serializable stageDetailObj = stageExtras != null ? stageExtras.getSerializable("extra_selected_song_stage_detail") : null;
        // A missing or mismatched stage detail becomes null, and loadUserWork is still called with
        // it.
        this.stageDetail = stageDetailObj instanceof SongStageDetail ? (SongStageDetail) stageDetailObj : null;

        this.getRecordViewModel().loadUserWork(this.stageDetail);

        return super.readIntentExtras();
    }

    @Override
    protected void initViews() {
        super.initViews();

        this.reRecordView = this.findViewById(R.id.ll_record_re_record);

        this.finishRecordView = this.findViewById(R.id.ll_record_finish);

        this.btnToggleRecord = (LottieAnimationView) this.findViewById(R.id.btn_record_mic);

        this.btnRecordHelp = this.findViewById(R.id.btn_record_help);

        this.btnRecordAudioMode = this.findViewById(R.id.btn_record_audio_mode);

        this.btnRecordVideoMode = this.findViewById(R.id.btn_record_video_mode);

        this.ivRecordAudioMode = (ImageView) this.findViewById(R.id.iv_record_audio_mode);

        this.ivRecordVideoMode = (ImageView) this.findViewById(R.id.iv_record_video_mode);

        this.ivRecordFinish = (ImageView) this.findViewById(R.id.iv_record_finish);

        this.tvRecordFinishText = this.findViewById(R.id.tv_record_finish_text);

        this.ivRecordReRecord = (ImageView) this.findViewById(R.id.iv_record_re_record);

        this.tvRecordReRecordText = this.findViewById(R.id.tv_record_re_record_text);

        this.llRecordLeadSing = this.findViewById(R.id.ll_record_lead_sing);

        this.ivSongPkMic = (ImageView) this.findViewById(R.id.iv_song_pk_mic);

        this.tvSongPkMic = (TextView) this.findViewById(R.id.tv_song_pk_mic);

        this.btnBack = this.findViewById(R.id.btnBack);

        // Starts with finish and re-record disabled and the mic idle, before any take exists.
        this.setControlsEnabled(false);
        this.setRecordingState(false);

        // Only an empty container gets the audio-mode fragment, so a fragment already attached
        // there is kept.
        if (this.getSupportFragmentManager().findFragmentById(getFragmentContainerId()) == null) {
            this.loadRecordFragment(0);
        }
    }

    @Override
    protected void bindListeners() {
        this.btnRecordAudioMode.setOnClickListener(v -> UbtTraceClick$lambda_0(this, v));
        this.btnRecordVideoMode.setOnClickListener(v -> UbtTraceClick$lambda_1(this, v));
        this.reRecordView.setOnClickListener(v -> UbtTraceClick$lambda_2(this, v));
        this.finishRecordView.setOnClickListener(v -> UbtTraceClick$lambda_3(this, v));
        this.btnBack.setOnClickListener(v -> UbtTraceClick$lambda_4(this, v));
        this.btnRecordHelp.setOnClickListener(v -> UbtTraceClick$lambda_5(v));
        this.btnToggleRecord.setOnClickListener(v -> UbtTraceClick$lambda_6(this, v));
        this.llRecordLeadSing.setOnClickListener(v -> UbtTraceClick$lambda_7(this, v));

        // Each user work published by the view model updates userWorkId and the current fragment.
        this.getRecordViewModel().getUserWorkMutable().observe(this, new SongPKRecordActivity$FunctionObserver(value -> UbtTraceClick$lambda_8(this, (UserWorkDetail) value)));

        // Posting defers the first toggleRecord to a later pass of the main thread's queue, which
        // starts a fresh take automatically as the screen opens.
        this.btnToggleRecord.post(() -> handleSingleInvoke$lambda_9(this));
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base teardown so playback stops with the screen.
        this.releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        VoicePlayer player = this.audioPlayer;
        // Only a player that is actually playing counts, so paused playback stays paused after
        // resume.
        this.wasRecordingOnPause = player != null && player.isPlaying();
        if (this.wasRecordingOnPause) {
            this.pausePlayer();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only if playback was running at pause time and recording is still on; the flag
        // is cleared on both branches, so an old pause cannot trigger a later resume.
        if (this.wasRecordingOnPause && this.isRecording) {
            this.wasRecordingOnPause = false;
            this.resumeRecording();
        } else {
            this.wasRecordingOnPause = false;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * resourceMap is cast to Serializable, so it must be a Serializable Map or the cast
         * throws; both extras go into one bundle stored under activity_extra.
         */
        public final void start(Context context, Map resourceMap, SongStageDetail stageDetail) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_resource_map", (Serializable) resourceMap);
            bundle.putSerializable("extra_selected_song_stage_detail", stageDetail);
            Intent intent = new Intent(context, SongPKRecordActivity.class);
            intent.putExtra("activity_extra", bundle);
            context.startActivity(intent);
        }
    }
}

/*
 * Wraps an audio lecture player in a view that inflates a phone or tablet layout, drives a
 * VoicePlayer, and mirrors its state in a play button, a spinning loader, a rotating cover and a
 * seek control. Player callbacks flow back into the view: the status listener swaps between loader
 * and play button, progress ticks update the seek bar, and completion or break points notify the
 * host through the callbacks it set. The playback rate cycles through a fixed list, is saved in
 * preferences, and is reloaded each time media is prepared. Hosts call setBookInfo and
 * setDataAndPlay to start, and release to stop.
 */
package app.login;

import imageloader.GlideImageLoader;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import cn.cydevex.web.WebBridge;

import com.alvevel.base.service.model.MediaNotifyEntity;
import com.alvevel.base.widget.MarqueeTextView;
import com.alvevel.base.widget.MediaControlView;
import com.alvevel.base.widget.RotateImageView;
import com.alvevel.base.widget.VoicePlayer;
import com.alvevel.yueduying.home.model.FrontPicture;
import com.alvevel.yueduying.home.model.LectureDetail;
import com.alvevel.yueduying.lecture.model.MainBookList;
import com.saas.phonics.leap.R;

import media.control.ControlAttacher;

import media.player.MediaPlayer2;

import java.util.ArrayList;

import app.binding.PlayerControlBinding;

import app.update.Prefs;
import app.update.RotationAnimator;

import kotlin.collections.ArraysKt;

import app.util4.DeviceUtils;

import wb.MediaServiceLauncher;

import app.webview3.PlayerState;

public final class VoiceLectureView extends RelativeLayout implements VoicePlayer.ProgressListener, WebBridge.PlayStateListener, MediaPlayer2.OnPreparedListener, MediaPlayer2.OnCompletionListener, MediaControlView.SeekTrackingListener {
    private ImageView playButton;
    private MediaControlView mediaControl;
    private TextView tvAudioRate;
    private MarqueeTextView tvBookName;
    private RotateImageView ivVoiceCover;
    private ImageView ivVoiceLoading;
    private TextView tvBookNum;

    private RotationAnimator loadingAnimHelper;
    private VoicePlayer player = new VoicePlayer();

    private String mediaPath;
    private String lectureName = "";

    /**
     * Cycle order for the rate button; after the last entry, 0.75, it wraps back to the first, 1.
     */
    private final Float[] playbackSpeeds = new Float[]{1f, 1.25f, 1.5f, 2f, 0.5f, 0.75f};
    private float playbackRate = 1f;

    private Function0 onMediaCompleted;
    private boolean seeking;
    private boolean pendingPlay;
    private ControlAttacher onTrackBreakPoints;

    private Function1<Integer, kotlin.Unit> reportCallBack;


    /**
     * initViews must run first, because initPlayer and setupListeners dereference the view fields
     * it assigns.
     */
    public VoiceLectureView(Context context) {
        super(context, null);
        initViews();
        initPlayer();
        setupListeners();
    }

    public void setOnMediaCompleted(Function0 callback) {
        onMediaCompleted = callback;
    }

    private void setupListeners() {
        playButton.setOnClickListener(v -> togglePlayback());
        tvAudioRate.setOnClickListener(v -> {
            // The float is boxed and matched against the Float array; a value not in the list
            // gives -1, so newPos becomes 0 and the rate resets to 1. Example: at 2 (index 3) the
            // next tap picks index 4, giving 0.5.
            int currentPos = ArraysKt.indexOf(playbackSpeeds, playbackRate);
            int newPos = (currentPos == playbackSpeeds.length - 1) ? 0 : currentPos + 1;
            playbackRate = playbackSpeeds[newPos];
            updateRateText();
            // Saved so that onPrepared restores the same rate for the next media.
            Prefs.putFloat2("audio_rate_key", playbackRate);
        });
    }

    /**
     * Acts only while the loader is showing, so the frequent calls from onProgress do nothing once
     * buffering has been cleared.
     */
    private void updatePlayState(PlayerState state) {
        if (ivVoiceLoading.getVisibility() != View.VISIBLE) {
            return;
        }

        loadingAnimHelper.stopSpin();
        ivVoiceLoading.clearAnimation();
        ivVoiceLoading.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);

        // For any other state the button stays visible, but its selection and the cover rotation
        // are left unchanged.
        if (state == PlayerState.kPlaying) {
            ivVoiceCover.startRotation();
            playButton.setSelected(true);
        }
    }

    private void initViews() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        boolean isPad = DeviceUtils.isTablet(getContext());
        // The tablet check picks the layout; both layouts must provide every id that
        // PlayerControlBinding binds.
        View view = View.inflate(getContext(), isPad ? R.layout.exp_voice_view_layout_pad : R.layout.exp_voice_view_layout, null);
        PlayerControlBinding binding = PlayerControlBinding.bind(view);
        playButton = binding.voicePlayButton;
        mediaControl = binding.controlView;
        tvAudioRate = binding.audioRate;
        tvBookName = binding.bookName;
        ivVoiceCover = binding.voiceCover;
        tvBookNum = binding.lectureNum;
        ivVoiceLoading = binding.voiceLoadingButton;
        loadingAnimHelper = new RotationAnimator(ivVoiceLoading);

        addView(binding.getRootView(), layoutParams);
    }


    private void initPlayer() {
        mediaControl.setSeekBarTracking(this);
        player.setProgressListener(this);
        player.setCompletionListener(this);
        player.setErrorListener(this);
        player.addListener(this);
        player.setStatusListener((state, isSeeking) -> {
            // Kept so that togglePlay can tell the cover to stop rather than start while the
            // player is buffering or seeking.
            seeking = isSeeking;

            // While buffering, show the spinning loader in place of the play button
            if (isSeeking) {
                // The visibility check keeps repeated buffering reports from restarting the spin
                // animation.
                if (ivVoiceLoading.getVisibility() != View.VISIBLE) {
                    ivVoiceLoading.clearAnimation();
                    ivVoiceLoading.setVisibility(View.VISIBLE);
                    loadingAnimHelper.startSpin();
                    playButton.setVisibility(View.INVISIBLE);
                    ivVoiceCover.stopRotation();
                }
            } else {
                updatePlayState(state);
            }
        });
    }

    private void seekToProgress(int progress) {
        player.seekTo(progress);
    }

    private void updateRateText() {
        // Hands the chosen rate to the player, then labels the button, for example "x1.25".
        player.setVolume(playbackRate);
        tvAudioRate.setText("x" + playbackRate);
    }

    /**
     * Flips only the UI state: the button selection toggles, and the cover rotates unless it is
     * already rotating or the player is seeking. The caller decides whether the player actually
     * plays or pauses.
     */
    private void togglePlay() {
        playButton.setSelected(!playButton.isSelected());
        if (ivVoiceCover.isPlayingAnim() || seeking) {
            ivVoiceCover.stopRotation();
        } else {
            ivVoiceCover.startRotation();
        }
    }

    public void setBreakPointsData(ArrayList<MainBookList.PointConfig> pointsConfig) {
        mediaControl.setBreakPointsData(pointsConfig);
    }

    @Override
    public void onBreakPoint(int second, boolean isBreak, MediaControlView.BreakPointType type) {
        // Only a reported break pauses playback; the host is then given the break second and type.
        if (isBreak) {
            stopPlayback();
            ControlAttacher attacher = onTrackBreakPoints;
            if (attacher != null) {
                attacher.attachControl(second, true, type);
            }
        }
    }

    public void setOnTrackBreakPoints(ControlAttacher callback) {
        onTrackBreakPoints = callback;
    }

    public void setReportCallBack(Function1<Integer, kotlin.Unit> reportCallBack) {
        this.reportCallBack = reportCallBack;
    }

    @Override
    public void onProgress(long currentMills, long totalTime) {
        // A progress tick means audio is running, so it also ends any loader state left over from
        // buffering.
        updatePlayState(PlayerState.kPlaying);
        mediaControl.setCurrentMediaTime(currentMills);
    }

    public void stopPlayback() {
        // Guarded so that pausing an already paused player does not deselect the button or stop
        // the cover twice.
        if (player.isPlaying()) {
            playButton.setSelected(false);
            ivVoiceCover.stopRotation();
            player.pause();
        }
    }

    @Override
    public void onStateChanged(PlayerState state) {
    }

    public Function1<Integer, kotlin.Unit> getReportCallBack() {
        return reportCallBack;
    }

    public ControlAttacher getOnTrackBreakPoints() {
        return onTrackBreakPoints;
    }

    public Function0 getOnMediaCompleted() {
        return onMediaCompleted;
    }

    public void release() {
        // Reports the position before stop, while the player still holds it.
        if (reportCallBack != null) {
            reportCallBack.invoke(player.getPositionSeconds());
        }
        ivVoiceCover.clearAnimation();
        player.stop();
        player.removeListener(this);
        // Flips the button and cover back to their idle look after stopping.
        togglePlay();
    }

    public void setBookInfo(LectureDetail lecture) {
        lectureName = lecture.getName();
        FrontPicture frontPicture = lecture.getFrontPicture();
        // A missing front picture passes a null URL to the loader.
        GlideImageLoader.loadImageNoPlaceholder(getContext(), frontPicture != null ? frontPicture.getUrl() : null, ivVoiceCover);
        // Wraps the lecture number between two fixed characters.
        tvBookNum.setText("\u7b2c" + lecture.getLectureNumber() + "\u8bfe");
        tvBookName.setTextExt(lectureName);
    }

    public void togglePlayback() {
        // The UI flips before the player's state is checked, so the button and cover follow the
        // play or pause decision made below.
        togglePlay();
        if (!player.isPlaying()) {
            player.play();
        } else {
            player.pause();
        }
    }

    public void shareVoiceLecture(Activity activity) {
        // Starts the media service only while audio is playing; otherwise the call does nothing.
        if (player.isPlaying()) {
            MediaNotifyEntity entity = new MediaNotifyEntity();
            entity.setVoiceLecture(true);
            entity.setName(lectureName);
            MediaServiceLauncher.INSTANCE.startMediaService(activity, entity);
        }
    }

    public void setDataAndPlay(String videoPath) {
        // No context means there is nothing to load the media with, so the call returns early.
        if (getContext() == null) {
            return;
        }
        this.mediaPath = videoPath;
        // Set here and cleared in onCompletion.
        pendingPlay = true;
        player.load(getContext(), mediaPath);
        togglePlay();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the user lets go of the thumb, passing the seek bar progress straight to
        // the player.
        if (seekBar != null) {
            seekToProgress(seekBar.getProgress());
        }
    }

    @Override
    public void onPrepared(MediaPlayer2 mediaPlayer) {
        // A return of -1 marks a rate that was never saved, which falls back to 1.
        playbackRate = Prefs.getFloatDefaultMinusOne("audio_rate_key");
        if (playbackRate == -1f) {
            playbackRate = 1f;
        }
        updateRateText();
        // The duration is known only after preparation, so the seek control's range is set here.
        mediaControl.setMediaMillTime(player.getDurationMs());
    }

    @Override
    public void onCompletion(MediaPlayer2 mediaPlayer) {
        // Returns the button and cover to idle before the host's completion callback runs.
        togglePlay();
        pendingPlay = false;
        Function0 callback = onMediaCompleted;
        if (callback != null) {
            callback.invoke();
        }
    }
}

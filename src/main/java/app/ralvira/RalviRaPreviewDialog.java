/*
 * Plays a recorded preview video on a TextureView together with a separate audio track, and offers
 * retry and generate actions. bindViews creates the VideoPlayer and attaches the TextureView. Once
 * a Surface exists, prepareVideo opens the media's video path, and onPrepared scales the view,
 * fills in the progress bar and duration, then pauses so playback waits for a tap. togglePlay
 * starts or pauses the video and the VoicePlayer together. onProgress moves the seek bar unless
 * the user is dragging it, and onCompletion marks the end so the next play starts from zero. These
 * callbacks share the flags prepared, seeking and completed, and releasePlayer tears everything
 * down on destroy.
 */
package app.ralvira;

import app.adapt.BaseDialog2;
import app.update.TextureScaler;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvevel.base.widget.VoicePlayer;
import com.alvevel.yueduying.lecture.model.RalviRaPreviewMedia;
import com.saas.phonics.leap.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.ranges.RangesKt;

import media.player.MediaPlayer2;

import player.PlayerState;
import player.VideoPlayer;

import java.util.Arrays;
import java.util.Locale;

public final class RalviRaPreviewDialog extends BaseDialog2 implements MediaPlayer2.OnPreparedListener, MediaPlayer2.OnCompletionListener, MediaPlayer2.OnInfoListener, VideoPlayer.StateListener, VideoPlayer.ProgressListener {

    /**
     * Supplies the video and audio paths; with an empty video path nothing is prepared, and with
     * an empty or null audio path no VoicePlayer is created.
     */
    private RalviRaPreviewMedia media;

    /**
     * The render target; its SurfaceTexture is wrapped into the surface field.
     */
    private TextureView textureView;
    /** 播放按钮 */
    private ImageView playButton;
    /** 视频正中央大播放图标外层布局（点击触发播放） */
    private View centerPlayLayout;
    /** 视频正中央大播放图标ImageView */
    private ImageView centerPlayIcon;
    /**
     * Max and progress hold the player's duration and position, which formatTime treats as
     * milliseconds; the progress value is also the start position handed to the audio player.
     */
    private SeekBar progressBar;
    private TextView durationText;
    private TextView retryButton;
    private TextView generateButton;

    /**
     * Run after dismissal by the generate and retry buttons; both are cleared in onDialogDestroy.
     */
    private Function0 generateListener;
    private Function0 retryListener;

    /**
     * Null after releasePlayer, which is why every use checks for null first.
     */
    private VideoPlayer player;
    /**
     * Created on the first play that has an audio path, and kept until releasePlayer.
     */
    private VoicePlayer audioPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture; releaseSurface releases it and sets it to null.
     */
    private Surface surface;
    /**
     * Set in onPrepared and cleared by prepareVideo; togglePlay ignores taps while it is false.
     */
    private boolean prepared;
    /**
     * True while the user drags the seek bar, so that onProgress does not move the thumb under the
     * finger.
     */
    private boolean seeking;
    /**
     * Set when the video finishes; the next togglePlay first rewinds both players and the bar to
     * 0.
     */
    private boolean completed;

    /**
     * 设置预览数据。
     */
    public final RalviRaPreviewDialog setMedia(RalviRaPreviewMedia media) {
        Intrinsics.checkNotNullParameter(media, "media");
        this.media = media;
        return this;
    }

    public final RalviRaPreviewDialog setRetryListener(Function0 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        retryListener = listener;
        return this;
    }

    public final RalviRaPreviewDialog setGenerateListener(Function0 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        generateListener = listener;
        return this;
    }

    @Override
    public String getDialogTag() {
        return "RalviRaPreviewDialog";
    }

    @Override
    protected int getLayoutId() {
        return isPad() ? R.layout.dialog_song_record_preview_pad : R.layout.dialog_song_record_preview;
    }

    @Override
    protected void bindViews(View rootView) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        View view = rootView.findViewById(R.id.tv_preview_video);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        textureView = (TextureView)view;
        view = rootView.findViewById(R.id.iv_preview_play);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        playButton = (ImageView)view;
        view = rootView.findViewById(R.id.ll_preview_center_play);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        centerPlayLayout = view;
        view = rootView.findViewById(R.id.iv_preview_center_play);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        centerPlayIcon = (ImageView)view;
        view = rootView.findViewById(R.id.sb_preview_progress);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        progressBar = (SeekBar)view;
        view = rootView.findViewById(R.id.tv_preview_duration);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        durationText = (TextView)view;
        view = rootView.findViewById(R.id.tv_preview_retry);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        retryButton = (TextView)view;
        view = rootView.findViewById(R.id.tv_preview_generate);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        generateButton = (TextView)view;
        // The player is created before the TextureView is attached, so a surface that is available
        // immediately can be passed straight to it.
        createPlayer();
        initTextureView();
    }

    @Override
    protected void onDialogCreated(Bundle savedInstanceState) {
        super.onDialogCreated(savedInstanceState);
        // Back presses and outside taps do not close the dialog; in this class only the retry and
        // generate buttons call dismiss().
        setBackCancelable(false);
        setOutsideCancelable(false);
        setDialogWidth(-2);
        setDialogHeight(-2);
    }

    @Override
    protected void onDialogDestroyView() {
        // Stops playback and frees the Surface before the base class tears down the view.
        releasePlayer();
        super.onDialogDestroyView();
    }

    @Override
    protected void onDialogDestroy() {
        super.onDialogDestroy();
        // Runs again after onDialogDestroyView; by then the fields are already null, so only the
        // null checks run.
        releasePlayer();
        retryListener = null;
        generateListener = null;
    }

    @Override
    protected void onBindListeners() {
        super.onBindListeners();
        RalviRaPreviewDialog dialog = this;
        playButton.setOnClickListener(v -> dialog.togglePlay());
        centerPlayLayout.setOnClickListener(v -> dialog.togglePlay());
        retryButton.setOnClickListener(v -> {
            // The listener is read before dismiss() because onDialogDestroy sets the field to
            // null.
            Function0 listener = dialog.retryListener;
            dialog.dismiss();
            if (listener != null) {
                listener.invoke();
            }
        });
        generateButton.setOnClickListener(v -> {
            Function0 listener = dialog.generateListener;
            dialog.dismiss();
            if (listener != null) {
                listener.invoke();
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar value is in the same units as its max, so it is passed to both players
                // unchanged; for example, releasing the thumb at 12000 of 30000 seeks both players
                // to 12000.
                int progress = seekBar != null ? seekBar.getProgress() : 0;
                VideoPlayer videoPlayer = dialog.player;
                if (videoPlayer != null) {
                    videoPlayer.seekTo(progress);
                }

                VoicePlayer voicePlayer = dialog.audioPlayer;
                if (voicePlayer != null) {
                    voicePlayer.seekTo(progress);
                }

                // Moving away from the end clears completed, so the next play does not rewind to
                // 0.
                dialog.completed = false;
                dialog.seeking = false;
            }
        });
    }

    /**
     * 准备视频播放器并设置 Surface。
     */
    private void prepareVideo() {
        // Does nothing without media, with an empty video path, or before a Surface exists; the
        // surface callbacks call it again once a Surface appears.
        RalviRaPreviewMedia currentMedia = media;
        if (currentMedia != null) {
            if (((CharSequence)currentMedia.getPreviewVideoPath()).length() != 0) {
                if (surface != null) {
                    // Resetting the flags keeps taps ignored until onPrepared fires for the newly
                    // opened file.
                    prepared = false;
                    completed = false;
                    // Ensures a player exists and registers this dialog's listeners on it again.
                    createPlayer();
                    updatePlayState(false);
                    VideoPlayer videoPlayer = player;
                    if (videoPlayer != null) {
                        videoPlayer.open(requireContext(), currentMedia.getPreviewVideoPath());
                    }

                    videoPlayer = player;
                    if (videoPlayer != null) {
                        videoPlayer.setSurface(surface);
                    }

                }
            }
        }
    }

    /**
     * 播放预览音频。
     *
     * @param fromMs 起始播放时间（毫秒），大于 0 时先跳转到该位置
     */
    private void playAudio(int fromMs) {
        // A missing media object and a null path both become the empty string, and the method
        // returns early.
        RalviRaPreviewMedia currentMedia = media;
        String audioPath = currentMedia != null ? currentMedia.getPreviewAudioPath() : null;
        if (audioPath == null) {
            audioPath = "";
        }
        if (((CharSequence) audioPath).length() == 0) {
            return;
        }
        VoicePlayer voicePlayer = audioPlayer;
        // The first call creates and loads a new VoicePlayer and, when fromMs is positive, seeks
        // it to fromMs. Later calls seek the existing player and call play(). With fromMs 0 the
        // seek is skipped.
        if (voicePlayer == null) {
            VoicePlayer newPlayer = new VoicePlayer();
            newPlayer.load(requireContext(), audioPath);
            if (fromMs > 0) {
                newPlayer.seekTo(fromMs);
            }
            audioPlayer = newPlayer;
        } else {
            if (fromMs > 0) {
                voicePlayer.seekTo(fromMs);
            }
            voicePlayer.play();
        }
    }

    /**
     * 切换播放/暂停状态。
     */
    private void togglePlay() {
        // Taps before onPrepared do nothing, so the players are not started while a file is still
        // opening.
        if (!this.prepared) {
            return;
        }
        VideoPlayer videoPlayer = this.player;
        // The video player's state decides which branch runs, and the audio player follows the
        // same action.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            VideoPlayer currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.pause();
            }
            VoicePlayer voicePlayer = this.audioPlayer;
            if (voicePlayer != null) {
                voicePlayer.pause();
            }
            updatePlayState(false);
        } else {
            // After completion the bar sits at its max, so both players and the bar go back to 0
            // before playback starts again.
            if (this.completed) {
                SeekBar bar = this.progressBar;
                if (bar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    bar = null;
                }

                bar.setProgress(0);
                VideoPlayer currentPlayer = this.player;
                if (currentPlayer != null) {
                    currentPlayer.seekTo(0);
                }

                VoicePlayer voicePlayer = this.audioPlayer;
                if (voicePlayer != null) {
                    voicePlayer.seekTo(0);
                }

                this.completed = false;
            }

            SeekBar bar = this.progressBar;
            if (bar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                bar = null;
            }

            // The bar position, which a drag may have set, tells playAudio where to start; for
            // example, progress 12000 makes a newly created VoicePlayer seek to 12000.
            int fromMs = bar.getProgress();
            VideoPlayer currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.start();
            }

            this.playAudio(fromMs);
            this.updatePlayState(true);
        }

    }

    /** 更新播放/暂停 UI 状态（播放时隐藏正中央大播放图标） */
    private void updatePlayState(boolean playing) {
        ImageView button = this.playButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playButton");
            button = null;
        }

        // ic_song_preview_play is shown while playing, and ic_song_preview_pause while stopped.
        button.setImageResource(playing ? R.drawable.ic_song_preview_play : R.drawable.ic_song_preview_pause);
        View layout = this.centerPlayLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("centerPlayLayout");
            layout = null;
        }

        // 8 and 0 are View.GONE and View.VISIBLE, so the large centre icon is hidden only while
        // playing.
        layout.setVisibility(playing ? 8 : 0);
    }

    /**
     * 将毫秒格式化为 mm:ss。
     */
    private String formatTime(long millis) {
        // Negative input is clamped to 0 seconds. For example, 125400 ms gives 125 s and "02:05",
        // and -500 gives "00:00". Minutes are not capped, so 6000000 ms prints "100:00".
        long seconds = RangesKt.coerceAtLeast(millis / (long)1000, 0L);
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Locale locale = Locale.US;
        long minutes = seconds / (long)60;
        long remainingSeconds = seconds % (long)60;
        Object[] args = new Object[]{minutes, remainingSeconds};
        String text = String.format(locale, "%02d:%02d", Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(text, "format(...)");
        return text;
    }

    /**
     * 初始化 TextureView 绑定到视频渲染。
     */
    private void initTextureView() {
        TextureView view = this.textureView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textureView");
            view = null;
        }

        // This listener handles surfaces that appear later; the check after it handles a texture
        // that is already available when the listener is set.
        view.setSurfaceTextureListener((TextureView.SurfaceTextureListener)(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                Intrinsics.checkNotNullParameter(surfaceTexture, "surfaceTexture");
                // Each new texture gets a new Surface, which is handed to the player and then used
                // by prepareVideo to open the file.
                surface = new Surface(surfaceTexture);
                VideoPlayer videoPlayer = player;
                if (videoPlayer != null) {
                    videoPlayer.setSurface(surface);
                }

                prepareVideo();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                Intrinsics.checkNotNullParameter(surfaceTexture, "surfaceTexture");
                VideoPlayer videoPlayer = player;
                if (videoPlayer != null) {
                    // The player is detached before the Surface is released, so it no longer holds
                    // the Surface being released.
                    videoPlayer.setSurface((Surface)null);
                }

                releaseSurface();
                // Returning true tells the TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Intrinsics.checkNotNullParameter(surface, "surface");
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                Intrinsics.checkNotNullParameter(surface, "surface");
            }
        }));
        SurfaceTexture availableTexture;
        checkAvailable: {
            view = this.textureView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textureView");
                view = null;
            }

            SurfaceTexture surfaceTexture = view.getSurfaceTexture();
            TextureView currentView = this.textureView;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textureView");
                currentView = null;
            }

            // Continues only when the view reports it is available and has a non-null texture;
            // otherwise the method returns and waits for onSurfaceTextureAvailable.
            if (currentView.isAvailable()) {
                SurfaceTexture texture = surfaceTexture;
                if (surfaceTexture != null) {
                    availableTexture = texture;
                    break checkAvailable;
                }
            }

            return;
        }

        Surface newSurface = new Surface(availableTexture);
        this.surface = newSurface;
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            videoPlayer.setSurface(newSurface);
        }

        this.prepareVideo();
    }

    /**
     * Reuses an existing player, so when prepareVideo calls this again it only registers the
     * listeners again.
     */
    private void createPlayer() {
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer == null) {
            videoPlayer = new VideoPlayer();
        }
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setOnCompletionListener(this);
        videoPlayer.setOnErrorListener(this);
        videoPlayer.setStateListener(this);
        videoPlayer.setProgressListener(this);
        this.player = videoPlayer;
    }

    /**
     * 释放播放器与 Surface。
     */
    private void releasePlayer() {
        // Stops and drops both players and the Surface; a second call finds everything null.
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            videoPlayer.stop();
        }

        this.player = (VideoPlayer)null;
        VoicePlayer voicePlayer = this.audioPlayer;
        if (voicePlayer != null) {
            voicePlayer.stop();
        }

        this.audioPlayer = (VoicePlayer)null;
        this.releaseSurface();
    }

    private void releaseSurface() {
        Surface currentSurface = this.surface;
        if (currentSurface != null) {
            currentSurface.release();
        }

        this.surface = (Surface)null;
    }

    @Override
    public void onStateChanged(PlayerState playerState) {
    }

    @Override
    public boolean onInfo(MediaPlayer2 mp, int what, int extra) {
        // Any info event sets the controls to their paused look; neither player is paused here.
        this.updatePlayState(false);
        return true;
    }

    @Override
    public void onProgress(long position, long duration) {
        // Skipped while the user drags. Otherwise, for example, position 15000 with duration 60000
        // sets max 60000, progress 15000 and the label "01:00", so the label shows the total
        // length, not the position.
        if (!this.seeking) {
            SeekBar bar = this.progressBar;
            if (bar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                bar = null;
            }

            bar.setMax((int)duration);
            bar = this.progressBar;
            if (bar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                bar = null;
            }

            bar.setProgress((int)position);
            TextView text = this.durationText;
            if (text == null) {
                Intrinsics.throwUninitializedPropertyAccessException("durationText");
                text = null;
            }

            text.setText((CharSequence)this.formatTime(duration));
        }
    }

    @Override
    public void onPrepared(MediaPlayer2 mp) {
        // Sizes the TextureView to the prepared video with CENTER_INSIDE_PARENT before the
        // controls are filled in.
        TextureScaler textureScaler = TextureScaler.INSTANCE;
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        TextureView view = this.textureView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textureView");
            view = null;
        }
        TextureScaler.scaleVideo$default(textureScaler, context, view, mp, TextureScaler.ScaleType.CENTER_INSIDE_PARENT, null, 16, null);
        // From here on, taps on the play controls take effect.
        this.prepared = true;
        SeekBar bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            bar = null;
        }

        VideoPlayer videoPlayer = this.player;
        // The duration sets both the bar range and the label; with no player, both fall back to 0.
        bar.setMax(videoPlayer != null ? (int)videoPlayer.getDuration() : 0);
        TextView text = this.durationText;
        if (text == null) {
            Intrinsics.throwUninitializedPropertyAccessException("durationText");
            text = null;
        }

        videoPlayer = this.player;
        text.setText((CharSequence)this.formatTime(videoPlayer != null ? videoPlayer.getDuration() : 0L));
        VideoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            // Preparation ends paused, so the preview waits for the user to start it.
            currentPlayer.pause();
        }

        this.updatePlayState(false);
    }

    @Override
    public void onCompletion(MediaPlayer2 mp) {
        // Marks the end so that togglePlay rewinds. The audio is paused here because it runs in a
        // separate player that does not receive this callback.
        this.completed = true;
        VoicePlayer voicePlayer = this.audioPlayer;
        if (voicePlayer != null) {
            voicePlayer.pause();
        }

        this.updatePlayState(false);
        SeekBar bar = this.progressBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            bar = null;
        }

        // Moves the thumb to the end; togglePlay later resets it to 0.
        bar.setProgress(this.progressBar.getMax());
    }
}

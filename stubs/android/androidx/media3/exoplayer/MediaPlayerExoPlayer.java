// Not a media3 class: the body of the ExoPlayer stand-in (see ExoPlayer.java). Plays the current
// MediaItem's URI with android.media.MediaPlayer and reports MediaPlayer events to Player.Listener;
// the item's SubRip subtitles are read and handed to onCues as the position passes them.
package androidx.media3.exoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

final class MediaPlayerExoPlayer implements ExoPlayer {
    private final Context context;
    private final AudioAttributes audioAttributes;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private MediaItem mediaItem;
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int bufferedPercentage;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private Surface surface;
    /** the current item's subtitles: {start ms, end ms} and text, as read from its SubRip file */
    private List<long[]> cueTimes = Collections.emptyList();
    private List<String> cueTexts = Collections.emptyList();
    private String shownCue;
    private final Handler cueHandler = new Handler(Looper.getMainLooper());
    private final Runnable cueTicker = new Runnable() {
        @Override
        public void run() {
            showCueAt(getCurrentPosition());
            cueHandler.postDelayed(this, 100);
        }
    };

    MediaPlayerExoPlayer(Context context, AudioAttributes audioAttributes) {
        this.context = context;
        this.audioAttributes = audioAttributes;
    }

    @Override
    public void addAnalyticsListener(AnalyticsListener listener) {
    }

    @Override
    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        for (Listener l : listeners) l.onMediaItemTransition(mediaItem, 3);
    }

    @Override
    public void clearMediaItems() {
        mediaItem = null;
    }

    @Override
    public void prepare() {
        if (mediaItem == null || mediaItem.uri == null) return;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            if (audioAttributes != null) mediaPlayer.setAudioAttributes(audioAttributes.getAudioAttributesV21());
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                applyPlaybackParameters();
                setState(STATE_READY);
                if (playWhenReady) startPlaying();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                setState(STATE_ENDED);
                for (Listener l : listeners) l.onIsPlayingChanged(false);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                prepared = false;
                PlaybackException error = new PlaybackException("MediaPlayer error " + what + "/" + extra, null,
                        PlaybackException.ERROR_CODE_UNSPECIFIED);
                setState(STATE_IDLE);
                for (Listener l : listeners) l.onPlayerError(error);
                return true;
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setState(STATE_BUFFERING);
                    for (Listener l : listeners) l.onIsLoadingChanged(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setState(STATE_READY);
                    for (Listener l : listeners) l.onIsLoadingChanged(false);
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    for (Listener l : listeners) l.onRenderedFirstFrame();
                }
                return false;
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                VideoSize size = new VideoSize(width, height);
                for (Listener l : listeners) l.onVideoSizeChanged(size);
            });
        } else {
            mediaPlayer.reset();
        }
        prepared = false;
        try {
            if ("asset".equals(mediaItem.uri.getScheme())) {
                // asset:///name, as media3's AssetDataSource reads it: MediaPlayer takes no such URI,
                // so the asset is copied once into the cache and played from there
                File file = new File(context.getCacheDir(), "media3-assets" + mediaItem.uri.getPath());
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    try (InputStream in = context.getAssets().open(mediaItem.uri.getPath().substring(1));
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                }
                mediaPlayer.setDataSource(file.getPath());
            } else {
                mediaPlayer.setDataSource(context, mediaItem.uri);
            }
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.prepareAsync();
            setState(STATE_BUFFERING);
            loadSubtitles(mediaItem);
        } catch (Exception e) {
            PlaybackException error = new PlaybackException(e.getMessage(), e, PlaybackException.ERROR_CODE_UNSPECIFIED);
            setState(STATE_IDLE);
            for (Listener l : listeners) l.onPlayerError(error);
        }
    }

    private void loadSubtitles(MediaItem item) {
        cueTimes = Collections.emptyList();
        cueTexts = Collections.emptyList();
        shownCue = null;
        cueHandler.removeCallbacks(cueTicker);
        for (MediaItem.SubtitleConfiguration subtitle : item.subtitleConfigurations) {
            if (!"application/x-subrip".equals(subtitle.mimeType)) continue;
            new Thread(() -> {
                List<long[]> times = new ArrayList<>();
                List<String> texts = new ArrayList<>();
                try (Reader in = new InputStreamReader(subtitle.uri.getScheme() != null && subtitle.uri.getScheme().startsWith("http")
                        ? new URL(subtitle.uri.toString()).openStream()
                        : context.getContentResolver().openInputStream(subtitle.uri), StandardCharsets.UTF_8)) {
                    StringBuilder text = new StringBuilder();
                    char[] buffer = new char[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) text.append(buffer, 0, n);
                    parseSubRip(text.toString(), times, texts);
                } catch (Exception e) {
                    return;
                }
                cueHandler.post(() -> {
                    if (mediaItem != item) return;
                    cueTimes = times;
                    cueTexts = texts;
                    cueHandler.removeCallbacks(cueTicker);
                    cueHandler.post(cueTicker);
                });
            }).start();
        }
    }

    /** SubRip blocks: an index line, "00:00:01,000 --> 00:00:02,500", then the text lines */
    private static void parseSubRip(String srt, List<long[]> times, List<String> texts) {
        for (String block : srt.replace("\r", "").split("\n\\s*\n")) {
            String[] lines = block.trim().split("\n");
            for (int i = 0; i < lines.length; i++) {
                String[] range = lines[i].split("-->");
                if (range.length != 2) continue;
                times.add(new long[]{subRipMillis(range[0]), subRipMillis(range[1])});
                StringBuilder text = new StringBuilder();
                for (int j = i + 1; j < lines.length; j++) text.append(j > i + 1 ? "\n" : "").append(lines[j].trim());
                texts.add(text.toString());
                break;
            }
        }
    }

    private static long subRipMillis(String time) {
        String[] p = time.trim().split("[:,.]");
        return ((Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 1000 + Long.parseLong(p[3]);
    }

    private void showCueAt(long positionMs) {
        String text = null;
        for (int i = 0; i < cueTimes.size(); i++) {
            if (positionMs >= cueTimes.get(i)[0] && positionMs < cueTimes.get(i)[1]) text = cueTexts.get(i);
        }
        if (Objects.equals(text, shownCue)) return;
        shownCue = text;
        CueGroup group = new CueGroup(text == null ? Collections.emptyList() : Collections.singletonList(new Cue(text)), positionMs * 1000);
        for (Listener l : listeners) l.onCues(group);
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (Listener l : listeners) {
            l.onPlaybackStateChanged(newState);
            l.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private void startPlaying() {
        mediaPlayer.start();
        for (Listener l : listeners) l.onIsPlayingChanged(true);
    }

    private void applyPlaybackParameters() {
        if (mediaPlayer == null || !prepared) return;
        try {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
            if (!playWhenReady) mediaPlayer.pause();
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer == null || !prepared) return;
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            if (state == STATE_ENDED) {
                mediaPlayer.seekTo(0);
                setState(STATE_READY);
            }
            startPlaying();
        } else if (!playWhenReady && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            for (Listener l : listeners) l.onIsPlayingChanged(false);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        cueHandler.removeCallbacks(cueTicker);
        if (mediaPlayer != null) {
            boolean wasPlaying = prepared && mediaPlayer.isPlaying();
            mediaPlayer.reset();
            prepared = false;
            if (wasPlaying) for (Listener l : listeners) l.onIsPlayingChanged(false);
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        cueHandler.removeCallbacks(cueTicker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        state = STATE_IDLE;
        listeners.clear();
    }

    @Override
    public void seekTo(long positionMs) {
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo((int) positionMs);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getBufferedPosition() {
        return getDuration() * bufferedPercentage / 100;
    }

    @Override
    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        for (Listener l : listeners) l.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        applyPlaybackParameters();
    }

    @Override
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        SurfaceHolder holder = surfaceView.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) setVideoSurface(holder.getSurface());
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                setVideoSurface(h.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                setVideoSurface(null);
            }
        });
    }

    @Override
    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        setVideoSurface(null);
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        if (textureView.isAvailable()) setVideoSurface(new Surface(textureView.getSurfaceTexture()));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setVideoSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setVideoSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    @Override
    public void clearVideoTextureView(TextureView textureView) {
        setVideoSurface(null);
    }
}

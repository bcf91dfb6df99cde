/*
 * Runs one shared voice player that plays cached or streamed audio for the current URL and reports
 * its state to any number of listeners and to EventBus. playInternal switches URL by releasing the
 * old player, then builds a ProxyMediaPlayer whose source is a cached file, a proxy URL or the raw
 * URL, and starts it. setState is the only place the state changes: it skips repeats, notifies
 * listeners, posts a matching OfflineEvent and clears the completed and errored flags. Audio focus
 * changes and control broadcasts drive pause, replay and release through the same methods.
 */
package cn.cydevex.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.util4.AppContext2;
import app.util3.FileUtils;
import app.util3.Logger;
import app.util3.OfflineEvent;

import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.webview3.PlayerState;

import proxy.VoiceProxy;

import app.util4.FileCache;
import util.ProxyMediaPlayer;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoicePlayer implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Guards lazy creation of the shared instance in getInstance.
     */
    private static final Object lock = new Object();
    private static VoicePlayer instance = null;

    /**
     * Copy-on-write, so callbacks can clear or extend the list without disturbing an iteration in
     * progress in setState.
     */
    private final CopyOnWriteArrayList<WebBridge.PlayStateListener> listeners;
    private final ControlReceiver receiver = new ControlReceiver();
    private PlayerState state;
    private ProxyMediaPlayer player;
    /**
     * Saved on focus loss so that regaining focus restarts only playback that was playing or
     * preparing.
     */
    private PlayerState stateBeforeFocusLoss;
    /**
     * Cached file for the current URL; deleted when the player is released or a new player is
     * built.
     */
    private File cacheFile = null;
    private Context context;
    /**
     * Adjusted URL of the current track; an empty string means none.
     */
    private String currentUrl;

    private boolean completed = false;
    private boolean errored = false;

    public boolean isErrored() {
        return errored;
    }

    /**
     * With no player this does nothing and the state stays as it is.
     */
    public void pause() {
        if (player != null) {
            player.pause();
            setState(PlayerState.kPause);
        }
    }

    public void play(Context context, String url) {
        playInternal(context, url, false);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                // The state is saved before pause, which would otherwise overwrite it with kPause.
                stateBeforeFocusLoss = getState();
                pause();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if ((stateBeforeFocusLoss == PlayerState.kPlaying
                        || stateBeforeFocusLoss == PlayerState.kPreparing)) {
                    if (!TextUtils.isEmpty(currentUrl)) {
                        // Goes through play, which for an unchanged URL and a paused player just
                        // starts it again.
                        play(AppContext2.get(), currentUrl);
                    }
                }

                break;
            default:
                break;
        }
    }

    public static String adjustUrlForDevice(String url) {
        if (!isHuawei()) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.startsWith("http://")) {
            return url.replaceFirst("http://", "https://");
        }
        return url;
    }

    /**
     * The instance is created under the lock on the first call, so concurrent first callers share
     * one player.
     */
    public static VoicePlayer getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new VoicePlayer();
            }
        }

        return instance;
    }

    private static boolean isHuawei() {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }

        return false;
    }

    /**
     * The constructor registers the receiver for three control actions and requests music-stream
     * audio focus once, with this instance as the focus listener.
     */
    public VoicePlayer() {
        listeners = new CopyOnWriteArrayList<>();
        currentUrl = "";
        state = PlayerState.kIdle;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.xckj.talk.ui.widget.voice.pause");
        intentFilter.addAction("cn.xckj.talk.ui.widget.voice.play");
        intentFilter.addAction("cn.xckj.talk.ui.widget.voice.close");
        // From API 33 the overload that takes a flags argument is used; earlier versions pass no
        // permission and no handler.
        if (Build.VERSION.SDK_INT >= 33) {
            AppContext2.get().registerReceiver(receiver, intentFilter, 4);
        } else {
            AppContext2.get().registerReceiver(receiver, intentFilter, null, null);
        }

        AudioManager am = (AudioManager) AppContext2.get().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void setState(PlayerState playerState) {
        // A repeated state returns early, so listeners and EventBus see only changes, and the
        // completed and errored flags are left as they are.
        if (playerState.equals(state)) {
            return;
        }
        state = playerState;
        for (WebBridge.PlayStateListener listener : listeners) {
            if (listener != null) {
                listener.onStateChanged(playerState);
            }
        }
        // kPreparing posts no event.
        if (state == PlayerState.kIdle) {
            EventBus.getDefault().post(new OfflineEvent(PlaybackAction.kStopPlay));
        } else if (state == PlayerState.kPause) {
            EventBus.getDefault().post(new OfflineEvent(PlaybackAction.kPause));
        } else if (state == PlayerState.kPlaying) {
            EventBus.getDefault().post(new OfflineEvent(PlaybackAction.kContinue));
        }
        completed = false;
        errored = false;
    }

    /**
     * Also works without a player: the state still moves to kIdle and any cached file is deleted.
     */
    private void releaseAndReset() {
        if (player != null) {
            player.release();
            player = null;
        }
        setState(PlayerState.kIdle);
        if (cacheFile != null) {
            FileUtils.deleteRecursive(cacheFile);
        }
    }

    public void stop() {
        releaseAndReset();
    }

    public String getUrl() {
        if (TextUtils.isEmpty(currentUrl)) {
            return "";
        }

        return currentUrl;
    }

    /**
     * forceProxy routes playback through the voice proxy even when the use_voice_proxy config flag
     * is off.
     */
    public void playInternal(Context context, String url, boolean forceProxy) {
        String adjustedStr = adjustUrlForDevice(url);
        // The context is used before the URL check, so a null context throws even when the URL is
        // null.
        this.context = context.getApplicationContext();

        // Null only on devices where adjustUrlForDevice returns the URL unchanged.
        if (adjustedStr == null) {
            return;
        }
        // A new URL releases the old player so a fresh one is built below; the same URL keeps the
        // existing player and only starts it again.
        if (!adjustedStr.equals(this.currentUrl)) {
            this.currentUrl = adjustedStr;
            releaseAndReset();
        }
        boolean useVoiceProxy = false;
        if (AppConfig.getInstance().getBoolean("use_voice_proxy", false) || forceProxy) {
            useVoiceProxy = true;
        }
        // Both branches delete the previous cached file and look the URL up in FileCache. A hit
        // plays the local file. A miss streams through VoiceProxy in proxy mode, or streams
        // directly and starts a background prefetch otherwise.
        if (this.player == null) {
            ProxyMediaPlayer proxyMediaPlayer = new ProxyMediaPlayer();
            this.player = proxyMediaPlayer;
            if (useVoiceProxy) {
                File file = this.cacheFile;
                if (file != null) {
                    FileUtils.deleteRecursive(file);
                }
                File cachedFile = FileCache.getInstance().getCachedFile(adjustedStr);
                this.cacheFile = cachedFile;
                if (cachedFile == null) {
                    this.player.setSource(context, Uri.parse(VoiceProxy.getProxyUrl(adjustedStr)));
                } else {
                    this.player.setSource(context, Uri.fromFile(cachedFile));
                }
            } else {
                File file2 = this.cacheFile;
                if (file2 != null) {
                    FileUtils.deleteRecursive(file2);
                }
                File cachedFile2 = FileCache.getInstance().getCachedFile(adjustedStr);
                this.cacheFile = cachedFile2;
                if (cachedFile2 == null) {
                    this.player.setSource(context, Uri.parse(adjustedStr));
                    FileCache.getInstance().prefetch(adjustedStr);
                } else {
                    this.player.setSource(context, Uri.fromFile(cachedFile2));
                }
            }
            this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (VoicePlayer.this.getState() == PlayerState.kPreparing) {
                        VoicePlayer.this.setState(PlayerState.kPlaying);
                    }
                }
            });
            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Logger.info("onCompletion");
                    completed = true;
                    releaseAndReset();
                    // Listeners are dropped only when the finished player was playing the current
                    // URL, so a callback from an older player keeps the new track's listeners.
                    if (mediaPlayer instanceof ProxyMediaPlayer
                            && ((ProxyMediaPlayer) mediaPlayer).getSourceUrl().equals(currentUrl)) {
                        listeners.clear();
                    }
                }
            });
            this.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    Logger.warn("what: " + what + ", extra: " + extra);
                    errored = true;
                    releaseAndReset();
                    if (mediaPlayer instanceof ProxyMediaPlayer
                            && ((ProxyMediaPlayer) mediaPlayer).getSourceUrl().equals(currentUrl)) {
                        listeners.clear();
                    }
                    // Returning true marks the error handled, so MediaPlayer does not also fire
                    // the completion callback.
                    return true;
                }
            });
        }
        this.player.start();
        // A player still preparing reports kPreparing, and the prepared callback later moves it to
        // kPlaying.
        if (this.player.isPreparing()) {
            setState(PlayerState.kPreparing);
        } else {
            setState(PlayerState.kPlaying);
        }
    }

    /**
     * Registering for a URL other than the current one stops playback and drops the existing
     * listeners first; a listener already in the list is not added twice.
     */
    public void registerListener(String url, WebBridge.PlayStateListener playStateListener) {
        String adjustedStr = adjustUrlForDevice(url);
        if (!adjustedStr.equals(this.currentUrl)) {
            releaseAndReset();
            this.listeners.clear();
            Logger.info("VoicePlayer.registerOnStatusChangedListener clearDrawInfo");
        }
        if (!this.listeners.contains(playStateListener)) {
            Logger.info("VoicePlayer.registerOnStatusChangedListener tag = " + adjustedStr);
            this.listeners.add(playStateListener);
        }
    }

    public void setLooping(boolean looping) {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void resume() {
        if (this.player != null) {
            // Unlike play, this neither checks the URL nor builds a player; with no player it does
            // nothing.
            this.player.start();
            setState(PlayerState.kPlaying);
        }
    }

    public PlayerState getState() {
        return this.state;
    }

    public enum PlaybackAction {
        kStartPlay,
        kPause,
        kContinue,
        kStopPlay
    }

    /**
     * Acts on the voice_controller extra alone, whatever the intent's action; unknown or empty
     * commands are ignored.
     */
    class ControlReceiver extends BroadcastReceiver {
        ControlReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra("voice_controller");
            if (!TextUtils.isEmpty(command)) {
                switch (command) {
                    case "close":
                        releaseAndReset();
                        return;
                    case "pause":
                        VoicePlayer.this.pause();
                        return;
                    case "play":
                        VoicePlayer voicePlayer = VoicePlayer.this;
                        // Replays the current URL with the context saved by the last playInternal
                        // call.
                        voicePlayer.play(voicePlayer.context, currentUrl);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}

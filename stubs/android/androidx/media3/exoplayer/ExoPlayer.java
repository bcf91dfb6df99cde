// Stand-in for androidx.media3.exoplayer.ExoPlayer (media3 is not served by the registry): only
// the members the app calls. build() returns a player that hands playback to
// android.media.MediaPlayer; renderer, track, load and data-source settings are accepted and kept
// but MediaPlayer streams the URI itself (no OkHttp data source, no disk cache); SubRip subtitles
// reach onCues (see MediaPlayerExoPlayer).
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public interface ExoPlayer extends Player {

    void addAnalyticsListener(AnalyticsListener listener);

    final class Builder {
        private final Context context;
        private AudioAttributes audioAttributes;
        private boolean handleAudioFocus;
        private int wakeMode;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, DefaultRenderersFactory renderersFactory) {
            this.context = context;
        }

        public Builder setRenderersFactory(DefaultRenderersFactory renderersFactory) {
            return this;
        }

        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            return this;
        }

        public Builder setLoadControl(DefaultLoadControl loadControl) {
            return this;
        }

        public Builder setMediaSourceFactory(DefaultMediaSourceFactory mediaSourceFactory) {
            return this;
        }

        public Builder setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
            this.audioAttributes = audioAttributes;
            this.handleAudioFocus = handleAudioFocus;
            return this;
        }

        public Builder setWakeMode(int wakeMode) {
            this.wakeMode = wakeMode;
            return this;
        }

        public ExoPlayer build() {
            return new MediaPlayerExoPlayer(context.getApplicationContext(), audioAttributes);
        }
    }
}

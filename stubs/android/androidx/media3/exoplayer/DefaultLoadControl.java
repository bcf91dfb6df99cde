// Stand-in for androidx.media3.exoplayer.DefaultLoadControl (media3 is not served by the
// registry): buffer settings are accepted and ignored, MediaPlayer buffers on its own.
package androidx.media3.exoplayer;

public class DefaultLoadControl {

    public static final class Builder {
        public Builder setPrioritizeTimeOverSizeThresholds(boolean prioritizeTimeOverSizeThresholds) {
            return this;
        }

        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                                            int bufferForPlaybackAfterRebufferMs) {
            return this;
        }

        public DefaultLoadControl build() {
            return new DefaultLoadControl();
        }
    }
}

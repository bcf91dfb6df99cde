// Stand-in for androidx.media3.exoplayer.trackselection.DefaultTrackSelector (media3 is not served
// by the registry): parameters are kept but MediaPlayer selects tracks itself.
package androidx.media3.exoplayer.trackselection;

import android.content.Context;

public class DefaultTrackSelector {
    private Parameters parameters = new Parameters.Builder().build();

    public DefaultTrackSelector(Context context) {
    }

    public Parameters.Builder buildUponParameters() {
        return new Parameters.Builder(parameters);
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public static final class Parameters {
        public final int maxVideoBitrate;
        public final int maxAudioBitrate;
        public final boolean tunnelingEnabled;

        private Parameters(Builder b) {
            maxVideoBitrate = b.maxVideoBitrate;
            maxAudioBitrate = b.maxAudioBitrate;
            tunnelingEnabled = b.tunnelingEnabled;
        }

        public static final class Builder {
            private int maxVideoBitrate = Integer.MAX_VALUE;
            private int maxAudioBitrate = Integer.MAX_VALUE;
            private boolean tunnelingEnabled;

            Builder() {
            }

            Builder(Parameters p) {
                maxVideoBitrate = p.maxVideoBitrate;
                maxAudioBitrate = p.maxAudioBitrate;
                tunnelingEnabled = p.tunnelingEnabled;
            }

            public Builder setMaxVideoBitrate(int maxVideoBitrate) {
                this.maxVideoBitrate = maxVideoBitrate;
                return this;
            }

            public Builder setMaxAudioBitrate(int maxAudioBitrate) {
                this.maxAudioBitrate = maxAudioBitrate;
                return this;
            }

            public Builder setTunnelingEnabled(boolean tunnelingEnabled) {
                this.tunnelingEnabled = tunnelingEnabled;
                return this;
            }

            public Parameters build() {
                return new Parameters(this);
            }
        }
    }
}

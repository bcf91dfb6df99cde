// Stand-in for androidx.media3.common.AudioAttributes (media3 is not served by the registry):
// content type and usage, turned into android.media.AudioAttributes for MediaPlayer.
package androidx.media3.common;

public final class AudioAttributes {
    public final int contentType;
    public final int usage;

    private AudioAttributes(int contentType, int usage) {
        this.contentType = contentType;
        this.usage = usage;
    }

    public android.media.AudioAttributes getAudioAttributesV21() {
        return new android.media.AudioAttributes.Builder().setContentType(contentType).setUsage(usage).build();
    }

    public static final class Builder {
        private int contentType;
        private int usage = 1;

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType, usage);
        }
    }
}

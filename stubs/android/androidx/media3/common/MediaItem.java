// Stand-in for androidx.media3.common.MediaItem (media3 is not served by the registry): a URI
// plus subtitle configurations, with only the members the app calls.
package androidx.media3.common;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class MediaItem {
    public final Uri uri;
    public final List<SubtitleConfiguration> subtitleConfigurations;

    private MediaItem(Uri uri, List<SubtitleConfiguration> subtitles) {
        this.uri = uri;
        this.subtitleConfigurations = subtitles;
    }

    public static MediaItem fromUri(Uri uri) {
        return new Builder().setUri(uri).build();
    }

    public static MediaItem fromUri(String uri) {
        return fromUri(Uri.parse(uri));
    }

    public static final class Builder {
        private Uri uri;
        private List<SubtitleConfiguration> subtitles = new ArrayList<>();

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setSubtitleConfigurations(List<SubtitleConfiguration> subtitleConfigurations) {
            this.subtitles = new ArrayList<>(subtitleConfigurations);
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri, subtitles);
        }
    }

    public static final class SubtitleConfiguration {
        public final Uri uri;
        public final String mimeType;
        public final int selectionFlags;

        private SubtitleConfiguration(Uri uri, String mimeType, int selectionFlags) {
            this.uri = uri;
            this.mimeType = mimeType;
            this.selectionFlags = selectionFlags;
        }

        public static final class Builder {
            private final Uri uri;
            private String mimeType;
            private int selectionFlags;

            public Builder(Uri uri) {
                this.uri = uri;
            }

            public Builder setMimeType(String mimeType) {
                this.mimeType = mimeType;
                return this;
            }

            public Builder setSelectionFlags(int selectionFlags) {
                this.selectionFlags = selectionFlags;
                return this;
            }

            public SubtitleConfiguration build() {
                return new SubtitleConfiguration(uri, mimeType, selectionFlags);
            }
        }
    }
}

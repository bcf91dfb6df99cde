// Stand-in for androidx.media3.datasource.DataSpec (media3 is not served by the registry): a URI.
package androidx.media3.datasource;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }

    public static final class Builder {
        private Uri uri;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public DataSpec build() {
            return new DataSpec(uri);
        }
    }
}

// Stand-in for androidx.media3.datasource.okhttp.OkHttpDataSource (media3 is not served by the
// registry): the factory keeps the OkHttp call factory; the MediaPlayer-backed player does not use it.
package androidx.media3.datasource.okhttp;

import android.net.Uri;

import androidx.media3.datasource.DataSource;

import okhttp3.Call;

public class OkHttpDataSource implements DataSource {
    @Override
    public Uri getUri() {
        return null;
    }

    public static final class Factory implements DataSource.Factory {
        private final Call.Factory callFactory;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public DataSource createDataSource() {
            return new OkHttpDataSource();
        }
    }
}

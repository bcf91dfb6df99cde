// Stand-in for androidx.media3.datasource.cache.CacheDataSource (media3 is not served by the
// registry): the factory keeps its settings; nothing is cached by the MediaPlayer-backed player.
package androidx.media3.datasource.cache;

import android.net.Uri;

import androidx.media3.datasource.DataSource;

public final class CacheDataSource implements DataSource {
    public static final int FLAG_BLOCK_ON_CACHE = 1;
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    @Override
    public Uri getUri() {
        return null;
    }

    public static final class Factory implements DataSource.Factory {
        private SimpleCache cache;
        private DataSource.Factory upstreamFactory;
        private int flags;

        public Factory setCache(SimpleCache cache) {
            this.cache = cache;
            return this;
        }

        public Factory setUpstreamDataSourceFactory(DataSource.Factory upstreamDataSourceFactory) {
            this.upstreamFactory = upstreamDataSourceFactory;
            return this;
        }

        public Factory setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        @Override
        public DataSource createDataSource() {
            return new CacheDataSource();
        }
    }
}

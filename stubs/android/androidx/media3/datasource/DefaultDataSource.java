// Stand-in for androidx.media3.datasource.DefaultDataSource (media3 is not served by the registry).
package androidx.media3.datasource;

import android.content.Context;
import android.net.Uri;

public final class DefaultDataSource implements DataSource {
    @Override
    public Uri getUri() {
        return null;
    }

    public static final class Factory implements DataSource.Factory {
        public Factory(Context context) {
        }

        public Factory(Context context, DataSource.Factory baseDataSourceFactory) {
        }

        @Override
        public DataSource createDataSource() {
            return new DefaultDataSource();
        }
    }
}

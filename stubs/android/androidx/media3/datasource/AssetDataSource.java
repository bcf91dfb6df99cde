// Stand-in for androidx.media3.datasource.AssetDataSource (media3 is not served by the registry):
// open() only records the asset URI (the real one opens the asset and throws
// AssetDataSourceException, an IOException); close() forgets it.
package androidx.media3.datasource;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public final class AssetDataSource implements DataSource {
    private Uri uri;

    public AssetDataSource(Context context) {
    }

    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        return -1;
    }

    public void close() throws IOException {
        uri = null;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}

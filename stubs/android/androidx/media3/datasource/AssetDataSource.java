// Stand-in for androidx.media3.datasource.AssetDataSource (media3 is not served by the registry):
// open() only records the asset URI (the real one opens the asset and throws
// AssetDataSourceException, an IOException; the app's caller does not catch it).
package androidx.media3.datasource;

import android.content.Context;
import android.net.Uri;

public final class AssetDataSource implements DataSource {
    private Uri uri;

    public AssetDataSource(Context context) {
    }

    public long open(DataSpec dataSpec) {
        uri = dataSpec.uri;
        return -1;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}

// Stand-in for androidx.media3.datasource.DataSource (media3 is not served by the registry).
package androidx.media3.datasource;

import android.net.Uri;

public interface DataSource {
    Uri getUri();

    interface Factory {
        DataSource createDataSource();
    }
}

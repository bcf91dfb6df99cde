// Stand-in for androidx.media3.datasource.cache.SimpleCache (media3 is not served by the
// registry): remembers its directory (created on construction); stores nothing.
package androidx.media3.datasource.cache;

import androidx.media3.database.StandaloneDatabaseProvider;

import java.io.File;

public final class SimpleCache {
    private final File cacheDir;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor, StandaloneDatabaseProvider databaseProvider) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public void release() {
    }
}

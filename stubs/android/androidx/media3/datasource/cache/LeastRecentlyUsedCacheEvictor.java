// Stand-in for androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor (media3 is not
// served by the registry).
package androidx.media3.datasource.cache;

public final class LeastRecentlyUsedCacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}

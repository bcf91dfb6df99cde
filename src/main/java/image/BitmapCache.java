/*
 * Lazily created process-wide holder of one bitmap LRU cache keyed by string.
 */
package image;

import android.graphics.Bitmap;

public class BitmapCache {
    private static BitmapCache instance;

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private BitmapLruCache cache = null;

    {
        // Capacity is the maximum heap divided by 32: 268,435,456 bytes give 8,388,608.
        final long max = Runtime.getRuntime().maxMemory();
        cache = new BitmapLruCache((int) (max / 32));
    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

}

/*
 * LRU bitmap cache that weighs each entry with BitmapUtils.getSize, so maxSize bounds the sum of
 * those sizes rather than the entry count; the constructor logs that limit.
 */
package image;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.util3.Logger;

public class BitmapLruCache extends LruCache<Object, Bitmap> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
        Logger.info("maxSize: " + maxSize);
    }

    protected int bitmapSize(Object key, Bitmap value) {
        return BitmapUtils.getSize(value);
    }

    @Override
    protected int sizeOf(Object key, Bitmap value) {
        return bitmapSize(key, (Bitmap) value);
    }

}

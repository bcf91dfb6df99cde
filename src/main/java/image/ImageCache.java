/*
 * Task queue base that also reaches the process-wide bitmap memory cache and keeps decoded
 * drawable resources behind soft references keyed by resource id.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import app.http.TaskQueue;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ImageCache extends TaskQueue {
    private BitmapCache memoryCache = BitmapCache.getInstance();
    private final SparseArray bitmapRefs = new SparseArray();

    public ImageCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Does nothing unless at least one cleared reference was enqueued. Then it drains the queue
     * and removes every map entry whose reference has been cleared. Keys are collected first, so
     * the map isn't modified while its entry set is iterated.
     */
    protected static void cleanQueue(ReferenceQueue queue, HashMap map) {
        if (queue.poll() != null) {
            while (queue.poll() != null) {
            }
            ArrayList keys = new ArrayList();
            Iterator iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                if (((Reference) e.getValue()).get() == null) {
                    keys.add(e.getKey());
                }
            }

            int i = 0;
            for (int size = keys.size(); i < size; ++i) {
                map.remove(keys.get(i));
            }

        }
    }

    /**
     * Joins the enum constant's name and the key with a hyphen: kAvatar and "abc" give
     * "kAvatar-abc".
     */
    public static String buildKey(Enum flag, String key) {
        return (new StringBuilder(flag.name())).append('-').append(key).toString();
    }

    public Bitmap getFromMemory(String key) {
        return memoryCache.getBitmap(key);
    }

    /**
     * Decodes the resource only when no soft reference exists or it was cleared. resId 0 is never
     * decoded and yields null.
     */
    public Bitmap getBitmap(Context context, int resId) {
        Reference rf = (Reference) bitmapRefs.get(resId);
        Bitmap bitmap = null;
        if (rf != null) {
            bitmap = (Bitmap) rf.get();
        }

        if (bitmap == null && resId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap != null) {
                bitmapRefs.put(resId, new SoftReference(bitmap));
            }
        }

        return bitmap;
    }

    public void putToMemory(String key, Bitmap bitmap) {
        memoryCache.putBitmap(key, bitmap);
    }
}

package image;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one RemoteImage per image type and URL, so every holder of the same picture shares
 * its download and its memory-cache entry.
 */
public final class ImageManager extends ImageCache {
    private static final ImageManager INSTANCE = new ImageManager();

    private final Map<String, RemoteImage> images = new HashMap<>();

    private ImageManager() {
        super(4);
    }

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public synchronized ImageSource2 createSource(Context context, RemoteImage.ImageType type, String url) {
        String path = url == null ? "" : url;
        String key = type.name() + ":" + path;
        RemoteImage image = images.get(key);
        if (image == null) {
            image = new RemoteImage(context, type, path, key);
            images.put(key, image);
        }
        return image;
    }
}

/*
 * Contract for an image that offers placeholders, a local file path, direct decoding via
 * loadBitmap, and a load whose outcome is reported to registered LoadListener instances.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;

public interface ImageSource2 {

    Bitmap getPlaceholder();

    boolean canDownload();

    Bitmap getErrorPlaceholder();

    boolean hasLocalFile();

    String getLocalPath();

    Bitmap loadBitmap();

    void addListener(LoadListener listener);

    void removeListener(LoadListener listener);

    void load(Context context, boolean onlyWifi);

    public interface LoadListener {
        void onLoadFinish(ImageSource2 image, boolean status, int errcode, String result);
    }

}

/*
 * Stand-in for the device camera: CameraX (androidx.camera) is not served by the registry.
 * Only the members the app calls. There is no camera on this host: nothing is captured.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

/** The camera preview view: with no camera here it shows nothing and has no frame to give. */
public class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** the last preview frame, or null while no preview is running (always, here) */
    public Bitmap getBitmap() {
        return null;
    }
}

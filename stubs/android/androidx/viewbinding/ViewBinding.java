// Stands in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which the
// registry doesn't serve.
package androidx.viewbinding;

import android.view.View;

/** A type which binds the views in a layout XML to fields. */
public interface ViewBinding {
    /** The outermost view in the associated layout file. */
    View getRoot();
}

package app.ui.support;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class ShareMessages {
    public static final int MISSING_IMAGE = R.string.share_missing_image;
}

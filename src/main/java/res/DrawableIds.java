package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class DrawableIds {
    public static final int defaultShareCover = R.drawable.default_share_cover;
}

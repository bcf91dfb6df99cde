package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class ResourceIds {
    public static final int DEFAULT_SWEEP_IMAGE = R.drawable.default_sweep_image;
}

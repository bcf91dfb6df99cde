package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class RawRes {
    public static final int clickSound = R.raw.click_sound;
}

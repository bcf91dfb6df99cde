package strings;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class StringIds {
    public static final int groupApplyTitle = R.string.group_apply_title;
}

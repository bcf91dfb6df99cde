package util;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class DialogDrawables {
    public static final int primaryButtonBg = R.drawable.dialog_primary_button_bg;
    public static final int secondaryButtonBg = R.drawable.dialog_secondary_button_bg;
}

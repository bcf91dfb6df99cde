package util;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class DialogStrings {
    public static final int primaryButtonText = R.string.dialog_primary_button_text;
    public static final int secondaryButtonText = R.string.dialog_secondary_button_text;
}

package util;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class DialogColors {
    public static final int messageText = R.color.dialog_message_text;
    public static final int primaryButtonText = R.color.dialog_primary_button_text;
    public static final int secondaryButtonText = R.color.dialog_secondary_button_text;
}

package app.util3;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class DialogIds {
    public static final int closeId = R.id.dialog_close;
    public static final int cornerImageId = R.id.dialog_corner_image;
    public static final int messageId = R.id.dialog_message;
    public static final int primaryButtonId = R.id.dialog_primary_button;
    public static final int secondaryButtonId = R.id.dialog_secondary_button;
}

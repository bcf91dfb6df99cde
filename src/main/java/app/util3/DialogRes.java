package app.util3;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class DialogRes {
    public static final int defaultLayout = R.layout.dialog_default;
}

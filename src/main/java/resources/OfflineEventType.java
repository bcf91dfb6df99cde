package resources;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class OfflineEventType {
    public static final int alertImage = R.drawable.alert_image;
}

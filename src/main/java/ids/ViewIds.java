/*
 * Exposes four generated view resource ids (title, subtitle, icon and action) as constants.
 */
package ids;

import com.saas.phonics.leap.R;

public abstract class ViewIds {
    public static final int titleId = R.id.title;
    public static final int subtitleId = R.id.subtitle;
    public static final int iconId = R.id.icon;
    public static final int actionId = R.id.action;
}

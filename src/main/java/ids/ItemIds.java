/*
 * Holds the generated resource id of the name view as a constant.
 */
package ids;

import com.saas.phonics.leap.R;

public abstract class ItemIds {
    public static final int nameId = R.id.name;
}

/*
 * Exposes string resource identifiers as constants: one is a literal and the rest are copied from
 * the generated resource class.
 */
package resources;

public abstract class StringRes {

    /**
     * Being a literal, this value does not follow changes to the generated resource class.
     */
    public static final int app_name = 2131689474;
    public static final int net_error = com.saas.phonics.leap.R.string.net_error;
    public static final int record_permission_denied = com.saas.phonics.leap.R.string.record_permission_denied;
    public static final int image_saved = com.saas.phonics.leap.R.string.image_saved;
    public static final int storage_permission_denied = com.saas.phonics.leap.R.string.storage_permission_denied;
}

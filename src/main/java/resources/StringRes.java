package resources;

/**
 * String resource ID kept as a compile-time constant.
 */
public abstract class StringRes {

    public static final int app_name = 2131689474;
}

package res.ids;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class StringRes {
    public static final int defaultAlertTitle = R.string.default_alert_title;
}

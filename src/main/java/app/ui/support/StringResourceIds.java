/*
 * Holds the fixed integer identifier of the application-name string resource as a named constant.
 */
package app.ui.support;

public abstract class StringResourceIds {

    public static final int appNameId = 2131755010;
}

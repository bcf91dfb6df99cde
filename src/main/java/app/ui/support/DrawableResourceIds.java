/*
 * Holds fixed integer identifiers for two drawable resources, so other code can refer to them as
 * named constants.
 */
package app.ui.support;

public abstract class DrawableResourceIds {

    public static final int iconId   = 2131165267;
    public static final int bannerId = 2131166260;
}

/*
 * Holds fixed integer identifiers for the dialog layout, style, title and button resources as
 * named constants.
 */
package app.ui.support;

public abstract class ViewResourceIds {

    public static final int dialogLayoutId = 2131099736;
    public static final int dialogStyleId  = 2131099830;
    public static final int dialogTitleId  = 2131099905;
    public static final int dialogButtonId = 2131100631;
}

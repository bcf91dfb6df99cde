package res.ids;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class LayoutRes {
    public static final int PORTRAIT_WEB = R.layout.portrait_web;
    public static final int alertDialogLayout = R.layout.alert_dialog_layout;
    public static final int edit_sheet = R.layout.edit_sheet;
    public static final int edit_sheet_item = R.layout.edit_sheet_item;
    public static final int navigation_bar = R.layout.navigation_bar;
    public static final int selectSheetItemLayout = R.layout.select_sheet_item_layout;
    public static final int selectSheetLayout = R.layout.select_sheet_layout;
    public static final int web_view_activity = R.layout.web_view_activity;
}

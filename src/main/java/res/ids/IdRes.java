package res.ids;

/**
 * Resource ids the code reads instead of R: View ids of the sheet, alert and web navigation widgets.
 */
public abstract class IdRes {
    public static final int action_sheet = R.id.action_sheet;
    public static final int alertBackground = R.id.alertBackground;
    public static final int alertCheckBox = R.id.alertCheckBox;
    public static final int alertContent = R.id.alertContent;
    public static final int alertDialog = R.id.alertDialog;
    public static final int alertIcon = R.id.alertIcon;
    public static final int alertMessage = R.id.alertMessage;
    public static final int alertTitle = R.id.alertTitle;
    public static final int back_button = R.id.back_button;
    public static final int background_cover = R.id.background_cover;
    public static final int buttonBar = R.id.buttonBar;
    public static final int cancelButton = R.id.cancelButton;
    public static final int confirmButton = R.id.confirmButton;
    public static final int content_container = R.id.content_container;
    public static final int divider_line = R.id.divider_line;
    public static final int edit_sheet = R.id.edit_sheet;
    public static final int inputAlertDialog = R.id.inputAlertDialog;
    public static final int item_container = R.id.item_container;
    public static final int item_divider = R.id.item_divider;
    public static final int item_icon = R.id.item_icon;
    public static final int item_text = R.id.item_text;
    public static final int left_text = R.id.left_text;
    public static final int right_container = R.id.right_container;
    public static final int right_icon = R.id.right_icon;
    public static final int right_icon_alt = R.id.right_icon_alt;
    public static final int selectSheet = R.id.selectSheet;
    public static final int sheetItemContainer = R.id.sheetItemContainer;
    public static final int sheetItemDivider = R.id.sheetItemDivider;
    public static final int sheetItemIcon = R.id.sheetItemIcon;
    public static final int sheetItemText = R.id.sheetItemText;
    public static final int sheetTitle = R.id.sheetTitle;
    public static final int sheetTitleDivider = R.id.sheetTitleDivider;
    public static final int status_bar_holder = R.id.status_bar_holder;
    public static final int tab_icon_layout = R.id.tab_icon_layout;
    public static final int tips_dlg = R.id.tips_dlg;
    public static final int title = R.id.title;
    public static final int title_divider = R.id.title_divider;
    public static final int title_text = R.id.title_text;
    public static final int web_navigation_bar_container = R.id.web_navigation_bar_container;
}

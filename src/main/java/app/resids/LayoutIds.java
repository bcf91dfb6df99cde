package app.resids;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class LayoutIds {
    public static final int PAD_PORTRAIT_WEB = R.layout.pad_portrait_web;
    public static final int app_update_tips = R.layout.app_update_tips;
    public static final int app_update_tips_large = R.layout.app_update_tips_large;
    public static final int base_back_title2 = R.layout.base_back_title2;
    public static final int base_back_title2_tablet = R.layout.base_back_title2_tablet;
    public static final int dialogSelectSheet = R.layout.dialog_select_sheet;
    public static final int narrow = R.layout.number_check_dialog_narrow;
    public static final int numberCheck = R.layout.number_check;
    public static final int numberCheckWide = R.layout.number_check_wide;
    public static final int qrDialog = R.layout.qr_dialog;
    public static final int wide = R.layout.number_check_dialog_wide;
}

package app.ui.support;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class LayoutRes {
    public static final int countryActivity = R.layout.country_activity;
    public static final int navigationBar = R.layout.navigation_bar;
    public static final int roundInputView = R.layout.round_input_view;
    public static final int searchBar = R.layout.search_bar;
    public static final int shareActivity = R.layout.share_activity;
    public static final int shareTargetItem = R.layout.share_target_item;
}

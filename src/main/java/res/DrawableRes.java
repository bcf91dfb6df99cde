package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class DrawableRes {
    public static final int book_detail_add_course = R.drawable.book_detail_add_course;
    public static final int closeIcon = R.drawable.close_icon;
    public static final int groupApplyIcon = R.drawable.group_apply_icon;
    public static final int placeholder = R.drawable.placeholder;
    public static final int reward_pop_close = R.drawable.reward_pop_close;
    public static final int searchIcon = R.drawable.search_icon;
    public static final int thumbnailPlaceholder = R.drawable.thumbnail_placeholder;
}

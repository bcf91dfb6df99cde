package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R: View ids of the web pages and their navigation bar.
 */
public abstract class Ids {
    public static final int back_button = R.id.back_button;
    public static final int close_button = R.id.close_button;
    public static final int content_container = R.id.content_container;
    public static final int content_root = R.id.content_root;
    public static final int media_container = R.id.media_container;
    public static final int navigation_bar = R.id.navigation_bar;
    public static final int progress_bar = R.id.progress_bar;
    public static final int right_button1 = R.id.right_button1;
    public static final int right_button2 = R.id.right_button2;
    public static final int right_buttons = R.id.right_buttons;
    public static final int tool_icon1 = R.id.tool_icon1;
    public static final int tool_icon2 = R.id.tool_icon2;
    public static final int tv_message = R.id.tv_message;
    public static final int tv_refresh = R.id.tv_refresh;
    public static final int web_container = R.id.web_container;
    public static final int web_view = R.id.web_view;
}

package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class Layouts {
    public static final int fragment_web_view = R.layout.fragment_web_view;
    public static final int view_eng_no_data = R.layout.view_eng_no_data;
    public static final int view_eng_no_network = R.layout.view_eng_no_network;
}

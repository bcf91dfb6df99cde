package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class Drawables {
    public static final int followedPodcastIcon = R.drawable.followed_podcast_icon;
    public static final int nav_back_default = R.drawable.nav_back_default;
    public static final int nav_back_gold = R.drawable.nav_back_gold;
    public static final int nav_back_themed = R.drawable.nav_back_themed;
    public static final int noticeIcon = R.drawable.notice_icon;
}

package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class Strings {
    public static final int filteredMessageTitle = R.string.filtered_message_title;
    public static final int followedPodcastContent = R.string.followed_podcast_content;
    public static final int followedPodcastTitle = R.string.followed_podcast_title;
}

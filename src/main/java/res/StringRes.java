package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class StringRes {
    public static final int headerAlbum = R.string.header_album;
    public static final int headerPhotos = R.string.header_photos;
    public static final int maxSelectToast = R.string.max_select_toast;
    public static final int shareCancelSelect = R.string.share_cancel_select;
    public static final int shareMultiSelect = R.string.share_multi_select;
    public static final int shareSearchHint = R.string.share_search_hint;
    public static final int shareSelectLimit = R.string.share_select_limit;
    public static final int shareSendCount = R.string.share_send_count;
    public static final int shareSuccess = R.string.share_success;
    public static final int titleImages = R.string.title_images;
    public static final int titleMixed = R.string.title_mixed;
    public static final int titleVideos = R.string.title_videos;
}

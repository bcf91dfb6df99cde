package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class LayoutRes {
    public static final int activityPhotoPreview = R.layout.activity_photo_preview;
    public static final int activity_multi_image_preview = R.layout.activity_multi_image_preview;
    public static final int activity_multi_selector = R.layout.activity_multi_selector;
    public static final int clipImageActivity = R.layout.clip_image_activity;
    public static final int folderItem = R.layout.folder_item;
    public static final int headerItem = R.layout.header_item;
    public static final int mediaItem = R.layout.media_item;
    public static final int previewItem = R.layout.preview_item;
}

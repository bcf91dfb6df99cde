package res;

import com.saas.phonics.leap.R;

/**
 * Resource ids the code reads instead of R: View ids of the media picker, preview and crop screens.
 */
public abstract class ResIds {
    public static final int backButton = R.id.backButton;
    public static final int back_button = R.id.back_button;
    public static final int cancelText = R.id.cancelText;
    public static final int checkBox = R.id.checkBox;
    public static final int checkedOverlay = R.id.checkedOverlay;
    public static final int clearView = R.id.clearView;
    public static final int close_button = R.id.close_button;
    public static final int confirmButton = R.id.confirmButton;
    public static final int containerView = R.id.containerView;
    public static final int cropImageView = R.id.cropImageView;
    public static final int done_button = R.id.done_button;
    public static final int folderCheck = R.id.folderCheck;
    public static final int folderCount = R.id.folderCount;
    public static final int folderThumbnail = R.id.folderThumbnail;
    public static final int folderTitle = R.id.folderTitle;
    public static final int fragment_container = R.id.fragment_container;
    public static final int headerTitle = R.id.headerTitle;
    public static final int imageView = R.id.imageView;
    public static final int playButton = R.id.playButton;
    public static final int playerView = R.id.playerView;
    public static final int previewImage = R.id.previewImage;
    public static final int preview_list = R.id.preview_list;
    public static final int thumbnail = R.id.thumbnail;
    public static final int videoContainer = R.id.videoContainer;
    public static final int videoIcon = R.id.videoIcon;
}

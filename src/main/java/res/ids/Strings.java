package res.ids;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class Strings {
    public static final int cameraPermissionDenied = R.string.camera_permission_denied;
    public static final int chooserTitle = R.string.chooser_title;
    public static final int imageSavedTo = R.string.image_saved_to;
    public static final int noStorage = R.string.no_storage;
    public static final int payMessage = R.string.pay_message;
    public static final int payTitle = R.string.pay_title;
    public static final int pickPhotoOption = R.string.pick_photo_option;
    public static final int saveImage = R.string.save_image;
    public static final int storagePermissionDenied = R.string.storage_permission_denied;
    public static final int takePhotoOption = R.string.take_photo_option;
}

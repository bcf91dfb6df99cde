package image;

import res.ids.DrawableIds;

/**
 * Drawables a RemoteImage shows while it loads or after it failed.
 */
final class ImageDefaults {
    static final int placeholder = DrawableIds.imagePlaceholder;
    static final int avatarPlaceholder = DrawableIds.circleImagePlaceholder;
    static final int errorPlaceholder = DrawableIds.imagePlaceholder;

    private ImageDefaults() {
    }
}

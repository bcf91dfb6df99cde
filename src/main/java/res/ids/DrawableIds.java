package res.ids;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class DrawableIds {
    public static final int circleImagePlaceholder = R.drawable.circle_image_placeholder;
    public static final int imagePlaceholder = R.drawable.image_placeholder;
}

package res.ids;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class ProjectInfo {
    public static final int[] pictureViewAttrs = R.styleable.PictureView;
    public static final int pictureViewSquare = R.styleable.PictureView_square;
}

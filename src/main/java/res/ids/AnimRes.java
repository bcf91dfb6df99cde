package res.ids;

/**
 * Resource ids the code reads instead of R.
 */
public abstract class AnimRes {
    public static final int exitAnim = R.anim.exit_anim;
}

package ids;

/**
 * Resource id constant for list items.
 */
public abstract class ItemIds {
    public static final int nameId = R.id.name;
}

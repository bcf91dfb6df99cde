package collection;

/**
 * Hands a collection on as an Iterable for a plain for-each.
 */
public final class CollectionHelper {
    private CollectionHelper() {
    }

    public static <T> Iterable<T> toIterable(Iterable<T> items) {
        return items;
    }
}
